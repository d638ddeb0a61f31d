package com.elvivia.reader.other.view.screcyclerview;

/**
 * SCOnItemClickListener for callers that only handle the plain click: a long click does nothing.
 */
public abstract class MySCOnItemClickListener<T> implements SCOnItemClickListener<T> {

    @Override
    public void OnItemLongClickListener(int flag, int position, T o) {
    }
}
