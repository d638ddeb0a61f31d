package com.elvivia.reader.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvivia.reader.other.view.screcyclerview.SCOnItemClickListener;

import java.util.List;

/**
 * Base for ListView / GridView / Spinner adapters: one row per item of list. A row is inflated
 * from getViewByRes() when no view is given back for reuse, then handed to getOwnView to fill.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Activity activity;
    public List<T> list;
    /**
     * Optional click callback given to the constructor; a subclass calls it from its rows.
     */
    public SCOnItemClickListener<T> itemClickListener;
    /**
     * One dp in pixels.
     */
    public float dpUnit;
    /**
     * Cell size a subclass may compute in its constructor.
     */
    public int Width, Height;
    /**
     * The selected row, for adapters that highlight one.
     */
    public int oldPosition;

    public BaseListAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
        dpUnit = BWNApplication.applicationContext.getS1();
    }

    public BaseListAdapter(Activity activity, List<T> list, SCOnItemClickListener<T> itemClickListener) {
        this(activity, list);
        this.itemClickListener = itemClickListener;
    }

    /**
     * The row layout.
     */
    public abstract int getViewByRes();

    /**
     * Fills the row view for the item at position and returns the view to show.
     */
    public abstract View getOwnView(int position, T bean, View view, ViewGroup viewGroup);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(getViewByRes(), parent, false);
        }
        return getOwnView(position, list.get(position), convertView, parent);
    }
}
