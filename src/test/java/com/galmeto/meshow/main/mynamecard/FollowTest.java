/*
 * Checks that the follow button on another user's page toggles following on the stub server and in
 * the button's selected state. The test signs in the viewer and opens Birch's page the way the app
 * does. It then taps the button twice, checking the server's follow set and the button after each
 * tap. The second tap must undo the first.
 */
package com.galmeto.meshow.main.mynamecard;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A signed-in user follows another user from his page, then stops following him: the server holds each change and the button shows it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowTest {

    @Test
    public void followAndUnfollowReachTheServer() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // Both users come from the stub data, so the server's follow set is read from the
            // viewer object itself.
            StubData.User viewer = start.server.data.users.get(20001L);
            StubData.User birch = start.server.data.users.get(10002L);
            signIn(start, viewer);
            Util.openUserProfile(start.current, birch.userId, false, false, null, false); // as a post's avatar opens it
            ProfileActivity profile = (ProfileActivity) open(ProfileActivity.class);
            idle(1_500L);
            View follow = profile.findViewById(R.id.query_follow_button);
            // Following starts off, so the first tap is a follow and the second an unfollow.
            assertFalse(follow.isSelected());

            follow.performClick();
            idle(1_500L);
            // The server must now list Birch among the viewer's follows, and the button must show
            // this through its selected state.
            assertTrue(viewer.follows.contains(birch.userId));
            assertTrue(follow.isSelected());

            follow.performClick();
            idle(1_500L);
            // The same button undoes the follow on both sides.
            assertFalse(viewer.follows.contains(birch.userId));
            assertFalse(follow.isSelected());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
