/*
 * Covers password recovery against the stub server. The first test goes from the login screen's
 * forgot link through the phone form, the code screen and the reset screen. At each step it checks
 * the logged answer; it also checks the token stored in CommonSetting and the stub user's new
 * password. The second test submits the phone form empty and checks that the failed answers close
 * the verifying dialog while the screen stays open. The third checks both buttons of the dialog a
 * back press shows on the change phone screen. Every test prints the app log in finally before
 * stopping, so a failure comes with that log.
 */
package com.galmeto.meshow.retrievepw;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.KKUserLogin;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// A user who forgot the password gets a code on the phone, types it back and sets a new password; a phone the server can't take ends the wait.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecoverPasswordTest {

    @Test
    public void theCodeSentToThePhoneLetsANewPasswordBeSet() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // The login screen is built directly with a roomId extra rather than being reached
            // through the app.
            Activity login = Robolectric.buildActivity(KKUserLogin.class,
                    new Intent(start.current, KKUserLogin.class).putExtra("roomId", 10001L)).setup().get();
            login.findViewById(R.id.login_forget_layout).performClick();
            // The forgot link's started screen is taken as a ForgotPassWordActivity through
            // PasswordSignInTest.open.
            Activity forgot = open(ForgotPassWordActivity.class);
            StubData.User viewer = start.server.data.users.get(20001L);
            ((EditText) forgot.findViewById(R.id.phone_num_et)).setText(viewer.phone);
            forgot.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000020 -> 00000000"));
            Dialog verifying = ShadowDialog.getLatestDialog();
            // Once the send answer is in, the verifying dialog must already be closed.
            assertFalse(verifying.isShowing());

            Activity verify = open(VerifyCodeActivity.class);
            ((EditText) verify.findViewById(R.id.verify_code_edit)).setText(start.server.data.verifyCodes.get(viewer.phone));
            verify.findViewById(R.id.submit).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000010 -> 00000000"));
            // After the code check, the stored token must equal the user's token in the stub data.
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());

            Activity reset = open(ResetPassWordActivity.class);
            ((EditText) reset.findViewById(R.id.communicate_password_input)).setText("Moon2027pw");
            ((EditText) reset.findViewById(R.id.confirm_password_input)).setText("Moon2027pw");
            // right_text is the control that submits the new password on the reset screen.
            reset.findViewById(R.id.right_text).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000012 -> 00000000"));
            // The stub's user record now holds the new password, which shows the request carried
            // it.
            assertEquals("Moon2027pw", viewer.password);
            assertTrue(reset.isFinishing());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void aPhoneTheServerCannotEncryptClosesTheVerifyingDialog() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity forgot = Robolectric.buildActivity(ForgotPassWordActivity.class,
                    new Intent(start.current, ForgotPassWordActivity.class).putExtra("phoneSmsType", 40000010)).setup().get();
            forgot.findViewById(R.id.submit_btn).performClick();
            Dialog verifying = ShadowDialog.getLatestDialog();
            // The verifying dialog shows at once on submit, before any answer arrives.
            assertTrue(verifying.isShowing());
            idle(2_000L);
            // The encrypt call fails with 10000000, and the send request is logged with the same
            // failing code.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/user/encryptPhoneOrIdCard -> 10000000"));
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000020 -> 10000000")); // the server's own "No phone"
            assertFalse(verifying.isShowing());
            // The screen stays open after the failure.
            assertFalse(forgot.isFinishing());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void thinkingAgainKeepsTheChangePhoneScreenOpen() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity choose = Robolectric.buildActivity(ChangePhoneTypeActivity.class,
                    new Intent(start.current, ChangePhoneTypeActivity.class)).setup().get();
            // Back shows a dialog instead of closing the screen.
            choose.onBackPressed();
            TextView thinkAgain = ShadowDialog.getLatestDialog().findViewById(R.id.first_button);
            assertEquals(choose.getString(R.string.kk_think_again), thinkAgain.getText().toString());
            // Think again only closes the dialog, so the screen must not be finishing.
            thinkAgain.performClick();
            idle(500L);
            assertFalse(choose.isFinishing());

            // A second back press brings the dialog again, and its second button leaves with
            // RESULT_OK.
            choose.onBackPressed();
            TextView leave = ShadowDialog.getLatestDialog().findViewById(R.id.second_button);
            assertEquals(choose.getString(R.string.kk_confirm), leave.getText().toString());
            leave.performClick();
            idle(500L);
            assertTrue(choose.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
