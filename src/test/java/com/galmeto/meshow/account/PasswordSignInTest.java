/*
 * Signs in through the account screens against the stub server, checking both the request log and
 * CommonSetting after each attempt. The static helpers are also used by other test classes.
 * openAccountSignIn walks the Me tab, the sign-in button, the agreement and the account sign-in,
 * and signIn fills that screen in and submits it. open takes the next started activity and builds
 * it, while tap and press deliver touches in two different ways. Each helper idles afterwards so
 * the stub server's answers are handled before the next check.
 */
package com.galmeto.meshow.account;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.more.SafeLoginActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// A visitor signs in (first with a wrong password, then with the right one) with phone and password from the Me tab: sign-in screen, account sign-in, the stand-in checks the password;
// from a phone the account never signed in from, the code sent to the account's phone (a wrong one first) completes the sign-in.
// A user with no phone, signed in by his id, is asked on the Me tab to bind one once its days since he was last asked are over.
// A recent login is deleted by its delete button in the account sign-in's drop-down.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordSignInTest {

    @Test
    public void wrongPasswordShowsTheServersErrorAndTheRightOneFromANewPhoneSignsInWithTheCodeSentToTheAccountsPhone() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // No FuncTag 10008006 request has been made before any sign-in, so the later check
            // shows that the request follows the sign-in.
            assertFalse(start.server.requests().toString(), start.server.requests().stream().anyMatch(r -> r.startsWith("FuncTag 10008006")));
            StubData.User viewer = start.server.data.users.get(20001L);
            // Adding another device to signInDevices makes this device a new one for the account,
            // which leads to the code check further down.
            viewer.signInDevices.add("the viewer's own phone"); // he signed in before, from another phone than this one
            Activity main = start.current;
            Activity account = openAccountSignIn(start);
            EditText phone = account.findViewById(R.id.et_account);
            EditText password = account.findViewById(R.id.et_password);
            phone.setText(viewer.phone);

            // The right password with a prefix added can never be the right password.
            password.setText("wrong-" + viewer.password);
            account.findViewById(R.id.kk_login_btn).performClick();
            idle(3_000L);
            // The request log records each call as tag -> answer, and the wrong password must be
            // answered 1030102 here.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000021 -> 1030102"));
            String error = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(error, error.contains(account.getString(R.string.kk_error_1070103)));
            // its buttons are Cancel and the retry, no third
            assertEquals(account.getString(R.string.second_button_default) + " | " + account.getString(R.string.login_confirm_btn) + " |",
                    AppStart.texts((View) ShadowDialog.getLatestDialog().findViewById(R.id.first_button).getParent()));
            // The error dialog is dismissed before the retry, and no token may be stored yet.
            ShadowDialog.getLatestDialog().dismiss();
            assertNull(CommonSetting.getInstance().getToken());

            password.setText(viewer.password);
            account.findViewById(R.id.kk_login_btn).performClick();
            idle(3_000L);
            // The right password from a new device is answered 402101 rather than with a session,
            // so there is still no token, and SafeLoginActivity must open.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000021 -> 402101"));
            assertNull(CommonSetting.getInstance().getToken());
            Activity safe = open(SafeLoginActivity.class);
            idle(2_000L);
            // This is the code the stub server sent to the account's phone; it is null if no code
            // was requested.
            String code = start.server.data.verifyCodes.get(viewer.phone);
            assertNotNull(start.server.requests().toString(), code);
            EditText codeEdit = safe.findViewById(R.id.code_edit);
            // Picks a wrong code that always differs from the real one: 111111 when the real code
            // is 000000, and 000000 otherwise.
            codeEdit.setText(code.equals("000000") ? "111111" : "000000");
            press(safe.findViewById(R.id.confirm_btn));
            idle(2_000L);
            // The wrong code gives 1042402 on FuncTag 40000022, and still no token is stored.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000022 -> 1042402"));
            assertNull(CommonSetting.getInstance().getToken());

            codeEdit.setText(code);
            press(safe.findViewById(R.id.confirm_btn));
            idle(3_000L);
            // With the real code the same call is answered 00000000, the settings hold the user's
            // id and token, and the code screen finishes.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000022 -> 00000000"));
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
            assertTrue(safe.isFinishing());
            // The Me tab is tapped again so that its signed-in layout, showing the nickname, is on
            // screen.
            tap(main.findViewById(R.id.navigationMe));
            String shown = AppStart.texts(main.getWindow().getDecorView());
            assertTrue(shown, shown.contains(viewer.nickname));
            // the signed-in user's data is asked for (his family: the family rank row rests on it)
            assertTrue(start.server.requests().toString(), start.server.requests().stream().anyMatch(r -> r.startsWith("FuncTag 10008006")));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void aUserWithNoPhoneIsAskedToBindOne() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // register(null) makes an account with no phone, so signIn enters the user id as the
            // account.
            StubData.User user = start.server.data.register(null); // an account with no phone, as a register by name makes
            // he signed in on this device before and was last asked to bind a phone 8 days ago (the app asks again after 7)
            UserLoginDBHelper.getInstance().getWritableDatabase().execSQL("INSERT INTO user_login_log (account, user_id, accountType, time_bindnotify)"
                    + " VALUES (?, ?, 0, ?)", new Object[] {String.valueOf(user.userId), user.userId, System.currentTimeMillis() - 8 * 86_400_000L});
            signIn(start, user);
            // The test expects FuncTag 10001043 answered 00000000 on the way to the bind-phone tip
            // dialog.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001043 -> 00000000"));
            String shown = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(shown, shown.contains(start.current.getString(R.string.kk_bing_phone_number_tips)));
        } finally {
            start.printLog();
            com.galmeto.meshow.fillmoney.RechargeTest.stop(start);
        }
    }

    @Test
    public void aRecentLoginIsDeletedByItsDeleteButton() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // he signed in on this device with two phones last, the second one latest (the table is kept by the JVM: other tests' logins are older)
            UserLoginDBHelper.getInstance().getWritableDatabase().execSQL("INSERT INTO user_login_log (account, accountType, timelogin)"
                    + " VALUES (?, 0, ?), (?, 0, ?)", new Object[] {"13900000078", "2099-01-01 10:00:00", "13900000077", "2099-01-02 10:00:00"});
            // The two rows inserted above carry timelogin values later than any real sign-in, so
            // they sort first, with the later day on top.
            Activity account = openAccountSignIn(start);
            press(account.findViewById(R.id.kk_drop_down_list));
            // The drop-down is a PopupWindow, and the children of its content view are the listed
            // accounts in order.
            ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Only the start of the list is checked, because older logins from other tests may
            // follow.
            assertTrue(AppStart.texts(list), AppStart.texts(list).startsWith("13900000077 | 13900000078 |"));

            // Deleting the first row, 13900000077, asks for confirmation, and the confirm button
            // is found by its text and pressed.
            press(list.getChildAt(0).findViewById(R.id.ib_delete_account));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            press(AppStart.find(dialog, account.getString(R.string.kk_ethnic_deletion_confirmation)));
            idle(1_000L);
            assertTrue(AppStart.texts(list), AppStart.texts(list).startsWith("13900000078 |") && !AppStart.texts(list).contains("13900000077"));
            // The database must agree: the first login log of account type 0 now holds 13900000078
            // in its loginIp field.
            assertEquals("13900000078", UserLoginDBHelper.getInstance().getLoginLogs(0).get(0).loginIp);
        } finally {
            // The two inserted rows are deleted whatever the outcome, because the table outlives
            // this test within the JVM.
            UserLoginDBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM user_login_log WHERE account IN (?, ?)", new Object[] {"13900000077", "13900000078"});
            start.printLog();
            start.stop();
        }
    }

    /** Signs the user in as a visitor does from the Me tab of the started app: sign-in screen, account sign-in, phone (or user id) and password. */
    public static void signIn(AppStart start, StubData.User user) throws Exception {
        // The phone is entered when the user has one and the decimal user id otherwise, and the 3
        // s idle lets the sign-in answer arrive.
        Activity account = openAccountSignIn(start);
        ((EditText) account.findViewById(R.id.et_account)).setText(user.phone != null ? user.phone : String.valueOf(user.userId));
        ((EditText) account.findViewById(R.id.et_password)).setText(user.password);
        account.findViewById(R.id.kk_login_btn).performClick();
        idle(3_000L);
    }

    /** Opens the account sign-in as a visitor does from the Me tab of the started app: sign-in screen, agreement, account sign-in. */
    public static Activity openAccountSignIn(AppStart start) throws Exception {
        Activity main = start.current;
        tap(main.findViewById(R.id.navigationMe));
        main.findViewById(R.id.btn_login).performClick();
        Activity login = open(UserLogin.class);
        ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
        // The account sign-in is reached only after the agreement box is checked.
        login.findViewById(R.id.kk_login).performClick();
        return open(StartKKLogin.class);
    }

    /**
     * Idles 500 ms so that a pending startActivity is recorded, then requires the next started
     * intent to name the given class and builds that activity through setup.
     */
    public static Activity open(Class<? extends Activity> type) throws InterruptedException {
        idle(500L);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Robolectric records a started intent without launching it, so the activity is built
        // here, and getNextStartedActivity has already taken the intent off the queue.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the view where it is shown, through its window's root view: the tap reaches whatever is on top there. */
    public static void press(View view) throws InterruptedException {
        idle(100L); // the screen is laid out anew
        // A hidden view or a view of zero size would take no tap at its centre, so the helper
        // fails early and names the view in its message.
        assertTrue(view + " is not shown with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands at the centre in window coordinates, e.g. a 200 by 80 view at (40, 600) is
        // tapped at (140, 640).
        AppStart.tapAt(view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * Unlike press, tap dispatches straight to the view in its own coordinates: a down, then an up
     * 50 ms later at the same point, followed by one second of idling.
     */
    public static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the horizontal middle and at 80% of the height, e.g. at (90, 48) on a
        // 180 by 60 tab.
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1_000L);
    }
}
