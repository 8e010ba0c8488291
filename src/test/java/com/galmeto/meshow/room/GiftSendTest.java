/*
 * Verifies gift sending in a live room for a signed-in viewer: a valid gift is charged and shown,
 * and a count that cannot be parsed as an int sends nothing and charges nothing. Both tests go
 * through `enterSignedIn`, which enters the room, writes a session straight into `CommonSetting`
 * with `signIn`, and waits for the room to enter again. The panel is then searched with the
 * recursive `find` and `button` helpers. Outcomes are read from the server's request log through
 * `count` and from the `StubData.User` object, whose `money` the server changes in place. `close`
 * and the logout always run in the finally blocks so that no session or activity outlives a test.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

// A signed-in viewer in a live room opens the gift panel, which lists the gifts of the stand-in's
// gift config and room catalog, picks one and sends it to the actor: the stand-in takes its price
// from the viewer's money and the room shows the gift.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftSendTest {

    /**
     * Set by `enter`; `close` destroys it only if it was built.
     */
    private ActivityController<ChatRoom> room;

    @Test
    public void viewerSendsAGiftToTheActor() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            StubData.User viewer = start.server.data.users.get(20001L);
            // Read before anything is sent, because `viewer.money` is the same object the server
            // updates, and the final check compares against it.
            long money = viewer.money;
            enterSignedIn(start, first.roomId, viewer);

            // Clicked directly rather than through `tap`, so the button's visibility is not
            // checked here.
            room.get().findViewById(R.id.kk_room_gift_btn).performClick();
            idle(300);
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel != null && panel.isShowing());
            ListView gifts = find(panel.getContentView(), ListView.class);
            // Stays -1 if no item's text starts with "Heart"; if several do, the last matching
            // index wins.
            int heart = -1;
            for (int i = 0; i < gifts.getAdapter().getCount(); i++) {
                if (String.valueOf(gifts.getAdapter().getItem(i)).startsWith("Heart")) heart = i;
            }
            // On failure, the message lists the panel's text so the gifts that were offered can be
            // seen.
            assertTrue(AppStart.texts(panel.getContentView()), heart >= 0);
            gifts.performItemClick(gifts.getChildAt(heart), heart, heart);
            button(panel.getContentView(), room.get().getString(R.string.kk_room_gift_send)).performClick();
            String shown = "";
            // Polls the room window for up to 50 rounds until the gift's name appears.
            for (int t = 0; t < 50 && !shown.contains("Heart"); t++) {
                idle(100);
                shown = AppStart.texts(room.get().getWindow().getDecorView());
            }
            // Exactly one gift message must be sent, which would catch a send that goes out twice.
            assertEquals(1, count(start, "socket MsgTag 10010208"));
            // A single Heart costs 10, so the balance must drop by exactly that amount: for
            // example, 500 becomes 490.
            assertEquals(money - 10, viewer.money);
            assertTrue(shown, shown.contains("Heart"));
        } finally {
            CommonSetting.getInstance().logout();
            close(start);
        }
    }

    @Test
    public void aCountTooLongForAnIntSendsNothing() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            long money = viewer.money;
            enterSignedIn(start, start.server.data.liveRooms(0).get(0).roomId, viewer);

            room.get().findViewById(R.id.kk_room_gift_btn).performClick();
            idle(300);
            View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ListView gifts = find(panel, ListView.class);
            gifts.performItemClick(gifts.getChildAt(0), 0, 0);
            // 99999999999 is larger than `Integer.MAX_VALUE` (2147483647), so an int parse of the
            // count cannot succeed.
            find(panel, EditText.class).setText("99999999999");
            button(panel, room.get().getString(R.string.kk_room_gift_send)).performClick();
            idle(1000);
            // No gift message may be sent and the balance must be unchanged.
            assertEquals(0, count(start, "socket MsgTag 10010208"));
            assertEquals(money, viewer.money);
        } finally {
            CommonSetting.getInstance().logout();
            close(start);
        }
    }

    /** Enters the room, signs the viewer in there and waits for the room's socket to come back. */
    private void enterSignedIn(AppStart start, long roomId, StubData.User viewer) throws Exception {
        enter(start, roomId);
        signIn(viewer);
        // The room keeps running, and the pause and resume is expected to make it enter again
        // under the new session, which the wait below checks.
        room.pause().resume();
        // Waits for the second room-entry line; the first came from `enter`.
        for (int t = 0; t < 50 && count(start, "socket MsgTag 10010201") < 2; t++) idle(100);
        idle(1000);
    }

    /**
     * Depth-first search for the first `Button` whose text equals `text`; `contentEquals` compares
     * a styled `CharSequence` by its characters. Returns null when nothing matches.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts exact equal lines, so repeated messages are told apart from a single one.
     */
    private static int count(AppStart start, String request) {
        int n = 0;
        for (String line : start.server.requests()) if (line.equals(request)) n++;
        return n;
    }

    /** Leaves the session that a finished sign-in leaves (the sign-in stand-in signs nobody in). */
    private static void signIn(StubData.User user) {
        // Writes only the profile fields the room reads (user id and nickname), plus the account
        // name, the `setUP` value and the user's token from `StubData`.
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
        // Unlike the `enter` in `ChatRoomEnterTest`, this one does not check the intent's target
        // or room id before building it.
        room = Robolectric.buildActivity(ChatRoom.class, next).setup();
        for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
        idle(1000);
    }

    /**
     * Prints the log before tearing down, so a failed test's server traffic can still be seen.
     */
    private void close(AppStart start) {
        start.printLog();
        if (room != null) room.pause().stop().destroy();
        start.stop();
    }
}
