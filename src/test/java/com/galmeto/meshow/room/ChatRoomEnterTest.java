/*
 * Drives a visitor through entering a live room from the home list, being blocked from chatting
 * until signed in, signing in from the room's prompt, and then chatting. The test method runs the
 * whole path, and the static helpers `say` and `tap` act as a user would, so other room tests
 * reuse them. Every check on what reached the server reads `start.server.requests()`, matching
 * exact log lines. The `room` field, set by `enter`, carries the one room activity through pause,
 * sign-in and return, and the finally block tears down the room, the session and the app in that
 * order.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.KKUserLogin;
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

// A visitor in a live room entered from the home list taps Chat: the room asks them to sign in and
// sends nothing. They sign in from that prompt on the room's sign-in screen (10001013), come back
// to the room as themselves, tap Chat, type in the input shown over the keyboard and send: the line
// goes over the room socket (10010209) and shows in the room.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRoomEnterTest {

    /**
     * Set only by `enter`; stays null if entering fails before the activity is built, which is why
     * the cleanup checks it.
     */
    private ActivityController<ChatRoom> room;

    @Test
    public void visitorSignsInFromTheRoomsPromptAndChats() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            StubData.User viewer = start.server.data.users.get(20001L);
            // Enters as a visitor, so no `CommonSetting` session exists yet and the Chat tap must
            // produce the sign-in prompt instead of the keyboard.
            enter(start, first.roomId);

            tap(room.get().findViewById(R.id.kk_room_chat_btn));
            idle(300);
            // The prompt is a popup window, not a dialog, so it is read from the application
            // shadow's latest popup.
            PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(prompt != null && prompt.isShowing());
            // Looks the button up by its visible label through the depth-first search in
            // `RoomOwnerTest`; if no button carries that text the result is null and `tap` fails.
            View signIn = RoomOwnerTest.button(prompt.getContentView(), room.get().getString(R.string.kk_room_reg_login));
            // Guards the first rule: with nobody signed in, the chat tag must not appear anywhere
            // in the request log.
            assertTrue(start.server.requests().toString(), !start.server.requests().contains("socket MsgTag 10010209"));

            tap(signIn);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(KKUserLogin.class.getName(), opened.getComponent().getClassName());
            // Pausing and stopping the room mirrors its being covered by the sign-in screen, so
            // that the later `restart()` is a valid lifecycle step.
            room.pause().stop();
            // The sign-in screen is built from the exact intent the prompt started, so any extras
            // the room put on it reach the login activity.
            ActivityController<KKUserLogin> login = Robolectric.buildActivity(KKUserLogin.class, opened).setup();
            EditText account = login.get().findViewById(R.id.edit_account), password = login.get().findViewById(R.id.edit_pwd);
            // Each field is tapped before its text is set, as a user would focus it, in case the
            // screen reacts to focus.
            AppStart.tapOnScreen(account);
            account.setText(viewer.phone);
            AppStart.tapOnScreen(password);
            password.setText(viewer.password);
            AppStart.tapOnScreen(login.get().findViewById(R.id.kklogin_btn));
            // Polls up to 50 times, idling 100 each time, for the activity the sign-in screen
            // starts once the server accepts the credentials; `back` stays null if nothing is
            // started.
            Intent back = null;
            for (int t = 0; t < 50 && back == null; t++) {
                idle(100);
                back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001013 -> 00000000"));
            // the sign-in screen starts the room's action: the manifest resolves it to ChatRoom, and the
            // flag brings the room the user came from back to the front with the signed-in intent
            ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
            assertEquals(ChatRoom.class.getName(), to.activityInfo.name);
            // Both must hold: the sign-in screen closes itself, and the reorder flag means the
            // existing room, not a new one, gets the intent.
            assertTrue(login.get().isFinishing() && (back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            login.pause().stop().destroy();
            // With `FLAG_ACTIVITY_REORDER_TO_FRONT` the system delivers the intent to the running
            // instance, so the test calls `newIntent` on the same controller and then restarts and
            // resumes it.
            room.newIntent(back);
            room.restart().resume();
            // Waits for a second room-entry line: the first came from `enter`, and the second
            // shows the room entered again as the signed-in user.
            for (int t = 0; t < 50 && enters(start) < 2; t++) idle(100);
            idle(500);

            say(room.get(), "hello room");
            String shown = "";
            // Polls the whole window's text until the line appears, giving up after 50 rounds so
            // the assertion below reports what was shown.
            for (int t = 0; t < 50 && !shown.contains("hello room"); t++) {
                idle(100);
                shown = AppStart.texts(room.get().getWindow().getDecorView());
            }
            assertTrue(start.server.requests().toString(), start.server.requests().contains("socket MsgTag 10010209"));
            // The room prefixes the line with the sender's nickname, so a viewer named "Ann" must
            // show "Ann: hello room".
            assertTrue(shown, shown.contains(viewer.nickname + ": hello room"));
        } finally {
            // Sign-in stored the session in `CommonSetting`, so it is cleared even when an
            // assertion fails, before the log is printed and the app stopped.
            CommonSetting.getInstance().logout();
            start.printLog();
            if (room != null) room.pause().stop().destroy();
            start.stop();
        }
    }

    /**
     * Says a line as a user does: taps Chat; the room asks for the keyboard, which comes up (the
     * system's part: the room's keyboard popup, an adjust-resize window, shrinks by the keyboard's
     * height); the input shown above it takes the text, and Send sends it.
     */
    static void say(ChatRoom room, String text) throws InterruptedException {
        InputMethodManager keyboard = room.getSystemService(InputMethodManager.class);
        // Hiding first makes the visibility assertion below prove that the Chat tap itself asked
        // for the keyboard.
        keyboard.hideSoftInputFromWindow(room.getWindow().getDecorView().getWindowToken(), 0); // the earlier screens' keyboard went with them
        tap(room.findViewById(R.id.kk_room_chat_btn));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        PopupWindow keyboardPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popupContent = keyboardPopup.getContentView();
        // Shrinks the popup by two fifths of the screen height: on this 640dp-high xhdpi screen
        // `heightPixels` is 1280, so the height drops by 512 pixels.
        keyboardPopup.update(popupContent.getWidth(), popupContent.getHeight() - room.getResources().getDisplayMetrics().heightPixels * 2 / 5);
        View input = room.findViewById(R.id.kk_room_chat_input);
        // The input appears only after the popup's layout change has been handled, so this polls
        // up to 20 rounds before the final short idle.
        for (int t = 0; t < 20 && !input.isShown(); t++) idle(100);
        idle(300);
        // Focus is required as well as visibility, so the typed text goes where a user's
        // keystrokes would.
        assertTrue(input.isShown() && input.getWidth() > 0 && input.hasFocus());
        ((EditText) input).setText(text);
        tap(room.findViewById(R.id.kk_room_chat_send));
    }

    /** A tap on a control the user sees: it is shown, with a size. */
    static void tap(View control) throws InterruptedException {
        // Fails with the view's own description when the control is null, hidden or laid out with
        // zero width or height, since a user could not tap it.
        assertTrue(String.valueOf(control), control != null && control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        control.performClick();
        // The fixed idle after every click gives the click's posted work time to run before the
        // caller looks at the result.
        idle(300);
    }

    /**
     * Counts exact matches rather than testing `contains`, so callers can wait for the second
     * occurrence of the line `enter` waits for.
     */
    private static int enters(AppStart start) {
        int n = 0;
        for (String line : start.server.requests()) if (line.equals("socket MsgTag 10010201")) n++;
        return n;
    }

    /** What a click on a home room does: Util.enterRoom's intent opens ChatRoom, which enters. */
    private void enter(AppStart start, long roomId) throws Exception {
        // Called with the activity currently in front; it only starts an intent, which the shadow
        // records instead of launching.
        Util.enterRoom(start.current, roomId, false, false, "", false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoom.class.getName(), next.getComponent().getClassName());
        // The extra defaults to 0 here, so a missing room id fails the comparison instead of
        // passing silently.
        assertEquals(roomId, next.getLongExtra("roomId", 0));
        room = Robolectric.buildActivity(ChatRoom.class, next).setup();
        // Waits up to 50 rounds for the first room-entry line, then idles a further second so the
        // room's screen settles.
        for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100);
        idle(1000);
    }
}
