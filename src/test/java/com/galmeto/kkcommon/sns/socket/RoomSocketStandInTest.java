package com.galmeto.kkcommon.sns.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;
import com.galmeto.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Entering a room through the room socket: the stand-in answers the enter message with the room's
// actor, and echoes a guest's chat line to the room.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomSocketStandInTest {

    private StubServer server;
    private MeShowSocket socket;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void connect() throws Exception {
        server = StubServer.start();
        socket = new MeShowSocket(server.socketAddress("/room"), 5000);
        socket.setListener(new IWebSocketListener() {
            public void onError(Exception ex) {
                received.add("error " + ex);
            }
            public void onOpen() {
                received.add("open");
            }
            public void onMessage(String s) {
                received.add(s);
            }
            public void onClose(int code, String reason, boolean remote) {
            }
        });
        assertEquals(true, socket.connectBlocking());
        assertEquals("open", received.poll(5, TimeUnit.SECONDS));
    }

    @After
    public void close() {
        socket.release();
        server.stop();
    }

    @Test
    public void enterRoomAndChat() throws Exception {
        long roomId = server.data.liveRooms(0).get(1).roomId;
        socket.send(new JSONObject().put("MsgTag", 10010201).put("roomId", roomId).put("platform", 2).toString());
        JSONObject login = next(10010201);
        assertEquals(roomId, login.getLong("roomId"));
        assertEquals(server.data.rooms.get(roomId).actor.nickname, login.getString("actorNickname"));

        socket.send(new JSONObject().put("MsgTag", 10010209).put("content", "hello").put("dUserId", 0).put("chatType", 0).toString());
        JSONObject chat = next(10010209);
        assertEquals("hello", chat.getString("content"));
    }

    private JSONObject next(int msgTag) throws Exception {
        for (String s; (s = received.poll(5, TimeUnit.SECONDS)) != null; ) {
            JSONObject json = new JSONObject(s);
            if (SocketBaseParser.getMsgTag(json) == msgTag) return json;
        }
        assertNotNull("no message " + msgTag, null);
        return null;
    }
}
