package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

// The start: from Loading to MainActivity showing the home room list that the stand-in served.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void loadingHandsOnToTheHomeRoomList() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            assertTrue(start.screens.toString(), start.screens.contains("activity com.galmeto.meshow.main.Loading"));
            assertTrue(start.screens.toString(), start.screens.contains("activity com.galmeto.meshow.main.MainActivity"));
            assertEquals("com.galmeto.meshow.main.MainActivity", start.current.getClass().getName());
            // the most watched live room of the stand-in is on the home screen
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            String shown = AppStart.texts(start.current.getWindow().getDecorView());
            assertTrue(shown, shown.contains(first.actor.nickname) || shown.contains(first.theme));
            // the start's answers (the config keys among them) show no failure toast
            assertEquals(ShadowToast.getTextOfLatestToast() + "\n" + start.server.requests(), 0, ShadowToast.shownToastCount());
        } finally {
            start.stop();
        }
    }
}
