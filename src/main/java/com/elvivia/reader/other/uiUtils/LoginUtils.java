/*
 * Runs account sign-in and account binding against the app server for device, email, Google,
 * Facebook and a third provider (type 3). Each sign-in route gathers a credential (a provider
 * access token, an emailed code, or only device parameters), posts it through HttpUtils to a login
 * or bind path, and passes the JSON reply to handleLoginData. handleLoginData stores the token and
 * user ID, clears local book data when the account changes, and posts EventBus refresh events and
 * analytics reports. The constructor must run before any provider flow starts, because it
 * registers the Facebook callback and builds the Google client. getMessage, setTimeCount and
 * emailUserLogin share one TimeCount countdown.
 */
package com.elvivia.reader.other.uiUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.gson.Gson;
import com.elvivia.reader.R;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.common.report.ReportManage;
import com.elvivia.reader.common.user.UserManager;
import com.elvivia.reader.common.utils.SharedPUtil;
import com.elvivia.reader.common.utils.UserFingerprintHelper;
import com.elvivia.reader.common.utils.gson.GsonUtils;
import com.elvivia.reader.constant.Constant;
import com.elvivia.reader.eventbus.LoginRefreshShelf;
import com.elvivia.reader.eventbus.RefreshRechargeDialog;
import com.elvivia.reader.eventbus.RefreshUserInfo;
import com.elvivia.reader.model.UserModel;
import com.elvivia.reader.net.HttpUtils;
import com.elvivia.reader.net.ReaderParams;
import com.elvivia.reader.other.activity.LoginActivity;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.elvivia.reader.other.link.EventReportUtils;
import com.elvivia.reader.utils.LanguageUtil;
import com.elvivia.reader.utils.ObjectBoxUtils;
import com.elvivia.reader.utils.RegularUtlis;
import com.elvivia.reader.utils.SharedUtils;
import com.elvivia.reader.utils.UserUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {
    /**
     * Created lazily from the TimeCount singleton by getMessage or setTimeCount. emailUserLogin
     * stops it after a successful reply only if one of those ran first.
     */
    private TimeCount timeCount;
    public FaceBookSdkManager faceBookSdkManager;

    /**
     * Used for dialogs, toasts, request context and UI-thread hops in every flow. One instance
     * serves a single screen.
     */
    private final Activity activity;

    /**
     * Both providers are wired up here, so the Facebook callback and mGoogleSignInClient exist
     * before the screen starts either sign-in.
     */
    public LoginUtils(Activity activity) {
        this.activity = activity;
        faceBookLogin();
        googleLogin();
    }

    public boolean isTwitterLogin;//twitter 登录
    public boolean isFaceBookLogin;
    /**
     * Picks the scene name reported after an email or Facebook bind: true gives
     * "home_login_banner", false gives "profile".
     */
    public boolean isMainBind;

    private void faceBookLogin() {
        faceBookSdkManager = FaceBookSdkManager.getInstance(activity);
        faceBookSdkManager.registerCallback(new FaceBookSdkManager.FacebookLoginCallBack() {
            @Override
            public void onSuccess(String access_token) {
                // Type 1 selects the Facebook login or bind path inside abroadLogin. The wait
                // dialog stays up until that request answers.
                abroadLogin(activity, 1, access_token);
            }

            @Override
            public void onCancel() {
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onError(String error) {
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Returns true when a user is already logged in. Otherwise it opens LoginActivity and returns
     * false. The activity check stops a second login screen from stacking on top of itself.
     */
    public static boolean goToLogin(Activity activity) {//是否跳转登录页面
        if (!UserUtils.isLogin(activity)) {//如果没有登录
            if (!(activity instanceof LoginActivity)) {
                IntentUtils.StartActivity(activity, LoginActivity.class);
            }
            return false;
        }
        return true;
    }

    //Google登录
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * The options request both a server auth code and an ID token for the same client ID.
     * googLoginleHandle relies on the auth code to obtain an access token.
     */
    private void googleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(BWNApplication.applicationContext.getMyResources().getString(R.string.GOOGLE_CLIENT_ID))
                .requestIdToken(BWNApplication.applicationContext.getMyResources().getString(R.string.GOOGLE_CLIENT_ID))//id_token
                .requestEmail()
                .build();
        // The client is kept public so the hosting screen can launch its sign-in intent. The
        // result comes back through googLoginleHandle.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }
    private void reportLogin() {

    }
    public Intent LineIntent;

    /**
     * Maps a provider type to a server path and sends the provider token. For example, with type 2
     * and a stored GoogleIsLogin of false, the path is "/user/google-bind" and signIn is false, so
     * handleLoginData receives isSignIn = true and shows the bind-success toast. An unknown type
     * leaves path empty and bindType null.
     */
    public void abroadLogin(Activity activity, int type, String token) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("type", "" + type);
        params.putExtraParams("access_token", token);
        String path = "";
        boolean signIn = false;
        String bindType = null;
        // Each provider flag defaults to true when unset, so a login is assumed unless a screen
        // has stored false to request a bind.
        if (type == 1) {
            boolean is_login = SharedUtils.getBoolean(activity, "FaceBookIsLogin", true);
            path = is_login ? "/user/facebook-login" : "/user/facebook-bind";
            bindType = "fb";
            signIn = is_login;
        } else if (type == 2) {
            boolean is_login = SharedUtils.getBoolean(activity, "GoogleIsLogin", true);
            path = is_login ? "/user/google-login" : "/user/google-bind";
            // The Google and type-3 flags are reset to true as soon as a bind is sent, so the next
            // call is a login again. The Facebook flag is left as stored.
            if (!is_login) {
                SharedUtils.putBoolean(activity, "GoogleIsLogin", true);
            }
            bindType = "gp";
            signIn = is_login;
        } else if (type == 3) {
            boolean is_login = SharedUtils.getBoolean(activity, "LineIsLogin", true);
            path = is_login ? "/user/line-login" : "/user/line-bind";
            if (!is_login) {
                SharedUtils.putBoolean(activity, "LineIsLogin", true);
            }
            bindType = "line";
            signIn = is_login;
        }
        // The anonymous listener can capture only effectively final locals, so the values chosen
        // in the branches are copied here.
        boolean finalSignIn = signIn;
        String finalBindType = bindType;
        HttpUtils.getInstance().sendRequestRequestParams(activity, path, params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String data) {
                WaitDialogUtils.dismissDialog();
                // The response is handled with toast on and no email marker. The bind/login sense
                // is inverted from signIn because handleLoginData's flag means "this was a bind".
                handleLoginData(false, true, !finalSignIn, data, finalBindType);

            }
        });
    }

    /**
     * Reads the sign-in result intent and exchanges its server auth code for an access token, then
     * calls abroadLogin with type 2. The listener only ever receives false: on an ApiException, a
     * missing auth code or an IOException. A null account or null access token is only reported,
     * and success goes through abroadLogin without calling the listener.
     */
    public void googLoginleHandle(Intent data, OnThirdLoginListener thirdLoginListener) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                String authCode = account.getServerAuthCode();
                if (authCode != null) {
                    // The token exchange is a blocking network call, so it runs on a new thread.
                    // Android rejects network I/O on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GsonFactory jsonFactory = GsonFactory.getDefaultInstance();
                                GoogleTokenResponse tokenResponse = new GoogleAuthorizationCodeTokenRequest(
                                        new NetHttpTransport(),
                                        jsonFactory,
                                        "https://oauth2.googleapis.com/token",
                                        BWNApplication.applicationContext.getMyResources().getString(R.string.GOOGLE_CLIENT_ID),
                                        BWNApplication.applicationContext.getMyResources().getString(R.string.GOOGLE_CLIENT_SECRET),
                                        authCode,
                                        Constant.getBaseUrl() + "/oauth2callback")
                                        .execute();
                                String accessToken = tokenResponse.getAccessToken();
                                if (accessToken != null) {
                                    // abroadLogin shows toasts and dialogs, so it is sent back to
                                    // the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            abroadLogin(activity, 2, accessToken);
                                        }
                                    });
                                } else {
                                    ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-101", "accessToken is null");
                                }
                            } catch (IOException e) {
                                MyToast.Log("googleLogin", e.getMessage());
                                // This listener call happens on the background thread, unlike the
                                // other failure paths.
                                if (thirdLoginListener != null) {
                                    thirdLoginListener.result(false);
                                }
                                ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-101", e.getMessage());
                            }
                        }
                    }).start();
                } else {
                    if (thirdLoginListener != null) {
                        thirdLoginListener.result(false);
                    }
                    ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-101", "authCode is null");
                }
            } else {
                ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-101", "account is null");
            }
        } catch (ApiException e) {
            MyToast.Log("googleLogin", e.getMessage());
            if (thirdLoginListener != null) {
                thirdLoginListener.result(false);
            }
            ReportManage.Companion.getInstance().bindAccountErrorLogEventReport("-101", e.getMessage());
        }
    }
    /**
     * 设备登录
     */
    public void deviceUserLogin(boolean isPlayStory,LoginUtils.SignSuccess callback) {
        // The dialog is dismissed in both listener branches, so every request outcome closes it.
        WaitDialogUtils.showDialog(activity);
        ReaderParams params = new ReaderParams(BWNApplication.applicationContext);
        String para = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/user/device-login", para, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
                WaitDialogUtils.dismissDialog();
                if (callback!=null){
                    // null signals failure to the caller. On success the caller gets the raw
                    // response string instead.
                    callback.success(null);
                }
            }

            @Override
            public void onResponse(String data) {
                WaitDialogUtils.dismissDialog();
                // A device login shows no toast and is never treated as a bind. It still replaces
                // local book data if the returned uid differs from the stored one.
                handleLoginData(false, false, false, data,"vistor");
                if (callback!=null){
                    callback.success(data);
                }
            }
        });
    }

    public interface SignSuccess{
        void success(String message);
    }

    /**
     * 邮箱登录
     *
     * @param code
     * @param email
     */
    public void emailUserLogin(boolean isEmailBind,String email, String code, SignSuccess callback) {
        String email_text = email.replaceAll(" ", "");
        String text_code = code.replaceAll(" ", "");
        // An invalid email or an empty code returns before any request or dialog, and the callback
        // is not invoked in either case.
        if (!RegularUtlis.checkEmail(email_text)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_emailerrpr));
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        if (TextUtils.isEmpty(text_code)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_codenull));
            return;
        }
        params.putExtraParams("code", text_code);
        params.putExtraParams("email", email_text);
        WaitDialogUtils.showDialog(activity);
        HttpUtils.getInstance().sendRequestRequestParams(activity, isEmailBind?"/user/bind-email":"/user/email-login", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String data) {
                // isEmailBind decides both the path above and the bind/login sense here. A bind
                // therefore skips the local-data reset and shows the bind toast.
                handleLoginData(true, true, isEmailBind, data, "email");
                if (timeCount != null) {
                    timeCount.stopCountTimer();
                }
                if (callback!=null){
                    // Success is reported with an empty string and failure with null, so callers
                    // can tell them apart by null.
                    callback.success("");
                }
                WaitDialogUtils.dismissDialog();
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (callback!=null){
                    callback.success(null);
                }
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param email
     * @param textView
     * @param loginResultCallback
     */
    public void getMessage(String email, TextView textView, LoginResultCallback loginResultCallback) {
        // Only an address that passes the same format check as the login starts the countdown or
        // sends a request.
        String email_text = email.replace(" ", "");
        if (!RegularUtlis.checkEmail(email_text)) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.LoginActivity_emailerrpr));
            return;
        }
        // The countdown is bound to the given TextView and started before the request, so the
        // button is locked while the code is being sent.
        if (timeCount == null) {
            timeCount = TimeCount.getInstance();
        }
        timeCount.setActivity(activity, textView);
        // 1000 * 60L gives a 60,000 ms, one-minute countdown.
        timeCount.startCountTimer(1000 * 60L);
        WaitDialogUtils.showDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("email", email_text);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/message/send-email", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
                WaitDialogUtils.dismissDialog();
                if (loginResultCallback != null) {
                    loginResultCallback.getResult(false);
                }
                // A failed send stops the countdown so the user can request a code again right
                // away.
                if (timeCount != null) {
                    timeCount.stopCountTimer();
                }
            }

            @Override
            public void onResponse(String data) {
                MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, R.string.edit_Invitation_getcode));
                if (loginResultCallback != null) {
                    loginResultCallback.getResult(true);
                }
                WaitDialogUtils.dismissDialog();
            }
        });
    }


    /**
     * Parses the server reply into a UserModel and applies it to local state. isSignIn is true for
     * bind requests. data must parse to a UserModel with a non-null uid.
     */
    public void handleLoginData(boolean isEmail, boolean isShowToast, boolean isSignIn, String data, String type) {
        Gson gson = GsonUtils.Companion.getGson();
        UserModel userModel = gson.fromJson(data, UserModel.class);
        // The token and visitor flag are stored on every call, whether or not the account changed.
        UserUtils.putToken(BWNApplication.applicationContext, userModel.getUser_token());
        SharedUtils.putBoolean(BWNApplication.applicationContext, "isVisitor", userModel.is_visitor);
        // Local Book and BookChapter data is wiped only when a login (not a bind) returns a uid
        // different from the stored one. This keeps one account's shelf from showing under
        // another.
        if (!userModel.getUid().equals(UserUtils.getUID(activity)) && !isSignIn) {
            ObjectBoxUtils.removeAllData(Book.class);
            ObjectBoxUtils.removeAllData(BookChapter.class);
            UserUtils.putUID(BWNApplication.applicationContext, userModel.getUid());
            Constant.USER_IS_VIP = userModel.isIs_vip();
            if (BWNApplication.applicationContext != null) {
                BWNApplication.applicationContext.syncDeviceID(null);
            }
            if (userModel.getIs_new() == 1) {
                EventReportUtils.EventReport(activity, "registration");
            }
            EventBus.getDefault().post(new RefreshRechargeDialog());
        }
        // The bind-success string is used when isSignIn is true, and the login-success string
        // otherwise.
        if (isShowToast) {
            MyToast.ToastSuccess(activity, LanguageUtil.getString(activity, isSignIn ? R.string.UserInfoActivity_bangdingyes : R.string.LoginActivity_success));
        }
        // RefreshUserInfo gets true for a bind (the profile reloads) and false for a login (settings close).
        EventBus.getDefault().post(new RefreshUserInfo(isSignIn));
        EventBus.getDefault().post(new LoginRefreshShelf(isSignIn, isEmail));
        UserManager.Companion.getInstance().setAccountBindType(type);
        UserFingerprintHelper.Companion.getInstance().setUserFingerprint(activity);
        if (userModel.sys_config != null && userModel.sys_config.getSwitch() != null) {
            boolean is_google_pay=userModel.sys_config.getSwitch().getVip_switch() == 1;
            SharedPUtil.INSTANCE.setVipStoreStatus(is_google_pay);
        }
        //登录成功后触发登录成功事件
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // is_new of 1 reports "signup", and any other value reports "signin".
        String status=userModel.is_new == 1?"signup": "signin";
        Map<String, Object> map1 = new LinkedHashMap<>();
        // Both coin balances are nested under "_vc_stock" in the login report map.
        map1.put("vc_01",userModel.gold_remain);
        map1.put("vc_02",userModel.silver_remain);
        map.put("_app_account_bindtype", type);
        map.put("_vc_stock", map1);
        map.put("sub_status", userModel.sub_status);
        map.put("sub_type", userModel.sub_type);
        ReportManage.Companion.getInstance().loginReport(status, map);
        // The bind-complete event is reported only for the "email" and "fb" types. Logins via
        // other types reach this point but send nothing here.
        if ("email".equals(type) || "fb".equals(type)|| "email".equals(type)){
            String sceneName;
            if (isMainBind){
                sceneName= "home_login_banner";
            } else {
                sceneName="profile";
            }
            ReportManage.Companion.getInstance().bindAccountEventReport("complete",type,ReportManage.Companion.getInstance().getSceneName(),ReportManage.Companion.getInstance().getPageName(),sceneName);
        }
    }

    public interface LoginResultCallback {
        void getResult(boolean is);
    }

    //设置性别
    public void modifyNickname() {
        // Sends a stored gender choice once after login. Nothing is sent when no choice was stored
        // (value 0).
        if (UserUtils.isLogin(BWNApplication.applicationContext)) {
            int sex = SharedUtils.getInt(BWNApplication.applicationContext, "ChooseSex", 0);
            if (sex != 0) {
                // The choice is cleared before the request is sent, so it is sent at most once
                // even if the request fails.
                SharedUtils.putInt(BWNApplication.applicationContext, "ChooseSex", 0);
                ReaderParams params = new ReaderParams(activity);
                params.putExtraParams("gender", sex + "");
                // A null listener means the server's answer is ignored.
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/user/set-gender", params.generateParamsJson(), null);
            }
        }

    }

    /**
     * Rebinds the shared countdown to a new TextView without starting it, so an already-running
     * timer can keep updating a recreated view.
     */
    public void setTimeCount(TextView textView) {
        if (timeCount == null) {
            timeCount = TimeCount.getInstance();
        }
        timeCount.setActivity(activity, textView);
    }

    /**
     * Receives false on the Google failure paths in googLoginleHandle.
     */
    public interface OnThirdLoginListener {
        void result(boolean is);
    }//第三方登录结果
}
