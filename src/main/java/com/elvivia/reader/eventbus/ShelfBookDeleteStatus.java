/*
 * Carries a selection count and two flags; selectNum also has a getter and a setter. The
 * two-argument constructor leaves needRefresh false, so only the three-argument form can set it to
 * true.
 */
package com.elvivia.reader.eventbus;

public class ShelfBookDeleteStatus {

    public boolean needRefresh;
    public int selectNum;

    public boolean isViewed;

    public ShelfBookDeleteStatus(int selectNum, boolean needRefresh, boolean isViewed) {
        this.selectNum = selectNum;
        this.isViewed = isViewed;
        this.needRefresh = needRefresh;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public ShelfBookDeleteStatus(int selectNum, boolean isViewed) {
        this.selectNum = selectNum;
        this.isViewed = isViewed;
    }
}
