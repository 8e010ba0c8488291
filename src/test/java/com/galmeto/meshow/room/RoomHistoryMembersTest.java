/*
 * Checks two room features for a signed-in viewer: the message history screen and the audience
 * member list. The viewer enters room 10002 directly through `Util.enterRoom` and says a line with
 * `ChatRoomEnterTest.say`. History then opens as an activity started for a result, and its list
 * must hold exactly that one line. After the history screen is finished, the audience control
 * opens a popup whose text must include the viewer's nickname. Server traffic is checked against
 * the request log, and the finally block clears the session and destroys the room.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.RoomMessageHistory;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A signed-in viewer in a live room: a line said in the room is in the room's message history
// (History asks the room socket, 10010215), and the audience count opens the member list, which
// shows the room's members (10010214).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomHistoryMembersTest {

    /**
     * Stays null if the room was never built, which the finally block checks.
     */
    private ActivityController<ChatRoom> room;

    @Test
    public void historyHoldsWhatWasSaidAndMembersShow() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            PasswordSignInTest.signIn(start, viewer);
            // Passes a fixed room id instead of one from `liveRooms`, so `StubData` must contain
            // room 10002.
            Util.enterRoom(start.current, 10002L, false, false, "", false);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            room = Robolectric.buildActivity(ChatRoom.class, next).setup();
            // Waits up to 50 rounds for the room-entry line, then lets the screen settle for a
            // second.
            for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
            idle(1000);

            ChatRoomEnterTest.say(room.get(), "Evening, Birch");
            idle(500);

            room.get().findViewById(R.id.kk_room_history_btn).performClick();
            // History is started for a result, so it is read from the room activity's shadow, not
            // from the application's started-activity queue.
            Intent opened = shadowOf(room.get()).getNextStartedActivityForResult().intent;
            assertEquals(RoomMessageHistory.class.getName(), opened.getComponent().getClassName());
            Activity history = Robolectric.buildActivity(RoomMessageHistory.class, opened).setup().get();
            ListView list = history.findViewById(R.id.history_list);
            // The list fills only after the reply arrives, so this polls until the adapter is
            // non-empty, for at most 30 rounds.
            for (int t = 0; t < 30 && list.getAdapter().getCount() == 0; t++) idle(100);
            assertTrue(start.server.requests().contains("socket MsgTag 10010215"));
            // Exactly one entry is expected: nothing else was said in the room in this test.
            assertEquals(1, list.getAdapter().getCount());
            ChatMessage line = (ChatMessage) list.getAdapter().getItem(0);
            assertEquals("Evening, Birch", line.getText());
            // The entry's sender must be the signed-in viewer, matched by nickname.
            assertEquals(viewer.nickname, line.getFrom().nickname);
            // The history screen is closed before the room is used again.
            history.finish();

            room.get().findViewById(R.id.audience).performClick();
            String shown = "";
            // The member popup may not exist yet, so a null panel counts as empty text and polling
            // goes on until the nickname shows or 30 rounds pass.
            for (int t = 0; t < 30 && !shown.contains(viewer.nickname); t++) {
                idle(100);
                PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                shown = panel == null ? "" : AppStart.texts(panel.getContentView());
            }
            assertTrue(start.server.requests().contains("socket MsgTag 10010214"));
            assertTrue(shown, shown.contains(viewer.nickname));
        } finally {
            CommonSetting.getInstance().logout();
            start.printLog();
            if (room != null) room.pause().stop().destroy();
            start.stop();
        }
    }
}
