/*
 * Opens LoginActivity from the given Context with no extras, through an instance method rather
 * than a static one.
 */
package com.elvivia.reader.other.uiUtils;

import android.content.Context;
import android.content.Intent;

import com.elvivia.reader.other.activity.LoginActivity;

public class LoginTypeJudge {

    public void gotoLogin(Context mActivity){
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
    }

}
