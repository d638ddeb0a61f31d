/*
 * Runs a book search screen with three stages. Binding the views requests the search index, with
 * hot words and a recommendation block, from /book/search-index. Each edit of the text field sends
 * a live /book/search request whose results fill a separate preview list. Submitting a keyword
 * sets pendingFlags to 1, so initData fires the paged search and initInfo routes its response to
 * setSearchResult instead of setIndexData. Impression ids gathered by the result adapter are
 * reported at most once each through reportedPvSet, after a short delay and again on pause.
 */
package com.elvivia.reader.book.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseActivity;
import com.elvivia.reader.book.adapter.PublicBookListAdapter;
import com.elvivia.reader.book.adapter.PublicMainAdapter;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.BaseLabelBean;
import com.elvivia.reader.book.model.OptionItem;
import com.elvivia.reader.book.model.SearchIndex;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.PvItem;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.net.ResponseListenerSuccess;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.MyToast;
import com.elvivia.reader.other.view.Input;
import com.elvivia.reader.other.view.LineBreakLayout;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity {

    private FrameLayout activitySearchLay;
    private View activitySearchIndex;
    private View publicMainTopSelectSearch;
    private EditText activitySearchEdit;
    private View activitySearchDelete;
    private TextView activitySearchCancel;
    private SCRecyclerView activitySearchResultList;
    private View activitySearchResultListLay;
    private View activitySearchIndexNoData;
    private View activitySearchIndexNoDataLine;
    private LineBreakLayout activitySearchIndexHotList;
    private RecyclerView activitySearchIndexRecommendList;
    private RecyclerView activitySearchIng;
    /**
     * The keyword of the last submitted search; paging and result highlighting use it, not the
     * live text.
     */
    private String keyWord;
    /**
     * The live text of the search field, updated on every change; it feeds the preview requests
     * and is the keyword submitted by the IME search action and the cancel button.
     */
    private String keyWordTemp;
    private List<BaseBook> searchIngBookList;
    private PublicBookListAdapter searchIngAdapter;
    private List<BaseBook> searchResultBookList;
    private PublicBookListAdapter searchResultAdapter;
    private List<BaseLabelBean> recommendList;
    private PublicMainAdapter recommendAdapter;
    private boolean isSearchResult;

    /**
     * Every impression id already sent, so repeated reports never send the same id twice.
     */
    private Set<String> reportedPvSet = new HashSet<>();

    /**
     * Collects the ids in the result adapter's pvSet that are not yet in reportedPvSet, marks them
     * reported and returns them as a JSON array, or null when there are none. Example: pvSet {a,
     * b} with reportedPvSet {a} returns ["b"] and leaves reportedPvSet {a, b}; a second call with
     * no new ids returns null.
     */
    private String getReportPvString() {
        if (searchResultAdapter == null) {
            return null;
        }
        Set<String> pvSet = new HashSet<>();
        if (searchResultAdapter.pvSet == null) {
            // Replaces a null pvSet with an empty one so the loop below can always run.
            searchResultAdapter.pvSet = new HashSet<>();
        }
        for (String s : searchResultAdapter.pvSet) {
            if (!reportedPvSet.contains(s)) {
                reportedPvSet.add(s);
                pvSet.add(s);
            }
        }

        if (pvSet.isEmpty()){
            return null;
        }

        return GsonUtils.Companion.getGson().toJson(pvSet);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        activitySearchLay = findViewById(R.id.activity_search_lay);
        activitySearchIndex = findViewById(R.id.activity_search_NestedScrollView);
        publicMainTopSelectSearch = findViewById(R.id.activity_search_edit_layout);
        activitySearchEdit = findViewById(R.id.activity_search_keywords);
        activitySearchDelete = findViewById(R.id.activity_search_edit_delete);
        activitySearchCancel = findViewById(R.id.activity_search_cancel);
        activitySearchResultList = findViewById(R.id.activity_search_result_list);
        activitySearchResultListLay = findViewById(R.id.activity_search_result_listLay);
        activitySearchIndexNoData = findViewById(R.id.activity_search_index_noResultText);
        activitySearchIndexNoDataLine = findViewById(R.id.activity_search_index_noResultLine);
        activitySearchIndexHotList = findViewById(R.id.activity_search_index_hot_list);
        activitySearchIndexRecommendList = findViewById(R.id.activity_search_index_recommend_list);
        activitySearchIng = findViewById(R.id.activity_search_result_skeleton);
        publicMainTopSelectSearch.setBackground(MyShape.setMyShape(activity, 17, ColorsUtil.getF5F6F82AColor(activity)));
        // The first request runs with the inherited readerParams, and initInfo treats its response
        // as index data because pendingFlags is still 0.
        readerParams.putExtraParams("content_type", 1);
        startHttp("/book/search-index");
    }

    @Override
    public void initData() {
        // Only a submitted search sets pendingFlags to 1, so nothing is requested here while the
        // index is showing.
        if (pendingFlags == 1) {
            // Starts from a new ReaderParams instead of adding to the one used for the index
            // request, so each search carries its own keyword and page.
            readerParams = new ReaderParams(activity);
            readerParams.putExtraParams("content_type", 1);
            readerParams.putExtraParams("keyword", keyWord);
            readerParams.putExtraParams("page", pageIndex);
            startHttp("/book/search");
        }
    }

    @Override
    public void initInfo(String info) {
        // Both the index request and the search request return through here, and pendingFlags
        // decides which handler parses the response.
        if (pendingFlags == 0) {
            setIndexData(info);
        } else {
            setSearchResult(info);
        }

    }

    @Override
    public void initView() {
        setupRecyclerView(activitySearchResultList, RecyclerView.VERTICAL, 0);

        searchResultBookList = new ArrayList<>();
        // The result list's adapter gets shelf 12002 and a pvItem, and its pvSet is where
        // getReportPvString reads impression ids from.
        searchResultAdapter = new PublicBookListAdapter(activity, -2, searchResultBookList);
        ReportCommonParams reportCommonParams = new ReportCommonParams();
        reportCommonParams.setShelfId(12002);
        PvItem pvItem = new PvItem();
        pvItem.shelfId =12002;
        reportCommonParams.setPvItem(pvItem);
        searchResultAdapter.setReportCommonParams(reportCommonParams);
        searchResultAdapter.pvSet = new HashSet<>();
        activitySearchResultList.setAdapter(searchResultAdapter, true);

        searchIngBookList = new ArrayList<>();
        activitySearchIng.setLayoutManager(new MyContentLinearLayoutManager(activity, RecyclerView.VERTICAL, true, false));
        // The live preview list uses its own list and adapter, so typing never disturbs the
        // submitted results.
        searchIngAdapter = new PublicBookListAdapter(activity, -3, searchIngBookList);
        ReportCommonParams reportCommonParams1 = new ReportCommonParams();
        reportCommonParams1.setShelfId(12002);
        searchIngAdapter.setReportCommonParams(reportCommonParams1);
        activitySearchIng.setAdapter(searchIngAdapter);
        recommendList = new ArrayList<>();
        activitySearchIndexRecommendList.setLayoutManager(new MyContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false, false));
        recommendAdapter = new PublicMainAdapter(true, recommendList, activity);
        // Recommendations report under shelf 12001, results and previews under 12002.
        recommendAdapter.setShelfId(12001);
        activitySearchIndexRecommendList.setAdapter(recommendAdapter);
        initListener();
    }

    /**
     * Returns true when the keyword is rejected, which the editor listener passes on as a consumed
     * IME action. Returns false once a search has started.
     */
    public boolean startSearch(String keyWord, boolean setEditText) {
        this.keyWord = keyWord;
        // Pattern "\\s*" also matches the empty string, so a null, empty or whitespace-only
        // keyword shows an error toast and starts no request.
        if (TextUtils.isEmpty(keyWord) || Pattern.matches("\\s*", keyWord)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.CommentListActivity_some));
            return true;
        }
        if (setEditText) {
            // Setting the text fires the TextWatcher, so a hot-word search also sends a live
            // preview request for the same word.
            activitySearchEdit.setText(keyWord);
        }
        // Every new keyword restarts at page 1 in search mode, which makes setSearchResult clear
        // the old results.
        this.pageIndex = 1;
        this.pendingFlags = 1;

        initData();
        if (Input.getInstance().isKeyboardVisible(activity)) {
            Input.getInstance().hindInput(activitySearchEdit, activity);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyWord);
        EventReportUtils.EventReport(activity, "search", map);
        return false;
    }


    private void initListener() {
        activitySearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Submits the live text, because keyWord is only assigned inside startSearch.
                return startSearch(keyWordTemp, false);
            }
            return false;
        });
        activitySearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is copied on each change, so keyWordTemp always mirrors
                // the field.
                keyWordTemp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchIng();
            }
        });
    }

    /**
     * Non-empty text shows the delete button and swaps the result layout for the preview list,
     * then sends a search for the current text. Empty text hides every result view and the no-data
     * hint, which leaves the index showing.
     */
    private void searchIng() {
        if (keyWordTemp.length() > 0) {
            activitySearchDelete.setVisibility(View.VISIBLE);
            // Visibility changes only when the preview list is not already on screen, so repeated
            // keystrokes skip redundant layout changes.
            if (!activitySearchIng.isShown()) {
                activitySearchIng.setVisibility(View.VISIBLE);
                activitySearchResultListLay.setVisibility(View.GONE);
            }
            readerParams = new ReaderParams(activity);
            readerParams.putExtraParams("content_type", 1);
            readerParams.putExtraParams("keyword", keyWordTemp);
            readerParams.putExtraParams("page", pageIndex);
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/book/search", readerParams.generateParamsJson(), new ResponseListenerSuccess() {
                @Override
                public void onResponse(String response) {
                    // Each response replaces the preview contents instead of appending to them, so
                    // only the latest response stays visible.
                    searchIngBookList.clear();
                    OptionItem optionItem = gson.fromJson(response, OptionItem.class);
                    if (optionItem.list != null && !optionItem.list.isEmpty()) {
                        searchIngBookList.addAll(optionItem.list);
                    }
                    // The adapter gets the current live text as its search word, which can be
                    // newer than the text the request was sent with.
                    searchIngAdapter.searchWord = keyWordTemp;
                    searchIngAdapter.notifyDataSetChanged();
                }
            });
        } else {
            activitySearchDelete.setVisibility(View.GONE);
            activitySearchResultListLay.setVisibility(View.GONE);
            activitySearchIng.setVisibility(View.GONE);
            activitySearchIndexNoData.setVisibility(View.GONE);
            activitySearchIndexNoDataLine.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one click statistic to /stat/search-add with both ids as strings. The listener is
     * null, so any response is ignored.
     */
    public static void searchResultClickReport(Activity activity, int book_type, long content_id) {
        ReaderParams readerParams = new ReaderParams(activity);
        readerParams.putExtraParams("content_id", content_id + "");
        readerParams.putExtraParams("content_type", book_type + "");
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/stat/search-add", readerParams.generateParamsJson(), null);
    }

    private void setIndexData(String response) {
        SearchIndex fromJson = gson.fromJson(response, SearchIndex.class);
        // The whole recommendation block is added as one element of recommendList; without it the
        // recommendation list is hidden.
        if (fromJson.getList() != null) {
            recommendList.add(fromJson.getList());
            recommendAdapter.notifyDataSetChanged();
        } else {
            activitySearchIndexRecommendList.setVisibility(View.GONE);
        }

        activitySearchIndexHotList.setStatusViewSearch(activity, fromJson.getHot_word(), new LineBreakLayout.IOnclickListener<String>() {
            @Override
            public void onclick(String itemData, int mPoi, int posX, TextView tv) {
                // Tapping a hot word runs a full search and writes the word into the field.
                startSearch(itemData, true);
            }
        });
        if (activitySearchIndexRecommendList != null) {
            // Impressions for the recommendation list are reported 800 ms later instead of at
            // once.
            activitySearchIndexRecommendList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommendAdapter.reportPv("search");
                }
            }, 800);
        }
    }

    private void setSearchResult(String response) {
        // Page 1 starts a fresh result set, so loading more is enabled again and old results are
        // dropped before appending.
        if (pageIndex == 1) {
            activitySearchResultList.setLoadingMoreEnabled(true);
            searchResultBookList.clear();
        }
        OptionItem optionItem = gson.fromJson(response, OptionItem.class);
        // Items are appended only when the page is within range: current_page 4 with total_page 3
        // adds nothing.
        if (optionItem.list != null && !optionItem.list.isEmpty() && optionItem.getCurrent_page() <= optionItem.getTotal_page()) {
            searchResultBookList.addAll(optionItem.list);
        }
        searchResultAdapter.searchWord = keyWord;
        // Loading more stops on the last page. Example: current_page 3 of 3 appends its items and
        // then disables load-more.
        if (optionItem.getCurrent_page() >= optionItem.getTotal_page()) {
            activitySearchResultList.setLoadingMoreEnabled(false);
        }
        searchResultAdapter.notifyDataSetChanged();
        // Visibility changes only on page 1; later pages just append to a list that is already
        // showing.
        if (pageIndex == 1) {
            if (!searchResultBookList.isEmpty()) {
                activitySearchResultListLay.setVisibility(View.VISIBLE);
                activitySearchIng.setVisibility(View.GONE);
            } else {
                activitySearchResultListLay.setVisibility(View.GONE);
                activitySearchIng.setVisibility(View.GONE);
                // An empty first page brings the index back with the no-data text and line above
                // it.
                activitySearchIndex.setVisibility(View.VISIBLE);
                activitySearchIndexNoData.setVisibility(View.VISIBLE);
                activitySearchIndexNoDataLine.setVisibility(View.VISIBLE);
            }
        }
        if (activitySearchResultList != null) {
            activitySearchResultList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports the new result impressions 800 ms later, with an empty book id.
                    reportPv("search", "");
                }
            }, 800);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks run only when Constant.CanOnClick() allows them.
        if (Constant.CanOnClick()) {
            if (v.getId() == R.id.public_title_bar_back) {
                onBack();
            } else if (v.getId() == R.id.activity_search_cancel) {
                // The cancel button submits the current text instead of clearing it, and it
                // follows the same empty-text check as the IME action.
                startSearch(keyWordTemp, false);
            } else if (v.getId() == R.id.activity_search_edit_delete) {
                // Clearing the text fires the TextWatcher with empty text, so searchIng hides the
                // results and previews.
                activitySearchEdit.setText("");
            }
        }
    }

    /**
     * Returns false and sends nothing when there are no unreported impressions; otherwise it sends
     * them once under the main_scene report.
     */
    private boolean reportPv(String pageName, String bookId) {
        String reportPvString = getReportPvString();
        if (TextUtils.isEmpty(reportPvString)) {
            return false;
        }
        ReportManage.Companion.getInstance().bookCoverReport("main_scene", pageName, bookId, reportPvString);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen flushes any pending recommendation and result impressions, and
        // reportedPvSet keeps result ids from being sent twice.
        if (recommendAdapter != null) {
            recommendAdapter.reportPv("search");
        }
        reportPv("search", "");
    }

    @Override
    public void onThemeChanged() {
        // Rebinds both adapters so their rows pick up the new theme colors, then recolors the
        // views this screen styles itself.
        searchResultAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.activity_search_index_hot_text)).setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        contentLayout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        publicMainTopSelectSearch.setBackground(MyShape.setMyShape(activity, 17, ColorsUtil.getBlackWhiteColor(activity, R.color.C3A3A3A, R.color.F7F7F7)));
    }
}
