/*
 * Lists bookmarks with title, content and time. On every bind the row's content is stretched to
 * the full screen width inside a horizontal scroll view, which is scrolled back to the start. A
 * tap on the content calls the listener with code 0. A tap on the delete view removes the bookmark
 * from the list and from ObjectBox storage, refreshes the list, and calls the listener with code
 * -1 once the list is empty. The listener lives in this class's own field and is not passed to the
 * base adapter.
 */
package com.elvivia.reader.book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.BookMarkBean;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;
import com.elvivia.reader.utils.DateUtils;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class BookMarkAdapter extends BaseRecAdapter<BookMarkBean, BookMarkAdapter.ViewHolder> {
    /**
     * Must be non-null for both kinds of tap, since nothing checks it before calling.
     */
    private final SCOnItemClickListener scOnItemClickListener;

    public BookMarkAdapter(List<BookMarkBean> list, Activity activity, SCOnItemClickListener scOnItemClickListener) {
        super(list, activity);
        this.scOnItemClickListener = scOnItemClickListener;
    }


    @Override
    public ViewHolder onCreateHolder() {
        // Inflated without a parent, so the layout_ attributes on the layout's root view are not
        // applied.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_book_mark, null));
    }

    @Override
    public void onHolder(ViewHolder viewHolder, final BookMarkBean bookMark, final int position) {
        // A null item returns early and leaves the holder showing whatever it was last bound to.
        if (bookMark == null) return;
        //整屏宽度
        ViewGroup.LayoutParams lp = viewHolder.bookLayout.getLayoutParams();
        // Sets the content width to the screen width on every bind, whatever width the layout gave
        // it.
        lp.width = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        viewHolder.bookLayout.setLayoutParams(lp);
        // Resets a recycled row that was left scrolled sideways.
        viewHolder.horizontalScrollView.scrollTo(0, 0);

        // The divider is hidden only at the inherited NoLinePosition and shown everywhere else.
        viewHolder.public_list_line_id.setVisibility(position == NoLinePosition ? View.GONE : View.VISIBLE);
        viewHolder.public_list_line_id.setBackgroundColor(ColorsUtil.getAppLineBgColor(activity));
        // A null or empty title or content clears the TextView's text.
        if (bookMark.getTitle() != null && !TextUtils.isEmpty(bookMark.getTitle())) {
            viewHolder.itemBookMarkTitle.setText(bookMark.getTitle());
        } else {
            viewHolder.itemBookMarkTitle.setText("");
        }
        viewHolder.itemBookMarkTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        if (bookMark.getContent() != null && !TextUtils.isEmpty(bookMark.getContent())) {
            viewHolder.itemBookMarkContent.setText(bookMark.getContent());
        } else {
            viewHolder.itemBookMarkContent.setText("");
        }
        // An addTime of 0 leaves the time blank. Today's bookmarks show a relative range from
        // DateUtils, and older ones use the yyyy-MM-dd hh:mm pattern.
        if (bookMark.getAddTime() != 0) {
            if (DateUtils.isToday(bookMark.getAddTime())) {
                viewHolder.itemBookMarkTime.setText(DateUtils.getRange(activity, bookMark.getAddTime()));
            } else {
                viewHolder.itemBookMarkTime.setText(DateUtils.getDateString(bookMark.getAddTime(), "yyyy-MM-dd hh:mm"));
            }
        } else {
            viewHolder.itemBookMarkTime.setText("");
        }
        viewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scOnItemClickListener.OnItemClickListener(0, position, bookMark);
            }
        });
        viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bookmark leaves the in-memory list before the store removal and the refresh,
                // so the emptiness check afterwards sees the new size; -1 is sent only when the
                // last bookmark is deleted.
                list.remove(bookMark);
                ObjectBoxUtils.removeMarkBean(bookMark.getMark_id());
                notifyDataSetChanged();
                if (list.isEmpty()) {
                    scOnItemClickListener.OnItemClickListener(-1, position, bookMark);
                }
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    public class ViewHolder extends BaseRecViewHolder {
        private TextView itemBookMarkTitle;
        private TextView itemBookMarkTime, delTv;
        private LinearLayout bookLayout;
        private TextView itemBookMarkContent;
        private View public_list_line_id;
        private HorizontalScrollView horizontalScrollView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBookMarkTitle = itemView.findViewById(R.id.item_book_mark_title);
            itemBookMarkTime = itemView.findViewById(R.id.item_book_mark_time);
            itemBookMarkContent = itemView.findViewById(R.id.item_book_mark_content);
            public_list_line_id = itemView.findViewById(R.id.public_list_line_id);
            bookLayout = itemView.findViewById(R.id.item_book_mark_book_layout);
            delTv = itemView.findViewById(R.id.item_book_mark_del);
            horizontalScrollView = itemView.findViewById(R.id.item_book_mark_HorizontalScrollView);
        }
    }
}
