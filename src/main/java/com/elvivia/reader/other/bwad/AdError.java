package com.elvivia.reader.other.bwad;

import androidx.annotation.NonNull;

/**
 * The app's own ad load error, built from the SDK's load error (code and message) and handed to
 * AdLoadListener.onLoadError.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
