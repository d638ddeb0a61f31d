/*
 * Shows a paged list of books whose endpoint, request fields and response parsing all depend on
 * the OPTION extra from the launching intent. initView picks the URL and builds the adapter,
 * initData adds the page number and option-specific fields to the request, and initInfo parses the
 * JSON reply into an OptionItem for CommonData, which resets or extends the shared list and
 * toggles load-more and the empty view. For option 7 a category header and CategoryActivity change
 * the "cat" filter kept in the static fieldMapList, which each instance re-installs from its own
 * fieldMap on resume. Book impressions gathered by the adapter are reported after each load and on
 * pause.
 */
package com.elvivia.reader.book.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.adapter.PublicBookListAdapter;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.OptionItem;
import com.elvivia.reader.book.model.SearchBox;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.CategoryItem;
import com.elvivia.reader.model.PvItem;
import com.elvivia.reader.model.StoreMoreBean;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.adapter.CategoryAdapter;
import com.elvivia.reader.other.uiUtils.IntentUtils;
import com.elvivia.reader.other.view.LineBreakLayout;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类似于书库列表
 */
@SuppressLint("NonConstantResourceId")
public class BookListActivity extends BaseActivity {
    private SCRecyclerView recyclerView;
    /**
     * Read from the intent in bindView; initView, initData and initInfo each switch on it, and 0
     * is used when the extra is absent.
     */
    private int OPTION;

    private List<BaseBook> baseBooks;

    private String tagid;
    private int cat_id;
    private String recommend_id;

    private PublicBookListAdapter bottomDateAdapter;
    /**
     * Static, so it is shared by every instance; option 7 creates it in initView and the category
     * header writes the "cat" key into it.
     */
    public static Map<String, String> fieldMapList;
    /**
     * Created only for option 5, and initInfo fills it only for that option.
     */
    private List<SearchBox> baseTagList;

    private LineBreakLayout itemBookListTag;
    private View item_my_feed_back_line;
    private TextView noResultText;
    private LinearLayout noResultLayout;
    /**
     * When true, initData adds is_vip=1 to every request.
     */
    private boolean isVipInto;
    /**
     * Set when the report shelf id is 13001; it switches the default page name to "wait_for_free".
     */
    private boolean isWaitFree;
    private ReportCommonParams mReportCommonParams;
    /**
     * Keeps impression ids already sent, so each id is reported once per load. It is cleared when
     * page 1 comes back, so a reload reports its items again.
     */
    private Set<String> reportedPvSet = new HashSet<>();
    /**
     * This instance's own reference to the static map, so onResume can put it back after another
     * instance has replaced fieldMapList.
     */
    private Map<String, String> fieldMap;

    @Override
    public int initContentView() {
        hasTitleBar = true;
        return R.layout.public_title_recyclerview;
    }

    @Override
    public void bindView(View view) {
        recyclerView = view.findViewById(R.id.public_recyclerview);
        noResultLayout = view.findViewById(R.id.fragment_option_noresult);
        noResultText = view.findViewById(R.id.fragment_option_noresult_text);
        // Extras are read here, before initView and initData use OPTION, cat_id, tag_id and
        // recommend_id.
        OPTION = intent.getIntExtra("OPTION", 0);
        cat_id = intent.getIntExtra("cat_id", 0);
        recommend_id = intent.getStringExtra("recommend_id");
        tagid = intent.getStringExtra("tag_id");
        itemBookListTag = findViewById(R.id.item_book_list_tag);
        item_my_feed_back_line = view.findViewById(R.id.item_my_feed_back_line);
        // Only option 7 shows the category tag header and its divider line.
        if (OPTION == 7) {
            itemBookListTag.setVisibility(View.VISIBLE);
            item_my_feed_back_line.setVisibility(View.VISIBLE);
        }
        isVipInto = intent.getBooleanExtra("isVipInto", false);

        startSkeletonView(200, 0, 0, (ViewGroup) view.findViewById(R.id.public_recycleView_root), null);
    }

    @Override
    public void initData() {
        readerParams = new ReaderParams(activity);
        // The page number is sent as a string; it is set back to 1 on header clicks, after
        // CategoryActivity is cancelled and, for option -4, on restart.
        readerParams.putExtraParams("page_num", pageIndex + "");
        switch (OPTION) {
            case 101:
            // Relies on fieldMap having been set in initView; the other options leave it null.
            case 7:
                // Options 101 and 7 send every entry of this screen's field map as request fields.
                // For 7 it holds the current "cat" value.
                for (Map.Entry<String, String> item : fieldMap.entrySet()) {
                    readerParams.putExtraParams(item.getKey(), item.getValue());
                }
                break;
            case 5:
                readerParams.putExtraParams("tag_id", tagid);
                break;
            case 8:
                if (recommend_id != null) {
                    readerParams.putExtraParams("recommend_id", recommend_id + "");
                }
                break;
        }
        if (isVipInto) {
            readerParams.putExtraParams("is_vip", "1");
        }
        // Each call sends one request for requestUrl; the reply text is what initInfo parses.
        startHttp(requestUrl);
    }

    @Override
    public void initInfo(String info) {
        if (pageIndex == 1) reportedPvSet.clear();
        OptionItem optionItem;
        switch (OPTION) {
            case 7: {
                // Category replies carry the header tags as well as the book list, so the header
                // is set up before the list.
                final CategoryItem item = gson.fromJson(info, CategoryItem.class);
                setCategoryHead(item);
                CommonData(item.getList());
            }
            break;
            case 8:
                // Option 8 parses with the Gson from HttpUtils and takes the page data from the
                // nested list field.
                StoreMoreBean storeMoreBean = HttpUtils.getGson().fromJson(info, StoreMoreBean.class);
                optionItem = storeMoreBean.list;
                CommonData(optionItem);
                break;
            case 5:
                CategoryItem tagCategoryData = gson.fromJson(info, CategoryItem.class);
                // Search-box tags are copied only while baseTagList is still empty, so later pages
                // do not add them a second time.
                if (baseTagList.isEmpty() && tagCategoryData.getSearch_box() != null && !tagCategoryData.getSearch_box().isEmpty()) {
                    baseTagList.addAll(tagCategoryData.getSearch_box());
                }
                CommonData(tagCategoryData.getList());
                break;
            // Options -4, 101 and any other value expect a plain OptionItem reply.
            default:
                optionItem = gson.fromJson(info, OptionItem.class);
                CommonData(optionItem);
                break;
        }
        if (recyclerView != null) {
            // Reporting runs 1200 ms after the data is applied and sends whatever new ids the
            // adapter's pvSet holds by then.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String reportTabStr = mReportCommonParams != null ? mReportCommonParams.getShelfTabName() : "";
                    reportPv("book_list", reportTabStr);
                }
            }, 1200);
        }
    }

    @Override
    public void initView() {
        setupRecyclerView(recyclerView, 1, 0);
        // The adapter is built on this same list; CommonData changes it in place and notifies, so
        // it must not be reassigned.
        baseBooks = new ArrayList<>();
        switch (OPTION) {
            case 5: {
                baseTagList = new ArrayList<>();
                requestUrl = "/book-tag/book-list";
                BookListActivity.fieldMapList = new HashMap<>();
            }
            break;
            case -4: {
                requestUrl = "/book/exemption-bookshelf";
            }
            break;
            case 7: {
                boolean isTag = intent.getBooleanExtra("isTag", false);
                // The isTag extra picks the endpoint: true gives /book/category-index and false
                // gives /book/tags-index.
                requestUrl = isTag ? "/book/category-index" : "/book/tags-index";
                // A fresh map per option 7 screen, seeded with the cat id from the intent.
                BookListActivity.fieldMapList = new HashMap<>();
                BookListActivity.fieldMapList.put("cat", cat_id + "");
                findViewById(R.id.public_title_bar_right_other).setVisibility(View.VISIBLE);
                findViewById(R.id.public_title_bar_right_tv).setVisibility(View.VISIBLE);
            }
            break;
            case 8:
                requestUrl = "/book/recommend";
                break;
        }
        // Only these two options send the map's entries in initData.
        if (OPTION == 101 || OPTION == 7) fieldMap = BookListActivity.fieldMapList;
        Serializable serializable = intent.getSerializableExtra("reportParams");
        if (serializable != null) {
            mReportCommonParams = (ReportCommonParams) serializable;
            if (mReportCommonParams.getShelfId() == 13001) {
                isWaitFree = true;
            }
        }
        // The adapter gets mode -4 for the exemption bookshelf and -1 for every other option.
        bottomDateAdapter = new PublicBookListAdapter(activity, OPTION != -4
                ? -1 : -4, baseBooks);
        if (mReportCommonParams != null) {
            bottomDateAdapter.setReportCommonParams(mReportCommonParams);
            // The report params get a PvItem for their shelf, with shelf position 1.
            PvItem pvItem = new PvItem();
            pvItem.shelfId = mReportCommonParams.getShelfId();
            pvItem.shelfPosition = 1;
            mReportCommonParams.setPvItem(pvItem);
            bottomDateAdapter.pvSet = new HashSet<>();
        } else {
            bottomDateAdapter.pvSet = new HashSet<>();
        }
        recyclerView.setAdapter(bottomDateAdapter, true);
        noResultText.setText(LanguageUtil.getString(activity, R.string.app_noresult));

    }

    /**
     * Example: page 1 with current_page 1, total_page 3 and 20 books clears the list, turns
     * load-more on and shows 20 rows; a later page with current_page 3 of 3 marks the last row and
     * turns load-more off. A page past total_page or with an empty list adds nothing, and the
     * empty view appears only while the list holds no books.
     */
    private void CommonData(OptionItem result) {
        if (pageIndex == 1) baseBooks.clear();
        if (result.current_page <= result.total_page && !result.list.isEmpty()) {
            if (pageIndex == 1) {
                // -1 clears the last-row mark left from an earlier, fully loaded pass.
                bottomDateAdapter.NoLinePosition = -1;
                recyclerView.setLoadingMoreEnabled(true);
            }
            baseBooks.addAll(result.list);
        }
        if (baseBooks.isEmpty()) {
            if (!noResultLayout.isShown()) noResultLayout.setVisibility(View.VISIBLE);
        } else {
            if (result.current_page >= result.total_page) {
                bottomDateAdapter.NoLinePosition = baseBooks.size() - 1;
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (noResultLayout.isShown()) noResultLayout.setVisibility(View.GONE);
        }
        bottomDateAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when CategoryActivity comes back cancelled and
        // CategoryAdapter's static click flag is set; the flag is cleared first, and the header
        // may be rebuilt.
        if (resultCode == Activity.RESULT_CANCELED && CategoryAdapter.is_Click) {
            CategoryAdapter.is_Click = false;
            pageIndex = 1;
            categoryHeadLoaded = false;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Constant.CanOnClick()) {
            // Opens CategoryActivity for a result, and only when Constant.CanOnClick() allows the
            // click.
            if (v.getId() == R.id.public_title_bar_right_other)
                IntentUtils.StartActivityForResult(activity, CategoryActivity.class);
        }
    }

    /**
     * Returns a JSON array of the adapter's impression ids not yet reported, and marks them
     * reported; null when there are none. Example: pvSet {a, b} with reportedPvSet {a} returns
     * ["b"] and leaves reportedPvSet as {a, b}.
     */
    private String getReportPvString() {
        Set<String> reportPvSet = new HashSet<>();

        if (bottomDateAdapter.pvSet == null) {
            bottomDateAdapter.pvSet = new HashSet<>();
        }

        for (String str : bottomDateAdapter.pvSet) {
            if (!reportedPvSet.contains(str)) {
                reportedPvSet.add(str);
                reportPvSet.add(str);
            }
        }

        if (reportPvSet.isEmpty()) {
            return null;
        }

        Gson jsonUtils = GsonUtils.Companion.getGson();
        return jsonUtils.toJson(reportPvSet);
    }

    /**
     * Returns true only when there were new ids to send.
     */
    private boolean reportPv(String pageName, String tabName) {
        String str = getReportPvString();
        if (!TextUtils.isEmpty(str)) {
            ReportManage.Companion.getInstance().bookCoverReport("main_scene", pageName, tabName, str);
            return true;
        }
        return false;
    }

    /**
     * Keeps the header from being built twice; it is reset when CategoryActivity returns
     * cancelled.
     */
    boolean categoryHeadLoaded;

    /**
     * 分类 head
     *
     * @param data 分类数据
     */
    private void setCategoryHead(CategoryItem data) {
        // The search box is passed to CategoryActivity through its static field on every category
        // reply, even after the header is built.
        CategoryActivity.search_box = data.search_box;
        if (categoryHeadLoaded) return;
        // With no categories the flag stays false, so a later reply can still build the header.
        if (data.cat_list == null || data.cat_list.isEmpty()) return;
        categoryHeadLoaded = true;
        itemBookListTag.setStatusView(false, activity, data.cat_list, new LineBreakLayout.IOnclickListener<BaseBook>() {
            @Override
            public void onclick(BaseBook value, int index, int position, TextView view) {
                // Tapping the category already selected does nothing; any other writes its id as
                // "cat" and reloads page 1.
                if (cat_id != value.cat_id) {
                    cat_id = value.cat_id;
                    BookListActivity.fieldMapList.put("cat", cat_id + "");
                    pageIndex = 1;
                    initData();
                }
            }
        });
    }

    @Override
    protected String getDefaultPageName() {
        return isWaitFree ? "wait_for_free" : "book_list";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends any impressions still unreported when the screen leaves the foreground.
        String reportTabStr = mReportCommonParams != null ? mReportCommonParams.getShelfTabName() : "";
        reportPv("book_list", reportTabStr);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Puts this screen's map back into the static field, which another instance may have
        // replaced.
        if (fieldMap != null) BookListActivity.fieldMapList = fieldMap;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The exemption bookshelf reloads from page 1 each time the screen is shown again after
        // being stopped.
        if (OPTION == -4) {
            pageIndex = 1;
            initData();
        }
    }
}
