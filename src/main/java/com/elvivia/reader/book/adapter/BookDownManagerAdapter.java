/*
 * Lists downloaded books with cover, name and downloaded chapter count, and works in two modes
 * chosen by the public isDelete flag. In normal mode a tap builds report parameters and stores
 * them on the book. It then opens the book through ChapterManager and sends a cover_click report.
 * In delete mode a tap toggles the book in the public checkedList, flips that row's checkbox and
 * asks the hosting BookDownManagerActivity to refresh its button. Binding always derives checkbox
 * visibility and state from isDelete and checkedList again, so a caller can change either one and
 * see it on the next rebind.
 */
package com.elvivia.reader.book.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.BookDownManagerActivity;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.read.manager.ChapterManager;
import com.elvivia.reader.common.report.entity.ReportCommonParams;
import com.elvivia.reader.common.report.utils.ReportUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.view.ArtFontsTextView;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class BookDownManagerAdapter extends BaseRecAdapter<Book, BookDownManagerAdapter.ViewHolder> {
    /**
     * Read on every tap and bind; rows only show or hide their checkbox once they are rebound.
     */
    public boolean isDelete;
    /**
     * Toggling checks contains first, so a book is never added twice; membership and removal rely
     * on Book's equals.
     */
    public List<Book> checkedList = new ArrayList<>();

    public BookDownManagerAdapter(List<Book> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public void onClick(int position, Book book, BookDownManagerAdapter.ViewHolder holder, int itemType) {
        // When Constant.CanOnClick() returns false the tap is ignored in both modes.
        if (Constant.CanOnClick()) {
            if (!isDelete) {
                ReportCommonParams reportCommonParams = new ReportCommonParams();
                reportCommonParams.setBookId(book.book_id);
                reportCommonParams.setShelfId(99001);
                // The same params object is stored on the book and passed to the cover_click
                // report.
                book.mReportCommonParams = reportCommonParams;
                ChapterManager.getInstance().openBook(activity, book, true);
                ReportUtils.INSTANCE.reportPlay("cover_click", reportCommonParams);
            } else {
                // An unchecked book is added and its box checked, and a checked one is removed and
                // unchecked. The host activity must be a BookDownManagerActivity, or the cast that
                // follows the toggle throws ClassCastException.
                if (!checkedList.contains(book)) {
                    checkedList.add(book);
                    holder.itemBookDownManagerContinue.setChecked(true);
                } else {
                    checkedList.remove(book);
                    holder.itemBookDownManagerContinue.setChecked(false);
                }
                ((BookDownManagerActivity) activity).refreshBtn();
            }
        }
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new BookDownManagerAdapter.ViewHolder(getViewByRes(R.layout.item_book_down_manager));
    }

    @Override
    public void onHolder(BookDownManagerAdapter.ViewHolder holder, Book model, int position) {
        holder.itemBookDownManagerBookName.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        holder.itemBookDownManagerBookName.setText(model.name);
        // The bookdowns string is used as a format pattern filled with downChapterNum.
        String str = String.format(LanguageUtil.getString(activity, R.string.bookdowns), model.downChapterNum);
        holder.itemBookDownManagerChapters.setText(str);
        MyGlide.GlideImageNoSize(activity, model.cover, holder.itemBookDownManagerCover);
        // Both the cover frame and the row background are registered with the inherited
        // setOnClickListener, together with this model and position.
        setOnClickListener(model, holder, position, holder.itemBookDownManagerCoverBg, holder.itemBookDownManagerBg);
        if (isDelete) {
            holder.itemBookDownManagerContinue.setVisibility(View.VISIBLE);
            // The checkbox state comes from checkedList rather than from the recycled holder, so
            // it stays correct after scrolling.
            holder.itemBookDownManagerContinue.setChecked(checkedList.contains(model));
        } else {
            holder.itemBookDownManagerContinue.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends BaseRecViewHolder {
        private RelativeLayout itemBookDownManagerBg;
        private ShadowLayout itemBookDownManagerCoverBg;
        private RoundImageView itemBookDownManagerCover;
        private CheckBox itemBookDownManagerContinue;
        private TextView itemBookDownManagerBookName;
        private ArtFontsTextView itemBookDownManagerChapters;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBookDownManagerBg = itemView.findViewById(R.id.item_book_down_manager_bg);
            itemBookDownManagerCoverBg = itemView.findViewById(R.id.item_book_down_manager_coverBg);
            itemBookDownManagerCover = itemView.findViewById(R.id.item_book_down_manager_cover);
            itemBookDownManagerContinue = itemView.findViewById(R.id.item_book_down_manager_select);
            itemBookDownManagerBookName = itemView.findViewById(R.id.item_book_down_manager_bookName);
            itemBookDownManagerChapters = itemView.findViewById(R.id.item_book_down_manager_chapters);
        }
    }
}
