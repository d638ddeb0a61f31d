/*
 * A RecyclerView adapter for a numbered list of feedback questions, where tapping a title shows or
 * hides its answer. Each bean's isClick flag stores whether its answer is open, so the state
 * survives view recycling. Binding draws rows from that flag, and the click handler flips it. When
 * the adapter is built with isEnd set, opening the last row also fires the optional
 * OnScrollListener.
 */
package com.elvivia.reader.other.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.model.FeedBackAnswerListBean;
import com.elvivia.reader.other.uiUtils.ColorsUtil;

import java.util.List;

public class FeedBackAnswerListAdapter extends RecyclerView.Adapter {

    private final List<FeedBackAnswerListBean> list;
    private final Activity activity;
    /**
     * Fixed at construction; when true, opening the final row fires the scroll callback.
     */
    private final boolean isEnd;
    /**
     * Optional and set after construction; while null, opening the last row triggers nothing
     * extra.
     */
    private OnScrollListener onScrollListener;

    public FeedBackAnswerListAdapter(List<FeedBackAnswerListBean> list, Activity activity, boolean isEnd) {
        this.list = list;
        this.activity = activity;
        this.isEnd = isEnd;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Numbering starts at one: the row at position 0 reads "(1) " followed by its title.
        viewHolder.title.setText("(" + (position + 1) + ") " + list.get(position).title);
        viewHolder.title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        viewHolder.answer.setText(list.get(position).answer);
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the bean's flag together with the view, so a later rebind of this row shows
                // the same state.
                if (!list.get(position).isClick) {
                    list.get(position).setClick(true);
                    viewHolder.answer.setVisibility(View.VISIBLE);

                    // Fires only on opening, never on closing, and only for the final index: with
                    // five items, a tap on position 4 while isEnd is true.
                    if (isEnd && position == list.size() - 1 && onScrollListener != null) {
                        onScrollListener.onScroll();
                    }
                } else {
                    list.get(position).setClick(false);
                    viewHolder.answer.setVisibility(View.GONE);
                }
            }
        });

        // Holders are reused across rows, so visibility must be reset from the flag on every bind,
        // or a recycled view would keep the previous row's open or closed state.
        if (list.get(position).isClick) {
            viewHolder.answer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.answer.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_feed_back_answer_caption, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Lets the hosting screen react when the last answer is expanded.
     */
    public interface OnScrollListener {
        void onScroll();
    }

    public static class ViewHolder extends BaseRecViewHolder {
        TextView title, answer;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.activity_feed_back_title);
            answer = view.findViewById(R.id.activity_feed_back_answer);
        }
    }
}
