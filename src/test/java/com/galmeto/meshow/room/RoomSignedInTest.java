/*
 * Each test boots the app and its stub server through AppStart, signs in a chosen stub user, opens
 * ChatRoom through enter and always tears down through close in a finally block. The room field
 * links enter and close, so close can destroy whatever activity enter built even after a failed
 * assertion. The checks read the stub server's request log and stub data as well as the screen, so
 * they show what the app sent and not only what it drew.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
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
import org.robolectric.shadows.ShadowDialog;

// A user signed in from the Me tab enters a live room: the room logs in (10001013), gets its
// session and enters the room socket as that user, with no error dialog; the top bar's Follow
// follows the room's actor (10003001).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomSignedInTest {

    /**
     * Set by enter and read by close; it stays null if entering fails before the activity is
     * built, which close checks for.
     */
    private ActivityController<ChatRoom> room;

    @Test
    public void signedInViewerEntersAsThemselves() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            PasswordSignInTest.signIn(start, viewer);
            StubData.Room birch = start.server.data.rooms.get(10002L); // a live room the viewer does not follow
            enter(start, birch.roomId);

            // The whole request log is the failure message, so a failed check shows every request
            // the stub server saw.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001013 -> 00000000"));
            // The membership set for the room holds "u" followed by the user id, so this shows the
            // socket entry was made under the viewer's id.
            assertTrue(String.valueOf(start.server.data.members), start.server.data.members.get(birch.roomId).contains("u" + viewer.userId));
            // Passes both when no dialog was ever made and when the latest one has been dismissed.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

            // the top bar's Follow asks, and its Follow follows the room's actor
            room.get().findViewById(R.id.kk_room_top_follow).performClick();
            idle(300);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask != null && ask.isShowing());
            ask.findViewById(R.id.btn_right).performClick();
            // Polls at most 30 times at 100 ms, about 3 s, and stops as soon as the stub data
            // holds the follow.
            for (int t = 0; t < 30 && !viewer.follows.contains(birch.actor.userId); t++) idle(100);
            TextView follow = room.get().findViewById(R.id.kk_room_top_follow);
            // the stand-in holds the follow before it answers: the top bar changes once the app has the answer
            for (int t = 0; t < 30 && !room.get().getString(R.string.kk_room_followed).contentEquals(follow.getText()); t++) idle(100);
            assertTrue(viewer.follows.contains(birch.actor.userId));
            // getText returns a CharSequence that may carry spans, so it is turned into a String
            // before assertEquals compares it.
            assertEquals(room.get().getString(R.string.kk_room_followed), follow.getText().toString());
        } finally {
            close(start);
        }
    }

    /** What a click on a home room does: Util.enterRoom's intent opens ChatRoom, which enters. */
    private void enter(AppStart start, long roomId) throws Exception {
        // Under Robolectric this only records the started intent; no activity exists until
        // buildActivity below.
        Util.enterRoom(start.current, roomId, false, false, "", false);
        // getNextStartedActivity takes the intent off the queue, so a second call would return the
        // next one or null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoom.class.getName(), next.getComponent().getClassName());
        room = Robolectric.buildActivity(ChatRoom.class, next).setup();
        // Waits up to 50 × 100 ms for the room's socket entry to reach the server, then idles one
        // more second so the replies are handled before the test asserts.
        for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
        idle(1000);
    }

    private void close(AppStart start) {
        // Logs out first so the CommonSetting singleton does not carry the signed-in user into the
        // next test.
        CommonSetting.getInstance().logout();
        start.printLog();
        // Runs the remaining lifecycle steps in order, and only when enter got as far as building
        // the activity.
        if (room != null) room.pause().stop().destroy();
        start.stop();
    }
}
