/*
 * Binds a book's chapter catalog rows. Each row shows the chapter title and a side label: early
 * access, Locked or, for the current chapter, reading progress as a percentage. Text colors follow
 * one of two schemes chosen by isFromBookRead. The reader screen uses white titles with white_50
 * labels, and other screens use theme-dependent colors. The current-chapter branch then overrides
 * both schemes with main_color. The public chapter_id starts at the book's current chapter and
 * decides which row gets the progress label, and a tap hands code 0, the bound position and the
 * chapter to the inherited BasescOnItemClickListener.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.view.screcyclerview.MySCOnItemClickListener;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.SystemUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BookChapterAdapter extends BaseRecAdapter<BookChapter, BookChapterAdapter.ViewHolder> {
    /**
     * Always prints two decimal places, so a progress of 45.5 becomes "45.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Compared against each chapter id on every bind; it is public, so a caller can move the
     * highlight and then rebind.
     */
    public long chapter_id;
    private boolean isFromBookRead;
    private Book book;

    /**
     * The book must be non-null, because its current_chapter_id is read here to seed chapter_id.
     */
    public BookChapterAdapter(boolean isFromBookRead, Book book, Activity activity, List<BookChapter> list, MySCOnItemClickListener<BookChapter> scOnItemClickListener) {
        super(list, activity, scOnItemClickListener);
        this.book = book;
        this.isFromBookRead = isFromBookRead;
        this.chapter_id = book.current_chapter_id;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_chapter_catalog, true));
    }

    @Override
    public void onHolder(ViewHolder holder, final BookChapter chapter, final int position) {
        // Base colors are set first on every bind so a recycled holder never keeps the main_color
        // highlight of the row it showed before; later branches may still override them.
        if (!isFromBookRead) {
            holder.itemChapterCatalogTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
            if (chapter.isFirstRead()) {
                holder.itemChapterCatalogVip.setTextColor(ContextCompat.getColor(activity, R.color.FFB401));
            } else {//小锁
                holder.itemChapterCatalogVip.setTextColor(ContextCompat.getColor(activity, SystemUtil.isAppDarkMode(activity) ? R.color.white_50 : R.color.C889099));
            }
        } else {
            holder.itemChapterCatalogTitle.setTextColor(Color.WHITE);
            if (chapter.isFirstRead()) {
                holder.itemChapterCatalogVip.setTextColor(ContextCompat.getColor(activity, R.color.FFB401));
            } else {
                holder.itemChapterCatalogVip.setTextColor(ContextCompat.getColor(activity, R.color.white_50));
            }
        }

        // Preview chapters are checked before the current-chapter match, so a preview chapter
        // keeps its early access or Locked label even when its id equals chapter_id.
        if (chapter.getIs_preview() == 1) {
            if (chapter.isFirstRead()) {
                holder.itemChapterCatalogVip.setText(LanguageUtil.getString(activity, R.string.early_access));
                holder.itemChapterCatalogVip.setVisibility(View.VISIBLE);
            } else {
                holder.itemChapterCatalogVip.setText(LanguageUtil.getString(activity, R.string.Locked));
                holder.itemChapterCatalogVip.setVisibility(View.VISIBLE);
            }
        } else {
            if (chapter.getChapter_id() == chapter_id) {
                holder.itemChapterCatalogVip.setVisibility(View.VISIBLE);
                holder.itemChapterCatalogTitle.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                holder.itemChapterCatalogVip.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                // PagePos is counted from zero, so PagePos 4 with PageTotal 10 gives 5 / 10 = 0.5,
                // shown as "50.00%". A PageTotal of 0 falls back to 0.01, shown as "1.00%",
                // instead of dividing by zero.
                float value = chapter.PageTotal != 0 ? (float) (chapter.PagePos + 1) / chapter.PageTotal : 0.01f;
                // Caps the value at 100%: PagePos 12 with PageTotal 10 would give 1.3 and is shown
                // as "100.00%".
                if (value >= 1) {
                    value = 1;
                }
                holder.itemChapterCatalogVip.setText(decimalFormat.format(100 * value) + "%");
            } else {
                if (chapter.isFirstRead()){//试读
                    holder.itemChapterCatalogVip.setText(LanguageUtil.getString(activity, R.string.early_access));
                    holder.itemChapterCatalogVip.setVisibility(View.VISIBLE);
                }else{
                    // Every branch sets the label's visibility explicitly so a recycled holder
                    // does not keep a label from another chapter.
                    holder.itemChapterCatalogVip.setVisibility(View.GONE);
                }
            }
        }

        holder.itemChapterCatalogTitle.setText(chapter.getChapter_title());
        // A fresh listener is set on every bind and captures this bind's position and chapter.
        holder.itemChapterCatalogLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasescOnItemClickListener.OnItemClickListener(0, position, chapter);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private LinearLayout itemChapterCatalogLinearLayout;
        private TextView itemChapterCatalogTitle;
        private TextView itemChapterCatalogVip;

        public ViewHolder(View itemView) {
            super(itemView);
            itemChapterCatalogLinearLayout = (LinearLayout) itemView.findViewById(R.id.item_chapter_catalog_linearLayout);
            itemChapterCatalogTitle = (TextView) itemView.findViewById(R.id.item_chapter_catalog_title);
            itemChapterCatalogVip = (TextView) itemView.findViewById(R.id.item_chapter_catalog_vip);
        }
    }


}
