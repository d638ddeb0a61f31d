package com.elvivia.reader.model;

/**
 * One line of the gift broadcast that scrolls across the reward dialog.
 */
public class Announce {
    public String title;

    public Announce(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
