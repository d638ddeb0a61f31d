package com.elvivia.reader.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the app's list adapters: one row per item of list. A subclass makes its holder in
 * onCreateHolder (inflating with getViewByRes, or with viewGroup as the parent) and fills it in
 * onHolder. The list is the caller's own: it changes the list and then calls a notify method.
 */
public abstract class BaseRecAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    public List<T> list;
    public Activity activity;
    /**
     * Optional click callback given to the constructor; a subclass calls it from its rows.
     */
    public SCOnItemClickListener<T> BasescOnItemClickListener;
    /**
     * Position of the row that hides its bottom divider (usually the last one), -1 for none.
     */
    public int NoLinePosition = -1;
    /**
     * The parent the current holder is created for, set just before onCreateHolder runs.
     */
    public ViewGroup viewGroup;
    /**
     * One dp in pixels (S1 and dpUnit alike).
     */
    public float S1, dpUnit;
    /**
     * Item size a subclass may compute, usually in its constructor.
     */
    public int Width, Height;
    /**
     * The selected row, for adapters that highlight one.
     */
    public int oldPosition;

    public BaseRecAdapter(List<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        S1 = dpUnit = BWNApplication.applicationContext.getS1();
    }

    public BaseRecAdapter(List<T> list, Activity activity, SCOnItemClickListener<T> scOnItemClickListener) {
        this(list, activity);
        this.BasescOnItemClickListener = scOnItemClickListener;
    }

    public abstract V onCreateHolder();

    public abstract void onHolder(V holder, T bean, int position);

    /**
     * Inflates a row layout on its own: its root's layout size is not applied.
     */
    public View getViewByRes(int res) {
        return LayoutInflater.from(activity).inflate(res, null, false);
    }

    /**
     * @param useParent true inflates against the list the row will be shown in (without attaching
     *                  it), so the root's layout_width/height apply
     */
    public View getViewByRes(int res, boolean useParent) {
        return LayoutInflater.from(activity).inflate(res, useParent ? viewGroup : null, false);
    }

    /**
     * Makes a tap on any of views call onClick with that view's id, the item, its holder and its
     * position.
     */
    public void setOnClickListener(final T bean, final V holder, final int position, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseRecAdapter.this.onClick(v.getId(), bean, holder, position);
                }
            });
        }
    }

    /**
     * A tap wired by setOnClickListener; the subclass overrides it to act on the tap.
     *
     * @param viewId id of the tapped view
     */
    public void onClick(int viewId, T bean, V holder, int position) {
    }

    /**
     * Shows another list: the adapter keeps the given list from now on.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends items after the ones shown. The adapter then keeps its own copy of the joined list,
     * as the list given to it may be read-only.
     */
    public void addList(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        int start = getItemCount();
        List<T> joined = list == null ? new ArrayList<>() : new ArrayList<>(list);
        joined.addAll(more);
        list = joined;
        notifyItemRangeInserted(start, more.size());
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        viewGroup = parent;
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
