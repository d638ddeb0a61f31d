package com.elvivia.reader.book.model;

import java.util.List;

/**
 * A store page reply (/book/channel-index, /book/channel-vip-index): its sections.
 */
public class BookStoreLabel {
    public List<BaseLabelBean> label;

    public List<BaseLabelBean> getLabel() {
        return label;
    }
}
