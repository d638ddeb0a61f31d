/*
 * Carries an int type and an optional string id; the one-argument constructor leaves google_id
 * null.
 */
package com.elvivia.reader.eventbus;

public class RefreshMine {
    public int type;
    public String google_id;

    public RefreshMine(int type) {
        this.type = type;
    }

    public RefreshMine(int type, String google_id) {
        this.type = type;
        this.google_id = google_id;
    }

}
