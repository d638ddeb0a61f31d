/*
 * Holds a sign-in result: award text, a list of Book, a day count and tomorrow's award, all
 * private behind getters and setters.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.book.model.Book;

import java.util.List;

public class SigninSuccess {
    private String award;
    private List<Book> book;
    private String sign_days;

    /**
     * tomorrow_award is declared after its accessors but is still an ordinary private field of
     * each instance.
     */
    public String getTomorrow_award() {
        return tomorrow_award;
    }

    public void setTomorrow_award(String tomorrow_award) {
        this.tomorrow_award = tomorrow_award;
    }

    private String tomorrow_award;

    public String getAward() {
        return award;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Book> getBook() {
        return book;
    }

    public String getSign_days() {
        return sign_days;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setBook(List<Book> book) {
        this.book = book;
    }

    public void setSign_days(String sign_days) {
        this.sign_days = sign_days;
    }
}
