package com.elvivia.reader.net;

import com.elvivia.reader.other.dialog.WaitDialogUtils;

/**
 * A listener for callers that act only on success. On an error nothing of theirs runs: HttpUtils
 * has already shown the server's message, and a wait dialog the caller opened is closed.
 */
public abstract class ResponseListenerSuccess implements HttpUtils.ResponseListener {

    @Override
    public void onErrorResponse(String error) {
        WaitDialogUtils.dismissDialog();
    }
}
