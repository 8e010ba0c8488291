/*
 * Starts the app, turns server debug off on StatService, and only then steps through the Me tab
 * into settings and back out. That order means the page events of these steps are sent, not kept
 * back. After a wait, the test looks for a statistics entry in the stub server's request log.
 */
package com.galmeto.statistics;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.more.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// With posting on (as in a release build), the page events of the Me tab and settings reach the
// statistics address of the server choice, which the stand-in answers.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatisticsPostTest {

    @Test
    public void pageEventsArePosted() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // This must come before the navigation below, so the events it produces are posted.
            StatService.getInstance().setServerDebug(false);
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.setting).performClick();
            Activity setting = open(SettingActivity.class);
            setting.onBackPressed();
            // Three seconds give the events time to be posted and logged by the stub server.
            idle(3_000L);
            String asked = start.server.requests().toString();
            // The whole request log is the failure message, so a missing entry shows what was
            // asked instead.
            assertTrue(asked, asked.contains("statistics "));
        } finally {
            start.stop();
        }
    }
}
