package com.galmeto.meshow.welfare;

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

// The welfare page, opened from the Me page's welfare entry, lists the tasks the stand-in holds for the user.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareActivityTest {

    @Test
    public void listsTheUsersTasks() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            RechargeTest.signIn(viewer);

            start.current.startActivity(new Intent(start.current, WelfareActivity.class));
            Activity page = RechargeTest.next();
            StubData.Task first = start.server.data.tasks.get(0);
            String shown = "";
            for (int i = 0; i < 50 && !shown.contains(first.name); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                shown = AppStart.texts(page.getWindow().getDecorView());
            }

            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/task/getUserTaskInfo -> 0"));
            for (StubData.Task t : start.server.data.tasks) {
                if (t.daily) assertTrue(shown, shown.contains(t.name) && shown.contains(t.award));
            }
        } finally {
            start.stop();
        }
    }
}
