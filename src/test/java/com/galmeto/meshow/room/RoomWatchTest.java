/*
 * Both tests open a live room the same way: Util.enterRoom queues an intent, the test takes it
 * from the application's shadow, builds ChatRoom from it and then idles until the player or the
 * stub server shows the room is up. One test checks the mode the room got from the server and the
 * stream address the player was handed. The other follows the share button through its popup to
 * the WeChat entry activity and the Share it carries. The room controller is kept in a field so
 * each finally block can tear it down.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;
import com.galmeto.stubserver.StubData;
import com.galmeto.studio.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A visitor enters a live room from the home list: the room socket tells the room's mode and its
// stream, and the room starts the player (its stand-in) on the room's stream. The visitor shares the
// room from its Share button: the share panel hands the room to WeChat's share screen.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomWatchTest {

    /**
     * JUnit makes a fresh instance per test, so this starts null each time. It stays null when a
     * test fails before the room is built, which is why teardown checks it.
     */
    private ActivityController<ChatRoom> room;

    @Test
    public void visitorsRoomPlaysItsStream() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            Util.enterRoom(start.current, first.roomId, false, false, "", false);
            // Robolectric records the start but launches nothing, so the intent is taken here and
            // the activity is built by hand.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ChatRoom.class.getName(), next.getComponent().getClassName());
            room = Robolectric.buildActivity(ChatRoom.class, next).setup();
            // Polls up to 150 times at 100 ms, about 15 seconds, until the player has a URL and
            // the layout has mode 2. The loop just stops at the limit, so the asserts below repeat
            // both checks.
            for (int t = 0; t < 150 && (VideoPlayerMgr.getInstance().getCurMediaUrl() == null
                    || room.get().roomVideoChatLayout.getModeFromServer() != 2); t++) idle(100);
            idle(500);

            assertEquals(2, room.get().roomVideoChatLayout.getModeFromServer());
            assertNotNull(VideoPlayerMgr.getInstance().getVideoPlayer());
            String url = VideoPlayerMgr.getInstance().getCurMediaUrl();
            // For room 10001 the URL must contain /livestream/10001.flv; String.valueOf keeps a
            // null URL printable in the failure message.
            assertTrue(String.valueOf(url), url != null && url.contains("/livestream/" + first.roomId + ".flv"));
        } finally {
            start.printLog();
            if (room != null) room.pause().stop().destroy();
            start.stop();
        }
    }

    @Test
    public void visitorSharesTheRoomToWeChat() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            Util.enterRoom(start.current, first.roomId, false, false, "", false);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            room = Robolectric.buildActivity(ChatRoom.class, next).setup();
            // Waits at most 50 × 100 ms for the stub server to log that socket request, then a
            // further second for the room to settle.
            for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
            idle(1000);

            room.get().findViewById(R.id.kk_room_share_btn).performClick();
            idle(300);
            // The latest popup window the application shadow saw must be the share panel, and it
            // must still be open.
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel != null && panel.isShowing());
            String shown = AppStart.texts(panel.getContentView());
            assertTrue(shown, shown.contains(room.get().getString(R.string.kk_share_wechat)));
            panel.getContentView().findViewById(R.id.share_wechat).performClick();
            Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
            // the WeChat share screen reads the room's share and builds its link (WeChat itself is a stand-in)
            Share info = (Share) share.getSerializableExtra("share");
            assertEquals(first.roomId, info.roomId);
            assertTrue(Share.buildRoomShareUrl(info), Share.buildRoomShareUrl(info).contains(String.valueOf(first.roomId)));
            // Building the entry activity from the captured intent checks that it starts with that
            // Share without throwing; its controller is neither kept nor torn down.
            Robolectric.buildActivity(WXEntryActivity.class, share).setup();
        } finally {
            start.printLog();
            if (room != null) room.pause().stop().destroy();
            start.stop();
        }
    }
}
