/*
 * A second socket client from say enters the room as another stub user and sends one chat line, so
 * the viewer's room shows a line it can tap. enter and close bracket the test in the same way as
 * the signed-in room test. find walks a view tree depth-first to reach views the test holds no id
 * for: first the chat list holding the line, then the card dialog. The member's client is closed
 * in the finally block before close stops the app and server.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.main.NameUserCard;
import com.galmeto.stubserver.StubData;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.URI;

// A signed-in user in a live room taps another member's chat line: the card comes over the socket
// (10010213) with the member's own signature; its follow button unfollows the member the viewer follows
// (10003002) and follows again (10003001), and its head picture opens the member's name card.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomUserCardTest {

    private ActivityController<ChatRoom> room;

    @Test
    public void memberCardFollowsAndOpensTheNameCard() throws Exception {
        AppStart start = new AppStart();
        // Declared outside the try so the finally block can close it; it stays null if the test
        // fails before say returns.
        WebSocketClient cedar = null;
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            StubData.User member = start.server.data.users.get(10003L); // whom the viewer follows already
            PasswordSignInTest.signIn(start, viewer);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            enter(start, first.roomId);
            // another signed-in member of the room says something
            member.token = "stub-token-" + member.userId;
            cedar = say(start, first.roomId, member, "Hello from Cedar");
            // The line arrives asynchronously, so the search is retried below up to 50 times at
            // 100 ms.
            ListView chat = find(room.get().getWindow().getDecorView(), ListView.class, "Hello from Cedar");
            for (int t = 0; t < 50 && chat == null; t++) {
                idle(100);
                chat = find(room.get().getWindow().getDecorView(), ListView.class, "Hello from Cedar");
            }
            // The failure message lists every text on screen, so a missing line shows what the
            // room held instead.
            assertNotNull(AppStart.texts(room.get().getWindow().getDecorView()), chat);
            // The newest line is the adapter's last position: with 4 lines it is 3.
            int line = chat.getAdapter().getCount() - 1;
            chat.performItemClick(chat.getChildAt(line - chat.getFirstVisiblePosition()), line, line);
            idle(1000);

            assertTrue(start.server.requests().toString(), start.server.requests().contains("socket MsgTag 10010213"));
            // Every string contains the empty string, so the text never narrows the search: this
            // returns the first RoomUserCardDialog view found in depth-first order.
            RoomUserCardDialog card = find(room.get().getWindow().getDecorView(), RoomUserCardDialog.class, "");
            assertNotNull(card);
            String shown = AppStart.texts(card);
            assertTrue(shown, shown.contains(member.nickname) && shown.contains("ID " + member.userId) && shown.contains(member.signature));

            // the sign-in told the app whom the viewer follows: the card's first tap unfollows, the next follows again
            card.findViewById(R.id.fans_layout).performClick();
            // Waits until the stub data no longer holds the follow, then idles 300 ms more so the
            // app can handle the reply before the log is checked.
            for (int t = 0; t < 30 && viewer.follows.contains(member.userId); t++) idle(100);
            idle(300);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10003002 -> 00000000"));
            assertTrue(!viewer.follows.contains(member.userId));
            card.findViewById(R.id.fans_layout).performClick();
            for (int t = 0; t < 30 && !viewer.follows.contains(member.userId); t++) idle(100);
            idle(300);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10003001 -> 00000000"));
            assertTrue(viewer.follows.contains(member.userId));

            card.findViewById(R.id.head_image).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NameUserCard.class.getName(), next.getComponent().getClassName());
            // The defaults 0 and false make the checks fail when an extra is missing rather than
            // throw.
            assertEquals(member.userId, next.getLongExtra("userId", 0));
            assertTrue(next.getBooleanExtra("isRoomIn", false));
        } finally {
            if (cedar != null) cedar.close();
            close(start);
        }
    }

    /** A member's own socket client: enters the room as the member and sends one chat line. */
    private static WebSocketClient say(AppStart start, long roomId, StubData.User member, String text) throws Exception {
        // All callbacks are empty because this client only sends; what the server replies is
        // ignored.
        WebSocketClient client = new WebSocketClient(new URI(start.server.socketAddress("/room"))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking waits for the handshake and returns false when it fails, which ends the
        // test here.
        assertTrue(client.connectBlocking());
        // The JSON is built by string concatenation, so the token and the chat text must hold no
        // quote or backslash. Both messages go in order on one connection, so the entry reaches
        // the server before the chat line.
        client.send("{\"MsgTag\":10010201,\"roomId\":" + roomId + ",\"userId\":" + member.userId + ",\"token\":\"" + member.token + "\"}");
        client.send("{\"MsgTag\":10010209,\"content\":\"" + text + "\",\"chatType\":0}");
        return client;
    }

    /** What a click on a home room does: Util.enterRoom's intent opens ChatRoom, which enters. */
    private void enter(AppStart start, long roomId) throws Exception {
        Util.enterRoom(start.current, roomId, false, false, "", false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoom.class.getName(), next.getComponent().getClassName());
        room = Robolectric.buildActivity(ChatRoom.class, next).setup();
        for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
        idle(1000);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && AppStart.texts(root).contains(text)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Reached when neither the view nor any descendant matches, including a leaf view that
        // does not match.
        return null;
    }

    private void close(AppStart start) {
        CommonSetting.getInstance().logout();
        start.printLog();
        if (room != null) room.pause().stop().destroy();
        start.stop();
    }
}
