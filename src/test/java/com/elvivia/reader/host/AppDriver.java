package com.elvivia.reader.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.elvivia.reader.base.ActivityLifecycleListener;
import com.elvivia.reader.common.deeplink.DeeplinkManager;
import com.elvivia.reader.other.push.ReaderMessageReceiver;
import com.elvivia.reader.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drives the app as a user would: launches the launcher activity the manifest names, starts each
 * activity the app starts, lets time pass (the main Looper and the stand-in server's answers), and
 * reads, clicks and types on whatever window is on top. Used by the host launcher and the tests.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each screen's starter, the screens that another covers (stopped), and the one on top (resumed). */
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new HashMap<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private ActivityController<? extends Activity> resumed;
    public final StubServer server;

    public AppDriver() {
        server = StubServer.start();
        freshProcess();
    }

    /**
     * Each test is a new start of the app, but the JVM keeps the app's static singletons from the
     * test before: the activity tracker and the deep-link manager are put back to the state a new
     * process has, so that the last test's screens don't count as running and its links are gone;
     * a push tapped in the last test doesn't close this start's splash.
     */
    private static void freshProcess() {
        fresh(ActivityLifecycleListener.class, ActivityLifecycleListener.getInstance());
        fresh(DeeplinkManager.class, DeeplinkManager.Companion.getInstance());
        ReaderMessageReceiver.IsPushSkipIntent = false;
    }

    private static <T> void fresh(Class<T> cls, T instance) {
        try {
            Constructor<T> make = cls.getDeclaredConstructor();
            make.setAccessible(true);
            T fresh = make.newInstance();
            for (Field f : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(instance, f.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that answers MAIN/LAUNCHER in the manifest. */
    public AppDriver launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        PackageManager pm = app().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        main.setClassName(info.packageName, info.name);
        start(main);
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below == resumed) {
            below.pause();
        }
        stack.add(controller);
        callers.put(controller, below);
        controller.setup();
        resumed = controller;
        // A screen that another fully covers is stopped, as a phone stops it.
        if (below != null && !stopped.contains(below) && !controller.get().isFinishing() && covers(controller.get())) {
            below.stop();
            stopped.add(below);
        }
    }

    private static boolean covers(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean covers = !a.getBoolean(0, false) && !a.getBoolean(1, false);
        a.recycle();
        return covers;
    }

    /**
     * The screens that finished leave; the one on top again is restarted if it was stopped, gets the
     * result of the screen it started for a result, and is resumed; the finished ones are stopped and
     * destroyed.
     */
    private void closeFinished() throws ReflectiveOperationException {
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                finished.add(c);
                if (c == resumed) {
                    c.pause();
                    resumed = null;
                }
            }
        }
        if (resumed == null && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (stopped.remove(top)) {
                top.restart();
            }
            for (ActivityController<? extends Activity> c : finished) {
                if (callers.get(c) == top && requestCode(c.getIntent()) >= 0) {
                    shadowOf(top.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
            }
            top.resume();
            resumed = top;
        }
        for (ActivityController<? extends Activity> c : finished) {
            if (!stopped.remove(c)) {
                c.stop();
            }
            c.destroy();
            callers.remove(c);
        }
    }

    /** The request code the intent was started with: -1 for startActivity, as Robolectric logged it. */
    private static int requestCode(Intent intent) throws ReflectiveOperationException {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Method find = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        find.setAccessible(true);
        Object target = find.invoke(instrumentation, intent);
        Field code = target.getClass().getDeclaredField("requestCode");
        code.setAccessible(true);
        return code.getInt(target);
    }

    /**
     * A restart of the app: its screens are closed and it is launched again from the launcher. A
     * later start shows the start page with its countdown; it is skipped, as a user may.
     */
    public AppDriver restart() throws Exception {
        current().finishAffinity();
        settle();
        AppDriver app = new AppDriver().launch();
        app.click("activity_home_viewpager_sex_next");
        return app;
    }

    /** The first start as a guest: privacy Ok, back on the login screen, then the guide skipped. */
    public AppDriver firstStartAsGuest() throws Exception {
        click("dialog_authority_ok");
        back();
        skipGuide();
        return this;
    }

    /** The guide after a login: Skip is clickable once its countdown ends. False if there was no Skip. */
    public boolean skipGuide() throws Exception {
        settle(3000);
        return click("activity_first_guild_skip");
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets about a second and a half pass: answers from the server, timers, started activities. */
    public void settle() throws Exception {
        settle(1500);
    }

    public void settle(long millis) throws Exception {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                }
            }
            drawFrames();
            closeFinished();
        }
    }

    private Bitmap frame;

    /**
     * Draws each window that asked to be drawn again, as a device's next frame would: views that
     * move on each frame (computeScroll, running animations) need it, since nothing else draws here.
     */
    private void drawFrames() {
        for (View root : roots()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    /** The views of every window on screen, the topmost (dialogs) last; covered activities left out. */
    public List<View> roots() {
        List<View> covered = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            covered.add(stack.get(i).get().getWindow().getDecorView());
        }
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown() && !covered.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    /**
     * The visible view with this id name or this exact text, searched from the top window down;
     * in each window one on screen, as `screen` lists them, before one scrolled or paged out of sight.
     */
    public View find(String idOrText) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (boolean onScreen : new boolean[] {true, false}) {
                View v = find(roots.get(i), idOrText, onScreen);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view under v with this id name or exact text; with onScreen, only one that shows on screen. */
    public View find(View v, String idOrText, boolean onScreen) {
        if (!v.isShown() || (onScreen && !v.getGlobalVisibleRect(new Rect()))) {
            return null;
        }
        if (idOrText.equals(idName(v)) || (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), idOrText, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Clicks the view, or the nearest clickable parent of it. */
    public boolean click(String idOrText) throws Exception {
        View v = find(idOrText);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        settle();
        return true;
    }

    public boolean type(String id, String text) throws Exception {
        View v = find(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        ((EditText) v).setText(text);
        settle();
        return true;
    }

    /**
     * Touches the view as a finger would: down at (x1, y1), moving in steps of 16 ms to (x2, y2),
     * up there; points are fractions of the view's width and height, and the same point twice is a
     * tap. The events go to the view's window in window coordinates, then time is let pass.
     */
    public boolean touch(String idOrText, float x1, float y1, float x2, float y2) throws Exception {
        View v = find(idOrText);
        if (v == null) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float ax = at[0] + x1 * v.getWidth(), ay = at[1] + y1 * v.getHeight();
        float bx = at[0] + x2 * v.getWidth(), by = at[1] + y2 * v.getHeight();
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        int steps = ax == bx && ay == by ? 0 : 10;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        for (int i = 1; i <= steps + 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawFrames();
            float f = Math.min(1f, i / (float) steps);
            int action = i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    ax + (bx - ax) * f, ay + (by - ay) * f, 0));
        }
        settle();
        return true;
    }

    /** Presses the back key on the topmost window (a dialog's, or the activity's). */
    public void back() throws Exception {
        List<View> roots = roots();
        // Keys go to the focused window: one that can't take focus (the app's toast) is passed over.
        roots.removeIf(r -> (((android.view.WindowManager.LayoutParams) r.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        if (!roots.isEmpty()) {
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The top activity's name, then each visible view with an id or a text, one a line. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = current();
        out.append("activity: ").append(a == null ? "none" : a.getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            dump(root, out, 0);
        }
        return out.toString();
    }

    private void dump(View v, StringBuilder out, int depth) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (id != null || !text.isEmpty()) {
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            out.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out, depth);
            }
        }
    }

    /** Draws every window, bottom to top, into one PNG; a window anchored at the bottom or centre is drawn there. */
    public void shot(String file) throws Exception {
        View base = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            int gravity = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).gravity : 0;
            int v = gravity & Gravity.VERTICAL_GRAVITY_MASK, freeY = bitmap.getHeight() - root.getHeight();
            canvas.save();
            canvas.translate((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (bitmap.getWidth() - root.getWidth()) / 2f : 0,
                    v == Gravity.BOTTOM ? freeY : v == Gravity.CENTER_VERTICAL ? freeY / 2f : 0);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
