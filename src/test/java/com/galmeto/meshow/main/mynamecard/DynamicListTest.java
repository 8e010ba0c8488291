package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.List;

// A user's page opens his dynamics (the profile's dynamic entry): the list shows that user's posts, newest first, as the server holds them;
// a signed-in user's like on a post is counted there and kept by the server, and a second tap takes it back.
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

    @Test
    public void likeOnAPostIsCountedAndTakenBack() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            StubData.User birch = start.server.data.users.get(10002L);
            Util.openUserProfile(start.current, birch.userId, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            AppStart.idle(1_500L);
            profile.findViewById(2131301451).performClick(); // the profile's dynamic entry
            Activity dynamics = open(DynamicActivity.class);
            AppStart.idle(2_000L);
            StubData.Post newest = start.server.data.posts(birch.userId, 0).get(0);
            View row = ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0);
            TextView count = row.findViewById(R.id.praise_count);
            String none = count.getText().toString();

            row.findViewById(R.id.praise_layout).performClick();
            for (int i = 0; i < 20 && !"1".contentEquals(count.getText()); i++) AppStart.idle(500L);
            assertEquals("1", count.getText().toString());
            assertEquals(List.of(20001L), start.server.data.likes.get(newest.newsId)); // the server keeps it

            row = ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0);
            row.findViewById(R.id.praise_layout).performClick(); // a second tap takes it back
            count = row.findViewById(R.id.praise_count);
            for (int i = 0; i < 20 && "1".contentEquals(count.getText()); i++) AppStart.idle(500L);
            assertEquals(none, count.getText().toString());
            assertTrue(start.server.data.likes.get(newest.newsId).isEmpty());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
