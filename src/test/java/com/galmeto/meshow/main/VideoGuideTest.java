/*
 * Checks that the video guide route opens VideoGuideActivity and shows the first clip's actor and
 * caption. Media info for the clip addresses is registered with ShadowMediaPlayer before the route
 * opens. The player's surface is then brought up by hand, and the test idles before it reads the
 * window's texts and the request log.
 */
package com.galmeto.meshow.main;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The video guide opened by its route loads the actors' short videos and shows the first: its actor and its text.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoGuideTest {

    @Test
    public void guideShowsTheFirstVideo() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // The loop runs from 38001 to 38016 inclusive, sixteen addresses. Each MediaInfo gives
            // its clip a 15 000 ms duration and no preparation delay, so the shadow player has
            // data for every address the guide may load.
            for (int id = 38001; id <= 38016; id++) { // the device's player finds the stand-in's 15 s clips
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.example/stub/video/clip" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(15_000, 0));
            }
            UIRouter.getInstance().openUri(start.current, "KKComp://app/videoGuide", null);
            Activity guide = open(VideoGuideActivity.class);
            ((TextureVideoPlayer) guide.findViewById(R.id.video_player)).onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640); // the screen's surface comes up
            idle(2_000L);
            // The first room in the stub data's iteration order is taken as the first video's
            // actor, so that order and the clip order must agree.
            StubData.User first = start.server.data.rooms.values().iterator().next().actor;
            String shown = AppStart.texts(guide.getWindow().getDecorView());
            // Both the @-prefixed nickname and the caption "<nickname>'s clip 1" must appear. The
            // message shows everything on screen when they do not.
            assertTrue(shown, shown.contains("@" + first.nickname) && shown.contains(first.nickname + "'s clip 1"));
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 20006031 -> 00000000"));
        } finally {
            // The log is printed before stopping, so it is there on failure too.
            start.printLog();
            start.stop();
        }
    }
}
