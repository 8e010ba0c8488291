package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

// A user's page, opened as the app opens one (Util.openUserProfile), shows that user as the server holds him.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileActivityTest {

    @Test
    public void profileShowsTheUsersName() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User user = start.server.data.liveRooms(0).get(1).actor;
            Util.openUserProfile(start.current, user.userId, false, false, null, true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
            run(2_000L);
            String shown = AppStart.texts(profile.getWindow().getDecorView());
            assertTrue(shown, shown.contains(user.nickname));
            assertEquals(user.userId, profile.userId);
        } finally {
            start.printLog();
            start.stop();
        }
    }

    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
