package com.galmeto.meshow.main.myfollow;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A signed-in user opens "my love" from the Me tab: its pages show what the server holds (he manages and guards nobody).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyLoveActivityTest {

    @Test
    public void opensFromTheMeTab() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.familyfans_icon).performClick();
            Activity love = open(MyLoveActivity.class);
            idle(2_000L);
            assertFalse(love.isFinishing());
            String shown = AppStart.texts(love.getWindow().getDecorView());
            assertFalse(shown, shown.contains(love.getString(com.galmeto.kkcommon.R.string.retry_hint)));
            assertTrue(shown, shown.contains(love.getString(R.string.kk_myfollow_no_guard)));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
