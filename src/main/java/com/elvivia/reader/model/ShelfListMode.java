/*
 * Records whether the shelf list uses a linear layout.
 */
package com.elvivia.reader.model;

public class ShelfListMode {

    public boolean isLinearLayoutMode;

    public ShelfListMode(boolean isLinearLayoutMode) {
        this.isLinearLayoutMode = isLinearLayoutMode;
    }
}
