/*
 * Opens the account-safety screen, BindActivity, through Robolectric with an Intent from
 * start.current after a password sign-in, then drives its rows. Screens the rows start are taken
 * with open after each click. idle waits before the server's request log or its user data are
 * checked. The password test changes the server's copy of the user's password, so the old one is
 * kept first. Each test stops the app in finally; two use RechargeTest.stop, which also signs out
 * and clears remembered taps.
 */
package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

// The account-safety screen of a signed-in user: the devices signed in on, and a password change (a wrong old password first, a strong new one rated high) that signs the user out;
// it opens, and comes back from a screen opened over it, with no failure toast; an actor's verified phone shows masked in its row.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountSafetyTest {

    @Test
    public void theDevicesAreListedAndANewPasswordReplacesTheOldOne() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            // The old password is read before any change, since a successful change overwrites
            // viewer.password in the server data.
            String old = viewer.password;
            PasswordSignInTest.signIn(start, viewer);
            // as the settings screen's account-safety row opens it
            Activity safety = Robolectric.buildActivity(BindActivity.class, new Intent(start.current, BindActivity.class)).setup().get();

            safety.findViewById(R.id.tv_safe_login_device_manager).performClick();
            Activity devices = open(LoginDeviceManagerActivity.class);
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/account/security/getCommonUseDevice -> 0"));
            // find walks the devices screen's views for its first RecyclerView, so the list is
            // found without knowing its id.
            RecyclerView list = find(devices.getWindow().getDecorView(), RecyclerView.class);
            assertNotNull(list);
            // getData is the adapter's list, so its size counts devices whether or not their rows
            // have been laid out.
            assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()); // the one sign-in

            safety.findViewById(R.id.meshow_meshow_setting_account_binding_password).performClick();
            Activity reset = open(ResetPassword.class);
            // the screen's own bar is its first row (no second bar above it), and a finger on its back closes the screen
            View back = reset.findViewById(R.id.back);
            // A top of 0 means the row holding the back control starts at the very top of its
            // parent.
            assertEquals(0, ((View) back.getParent()).getTop());
            PasswordSignInTest.press(back);
            assertTrue(reset.isFinishing());
            // The screen closed above, so the row is clicked again and a new ResetPassword is
            // opened for the change itself.
            safety.findViewById(R.id.meshow_meshow_setting_account_binding_password).performClick();
            reset = open(ResetPassword.class);
            EditText oldPassword = reset.findViewById(R.id.et_old_pwd);
            ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("Moon2027pw");
            ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("Moon2027pw");
            // three kinds of characters in ten: both fields rate the new password strong
            assertEquals(reset.getString(R.string.kk_password_strength_high), ((TextView) reset.findViewById(R.id.tv_new_pwd_strength)).getText().toString());
            assertEquals(reset.getString(R.string.kk_password_strength_high), ((TextView) reset.findViewById(R.id.tv_confirm_pwd_strength)).getText().toString());
            // Prefixing the old password gives a value that cannot equal it, so the change is
            // refused.
            oldPassword.setText("wrong-" + old);
            reset.findViewById(R.id.right_btn).performClick();
            idle(2_000L);
            // The refused change logs result 1030102 instead of 00000000, and the next check shows
            // the server's copy of the password is left as it was.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000008 -> 1030102"));
            assertEquals(old, viewer.password);

            // The same screen is reused: only the old password changes, while the new and confirm
            // fields keep Moon2027pw.
            oldPassword.setText(old);
            reset.findViewById(R.id.right_btn).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000008 -> 00000000"));
            assertEquals("Moon2027pw", viewer.password);
            assertTrue(reset.isFinishing());
            // A null token shows that the change signed the user out.
            assertNull(CommonSetting.getInstance().getToken());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void accountSafetyOpensAndComesBackWithNoFailureToast() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            PasswordSignInTest.signIn(start, start.server.data.users.get(20001L));
            // Toasts from the sign-in are cleared, so the count at the end covers only this
            // screen.
            ShadowToast.reset();
            ActivityController<BindActivity> safety = Robolectric.buildActivity(BindActivity.class, new Intent(start.current, BindActivity.class)).setup();
            idle(2_000L);
            safety.pause().stop().restart().resume(); // a screen opened from it closes again
            idle(2_000L);
            // This checks that the screen's certification reward config was requested in this run.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /config/getConfCertificationReward -> 0"));
            assertFalse(safety.get().isFinishing());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            start.printLog();
            // RechargeTest.stop is used instead of start.stop, so the user is also signed out and
            // remembered taps are cleared for the next test.
            com.galmeto.meshow.fillmoney.RechargeTest.stop(start);
        }
    }

    @Test
    public void aVerifiedPhoneShowsMaskedInItsRow() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            StubData.User aster = start.server.data.users.get(10001L); // an actor: his phone was verified
            PasswordSignInTest.signIn(start, aster);
            Activity safety = Robolectric.buildActivity(BindActivity.class, new Intent(start.current, BindActivity.class)).setup().get();
            idle(1_000L);
            android.widget.TextView phone = safety.findViewById(R.id.meshow_meshow_setting_account_binding_phonenum_status);
            assertTrue(phone.isShown());
            // The row shows the phone's first three and last four digits, with four stars between
            // them.
            assertEquals("138****0011", phone.getText().toString());
        } finally {
            com.galmeto.meshow.fillmoney.RechargeTest.stop(start);
        }
    }

    /**
     * Searches depth first, checking the view itself before its children in order, and returns the
     * first match, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T v = find(((ViewGroup) view).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
