/*
 * Checks the pre-live owner flow in the actor's own room: the settings screen loads (30030006),
 * the notice editor saves and returns the notice, and starting the live saves the typed title. The
 * shared static helpers `open`, `find` and `button` are also used by other room tests. `open`
 * builds whichever activity was started last, so it must be called right after the click that
 * starts that activity. `find` and `button` search the view tree depth-first for a hint or label,
 * so tests can locate controls by the text a user sees.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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

// An actor signs in from the Me tab and enters their own room: the room opens in owner mode with
// the pre-live window; its Settings open the room's start settings, whose notice item opens the
// notice screen; the notice typed there is sent (30030005) and the screen returns it. The owner then
// types the live's title and starts: the room's title is saved (30040001).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomOwnerTest {

    /**
     * Set once the room is built; the finally block destroys it only if it was set.
     */
    private ActivityController<ChatRoom> room;

    @Test
    public void ownerSetsTheNoticeFromTheRoomsSettings() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User owner = start.server.data.users.get(10001L);
            PasswordSignInTest.signIn(start, owner);
            // Confirms that sign-in stored the owner's id before the room is entered with that id.
            assertEquals(owner.userId, CommonSetting.getInstance().getUserId());
            // The room id passed is the owner's own user id, which makes this the owner's room.
            Util.enterRoom(start.current, owner.userId, false, false, "", false);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            room = Robolectric.buildActivity(ChatRoom.class, next).setup();
            idle(1000);

            // Located by its label; the assertion prints all of the window's text if the button is
            // missing or hidden.
            Button settings = button(room.get().getWindow().getDecorView(), room.get().getString(R.string.kk_room_preview_setting));
            assertTrue(AppStart.texts(room.get().getWindow().getDecorView()), settings != null && settings.isShown());
            settings.performClick();
            Activity setting = open(ChatRoomStartSettingActivity.class);
            // Gives the settings screen time to load its data before checking that the request
            // reached the server.
            idle(1000);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 30030006 -> 00000000"));

            setting.findViewById(R.id.gg).performClick();
            Activity notice = open(InputNoticeActivity.class);
            ((EditText) notice.findViewById(R.id.input_content)).setText("Live at eight tonight");
            notice.findViewById(R.id.right_btn).performClick();
            // Polls up to 30 rounds for the notice screen to finish itself after the server
            // accepts the notice.
            for (int t = 0; t < 30 && !notice.isFinishing(); t++) idle(100);

            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 30030005 -> 00000000"));
            assertTrue(notice.isFinishing());
            // Besides finishing, the screen must report `RESULT_OK` and return the text under the
            // `"return"` extra.
            assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
            assertEquals("Live at eight tonight", shadowOf(notice).getResultIntent().getStringExtra("return"));

            // back in the room, the owner types the live's title and starts: the title is saved (30040001)
            EditText title = (EditText) find(room.get().getWindow().getDecorView(), room.get().getString(R.string.kk_room_preview_title_hint));
            ChatRoomEnterTest.tap(title);
            title.setText("Aster sings tonight");
            ChatRoomEnterTest.tap(button(room.get().getWindow().getDecorView(), room.get().getString(R.string.kk_room_preview_start)));
            // Waits for the title request to be accepted, then idles a little more before reading
            // the room data.
            for (int t = 0; t < 30 && !start.server.requests().contains("FuncTag 30040001 -> 00000000"); t++) idle(100);
            idle(500);
            // The server's room record, keyed by the owner's id, must now hold the typed title as
            // its theme.
            assertEquals("Aster sings tonight", start.server.data.rooms.get(owner.userId).theme);
            // Starting the live must leave the room open.
            assertTrue(!room.get().isFinishing());
        } finally {
            CommonSetting.getInstance().logout();
            start.printLog();
            if (room != null) room.pause().stop().destroy();
            start.stop();
        }
    }

    /**
     * Idles first so the click's start request is recorded, then requires that the most recently
     * started activity is of `type`, and builds it through `setup()`. Calling it after a second
     * start would miss the first activity.
     */
    static Activity open(Class<? extends Activity> type) throws InterruptedException {
        idle(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(type.getName() + " not started", next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static View find(View root, String hint) {
        // Matches only an `EditText` whose hint equals the given text; the null check skips fields
        // that have no hint.
        if (root instanceof EditText && ((EditText) root).getHint() != null && hint.contentEquals(((EditText) root).getHint())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first `Button` in depth-first order, starting with `root`, whose text equals
     * `text`; with two buttons sharing a label, the earlier one in the tree wins. Returns null if
     * there is no match.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
