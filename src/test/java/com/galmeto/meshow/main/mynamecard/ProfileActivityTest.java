package com.galmeto.meshow.main.mynamecard;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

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
            idle(2_000L);
            String shown = AppStart.texts(profile.getWindow().getDecorView());
            assertTrue(shown, shown.contains(user.nickname));
            assertEquals(user.userId, profile.userId);
            everyControlCanBeTapped(profile);
        } finally {
            start.printLog();
            start.stop();
        }
    }

    // Each control the page shows can be scrolled to and has a size there.
    static void everyControlCanBeTapped(Activity page) {
        ScrollView scroll = page.findViewById(R.id.profile_scroll_view);
        ViewGroup content = (ViewGroup) scroll.getChildAt(0);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (!v.isShown() || !v.hasOnClickListeners()) continue;
            scroll.scrollTo(0, v.getTop());
            shadowOf(Looper.getMainLooper()).idle();
            Rect r = new Rect();
            String name = page.getResources().getResourceEntryName(v.getId());
            assertTrue(name, v.getGlobalVisibleRect(r) && r.width() >= 4 && r.height() >= 4);
            shown++;
        }
        assertTrue(shown > 3);
    }
}
