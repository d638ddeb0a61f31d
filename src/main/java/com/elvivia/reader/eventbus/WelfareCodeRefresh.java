/*
 * Carries one tips string from its constructor, which may be null and is not validated.
 */
package com.elvivia.reader.eventbus;

public class WelfareCodeRefresh {

    public String tips;
    public WelfareCodeRefresh(String tips) {
        this.tips = tips;
    }
}
