package com.elvivia.reader.other.view.banner.listener;

/**
 * A tap on a banner page, with the page's position in the banner's data.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
