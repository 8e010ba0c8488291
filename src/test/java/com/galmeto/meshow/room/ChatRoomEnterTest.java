package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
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

// A live room entered from the home list: ChatRoom asks the stand-in for the room's socket
// address, enters the room socket as a visitor and shows the room; a visitor who taps Chat is
// asked to sign in, and nothing is sent.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRoomEnterTest {

    private ActivityController<ChatRoom> room;

    @Test
    public void visitorEntersAHomeRoom() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            enter(start, first.roomId);

            String shown = AppStart.texts(room.get().getWindow().getDecorView());
            assertTrue(shown, shown.contains(first.actor.nickname));
            assertTrue(start.server.requests().toString(), start.server.requests().contains("room address " + first.roomId));
            assertTrue(start.server.requests().toString(), start.server.requests().contains("socket MsgTag 10010201"));
        } finally {
            close(start);
        }
    }

    @Test
    public void visitorsChatAsksThemToSignIn() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            enter(start, first.roomId);

            room.get().findViewById(R.id.kk_room_chat_btn).performClick();
            idle(300);
            PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(prompt != null && prompt.isShowing());
            String shown = AppStart.texts(prompt.getContentView());
            assertTrue(shown, shown.contains(room.get().getString(R.string.kk_room_reg_login)));
            assertTrue(start.server.requests().toString(), !start.server.requests().contains("socket MsgTag 10010209"));
        } finally {
            close(start);
        }
    }

    @Test
    public void viewerSignedInFromTheRoomChats() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            enter(start, first.roomId);
            // the visitor signs in from the room's prompt (the sign-in service stand-in signs
            // nobody in, so the test leaves the session a sign-in leaves) and comes back to the room
            signIn(start.server.data.users.get(20001L));
            room.pause().resume();
            for (int t = 0; t < 50 && enters(start) < 2; t++) idle(100);
            idle(500);

            room.get().findViewById(R.id.kk_room_chat_btn).performClick();
            ((EditText) room.get().findViewById(R.id.kk_room_chat_input)).setText("hello room");
            room.get().findViewById(R.id.kk_room_chat_send).performClick();
            String shown = "";
            for (int t = 0; t < 50 && !shown.contains("hello room"); t++) {
                idle(100);
                shown = AppStart.texts(room.get().getWindow().getDecorView());
            }
            assertTrue(start.server.requests().toString(), start.server.requests().contains("socket MsgTag 10010209"));
            assertTrue(shown, shown.contains("hello room"));
        } finally {
            CommonSetting.getInstance().logout();
            close(start);
        }
    }

    private static int enters(AppStart start) {
        int n = 0;
        for (String line : start.server.requests()) if (line.equals("socket MsgTag 10010201")) n++;
        return n;
    }

    /** Leaves the session that a finished sign-in leaves. */
    private static void signIn(StubData.User user) {
        NameCardInfo me = new NameCardInfo();
        me.setUserId(user.userId);
        me.setNickName(user.nickname);
        CommonSetting setting = CommonSetting.getInstance();
        setting.saveMyProfile(me);
        setting.setAccountName(String.valueOf(user.userId));
        setting.setUP("stub");
        setting.setToken(user.token);
    }

    /** What a click on a home room does: Util.enterRoom's intent opens ChatRoom, which enters. */
    private void enter(AppStart start, long roomId) throws Exception {
        Util.enterRoom(start.current, roomId, false, false, "", false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoom.class.getName(), next.getComponent().getClassName());
        assertEquals(roomId, next.getLongExtra("roomId", 0));
        room = Robolectric.buildActivity(ChatRoom.class, next).setup();
        for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
        idle(1000);
    }

    private void close(AppStart start) {
        start.printLog();
        if (room != null) room.pause().stop().destroy();
        start.stop();
    }
}
