/*
 * Wraps one PublicIntent reference in a public field; the constructor stores it as given, null
 * included.
 */
package com.elvivia.reader.eventbus;

import com.elvivia.reader.model.PublicIntent;

public class ActivityDialog {
    public PublicIntent publicIntent;

    public ActivityDialog(PublicIntent publicIntent) {
        this.publicIntent = publicIntent;
    }
}
