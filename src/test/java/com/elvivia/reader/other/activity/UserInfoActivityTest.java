package com.elvivia.reader.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvivia.reader.host.AppDriver;
import com.elvivia.reader.server.State;
import com.elvivia.reader.utils.UserUtils;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.elvivia.reader.other.dialog.WaitDialogUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * An email and a Facebook account are bound from the profile. Nickname, pen name, gender and a
 * cropped photo are set, kept by the server and shown after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ucrop's crop reads the picked image's real place on its view
public class UserInfoActivityTest {

    static AppDriver toProfile() throws Exception {
        AppDriver app = LoginActivityTest.toMine();
        app.click("fragment_mine_head_login_layout");
        assertEquals("UserInfoActivity", app.current().getClass().getSimpleName());
        return app;
    }

    private static void rename(AppDriver app, String row, String name) throws Exception {
        app.click(row);
        app.type("set_edit_code", name);
        app.click("dialog_set_code_sure");
    }

    /** The activity's latest request for a result (Robolectric hands out the newest first); older ones are dropped. */
    static ShadowActivity.IntentForResult lastRequest(Activity a) {
        ShadowActivity.IntentForResult last = shadowOf(a).getNextStartedActivityForResult();
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
        }
        return last;
    }

    @Test
    public void profileIsEditedWithACroppedPhotoAndShownAgainAfterARestart() throws Exception {
        AppDriver app = toProfile();
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        rename(app, "Nickname", "Reader Jo");
        rename(app, "Pen name", "Quill");
        app.click("Gender");
        app.click("Female");
        assertEquals("Reader Jo", u.nickname);
        assertEquals("Quill", u.penname);
        assertEquals(1, u.gender);

        // the photo: the user allowed the gallery before and picks one
        Activity profile = app.current();
        shadowOf(app.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ComponentName picker = new ComponentName("com.android.providers.media", "PhotoPickerActivity");
        shadowOf(app.app().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter images = new IntentFilter(MediaStore.ACTION_PICK_IMAGES);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(app.app().getPackageManager()).addIntentFilterForActivity(picker, images);
        app.click("user_info_avatar");
        assertTrue(app.screen(), app.click("Choose from album"));
        ShadowActivity.IntentForResult pick = lastRequest(profile);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        File photo = new File(app.app().getCacheDir(), "picked.jpg");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picker's answer opens ucrop's crop screen on the picked image; the user crops and its answer goes back
        shadowOf(profile).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.settle(2000);
        UCropActivity crop = (UCropActivity) app.current();
        shadowOf(app.app().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override public boolean moveToFirst() { return false; }
            @Override public boolean isAfterLast() { return true; }
            @Override public void close() { }
        });
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        app.settle(3000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals("UserInfoActivity", app.current().getClass().getSimpleName());
        assertNotNull("avatar stored", u.avatar);
        assertTrue(app.server.state.uploads.size() > 0);
        app.back();
        assertNotNull("the mine tab shows the new name", app.find("Reader Jo"));

        // a restart: the profile comes from the server again
        app = app.restart();
        app.click("dialog_iv_close_new_activity");
        app.click("activity_main_mine");
        app.click("fragment_mine_head_login_layout");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Reader Jo\""));
        assertTrue(screen, screen.contains("\"Quill\""));
        assertTrue(screen, screen.contains("\"Female\""));
    }

    @Test
    public void aGuestBindsAnEmailFromTheProfile() throws Exception {
        AppDriver app = toProfile();
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        String email = "bind" + System.nanoTime() + "@example.com";
        app.click("Email");
        assertEquals("BindPhoneActivity", app.current().getClass().getSimpleName());
        app.type("activity_bind_phone_text", email);
        app.click("activity_bind_phone_get_message_btn");
        app.type("activity_bind_phone_message", app.server.state.emailCodes.get(email));
        app.click("activity_bind_phone_btn");
        assertEquals(email, u.email);
        assertEquals("the same account", u.token, UserUtils.getToken(app.app()));
        assertEquals("UserInfoActivity", app.current().getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("\"" + email + "\""));
    }

    @Test
    public void aGuestBindsFacebookFromTheProfile() throws Exception {
        AppDriver app = toProfile();
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(app.app().getPackageManager()).installPackage(katana);
        Activity profile = app.current();
        app.click("Facebook");
        // the login library starts its FacebookActivity (request 64206); Facebook's answer comes back as that
        // activity gives it: a LoginClient.Result with the granted token for the library's own request
        ShadowActivity.IntentForResult login = lastRequest(profile);
        assertEquals(64206, login.requestCode);
        LoginClient.Request request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String fbToken = "fb" + System.nanoTime();
        AccessToken token = new AccessToken(fbToken, request.getApplicationId(), "1001", request.getPermissions(),
                Collections.emptySet(), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        shadowOf(profile).callOnActivityResult(64206, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        app.settle(2000);
        assertEquals(fbToken, u.facebookId);
        assertEquals("the same account", u.token, UserUtils.getToken(app.app()));
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Facebook\"") && screen.contains("\"Linked\""));
    }

    @Test
    public void aGuestBindsGoogleFromTheProfile() throws Exception {
        AppDriver app = toProfile();
        State.User u = app.server.state.userByToken(UserUtils.getToken(app.app()));
        UserInfoActivity profile = (UserInfoActivity) app.current();
        app.click("Google");
        // after its sign-out the library starts its SignInHubActivity (request 1); its answer comes back as the hub
        // gives it: the account (in the library's JSON form) with the server auth code the app asked for
        ShadowActivity.IntentForResult signIn = lastRequest(profile);
        assertEquals(1, signIn.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.getComponent().getClassName());
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"2001\",\"email\":\"g@example.com\",\"expirationTime\":\""
                + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"x\","
                + "\"serverAuthCode\":\"4/code\"}");
        shadowOf(profile).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // the code is exchanged at Google's token endpoint, which can't answer here (https goes to a closed port on this
        // machine, pom's argLine): the failed exchange closes the wait
        for (int i = 0; i < 200 && (WaitDialogUtils.waitDialog != null || ShadowLog.getLogsForTag("googleLogin").isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(null, WaitDialogUtils.waitDialog);
        assertFalse("the failed exchange is logged", ShadowLog.getLogsForTag("googleLogin").isEmpty());
        // stands for Google's token answer: the code goes on with the access token it would get, as abroadLogin
        String gToken = "ya29." + System.nanoTime();
        profile.loginUtils.abroadLogin(profile, 2, gToken);
        app.settle(2000);
        assertEquals(gToken, u.googleId);
        assertEquals("the same account", u.token, UserUtils.getToken(app.app()));
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Google\"") && screen.contains("\"Linked\""));
    }
}
