/*
 * Carries one string, the uri argument, stored in the field mCutUri.
 */
package com.elvivia.reader.eventbus;

public class RefreshMineListItem {

    public String mCutUri;

    public RefreshMineListItem(String uri) {
        this.mCutUri = uri;
    }

}
