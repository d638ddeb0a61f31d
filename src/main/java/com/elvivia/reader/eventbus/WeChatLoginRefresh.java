/*
 * Carries one string code, stored as given, null included.
 */
package com.elvivia.reader.eventbus;

public class WeChatLoginRefresh {

    public String code;
    public WeChatLoginRefresh(String code) {
        this.code = code;
    }

}
