/*
 * Starts the whole app through AppStart against StubServer, opens PKRankActivity from a plain
 * intent, and polls the main looper until the ladder's names show, then checks the gateway log and
 * the order of the actors. It then clicks the right title to switch tabs and polls the same way
 * for the rich list's order. The finally block prints the run's log and stops AppStart, so screens
 * and server close even when an assertion fails.
 */
package com.galmeto.kkcommon.room.pkrank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galmeto.kkcommon.R;

import com.galmeto.meshow.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

// The PK rank opens as its opener starts it (a plain intent): its anchor page asks the ladder
// (/pk/ladderChart) and lists the actors by their PK points, the best first; its second tab lists
// the season's biggest spenders (/pk/richList).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PKRankTest {

    @Test
    public void ladderListsTheActorsByPoints() throws Exception {
        AppStart start = new AppStart();
        try {
            // Six seconds of the launcher flow run first, so the app's init and its agreement
            // dialog are done before the rank screen is built.
            start.start(6_000L);
            Activity rank = Robolectric.buildActivity(PKRankActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PKRankActivity.class)).setup().get();
            String shown = "";
            // At most 40 rounds of 100 ms looper time plus 20 ms real sleep, ending early once
            // "Cedar" is shown; the answer is handled on another thread, so the real sleep gives
            // it time to land.
            for (int t = 0; t < 40 && !shown.contains("Cedar"); t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // The texts are read from the whole window, so the order checks compare positions
                // in one string built in view order.
                shown = AppStart.texts(rank.getWindow().getDecorView());
            }
            // the gateway log shows the answer's "code", or its "TagCode" where it has none (a ladder answer)
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /pk/ladderChart -> 00000000"));
            // Birch 20-5 (550 points) leads Elm 15-2 (430) and Aster 12-3 (330)
            assertTrue(shown, shown.indexOf("Birch") >= 0 && shown.indexOf("Birch") < shown.indexOf("Elm") && shown.indexOf("Elm") < shown.indexOf("Aster"));

            // the second tab: the season's rich list (/pk/richList), the biggest spender first
            View richTab = rank.findViewById(R.id.right_title);
            // A tab that is shown and has a width has been laid out, so the click below reaches a
            // visible view.
            assertTrue(richTab.isShown() && richTab.getWidth() > 0);
            richTab.performClick();
            // Same polling through AppStart.idle, now waiting for "Hazel"; shown still holds the
            // ladder texts until the first refresh.
            for (int t = 0; t < 40 && !shown.contains("Hazel"); t++) {
                AppStart.idle(100);
                shown = AppStart.texts(rank.getWindow().getDecorView());
            }
            // The gateway log must hold the rich list request as well as the ladder one.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /pk/richList -> 00000000"));
            // Hazel spent 2400, the viewer 860, Iris 300
            assertTrue(shown, shown.indexOf("Hazel") >= 0 && shown.indexOf("Hazel") < shown.indexOf("Viewer") && shown.indexOf("Viewer") < shown.indexOf("Iris"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
