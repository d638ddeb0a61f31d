/*
 * Binds book entries to list rows whose layout, sizes and visible fields depend on a numeric style
 * fixed at construction. The constructor turns the screen width into cover and row sizes for that
 * style. onCreateHolder picks the matching layout. For each bound row, onHolder runs setSize,
 * showTitle and showDescRateViews, wires clicks, and records an impression key into pvSet. A click
 * on the read button opens the book for reading, and any other click opens its detail page; both
 * carry the shared ReportCommonParams with the book id and a 1-based order, so
 * setReportCommonParams has to be called before any click arrives.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lihang.ShadowLayout;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.BookInfoActivity;
import com.elvivia.reader.book.activity.SearchActivity;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.book.model.BaseTag;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.model.PvItem;
import com.elvivia.reader.model.RefreshBook;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.other.uiUtils.UiUtils;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.DrawableTextView;
import com.elvivia.reader.other.view.LineBreakLayout;
import com.elvivia.reader.other.view.MyRatingBar;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One instance serves one style, because style is final; a list that needs a different row design
 * needs its own adapter.
 */
public class PublicBookListAdapter extends BaseRecAdapter<BaseBook, PublicBookListAdapter.ViewHolder> {
    /**
     * Both flags come once from the hosting activity's type. isSearch hides the view count in the
     * -1/-2/-4 styles, and isBookInfo hides the tag row.
     */
    private final boolean isSearch;
    private final boolean isBookInfo;
    private final int style;
    /**
     * Row container width in pixels; it stays 0 for style 9 and for unlisted styles, which never
     * read it.
     */
    private int WidthLayout;
    /**
     * Impression keys are added here as rows are bound; if it is left null, nothing is recorded.
     */
    public Set<String> pvSet;

    /**
     * Passed to UiUtils along with book names and tag text, and in style -3 used to pick which
     * tags to show.
     */
    public String searchWord;
    private ReportCommonParams mReportCommonParams;

    public PublicBookListAdapter(Activity activity, int style, List<BaseBook> list) {
        super(list, activity);
        isBookInfo = activity instanceof BookInfoActivity;
        isSearch = activity instanceof SearchActivity;
        int widthScreen = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        this.style = style;
        // Sizes scale from a 375-wide reference. For example, on a 1080 px screen style -1 gets a
        // cover 1080*72/375 = 207 px wide and 207*4/3 = 276 px tall, inside a 993 px row.
        switch (style) {
            case -1:
            case -2:
            case -4:
                // Width and Height start equal, then Height is stretched to a 3:4 cover ratio.
                Width = Height = (int) (widthScreen * 72 / 375.0f);
                Height = Height * 4 / 3;
                WidthLayout = (int) (widthScreen * 345 / 375.0f);
                break;
            case -3:
                Width = Height = (int) (widthScreen * 38 / 375.0f);
                Height = Height * 4 / 3;
                WidthLayout = (int) (widthScreen * 345 / 375.0f);
                break;
            case 4:
            case 7:
            case 8:
                Width = Height = (int) (widthScreen * 86 / 375.0f);
                Height = Height * 4 / 3;
                // Styles 4, 7 and 8 span the screen minus 30 S1 units instead of a scaled
                // fraction.
                WidthLayout = (int) (widthScreen - 30 * S1);
                break;
            case 5:
                Width = Height = (int) (widthScreen * 56 / 375.0f);
                Height = Height * 4 / 3;
                WidthLayout = (int) (widthScreen * 174 / 375.0f);
                break;
            case 6:
                Width = Height = (int) (widthScreen * 56 / 375.0f);
                Height = Height * 4 / 3;
                WidthLayout = (int) (widthScreen * 306 / 375.0f);
                break;
            // Only the cover size is set here; setSize gives a style 9 row the cover's width.
            case 9:
                Width = (int) (widthScreen * 86 / 375.0f);
                Height = Width * 4 / 3;
                break;
            default:
                break;
        }
    }

    private void initView() {
    }

    /**
     * Applies the sizes computed in the constructor to the reused row views, along with
     * position-dependent margins, so it has to run on every bind.
     */
    private void setSize(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemBookListLay.getLayoutParams();
        switch (style) {
            case -1:
            case -2:
            case -4:
                // Style -1 keeps the 16-unit gap even above the first row; -2 and -4 start flush
                // at position 0.
                layoutParams.topMargin = position == 0 && style != -1 ? 0 : (int) (16 * S1);
                layoutParams.height = Height;
                layoutParams.width = WidthLayout;
                break;
            case 4:
                layoutParams.height = Height;
                layoutParams.width = WidthLayout;
                layoutParams.topMargin = position == 0 ? 0 : (int) (20 * S1);
                break;
            case 5:
                layoutParams.height = Height;
                layoutParams.width = WidthLayout;
                // Positions 0 to 2 get a 15-unit left margin and later ones get 22. Only the last
                // item gets a right margin, which gives the run a 15-unit inset at its end.
                layoutParams.leftMargin = position < 3 ? (int) (15 * S1) : (int) (22 * S1);
                layoutParams.rightMargin = position == list.size() - 1 ? (int) (15 * S1) : 0;
                break;
            case 6: {
                // Style 6 fixes the height of the inner sub-layout rather than the row's height.
                ViewGroup.LayoutParams layoutParamsSub = holder.itemBookListLaySub.getLayoutParams();
                layoutParamsSub.height = Height;
                holder.itemBookListLaySub.setLayoutParams(layoutParamsSub);
                layoutParams.width = WidthLayout;
                layoutParams.leftMargin = position == 0 ? (int) (10 * S1) : (int) (14 * S1);
                layoutParams.rightMargin = position == list.size() - 1 ? (int) (10 * S1) : 0;
                break;
            }
            case 7:
                layoutParams.height = Height;
                layoutParams.width = WidthLayout;
                layoutParams.topMargin = position == 0 ? 0 : (int) (12 * S1);
                break;
            case 8: {
                ViewGroup.LayoutParams layoutParamsSub = holder.itemBookListLaySub.getLayoutParams();
                layoutParamsSub.height = Height;
                layoutParamsSub.width = WidthLayout;
                holder.itemBookListLaySub.setLayoutParams(layoutParamsSub);
                layoutParams.width = WidthLayout;
                break;
            }
            case -3: {
                layoutParams.height = Height;
                layoutParams.width = WidthLayout;
                layoutParams.topMargin = (int) (20 * S1);
                break;
            }
            case 9: {
                // The row is exactly as wide as the cover. The first item gets a 15-unit lead-in,
                // the others 12, and the last item closes with a 15-unit right margin.
                layoutParams.width = Width;
                layoutParams.leftMargin = position == 0 ? (int) (15 * S1) : (int) (12 * S1);
                layoutParams.rightMargin = position == list.size() - 1 ? (int) (15 * S1) : 0;
                break;
            }
            default:
                break;
        }
        holder.itemBookListLay.setLayoutParams(layoutParams);

        // The shadow frame takes the cover size in every style, including styles for which the
        // constructor set no size.
        ViewGroup.LayoutParams layoutParamsShadow = holder.itemBookListShadow.getLayoutParams();
        layoutParamsShadow.width =Width;
        layoutParamsShadow.height =Height;
        holder.itemBookListShadow.setLayoutParams(layoutParamsShadow);

    }

    /**
     * Fills the text and rating views that differ by style. Views missing from a style's layout
     * are never touched by that style's branch.
     */
    private void showDescRateViews(ViewHolder holder, BaseBook item, int position) {

        switch (style) {
            case -1:
            case -2:
            case -4:
                // Search results show no view count or countdown.
                if (isSearch) {//搜索
                    holder.itemBookListViews.setVisibility(View.GONE);
                } else {
                    if (style == -4) {
                        //倒计时
                        holder.itemBookListViews.setText(item.getTime());
                        holder.itemBookListViews.setTextColor(ContextCompat.getColor(activity, R.color.FF3D5D));
                        // The countdown icon appears only when is_display is set; otherwise the
                        // drawable is cleared at the same size.
                        if (item.is_display) {
                            holder.itemBookListViews.setDrawableSize(ContextCompat.getDrawable(activity, R.mipmap.icon_countdown), 0, (int) (8 * S1), (int) (8 * S1));
                        } else {//隐藏
                            holder.itemBookListViews.setDrawableSize(null, 0, (int) (8 * S1), (int) (8 * S1));

                        }
                    } else if (style == -1) {
                        holder.itemBookListViews.setText(item.getTotal_views());

                    }

                }
                holder.itemBookListDesc.setText(item.getDescription());
                holder.itemBookListAuthor.setText(item.getAuthor());
                break;
            case 4:
            case 6:
            case 7:
            case 8:
                holder.itemBookListDesc.setText(item.getDescription());
                // The numeric score and the rating bar both come from book_rate.
                holder.itemBookListScore.setText("" + item.book_rate);
                holder.itemBookListRating.setRating(item.book_rate);
                if (style == 7) {
                    holder.itemBookListViews.setText(item.getTotal_views());
                    holder.itemBookListLine2.setVisibility(View.VISIBLE);
                    holder.itemBookListViews.setVisibility(View.VISIBLE);
                } else if (style != 4) {
                    if (style == 8) {
                        MyShape.setMainDrawable(holder.itemBookListRead, 14);
                        holder.itemBookListDescLay.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.C8B6359)));
                    } else {
                        MyShape.setMainDrawable(holder.itemBookListRead, 21, R.color.FF6C46, R.color.F79F3C);
                        holder.itemBookListViews.setText(item.getTotal_views());
                    }
                }

                break;
            case 5:
                // The rank number is 1-based; the first three rows get the highlighted badge and
                // the rest get the gray one.
                holder.itemBookListIndex.setText(position + 1 + "");
                holder.itemBookListIndex.setBackgroundResource(position < 3 ? R.mipmap.rank_index : R.mipmap.rank_index_gray);
                break;
            case -3:
                if (item.getBook_tags() != null && !item.getBook_tags().isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        // 先取包含搜索词的标签，最多3个，不足再用其余标签补齐
                        List<String> stringList = new ArrayList<>();
                        int num =0;
                        // Example: with tags [A, Bx, C, D] and searchWord "x", Bx matches (num =
                        // 1) and the list of others becomes [A, C, D]. The fill-up below then adds
                        // A and C, giving "Bx  A  C  ".
                        for (int i = 0; i < item.getBook_tags().size(); i++) {
                           BaseTag baseTag =item.getBook_tags().get(i);
                            if(baseTag.getTab().indexOf(searchWord) !=-1) {
                                num++;
                                stringBuilder.append(baseTag.getTab()).append("  ");
                                if (num == 3) {
                                    break;
                                } else {
                                    continue;
                                }
                            }
                            stringList.add(baseTag.getTab());
                        }
                        // Fill-up only happens when enough unmatched tags remain. With one match
                        // and only one other tag, just the match is shown.
                        if (num < 3 && stringList.size() >= (3 - num)) {
                            for (int i = 0; i < 3 - num; i++) {
                                stringBuilder.append(stringList.get(i)).append("  ");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In this style the author view shows the chosen tag text, not the author.
                    UiUtils.setBookAuthorName(activity, holder.itemBookListAuthor, searchWord, stringBuilder.toString());
                }
                holder.itemBookListViews.setText(item.getTotal_views());
                break;
            default:
                break;
        }

    }

    /**
     * Loads the cover, with def_cover as the placeholder, and sets the name and its theme color.
     * The tag row is shown only for books with tags outside the detail page; some layouts lack it,
     * hence the null check.
     */
    private void showTitle(ViewHolder holder, int position,  BaseBook item) {
        MyGlide.GlideImageNoSize(activity, item.cover, holder.itemBookListCover, R.mipmap.def_cover);
        UiUtils.setBookAuthorName(activity, holder.itemBookListName, searchWord, item.name);
        holder.itemBookListName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        if(holder.itemBookListTag !=null ) {
            if (item.getBook_tags() != null && !item.getBook_tags().isEmpty() && !isBookInfo) {
                holder.itemBookListTag.setVisibility(View.VISIBLE);
                holder.itemBookListTag.setStatusView(RefreshBook.MAIN_LIBRARY, activity, item.getBook_tags(), new LineBreakLayout.IOnclickListener<BaseTag>() {
                    @Override
                    public void onclick(BaseTag baseTag, int pos, int i, TextView textView) {

                    }
                });
            } else {
                // INVISIBLE keeps the empty tag row's space in style 9, while other cases collapse
                // it with GONE.
                holder.itemBookListTag.setVisibility((style == 9 && !isBookInfo) ?View.INVISIBLE:View.GONE);
            }
        }
    }

    public void setReportCommonParams(ReportCommonParams reportCommonParams) {
        mReportCommonParams = reportCommonParams;
    }
    @Override
    public void onClick(int value, BaseBook item, ViewHolder holder, int position) {//传递过来的value
        super.onClick(value, item, holder, position);
        // Ignores the click when Constant.CanOnClick() is false or the entry has book_id -1.
        if (!Constant.CanOnClick()||item.book_id==-1)
            return;
        // Example: a click at position 2 with beginPosition 10 reports order 13, except in styles
        // 4 and 8, which report 3.
        int bookOrder = position + 1;
        if (mReportCommonParams.getPvItem() != null) {
            PvItem pvItem = mReportCommonParams.getPvItem();
            if (pvItem != null) {
                if (style != 4&&style!=8) {
                    bookOrder += pvItem.beginPosition;
                }
            }
        }
        if (value == R.id.item_book_list_read) {
            // Uses the stored Book when getBook finds one; otherwise a new Book carrying only the
            // id is opened.
            Book book = ObjectBoxUtils.getBook(item.book_id);
            if (book == null) book = new Book(item.book_id);
            mReportCommonParams.setBookId(item.book_id);
            mReportCommonParams.setBookOrder(bookOrder);
            // The params are attached to the book before openBook and the cover_click report, so
            // both see this book's id and order.
            book.mReportCommonParams = mReportCommonParams;
            ChapterManager.getInstance().openBook(activity, book, true);
            ReportUtils.INSTANCE.reportPlay("cover_click", mReportCommonParams);
        } else {
            // Search pages also send their own result-click report before opening the detail page.
            if (activity instanceof SearchActivity) {
                SearchActivity.searchResultClickReport(activity, 1, item.book_id);
            }
            mReportCommonParams.setBookId(item.book_id);
            mReportCommonParams.setBookOrder(bookOrder);
            BookInfoActivity.IntoBookInfoActivity(activity, mReportCommonParams);
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        // Styles -1, -2, -4 and any unlisted style share item_store_book_list; each other style
        // has its own layout.
        int layout;
        switch (style) {
            case -3:
                layout = R.layout.item_store_book_list_search_ing;
                break;
            case 4:
            case 7:
                layout = R.layout.item_store_4_7;
                break;
            case 8:
                layout = R.layout.item_store_8;
                break;
            case 9:
                layout = R.layout.item_store_9;
                break;
            case 6:
                layout = R.layout.item_store_6;
                break;
            case 5:
                layout = R.layout.item_store_5;
                break;
            default:
                layout = R.layout.item_store_book_list;
                break;
        }
        return new ViewHolder(getViewByRes(layout, true));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onHolder(ViewHolder holder, BaseBook item, int position) {
        setSize(holder, position);
        showTitle(holder, position, item);
        showDescRateViews(holder, item, position);
        setOnClickListener(item, holder, position, holder.itemBookListLay, holder.itemBookListRead);
        // The PvItem is shared and overwritten for each bound row, with position and book id,
        // right before its key is generated; impressions are skipped until report params with a
        // PvItem are set.
        if (mReportCommonParams != null && mReportCommonParams.getPvItem() != null) {
            PvItem pvItem = mReportCommonParams.getPvItem();
            //style为4和8时不用加beginPosition
            if (style != 4&&style!=8) {
                // Example: position 0 with beginPosition 20 gives shelf position 21; styles 4 and
                // 8 give 1.
                pvItem.bookInShelfPosition = position + 1 + pvItem.beginPosition;
            } else {
                pvItem.bookInShelfPosition = position + 1;
            }
            pvItem.bookId = item.book_id;
            String key = pvItem.generateKey();
            // Each key is added only once, so rebinding the same row does not duplicate it.
            if (pvSet != null && !pvSet.contains(key)) {
                pvSet.add(key);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private View itemBookList,  itemBookListLay;
        private ShadowLayout itemBookListShadow;
        private RoundImageView itemBookListCover;
        private ArtFontsTextView itemBookListName,   itemBookListAuthor, itemBookListLine, itemBookListScore,
                itemBookListRead, itemBookListIndex, itemBookListDesc, itemBookListDescSub;
        private DrawableTextView itemBookListViews;
        private MyRatingBar itemBookListRating;
        private LineBreakLayout itemBookListTag;
        private View itemBookListLine2, itemBookListLaySub;
        private RelativeLayout itemBookListDescLay;

        ViewHolder(View itemView) {
            super(itemView);
            itemBookListAuthor = itemView.findViewById(R.id.item_book_list_author);
            itemBookListLine = itemView.findViewById(R.id.item_book_list_line);
            itemBookListViews = itemView.findViewById(R.id.item_book_list_views);
            itemBookListLine2 = itemView.findViewById(R.id.item_book_list_line2);
            itemBookListLaySub = itemView.findViewById(R.id.item_book_list_laySub);
            itemBookListDescLay = itemView.findViewById(R.id.item_book_list_descLay);
            itemBookListDescSub = itemView.findViewById(R.id.item_book_list_descSub);
            itemBookListRead = itemView.findViewById(R.id.item_book_list_read);
            itemBookListIndex = itemView.findViewById(R.id.item_book_list_index);
            itemBookListDesc = itemView.findViewById(R.id.item_book_list_desc);
            itemBookListRating = itemView.findViewById(R.id.item_book_list_Rating);
            itemBookListScore = itemView.findViewById(R.id.item_book_list_Score);
            itemBookList = itemView.findViewById(R.id.item_book_list);
            itemBookListLay = itemView.findViewById(R.id.item_book_list_lay);
            itemBookListShadow = itemView.findViewById(R.id.item_book_list_Shadow);
            itemBookListCover = itemView.findViewById(R.id.item_book_list_cover);
            itemBookListName = itemView.findViewById(R.id.item_book_list_name);
            itemBookListTag = itemView.findViewById(R.id.item_book_list_tag);
            // Only layouts with a read button get the localized ReadNow label.
            if(itemBookListRead!=null)
            itemBookListRead.setText(LanguageUtil.getString(activity,R.string.ReadNow));
        }
    }
}
