/*
 * Identifies a book's place on a shelf by tab position, shelf id, position within the shelf and
 * book id. equals, hashCode and generateKey all use these four fields, and beginPosition is left
 * out of each.
 */
package com.elvivia.reader.model;

import androidx.annotation.Nullable;

import com.elvivia.reader.book.model.BaseBean;

import java.util.Objects;

public class PvItem extends BaseBean {
    public int shelfPosition = 1;// 页签位置
    public int beginPosition; // 切换页签时要跳到的位置
    public int shelfId;
    public int bookInShelfPosition;
    public long bookId;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        PvItem item = (PvItem) obj;
        // Two items are equal only when all four fields match, the same fields that hashCode
        // combines.
        return shelfId == item.shelfId &&
                shelfPosition == item.shelfPosition &&
                bookInShelfPosition == item.bookInShelfPosition &&
                bookId == item.bookId;
    }

    /**
     * Joins the four fields with '#', tab position first: shelfPosition 1, shelfId 3,
     * bookInShelfPosition 0 and bookId 42 give "1#3#0#42".
     */
    public String generateKey() {
        return shelfPosition + "#" + shelfId + "#" + bookInShelfPosition + "#" + bookId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(shelfPosition, shelfId, bookInShelfPosition, bookId);
    }
}
