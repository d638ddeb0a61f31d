/*
 * Binds each shelf row of the main store screen: a header with a title, an optional more link and
 * a discount tag, then either a tag cloud (styles 10 and 11) or one or two nested book lists laid
 * out by style. onHolder calls setLabel for the header, then setBookData, which splits the row's
 * books between the top and bottom lists and passes each slice to setStyleItem, which builds a
 * PublicBookListAdapter. Every nested adapter receives this adapter's pvSet, and reportPv later
 * sends the entries of that set not yet reported, using reportedPvSet until resetPv clears both.
 * Taps on the more link or a tag open BookListActivity with extras and report parameters taken
 * from the row.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.BookListActivity;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.BaseLabelBean;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.utils.ScreenUtil;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.model.PvItem;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.HorizontalRecyclerView;
import com.elvivia.reader.other.view.LineBreakLayout;
import com.elvivia.reader.other.view.screcyclerview.MyContentLinearLayoutManager;
import com.elvivia.reader.other.view.screcyclerview.MyGridLayoutManager;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublicMainAdapter extends BaseRecAdapter<BaseLabelBean, PublicMainAdapter.ViewHolder> {
    /**
     * -1 means no shelf id was set, and setStyleItem then falls back to the row's recommend id.
     */
    private int shelfId = -1;
    /**
     * Sent with every cover report and click; while it is empty setStyleItem leaves the tab name
     * unset in the nested report parameters.
     */
    private String tabName = "";
    private int tabPos = 0;
    /**
     * The same set object is handed to every nested book adapter in setStyleItem, so all rows add
     * to this one set.
     */
    public Set<String> pvSet = new HashSet<>();//上报pv的位置
    /**
     * Entries already included in a report; it only grows until resetPv clears it.
     */
    private Set<String> reportedPvSet = new HashSet<>();//已经上报过的pv位置
    /**
     * Screen width minus 105 dp; at density 3 on a 1080 px screen that is 1080 - 315 = 765 px.
     */
    private int titleMaxWidth;
    /**
     * When true the last row keeps the layout's own bottom margin instead of 50 dp, and non-tag
     * rows get no bottom padding.
     */
    private boolean noLastBottom;

    /**
     * Controls both the discount tag beside the title and the isVipInto extra sent to
     * BookListActivity.
     */
    private boolean isVipInto;

    public PublicMainAdapter(boolean noLastBottom, List<BaseLabelBean> list, Activity activity) {
        super(list, activity);
        this.noLastBottom = noLastBottom;
        // Width is applied as the row width in setLabel.
        Width = ScreenSizeUtils.getInstance(this.activity).getScreenWidth();
        initTitleMaxWidth();
    }

    private void initView() {

    }

    private void initTitleMaxWidth() {
        titleMaxWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(105f);
    }

    /**
     * Leaves noLastBottom false, so the last row receives the 50 dp bottom margin.
     */
    public PublicMainAdapter(List<BaseLabelBean> list, Activity activity) {
        super(list, activity);
        Width = ScreenSizeUtils.getInstance(this.activity).getScreenWidth();
        initTitleMaxWidth();
    }

    public void setVipInto(boolean vipInto) {
        isVipInto = vipInto;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPos = tabPosition;
    }

    /**
     * Sets every header property on each bind, because holders are recycled and a previous row may
     * have used another style. Tag rows (10, 11) get a tinted background and the tag cloud with
     * both book lists hidden; other styles show the bottom list only when setBookData will fill
     * it.
     */
    private void setLabel(final ViewHolder holder, BaseLabelBean baseLabelBean, int pos) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.publicAdapterContentLayout.getLayoutParams();
        layoutParams.width = Width;
        if (!noLastBottom) {
            // With 5 rows, positions 0 to 3 get margin 0 and position 4 gets 50 dp.
            layoutParams.bottomMargin = pos < list.size() - 1 ? 0 : (int) (50 * dpUnit);
        }
        // Resets the 325 dp height a recycled style 6 row may have left behind.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (baseLabelBean.getStyle() == 10 || baseLabelBean.getStyle() == 11) {
            holder.publicAdapterContentLayout.setPadding(0, (int) (2 * dpUnit), 0, (int) (16 * dpUnit));
            holder.itemMyFeedBackLine.setVisibility(View.GONE);
            holder.publicAdapterContentLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.C5972D6_6));
            holder.itemBookListTag.setVisibility(View.VISIBLE);
            holder.adapterTopRecyclerView.setVisibility(View.GONE);
            holder.adapterBottomRecyclerView.setVisibility(View.GONE);
        } else {
            holder.itemBookListTag.setVisibility(View.GONE);
            // Style 4 keeps two books on top and style 8 keeps one, so the bottom list has content
            // only beyond those counts.
            if(baseLabelBean.getStyle()==4 && baseLabelBean.getList() != null && baseLabelBean.getList().size() > 2){
                holder.adapterBottomRecyclerView.setVisibility(View.VISIBLE);
            }else if(baseLabelBean.getStyle()==8 && baseLabelBean.getList() != null && baseLabelBean.getList().size() > 1){
                holder.adapterBottomRecyclerView.setVisibility(View.VISIBLE);
            }else {
                holder.adapterBottomRecyclerView.setVisibility(View.GONE);
            }
            if(baseLabelBean.getStyle()==6){
                layoutParams.height = (int)(325 * dpUnit);
                holder.publicAdapterContentLayout.setBackgroundResource(R.mipmap.bg_werewolf);
            }else {
                // Clears the style 6 background image on a recycled holder.
                holder.publicAdapterContentLayout.setBackgroundColor(0);
            }
            // A divider follows every row except the last.
            holder.itemMyFeedBackLine.setVisibility(pos < list.size() - 1 ? View.VISIBLE : View.GONE);
            holder.publicAdapterContentLayout.setPadding(0, (int) (16 * dpUnit), 0, noLastBottom ? 0 : (int) (16 * dpUnit));
        }
        holder.publicAdapterTitle.setText(baseLabelBean.getLabel());
        holder.publicAdapterTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.publicAdapterTopMoreLayout.setVisibility(baseLabelBean.isCan_more() ? View.VISIBLE : View.GONE);
        // The params object was changed in place; setting it again makes the new width, margin and
        // height take effect.
        holder.publicAdapterContentLayout.setLayoutParams(layoutParams);
        setOnClickListener(baseLabelBean, holder, pos, holder.publicAdapterTopMoreLayout);
        //设置标题右侧tag
        setDiscountText(baseLabelBean, holder.mTvDiscount, holder.publicAdapterTitle);
    }

    /**
     * The tag is shown only for VIP entry with a non-empty tag text; the title width cap is
     * applied in both cases.
     */
    private void setDiscountText(BaseLabelBean baseLabelBean, TextView mTvDiscount, ArtFontsTextView publicAdapterTitle) {
        if (isVipInto && !TextUtils.isEmpty(baseLabelBean.getTag())) {
            mTvDiscount.setText(baseLabelBean.getTag());
            mTvDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvDiscount.setVisibility(View.GONE);
        }
        publicAdapterTitle.setMaxWidth(titleMaxWidth);
    }

    /**
     * After clearing, every entry can be reported again by the next reportPv.
     */
    public void resetPv() {
        this.pvSet.clear();
        this.reportedPvSet.clear();
    }

    /**
     * Returns true only when at least one entry was sent; the value is a JSON array of the entries
     * that were new since the last report.
     */
    public boolean reportPv(String pvSource) {
        String value = getReportPvString();
        if (!TextUtils.isEmpty(value)) {
            ReportManage.Companion.getInstance().bookCoverReport("main_scene", pvSource, tabName, value);
            return true;
        }
        return false;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    /**
     * Tag rows open option 7, with isTag true for style 10 and false for style 11; other rows open
     * option 8 with the recommend id as a string. A positive limit_free adds is_free and then
     * skips is_ranking, even for style 5.
     */
    @Override
    public void onClick(int position, BaseLabelBean itemBean, ViewHolder holder, int itemId) {
        super.onClick(position, itemBean, holder, itemId);
        Intent intent = new Intent();
        intent.setClass(activity, BookListActivity.class);
        if (itemBean.getStyle() == 10 || itemBean.getStyle() == 11) {
            intent.putExtra("title", itemBean.getLabel());
            intent.putExtra("OPTION", 7);
            intent.putExtra("isTag", itemBean.getStyle() != 11);
        } else {
            intent.putExtra("OPTION", 8);
            intent.putExtra("title", itemBean.getLabel());
            intent.putExtra("recommend_id", itemBean.getRecommend_id() + "");
            if (itemBean.getLimit_free() > 0) {
                intent.putExtra("is_free", true);
            } else if (itemBean.getStyle() == 5) {
                intent.putExtra("is_ranking", true);
            }
        }
        // The extra is added only when true, so the receiving screen finds no extra rather than
        // false.
        if (isVipInto) {
            intent.putExtra("isVipInto", isVipInto);
        }

        ReportCommonParams reportParams = new ReportCommonParams();

        reportParams.setShelfTabName(this.tabName);
        // Here the shelf id is always the row's recommend id, unlike setStyleItem, which prefers
        // the shelfId set by the caller.
        int shelfIds = itemBean.getRecommend_id();
        reportParams.setShelfId(shelfIds);
        intent.putExtra("reportParams", reportParams);
        activity.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_main_stoare));
    }

    @Override
    public void onHolder(ViewHolder holder, final BaseLabelBean itemBean, int position) {
        setLabel(holder, itemBean, position);
        holder.publicAdapterLayout.setTag(itemBean);
        holder.publicAdapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The header is already bound by setLabel, and a row with no books hides its book lists
        // and tag cloud.
        if (itemBean.getList() == null || itemBean.getList().isEmpty()) {
            holder.adapterTopRecyclerView.setVisibility(View.GONE);
            holder.adapterBottomRecyclerView.setVisibility(View.GONE);
            holder.itemBookListTag.setVisibility(View.GONE);
            return;
        }
        // Each tag opens option 7 with that tag's cat_id, the row label as title, and the same
        // isTag rule as onClick.
        if (itemBean.getStyle() == 10 || itemBean.getStyle() == 11) {
            holder.itemBookListTag.setStatusView(true, activity, itemBean.getList(), new LineBreakLayout.IOnclickListener<BaseBook>() {
                @Override
                public void onclick(BaseBook bookDataBean, int index, int position, TextView textView) {
                    Intent intent = new Intent();
                    intent.setClass(PublicMainAdapter.this.activity, BookListActivity.class);
                    intent.putExtra("title", itemBean.getLabel());
                    intent.putExtra("cat_id", bookDataBean.getCat_id());
                    intent.putExtra("OPTION", 7);
                    intent.putExtra("isTag", itemBean.getStyle() != 11);
                    intent.putExtra("isTag", itemBean.getStyle() != 11);

                    ReportCommonParams reportParams = new ReportCommonParams();
                    int shelfIds = itemBean.getRecommend_id();
                    reportParams.setShelfId(shelfIds);
                    reportParams.setShelfTabName(PublicMainAdapter.this.tabName);
                    intent.putExtra("reportParams", reportParams);

                    PublicMainAdapter.this.activity.startActivity(intent);

                }
            });
        } else {
            // pvItem is created once per row object and reused on later binds; shelfPosition is
            // 1-based, so position 0 is reported as 1.
            if (itemBean.pvItem == null) {
                itemBean.pvItem = new PvItem();
            }
            itemBean.pvItem.shelfId = itemBean.getRecommend_id();
            itemBean.pvItem.shelfPosition = position + 1;
            setBookData(activity, itemBean.getStyle(), holder.adapterTopRecyclerView, holder.adapterBottomRecyclerView, itemBean);
        }
    }

    /**
     * Looks up the row views once per holder; the more link text is set here and never changes on
     * rebinding.
     */
    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private LinearLayout publicAdapterLayout;
        private LinearLayout publicAdapterContentLayout;
        private ArtFontsTextView publicAdapterTitle;
        private ArtFontsTextView publicAdapterTopMoreLayout;
        private HorizontalRecyclerView adapterTopRecyclerView;
        private HorizontalRecyclerView adapterBottomRecyclerView;
        private View itemMyFeedBackLine;
        private LineBreakLayout itemBookListTag;
        private TextView mTvDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBookListTag = itemView.findViewById(R.id.item_book_list_tag);
            itemMyFeedBackLine = itemView.findViewById(R.id.item_my_feed_back_line);
            publicAdapterLayout = itemView.findViewById(R.id.public_adapter_layout);
            publicAdapterContentLayout = itemView.findViewById(R.id.public_adapter_content_layout);
            publicAdapterTitle = itemView.findViewById(R.id.public_adapter_title);
            publicAdapterTopMoreLayout = itemView.findViewById(R.id.public_adapter_top_more_layout);
            adapterTopRecyclerView = itemView.findViewById(R.id.public_adapter_top_recyclerView);
            adapterBottomRecyclerView = itemView.findViewById(R.id.public_adapter_bottom_recyclerView);
            mTvDiscount = itemView.findViewById(R.id.tv_discount);
            publicAdapterTopMoreLayout.setText(LanguageUtil.getString(PublicMainAdapter.this.activity, R.string.storeFragment_lookmore));
        }
    }

    /**
     * Both lists start with USE_Horizontal false, because a recycled list may still carry true
     * from an earlier style. For style 4 with 5 books, books 0 to 1 go vertically in the top list
     * and books 2 to 4 horizontally in the bottom list as style 9, with beginPosition 2; style 8
     * splits the same way after the first book. With 2 books or fewer, style 4 never touches the
     * bottom list, which setLabel has already hidden.
     */
    public void setBookData(Activity activity, final int style, HorizontalRecyclerView bookTopRecyclerView, HorizontalRecyclerView bookBottomRecyclerView, final BaseLabelBean itemBean) {
        bookTopRecyclerView.USE_Horizontal = false;//横向整排滑动
        bookBottomRecyclerView.USE_Horizontal = false;
        List<BaseBook> listBook = itemBean.getList();//本模块所有书籍
        int size = listBook.size();
        if (style == 4) {
            int sizeTmp = Math.min(size, 2);
            setStyleItem(4, bookTopRecyclerView, listBook.subList(0, sizeTmp),
                    new MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false, false), itemBean.getRecommend_id(), itemBean.pvItem);

            if (size > 2) {
                itemBean.pvItem.beginPosition = 2;
                bookBottomRecyclerView.USE_Horizontal = true;
                setStyleItem(9, bookBottomRecyclerView, listBook.subList(2, size),
                        new MyContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false, true), itemBean.getRecommend_id(), itemBean.pvItem);
            }
        } else if (style == 8) {
            int sizeTmp = Math.min(size, 1);
            setStyleItem(8, bookTopRecyclerView, listBook.subList(0, sizeTmp),
                    new MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false, false), itemBean.getRecommend_id(), itemBean.pvItem);

            if (size > 1) {
                itemBean.pvItem.beginPosition = 1;
                bookBottomRecyclerView.USE_Horizontal = true;
                setStyleItem(9, bookBottomRecyclerView, listBook.subList(1, size),
                        new MyContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false, true), itemBean.getRecommend_id(), itemBean.pvItem);
            }
        } else if (style == 7 || style == -1
                || style == -2) {
            setStyleItem(style, bookTopRecyclerView, listBook, new MyContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, style == -2, false), itemBean.getRecommend_id(), itemBean.pvItem);
        } else if (style == 5 || style == 2) {
            bookTopRecyclerView.USE_Horizontal = true;
            setStyleItem(5, bookTopRecyclerView, listBook, new MyGridLayoutManager(activity, 3, GridLayoutManager.HORIZONTAL, false, true), itemBean.getRecommend_id(), itemBean.pvItem);
        } else {
            bookTopRecyclerView.USE_Horizontal = true;
            setStyleItem(style, bookTopRecyclerView, listBook, new MyContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false, true), itemBean.getRecommend_id(), itemBean.pvItem);
        }
    }

    /**
     * Builds a fresh book adapter on every bind, so the list view never keeps an adapter from an
     * earlier row.
     */
    private void setStyleItem(int styleItem, HorizontalRecyclerView bookRecyclerView, List<BaseBook> listBook, RecyclerView.LayoutManager layoutManager, int recommendId, PvItem pvItem) {
        PublicBookListAdapter bookListAdapter = new PublicBookListAdapter(activity, styleItem, listBook);
        bookRecyclerView.setLayoutManager(layoutManager);
        // Marks the last book's index, e.g. 3 for four books.
        bookListAdapter.NoLinePosition = listBook.size() - 1;
        ReportCommonParams reportParams = new ReportCommonParams();
        // A shelf id set by the caller overrides the row's recommend id for every row.
        if (shelfId != -1) {
            reportParams.setShelfId(shelfId);
        } else {
            reportParams.setShelfId(recommendId);
        }
        if (!TextUtils.isEmpty(tabName)) {
            reportParams.setShelfTabName(tabName);
        }
        // Fills in the caller's shelf id only when the row's own id is zero or negative and the
        // caller's is positive.
        if (pvItem.shelfId <= 0 && shelfId > 0) {
            pvItem.shelfId = shelfId;
        }
        reportParams.setPvItem(pvItem);
        bookListAdapter.pvSet = this.pvSet;
        bookListAdapter.setReportCommonParams(reportParams);
        // Makes a list hidden by an empty or tag row visible again once it has books.
        if (bookRecyclerView.getVisibility() == View.GONE)
            bookRecyclerView.setVisibility(View.VISIBLE);
        bookRecyclerView.setAdapter(bookListAdapter);
    }

    private static void addBook(List<BaseBook> listBaseBook) {
        int num = 0;
        if (listBaseBook.size() <= 3) {
            num = 6 - listBaseBook.size();
        } else {
            if (listBaseBook.size() % 3 != 0) {
                num = 3 - listBaseBook.size() % 3;
            }
        }
        if (num != 0)
            for (int i = 0; i < num; i++) {
                listBaseBook.add(new BaseBook((long) -1));
            }
    }

    /**
     * Moves each entry in pvSet that is not yet in reportedPvSet into both a new set and
     * reportedPvSet, returning the new set as JSON or null if none. With pvSet {a, b} and
     * reportedPvSet {a}, it returns ["b"], and the next call returns null. Entries count as
     * reported as soon as they are returned.
     */
    private String getReportPvString() {
        Set<String> newSet = new HashSet<>();
        for (String pvString : pvSet) {
            if (!reportedPvSet.contains(pvString)) {
                reportedPvSet.add(pvString);
                newSet.add(pvString);
            }
        }
        if (newSet.isEmpty()) {
            return null;
        }
        return GsonUtils.Companion.getGson().toJson(newSet);
    }
}
