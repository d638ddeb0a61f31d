/*
 * Wraps a single OptionItem in a field named list.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.OptionItem;

public class StoreMoreBean {
    public OptionItem list;
}
