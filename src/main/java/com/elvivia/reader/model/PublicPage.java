package com.elvivia.reader.model;

import java.io.Serializable;

/**
 * Paging block that every paged reply shares. The server sends current_page, total_page and
 * total_count beside the page's own list, which the subclasses declare.
 */
public class PublicPage implements Serializable {
    public int current_page;
    public int total_page;
    public int total_count;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_count() {
        return total_count;
    }
}
