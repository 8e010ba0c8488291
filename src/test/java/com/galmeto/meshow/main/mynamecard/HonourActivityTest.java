/*
 * Checks that an actor's page counts the medals the stub server holds for him and that the honour
 * row opens a wall naming each one. The page is opened through Util.openUserProfile with no one
 * signed in. The count is compared to the medal list's size. The row is then scrolled into view
 * and clicked to open HonourActivity.
 */
package com.galmeto.meshow.main.mynamecard;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ScrollView;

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

// An actor's page counts the medals the server holds for him; its honour row opens his honour wall, which shows them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HonourActivityTest {

    @Test
    public void honourRowOpensTheActorsMedals() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User birch = start.server.data.users.get(10002L);
            // Unlike the own-page tests, this call passes true as its last argument.
            Util.openUserProfile(start.current, birch.userId, false, false, null, true);
            ProfileActivity profile = (ProfileActivity) open(ProfileActivity.class);
            idle(2_000L);
            // The count text must equal the medal list's size written as a number, for example "3"
            // for three medals.
            assertEquals(String.valueOf(birch.medals.size()), profile.honourCountText.getText().toString());

            ((ScrollView) profile.findViewById(R.id.profile_scroll_view)).scrollTo(0, profile.honourLayout.getTop());
            profile.honourLayout.performClick();
            HonourActivity honour = (HonourActivity) open(HonourActivity.class);
            idle(1_500L);
            String shown = AppStart.texts(honour.getWindow().getDecorView());
            // Every medal's title must appear among the wall's texts, and the assert prints them
            // all on failure.
            for (StubData.Medal m : birch.medals) assertTrue(shown, shown.contains(m.title));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
