/*
 * Carries a book id, a cover and a height, can travel through an Android Parcel, and compares
 * equal by book id alone, so it works as a key in sets and maps keyed by book.
 */
package com.elvivia.reader.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BookIdsBean implements Parcelable {

    private long book_id;
    private String cover;
    /**
     * Not written to the parcel, so an instance rebuilt through CREATOR has height 0.
     */
    public int height;
    public BookIdsBean(long book_id){
        this.book_id = book_id;
    }

    public BookIdsBean(long book_id,String cover){
        this.book_id = book_id;
        this.cover = cover;
    }

    /**
     * Reads must follow the write order in writeToParcel: the long id first, then the cover
     * string.
     */
    protected BookIdsBean(Parcel in) {
        book_id = in.readLong();
        cover = in.readString();
    }

    public static final Creator<BookIdsBean> CREATOR = new Creator<BookIdsBean>() {
        @Override
        public BookIdsBean createFromParcel(Parcel in) {
            return new BookIdsBean(in);
        }

        @Override
        public BookIdsBean[] newArray(int size) {
            return new BookIdsBean[size];
        }
    };

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof BookIdsBean)) { return false; }
        BookIdsBean that = (BookIdsBean) obj;
        // Cover and height are ignored, so two beans for the same book with different covers are
        // equal; hashCode likewise hashes only the id, keeping the two consistent.
        if (this.getBook_id() != that.getBook_id()) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getBook_id());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(book_id);
        dest.writeString(cover);
    }
}
