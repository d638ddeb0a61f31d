/*
 * Radio button that carries an int value and a string value alongside its checked state, readable
 * and writable through public fields or getters and setters; the constructors only forward to the
 * base class.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MyRadioButton extends AppCompatRadioButton {
    public int raw;
    public String field;

    public MyRadioButton(Context context) {
        super(context);
    }

    public String getField() {
        return field;
    }

    public int getRaw() {
        return raw;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setRaw(int raw) {
        this.raw = raw;
    }

    /**
     * Writes the same field as setField, so either spelling has the same effect.
     */
    public void setfield(String field) {
        this.field = field;
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
