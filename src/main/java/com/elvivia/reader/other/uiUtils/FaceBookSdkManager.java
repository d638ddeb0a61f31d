/*
 * Wraps Facebook login for the app. A lazily created singleton initializes the SDK with the
 * application context and owns one CallbackManager. registerCallback ties a listener to
 * LoginManager through that manager, login stores a flag and requests profile and email
 * permission, and results come back as FacebookLoginCallBack calls. Results reach the listener
 * only if the hosting activity forwards its onActivityResult to getCallbackManager(), and
 * registerCallback must come before login so a listener is in place.
 */
package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.utils.SharedUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookSdkManager {
    private static FaceBookSdkManager mInstance;
    private CallbackManager callbackManager;

    /**
     * The constructor is public, so an instance built outside getInstance initializes the SDK
     * again and gets its own CallbackManager.
     */
    public FaceBookSdkManager(Context context) {
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();

    }

    public static FaceBookSdkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FaceBookSdkManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * facebook登录
     */
    public void login(Activity activity, boolean isLogin) {
        // The flag is saved before login starts, so it records the request, not the outcome.
        SharedUtils.putBoolean(activity, "FaceBookIsLogin", isLogin);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * facebook登出
     */
    public void logout() {
        LoginManager.getInstance().logOut();

    }

    public interface FacebookLoginCallBack {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(String errorMessage);
    }

    public void registerCallback(final FacebookLoginCallBack callBack) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken token = loginResult.getAccessToken();
                // A success without a token calls nothing on callBack; it only reports error -102.
                if (token != null) {
                    if (callBack != null)
                        callBack.onSuccess(token.getToken());
                } else {
                    ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-102", "accessToken is null");
                }


            }

            @Override
            public void onCancel() {
                if (callBack != null)
                    callBack.onCancel();

            }

            @Override
            public void onError(FacebookException error) {
                String errorString = error.getMessage();
                // The SDK message is parsed as JSON with errorMessage and errorCode, giving for
                // example "Bad token(190)". If parsing fails, the callback gets the raw message.
                try {
                    JSONObject jsonObject = new JSONObject(errorString);
                    String errorMessage = jsonObject.optString("errorMessage");
                    // optInt yields 0 when errorCode is absent, so the message then ends in "(0)".
                    int errorCode = jsonObject.optInt("errorCode");
                    MyToast.Log("accessTokenerrorCode", errorCode);
                    if (callBack != null) {
                        callBack.onError(errorMessage + "(" + errorCode + ")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(errorString);
                    }

                }
                // The raw SDK message is reported whether or not it parsed.
                ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-102", errorString);
            }
        });
    }


}
