/*
 * Holds one pooled ad entry: the time it was added, its view and bitmap, the book, chapter and
 * position it belongs to, and its BaseAd. Identity rests on addTime alone, so hash-based
 * collections and list lookups treat entries with the same addTime as the same ad.
 */
package com.elvivia.reader.other.bwad;

import android.graphics.Bitmap;
import android.view.View;

public class AdPoolBeen {
    public long addTime;
    public View view;
    public Bitmap bitmap;

    public long book_id;
    public long chapter_id;
    public int position;

    public BaseAd baseAd;
    public AdPoolBeen(long addTime,View view,Bitmap bitmap){

        this.addTime=addTime;
        this.view=view;
        this.bitmap=bitmap;
    }
    @Override
    public boolean equals(Object object) {
        if (object==null) {
            return false;
        }
        if (this==object) {
            return true;
        }

        if (!(object instanceof AdPoolBeen)){
            return false;
        }

        AdPoolBeen adPoolBeen = (AdPoolBeen)object;
        // Only addTime is compared. For example, two entries built with addTime 1000 but different
        // views and chapters are equal.
        if (this.addTime==adPoolBeen.addTime) {
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits of addTime; equal addTime values always give equal
        // hashes, which is what equals requires.
        return (int)addTime;
    }

}
