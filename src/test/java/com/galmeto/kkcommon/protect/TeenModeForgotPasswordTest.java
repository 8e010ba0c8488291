/*
 * Drives the full app under Robolectric through AppStart, whose stub server logs each request with
 * its result for the asserts. Each step taps real views, reaches the new screen with
 * PasswordSignInTest.open and waits with idle before checking. The default time zone is changed
 * for the run and restored in finally, which also prints the log and stops the app. The helpers
 * type a password on a screen or on the lock dialog, force a lock by moving the stub user's
 * teenCheckedAt back, and find a view by its text.
 */
package com.galmeto.kkcommon.protect;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

// A signed-in user turns teen mode on from the settings with a new password, which the server keeps and checks (a wrong one can't turn it off);
// after 40 minutes of use the lock asks for it (a wrong one keeps it, the right one lifts it); the next time, having forgotten it, the user proves it is them with the
// account password (a wrong one first) and resets teen mode.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeenModeForgotPasswordTest {

    @Test
    public void theServerKeepsASignedInUsersTeenModeAndTheAccountPasswordResetsIt() throws Exception {
        AppStart start = new AppStart();
        // The default time zone is global to the JVM; keeping the old one lets finally put it back
        // for later tests.
        TimeZone zone = TimeZone.getDefault();
        // the phone's clock shows midday, whenever the test runs: no night lock
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            start.start(8_000L);
            // The stub user supplies the password for sign-in and the teenCheckedAt time that
            // lockAfterUse moves.
            StubData.User viewer = start.server.data.users.get(20001L);
            PasswordSignInTest.signIn(start, viewer);
            PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.setting).performClick();
            Activity setting = open(SettingActivity.class);
            // This id is the entry that leads to ProtectBabyModeActivity.
            setting.findViewById(R.id.setting_section_monthly_income).performClick();
            Activity mode = open(ProtectBabyModeActivity.class);
            mode.findViewById(R.id.btn_password).performClick();
            Activity create = open(ProtectBabyPasswordSettingActivity.class);
            // The new password is entered twice, first as the entry and then as the confirmation.
            // After that, the server must log both setPassword and enableUserTeenagerMode with
            // result 0.
            enter(create, "2580");
            enter(create, "2580");
            // The request list is the failure message, so a failed assert shows every logged
            // request.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /setting/teenager/setPassword -> 0"));
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /setting/teenager/enableUserTeenagerMode -> 0"));
            assertTrue(TeenagerManager.isTeenager());
            assertTrue(create.isFinishing());

            // With teen mode on, the same button opens the screen as a check. A wrong password is
            // sent as a disable request, which is refused with a nonzero result, and the screen
            // stays open.
            mode.findViewById(R.id.btn_password).performClick();
            Activity check = open(ProtectBabyPasswordSettingActivity.class);
            enter(check, "1357");
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /setting/teenager/disableUserTeenagerMode -> 10000000"));
            assertEquals(check.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
            assertTrue(TeenagerManager.isTeenager());
            assertFalse(check.isFinishing());
            // Pushing the last check back forces the usage lock; a wrong password leaves it
            // showing, and the right one closes it.
            Dialog lock = lockAfterUse(viewer);
            enter(lock, "1357");
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /setting/teenager/unlockUserTeenagerMode -> 10000000"));
            assertTrue(lock.isShowing());
            enter(lock, "2580");
            assertFalse(lock.isShowing());
            // A second lock, this time left through its protect_forget_password text.
            lock = lockAfterUse(viewer);
            AppStart.tapOnScreen(AppStart.find(lock.getWindow().getDecorView(), lock.getContext().getString(R.string.protect_forget_password)));
            Activity forget = open(ProtectForgetLoginActivity.class);
            // The forget screen shows the signed-in user's id.
            assertEquals(String.valueOf(viewer.userId), ((TextView) forget.findViewById(R.id.user_id_text)).getText().toString());
            EditText password = forget.findViewById(R.id.password_edit);

            // The prefix makes this password differ from the real one for sure. The server's
            // FuncTag reply is nonzero, and the screen shows the password_error toast.
            password.setText("wrong-" + viewer.password);
            forget.findViewById(R.id.confirm_button).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000028 -> 1030102"));
            assertEquals(forget.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

            password.setText(viewer.password);
            forget.findViewById(R.id.confirm_button).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000028 -> 00000000"));
            // The correct password brings up a confirm dialog, taken as the latest one; the
            // not-null message lists every text in it.
            Dialog reset = ShadowDialog.getLatestDialog();
            View confirm = find(reset.getWindow().getDecorView(), forget.getString(R.string.reset_password_confirm));
            assertNotNull(AppStart.texts(reset.getWindow().getDecorView()), confirm);
            // Confirming resets the teen password on the server, finishes the forget screen and
            // turns teen mode off.
            confirm.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /setting/teenager/resetPassword -> 0"));
            open(ProtectBabyModeActivity.class);
            assertTrue(forget.isFinishing());
            assertFalse(TeenagerManager.isTeenager());
        } finally {
            // Runs even when an assert fails: the zone comes back, the stub log prints, and the
            // app stops.
            TimeZone.setDefault(zone);
            start.printLog();
            start.stop();
        }
    }

    /** The lock that the app's next teen-mode check (a new home screen) finds after 41 more minutes of use. */
    private static Dialog lockAfterUse(StubData.User user) throws InterruptedException {
        // 41 × 60000 = 2460000 ms earlier, one minute past the 40-minute limit.
        user.teenCheckedAt -= 41 * 60_000L;
        // A new MainActivity runs the teen-mode check. The latest dialog must be a showing
        // ProtectBabyLockDialog, and if it is not, the assert prints it.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(2_000L);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(lock), lock instanceof ProtectBabyLockDialog && lock.isShowing());
        return lock;
    }

    /**
     * Types into the lock's own input and taps the view showing reset_password_confirm, then idles
     * 1.5 s before the caller checks.
     */
    private static void enter(Dialog lock, String password) throws InterruptedException {
        ((EditText) lock.findViewById(com.galmeto.kkcommon.R.id.〇0〇)).setText(password);
        AppStart.tapOnScreen(AppStart.find(lock.getWindow().getDecorView(), lock.getContext().getString(R.string.reset_password_confirm)));
        idle(1_500L);
    }

    private static void enter(Activity screen, String password) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.btn_confirm).performClick();
        idle(2_000L);
    }

    /**
     * Searches depth-first from view; the first TextView whose text equals text exactly wins, and
     * null means none matched. contentEquals compares the characters, so styled text matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
