package com.elvivia.reader.book.read.page;

/**
 * Page-turn modes; each comment names its animation, SCROLL moving vertically.
 */
public enum PageMode {
    /**
     * 仿真
     */
    SIMULATION,
    /**
     * 覆盖
     */
    COVER,
    /**
     * 滑动
     */
    SLIDE,
    /**
     * 无
     */
    NONE,
    /**
     * 上下滑动
     */
    SCROLL,

}
