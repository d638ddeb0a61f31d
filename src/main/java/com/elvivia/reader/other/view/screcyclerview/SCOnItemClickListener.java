package com.elvivia.reader.other.view.screcyclerview;

/**
 * Item callback shared by lists, menus and pop-ups. The two int arguments are chosen by the caller
 * (a position, a view id or a choice index), and the last one is the item the event is about.
 */
public interface SCOnItemClickListener<T> {

    void OnItemClickListener(int flag, int position, T o);

    void OnItemLongClickListener(int flag, int position, T o);
}
