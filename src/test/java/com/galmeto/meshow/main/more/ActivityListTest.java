/*
 * Opens the live-activities list from the Me tab. It checks that the list request reached the stub
 * server and was answered, and that two event titles it holds appear in the screen's text.
 */
package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Me tab -> live activities: the list shows the events the stand-in holds.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityListTest {

    @Test
    public void listsTheLiveActivities() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // The Me tab is given a touch through tap, while the entry below it is clicked
            // directly.
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.live_activity).performClick();
            Activity list = open(ActivityListActivity.class);
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10002038 -> 00000000"));
            String shown = AppStart.texts(list.getWindow().getDecorView());
            // Both titles must appear in the text gathered under the decor view, and that whole
            // text is the failure message, so a miss shows what was on screen.
            assertTrue(shown, shown.contains("Spring singing contest") && shown.contains("Gift week"));
        } finally {
            // Unlike the other tests, this one stops the app without printing its log first.
            start.stop();
        }
    }
}
