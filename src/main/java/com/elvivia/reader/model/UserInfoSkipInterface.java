/*
 * Callback that reports a finished step as an int type and string data.
 */
package com.elvivia.reader.model;

public interface UserInfoSkipInterface {
    void handleOver(int type, String data);
}
