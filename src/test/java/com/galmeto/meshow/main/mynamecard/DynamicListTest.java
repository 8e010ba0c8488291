package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import java.util.List;

// A user's page opens his dynamics (the profile's dynamic entry): the list shows that user's posts, newest first, as the server holds them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DynamicListTest {

    @Test
    public void dynamicsShowTheUsersPosts() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User user = start.server.data.users.get(10002L);
            Util.openUserProfile(start.current, user.userId, false, false, null, true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
            AppStart.idle(2_000L);
            profile.findViewById(2131301451).performClick(); // the profile's dynamic entry
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
            AppStart.idle(2_000L);
            assertEquals(user.userId, dynamics.userId);
            String shown = AppStart.texts(dynamics.getWindow().getDecorView());
            List<StubData.Post> posts = start.server.data.posts(user.userId, 0);
            assertTrue(shown, shown.indexOf(posts.get(0).content) >= 0 && shown.indexOf(posts.get(0).content) < shown.indexOf(posts.get(1).content));
            assertFalse(shown, shown.contains(start.server.data.users.get(10001L).nickname + "'s post"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
