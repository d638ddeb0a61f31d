/*
 * Callback that reports a confirmation by passing back a string.
 */
package com.elvivia.reader.model;

public interface PublicConfirmStringListener {
    void isConfirm(String msg);
}
