/*
 * Holds either a single Book or a list of books, plus ADD. ADD stays -1 unless a two-argument
 * constructor supplies it, and flag is set by no constructor, so it starts false.
 */
package com.elvivia.reader.eventbus;

import com.elvivia.reader.book.model.Book;

import java.util.List;

public class RefreshBookSelf {

    public Book Book;
    public List<Book> Books;
    public int ADD = -1;
    public boolean flag;

    public RefreshBookSelf(List<Book> books) {
        this.Books = books;
    }

    public RefreshBookSelf(List<Book> books, int ADD) {
        this.Books = books;
        this.ADD = ADD;
    }

    public RefreshBookSelf(Book book, int ADD) {
        this.Book = book;
        this.ADD = ADD;
    }

}
