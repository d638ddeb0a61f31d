/*
 * Sets the activity_transparent layout and finishes itself at once in onCreate, so starting it
 * leaves no screen of its own behind.
 */
package com.elvivia.reader.other.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elvivia.reader.R;

public class PendingIntentActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        this.finish();
    }
}
