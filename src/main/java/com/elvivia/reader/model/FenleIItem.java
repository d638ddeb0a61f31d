/*
 * Groups a channel string with a list of Categories. Each entry carries a category id, a name, a
 * channel id, a subtitle, a cover and a book count, all as Strings.
 */
package com.elvivia.reader.model;

import java.util.List;

public class FenleIItem {

    public String channel;
    public List<Categories> categories;

    /**
     * Categories is a non-static inner class, so every instance needs an enclosing FenleIItem.
     * Code outside FenleIItem must create one with outer.new Categories().
     */
    public class Categories {

        public String cat;
        public String cat_name;
        public String channel_id;
        public String sub_title;
        public String cover;
        /**
         * The book count is stored as a String, so callers must parse it before comparing or
         * adding counts.
         */
        public String book_num;

        public String getBook_num() {
            return book_num;
        }

        public String getCat() {
            return cat;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getCover() {
            return cover;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setBook_num(String book_num) {
            this.book_num = book_num;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }
    }

}
