/*
 * Tests PlaySettingActivity's floating-video SwitchButton, found by its numeric id. The first test
 * reaches the screen through Me and settings and checks that each switch's row carries its label.
 * It then clicks the switch, expects both its state and CommonSetting to flip, and rebuilds
 * CommonSetting and a new screen to see the change kept. The second drags the switch twice, each
 * time toward the opposite end. The private helpers are local: open builds the activity the last
 * click started, and tap and drag send raw touch sequences.
 */
package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Me tab -> settings -> play settings: each switch is named beside it; the floating-video switch is saved
// and shown so on the next start.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaySettingActivityTest {

    @Test
    public void floatVideoSwitchIsSavedAndReadBack() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.setting).performClick();
            SettingActivity setting = open(SettingActivity.class);
            setting.findViewById(R.id.play_setting_item).performClick();
            PlaySettingActivity play = open(PlaySettingActivity.class);

            // The starting value is read from CommonSetting, so the test holds whichever way the
            // switch starts.
            boolean before = CommonSetting.getInstance().isFloatVideo();
            SwitchButton floatVideo = play.findViewById(2131297558);
            // The label is searched in the switch's parent, so it must sit in the same row
            // container as the switch.
            String row = AppStart.texts((View) floatVideo.getParent());
            assertTrue(row, row.contains(play.getString(R.string.kk_play_float_video_pages)));
            row = AppStart.texts((View) play.findViewById(2131296517).getParent());
            assertTrue(row, row.contains(play.getString(R.string.kk_play_auto_4g_pages)));
            assertEquals(before, floatVideo.isChecked());
            floatVideo.performClick();
            idle(1_000L);
            assertEquals(!before, floatVideo.isChecked());
            assertEquals(!before, CommonSetting.getInstance().isFloatVideo());

            CommonSetting.reset(); // the settings are read anew from storage, as the next start does
            CommonSetting.init(RuntimeEnvironment.getApplication());
            assertEquals(!before, CommonSetting.getInstance().isFloatVideo());
            // A second instance is built without an intent, and its switch must show the reloaded
            // setting.
            PlaySettingActivity again = Robolectric.buildActivity(PlaySettingActivity.class).setup().get();
            assertEquals(!before, ((SwitchButton) again.findViewById(2131297558)).isChecked());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void draggingTheSwitchToTheOtherEndTurnsIt() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            PlaySettingActivity play = Robolectric.buildActivity(PlaySettingActivity.class).setup().get();
            idle(500L);
            SwitchButton floatVideo = play.findViewById(2131297558);
            // Two rounds turn the switch both ways, so it ends as it started.
            for (int i = 0; i < 2; i++) {
                boolean before = floatVideo.isChecked();
                // the checked end is the left one
                drag(floatVideo, before ? floatVideo.getWidth() : -floatVideo.getWidth());
                assertEquals(!before, floatVideo.isChecked());
                assertEquals(!before, CommonSetting.getInstance().isFloatVideo());
            }
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** A finger pressed on the middle of the view, moved by dx and lifted half a second later. */
    private static void drag(View view, float dx) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The event times are 250 and 500 ms after the press, but the events are dispatched at
        // once; the idle afterwards lets the switch settle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(1_000L);
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        idle(300L);
        // getNextStartedActivity removes the intent it returns, so each call sees a later start.
        // assertNotNull fails if the click started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // Only the class name is compared, and the same intent then builds the activity, so its
        // extras reach it.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(500L);
        return activity;
    }

    /** A finger's tap on the lower part of the view, as the tab bar takes it (single tap, confirmed). */
    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // The touch lands at 0.8 of the height. For a 50 px tall tab, y is 40.
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, short enough to count as a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1_000L);
    }
}
