/*
 * Callback that reports a yes-or-no choice through a single boolean.
 */
package com.elvivia.reader.model;

public interface PublicConfirmListener {
    void isConfirm(boolean isConfirm);
}
