package com.galmeto.meshow.account;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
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

// A visitor signs in (first with a wrong password, then with the right one) with phone and password from the Me tab: sign-in screen, account sign-in, the stand-in checks the password.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordSignInTest {

    @Test
    public void wrongPasswordShowsTheServersErrorAndTheRightOneSignsIn() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity main = start.current;
            tap(main.findViewById(R.id.navigationMe));
            main.findViewById(R.id.btn_login).performClick();
            Activity login = open(UserLogin.class);
            ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
            login.findViewById(R.id.kk_login).performClick();
            Activity account = open(StartKKLogin.class);
            StubData.User viewer = start.server.data.users.get(20001L);
            EditText phone = account.findViewById(R.id.et_account);
            EditText password = account.findViewById(R.id.et_password);
            phone.setText(viewer.phone);

            password.setText("wrong-" + viewer.password);
            account.findViewById(R.id.kk_login_btn).performClick();
            idle(3_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000021 -> 1030102"));
            String error = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(error, error.contains(login.getString(R.string.kk_error_1070103)));
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(CommonSetting.getInstance().getToken() == null);

            password.setText(viewer.password);
            account.findViewById(R.id.kk_login_btn).performClick();
            idle(3_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000021 -> 00000000"));
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
            tap(main.findViewById(R.id.navigationMe));
            String shown = AppStart.texts(main.getWindow().getDecorView());
            assertTrue(shown, shown.contains(viewer.nickname));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** Signs the user in as a visitor does from the Me tab of the started app: sign-in screen, account sign-in, phone and password. */
    public static void signIn(AppStart start, StubData.User user) throws Exception {
        Activity main = start.current;
        tap(main.findViewById(R.id.navigationMe));
        main.findViewById(R.id.btn_login).performClick();
        Activity login = open(UserLogin.class);
        ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
        login.findViewById(R.id.kk_login).performClick();
        Activity account = open(StartKKLogin.class);
        ((EditText) account.findViewById(R.id.et_account)).setText(user.phone);
        ((EditText) account.findViewById(R.id.et_password)).setText(user.password);
        account.findViewById(R.id.kk_login_btn).performClick();
        idle(3_000L);
    }

    public static Activity open(Class<? extends Activity> type) throws InterruptedException {
        idle(500L);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1_000L);
    }
}
