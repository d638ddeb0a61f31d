/*
 * Supplies empty beforeTextChanged and afterTextChanged methods, leaving only onTextChanged for
 * subclasses. The nested TextWatcherInterface declares that same onTextChanged signature
 * separately.
 */
package com.elvivia.reader.model;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface TextWatcherInterface {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
