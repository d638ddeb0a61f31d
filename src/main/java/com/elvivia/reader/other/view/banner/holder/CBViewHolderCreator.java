package com.elvivia.reader.other.view.banner.holder;

/**
 * Makes a new page holder each time the banner needs a page, for items of type T. The object
 * made must be a {@link Holder} of T; it is typed Object so that both a lambda and an anonymous
 * class written against the raw type can make it.
 */
public interface CBViewHolderCreator<T> {

    Object createHolder();
}
