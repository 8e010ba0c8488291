/*
 * Opens the signed-in user's own profile and, from it, his follows list, then checks the list's
 * text against the user's follows in the server data. Both tests put the account straight into
 * CommonSetting with the local signIn. Both open each next screen with the local open, which
 * checks the class of the started activity before building it. The second test fires the sign-in
 * message while the list is shown and then requires that no followed name appears twice.
 */
package com.galmeto.meshow.main.myfollow;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A signed-in user: his own page -> the people he follows, as the server holds them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FansOrFollowsTest {

    @Test
    public void ownPageListsTheFollowedUsers() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(viewer); // the sign-in service is a stand-in that signs nobody in: the test sets the account as sign-in saves it
            Util.openUserProfile(start.current, viewer.userId, false, false, null, false); // his own page, as the program opens a profile
            ProfileActivity profile = open(ProfileActivity.class);
            idle(1_500L);
            profile.findViewById(R.id.follows_layout).performClick();
            FansOrFollows follows = open(FansOrFollows.class);
            idle(1_500L);

            String shown = AppStart.texts(follows.getWindow().getDecorView());
            // Every followed user's nickname must appear; the next check keeps the list from being
            // simply every known user.
            for (long id : viewer.follows) assertTrue(shown, shown.contains(start.server.data.users.get(id).nickname));
            assertFalse(shown, shown.contains(start.server.data.users.get(10002L).nickname)); // a fan, not followed
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void aSignInWhileTheListIsShownListsEachUserOnce() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(viewer);
            Util.openUserProfile(start.current, viewer.userId, false, false, null, false);
            ProfileActivity profile = open(ProfileActivity.class);
            idle(1_500L);
            profile.findViewById(R.id.follows_layout).performClick();
            FansOrFollows follows = open(FansOrFollows.class);
            idle(1_500L);
            HttpMessageDump.getInstance().sendImmediate(-65501); // what a sign-in sends when it succeeds
            idle(1_500L);

            String shown = AppStart.texts(follows.getWindow().getDecorView());
            for (long id : viewer.follows) {
                String name = start.server.data.users.get(id).nickname;
                // Equal first and last positions mean the name is not repeated, so the reload
                // after the message replaced the rows instead of adding to them.
                assertEquals(shown, shown.indexOf(name), shown.lastIndexOf(name));
            }
        } finally {
            start.stop();
        }
    }

    /**
     * Saves a profile with only id and nickname, plus the token, which is the state the app reads
     * as signed in; no request is made.
     */
    private static void signIn(StubData.User user) {
        NameCardInfo me = new NameCardInfo();
        me.setUserId(user.userId);
        me.setNickName(user.nickname);
        CommonSetting.getInstance().saveMyProfile(me);
        CommonSetting.getInstance().setToken(user.token);
    }

    /**
     * The short idle lets the click's activity start go through; the next started intent is taken
     * from the application, must exist and must name the expected class, and is then used to build
     * the activity so it receives the same extras.
     */
    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        idle(300L);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
