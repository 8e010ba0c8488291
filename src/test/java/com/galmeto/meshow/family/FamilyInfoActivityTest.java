/*
 * Opens FamilyInfoActivity for the first family in the stub data after signing in through
 * RechargeTest.signIn, and picks up the started page through RechargeTest.next. It then polls the
 * page's text until the family's name shows. The assertions check the page's request in the server
 * log and the family's name and first actor on screen.
 */
package com.galmeto.meshow.family;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

// A room actor's family page, opened from the user card's family tag, shows the family the stand-in holds.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FamilyInfoActivityTest {

    @Test
    public void showsTheFamilyAndItsLeader() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            RechargeTest.signIn(start.server.data.users.get(20001L));
            // The first family the map yields is used; iterator().next() throws if the stub holds
            // none.
            StubData.Family family = start.server.data.families.values().iterator().next();

            start.current.startActivity(new Intent(start.current, FamilyInfoActivity.class).putExtra("familyId", family.familyId));
            Activity page = RechargeTest.next();
            String shown = "";
            // Up to 50 rounds of 100 ms, about five seconds: the real sleep gives work off the
            // main thread wall-clock time, which idleFor does not advance, and idleFor then runs
            // the main thread's queued work.
            for (int i = 0; i < 50 && !shown.contains(family.name); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                shown = AppStart.texts(page.getWindow().getDecorView());
            }

            // The log must hold the family info call answered with 00000000.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10008002 -> 00000000"));
            assertTrue(shown, shown.contains(family.name));
            // The first actor of the family is the leader the test name refers to, and must appear
            // on the page.
            assertTrue(shown, shown.contains(family.actors.get(0).nickname));
        } finally {
            start.stop();
        }
    }
}
