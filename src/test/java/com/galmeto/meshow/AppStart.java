/*
 * start() clears the output directory, starts StubServer, sets ReleaseConfig's flags by reflection
 * and opens the launcher activity, then loops on the main looper: agreeing to new dialogs, opening
 * every new in-app activity and returning to the screen below a finished one. The controllers list
 * is the back stack, its last entry the one in current; open() and back() keep the two in step.
 * screen() records each step's name and draws its view into a numbered PNG, and say() writes every
 * line to the console and run.log. Tests call printLog() and stop() in a finally block after
 * start().
 */
package com.galmeto.meshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone does, against the server stand-in: the pre-release server choice on
 * (the debug kit's switch: ReleaseConfig.isPreRelease, and isStatEnabled off so the pre-release
 * addresses are the first ones), every http request of the JVM sent to the stand-in, MeshowApp
 * created from the manifest, the launcher activity started by the launcher intent, each screen it
 * hands on to started in turn, the agreement dialog agreed to, and the main looper kept going.
 * Each screen is drawn into a PNG under target/app-start/N (N: the test JVM's fork number). The
 * test class that uses it needs LazyApplication ON, so that the setting is in place before
 * MeshowApp is created.
 */
public final class AppStart {

    /**
     * Every step's name in order, including the application entry that has no picture.
     */
    public final List<String> screens = new ArrayList<>();
    /**
     * Only steps that had a view; its size gives the next picture's number.
     */
    public final List<File> pictures = new ArrayList<>();
    public StubServer server;
    public Activity current;
    /**
     * The system property app.start.dir overrides the default under the working directory.
     */
    private final File outDir = new File(System.getProperty("app.start.dir", System.getProperty("user.dir") + "/target/app-start"));
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * ShadowDialog keeps returning dialogs already shown, so this list makes each one shot and
     * clicked only once.
     */
    private final List<Dialog> seenDialogs = new ArrayList<>();
    /**
     * Null until start() opens it; say() checks for that.
     */
    private PrintStream report;

    public void start(long millis) throws Exception {
        outDir.mkdirs();
        // Clears the last run's pictures and log so numbering starts again at 01.
        for (File f : outDir.listFiles()) f.delete();
        // Autoflush on, so the log holds every line even when the run dies.
        report = new PrintStream(new FileOutputStream(new File(outDir, "run.log")), true, "UTF-8");
        server = StubServer.start();
        server.routeHttpHere();
        // The flags are set before the first RuntimeEnvironment.getApplication() below, which with
        // LazyApplication ON is when the application is created.
        Class<?> releaseConfig = Class.forName("com.galmeto.kkcommon.cfg.ReleaseConfig");
        releaseConfig.getField("isPreRelease").setBoolean(null, true);
        releaseConfig.getField("isStatEnabled").setBoolean(null, false);

        Application app = RuntimeEnvironment.getApplication();
        screen("application " + app.getClass().getName(), null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest has no launcher activity");
        // The first activity answering the launcher intent in the app's own package is the one
        // started.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launcher);

        // Steps of 100 ms of looper time: 5000 ms gives 50 rounds, each with a 20 ms real sleep.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the app's requests run on their own threads
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (!seenDialogs.contains(d) && d.isShowing()) {
                    seenDialogs.add(d);
                    screen("dialog " + texts(d.getWindow().getDecorView()), d.getWindow().getDecorView());
                    // text() gives null when there is no kk_agree string, and find() then returns
                    // null, so such a dialog is only shot.
                    View agree = find(d.getWindow().getDecorView(), text("kk_agree"));
                    if (agree != null) agree.performClick();
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only activities of the app's own package are opened; other intents are popped and
            // dropped.
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                open(next);
                // a visitor's first start offers the sign-in screen over home: the run declines it
                View back = current.getClass().getName().equals("com.galmeto.meshow.account.UserLogin")
                        ? current.findViewById(current.getResources().getIdentifier("back_btn", "id", app.getPackageName())) : null;
                if (back != null) back.performClick();
            }
            // The size check keeps the last screen on the stack even when it is finishing.
            if (current != null && current.isFinishing() && controllers.size() > 1) back();
        }
        if (current != null) screen("after " + millis + " ms: " + current.getClass().getName(), current.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The intent must name its component, as the class is loaded by that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
        // The old screen is paused before the new one is set up and stopped after, as on a phone;
        // one already finishing is destroyed instead but stays in controllers, and stop() skips it
        // by isDestroyed.
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        current = c.get();
        if (previous != null) {
            if (previous.get().isFinishing()) previous.pause().stop().destroy();
            else previous.stop();
        }
        // Lets work posted during setup run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        screen("activity " + type.getName(), current.getWindow().getDecorView());
    }

    /** The screen under a finished one comes back, as on a phone. */
    private void back() throws IOException {
        // Needs at least two controllers, which the caller's size check ensures.
        ActivityController<? extends Activity> done = controllers.remove(controllers.size() - 1);
        done.pause().stop().destroy();
        ActivityController<? extends Activity> previous = controllers.get(controllers.size() - 1);
        previous.restart().resume();
        current = previous.get();
        shadowOf(Looper.getMainLooper()).idle();
        screen("back to " + current.getClass().getName(), current.getWindow().getDecorView());
    }

    /** The current screen goes to the back, its state saved, and comes to the front again, as when a screen opens over it and closes. */
    public void awayAndBack() throws IOException {
        // Runs the whole lifecycle through saveInstanceState on the top screen without opening
        // another.
        controllers.get(controllers.size() - 1).pause().saveInstanceState(new Bundle()).stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        screen("back to " + current.getClass().getName(), current.getWindow().getDecorView());
    }

    private void screen(String name, View view) throws IOException {
        screens.add(name);
        say("screen: " + name);
        if (view == null) return;
        int w = view.getWidth(), h = view.getHeight();
        // A zero size means the view was never laid out, so it is measured and laid out at the
        // display's size before drawing.
        if (w == 0 || h == 0) {
            w = view.getResources().getDisplayMetrics().widthPixels;
            h = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // Two-digit number plus the name with each run of other characters turned into "-" and
        // ends trimmed: the third step "activity a.B" gives "03-activity-a-B.png".
        File file = new File(outDir, String.format("%02d-%s.png", pictures.size() + 1, name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "")));
        // Longer names keep their first 76 characters plus ".png", 80 in all.
        if (file.getName().length() > 80) file = new File(outDir, file.getName().substring(0, 76) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pictures.add(file);
        say("screenshot: " + file);
    }

    /** Runs the main looper for the given time, giving the app's requests and the room socket (own threads) time to answer. */
    public static void idle(long millis) throws InterruptedException {
        // idle(500) runs five rounds: 500 ms of looper time and about 100 ms of real sleep.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A finger on the middle of the view as the screen shows it: whichever view is on top there takes the touch. */
    public static void tapOnScreen(View view) throws InterruptedException {
        Rect shown = new Rect();
        // False when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(shown)) throw new AssertionError(view + " is not on the screen");
        tapAt(view, shown.exactCenterX(), shown.exactCenterY());
    }

    /** A finger at (x, y) of the view's window, through its root view: whichever view is on top there takes the touch. */
    public static void tapAt(View view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Dispatching to the root lets the normal hit test choose the view; both events share the
        // down time, the up 50 ms after it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500L);
    }

    /** Every text that the view shows, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // Each text is followed by " | ", and trim drops only the last space: texts "A" and "B"
        // give "A | B |".
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The first view under this one that shows exactly this text, or null. */
    public static View find(View view, String text) {
        if (text == null) return null;
        // contentEquals compares the whole CharSequence, so a partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String text(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        // getIdentifier gives 0 when the string resource does not exist.
        return id == 0 ? null : app.getString(id);
    }

    public void printLog() {
        say("stand-in requests:");
        if (server != null) for (String line : server.requests()) say("  " + line);
        say("app log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // item.type is an android.util.Log priority, VERBOSE 2 to ASSERT 7; subtracting 2
            // indexes "VDIWEA", clamped to 0..5.
            say("  " + "VDIWEA".charAt(Math.max(0, Math.min(5, item.type - 2))) + "/" + item.tag + ": " + item.msg
                    + (item.throwable == null ? "" : " " + item.throwable));
        }
    }

    /** Prints a line of the run, and keeps it in target/app-start/N/run.log. */
    private void say(String line) {
        System.out.println("[app-start] " + line);
        if (report != null) report.println(line);
    }

    public void stop() {
        // Screens close from the top of the stack down; destroyed ones are skipped.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                ActivityController<? extends Activity> c = controllers.get(i);
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that fails to close must not hide what the run showed
            }
        }
        // The null checks let stop() run after a start() that failed before creating the server or
        // the log.
        if (server != null) server.stop();
        if (report != null) report.close();
    }
}
