/*
 * Walks the forgotten-password flow twice against the stub server and then signs in with the
 * result. In the first round, a phone number goes to the SMS code screen, then to the single
 * account bound to that phone, then to the reset screen. In the second round, a user id goes to
 * the id screen, the phone is confirmed, and the flow reaches the same SMS and reset screens. The
 * account sign-in screen from the start stays open throughout, so both rounds start from it and
 * the final sign-in is typed into it. The second test feeds keystrokes through an input connection
 * to check how the phone field handles a space. Password changes are checked both in the request
 * log and in the stub user's own password field.
 */
package com.galmeto.meshow.account.findpwd;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A visitor who forgot the password finds it from the account sign-in: the phone, the code sent to it, the account it holds, a new password;
// then by the user id: the account's phone typed again, the code sent to it, a new password that then signs in.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindPasswordTest {

    @Test
    public void thePhonesCodeAndThenTheUserIdsPhoneLetTheAccountSetANewPasswordThatSignsIn() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // The returned sign-in screen is kept and reused for the second round and for the
            // final sign-in.
            Activity account = PasswordSignInTest.openAccountSignIn(start);
            account.findViewById(R.id.tv_forgot_password).performClick();

            StubData.User viewer = start.server.data.users.get(20001L);
            Activity phoneOrId = open(FindPwdPhoneOrIdActivity.class);
            ((EditInputLayout) phoneOrId.findViewById(R.id.phone_view)).getEditext().setText(viewer.phone);
            phoneOrId.findViewById(R.id.next).performClick();
            Activity sms = open(FindPwdVerfiySmsActivity.class);
            // The idle lets the code request finish, so verifyCodes holds this phone's code before
            // the line below reads it.
            idle(2_000L);
            ((EditInputLayout) sms.findViewById(R.id.scurity_code)).getEditext().setText(start.server.data.verifyCodes.get(viewer.phone));
            sms.findViewById(R.id.sms_next).performClick();
            idle(2_000L);
            Activity accounts = open(FindPwdAccountListActivity.class);
            idle(2_000L);
            ListView list = accounts.findViewById(R.id.listView);
            // The stub data binds exactly one account to this phone, so the list has a single row.
            assertEquals(1, list.getAdapter().getCount());
            // A null view with position 0 selects the only account, which opens the reset screen.
            list.performItemClick(null, 0, 0);
            Activity reset = open(FindPwdReSetPwdActivity.class);
            ((EditInputLayout) reset.findViewById(R.id.pwd_view)).getEditext().setText("Found2027pw");
            ((EditInputLayout) reset.findViewById(R.id.pwd_confirm_view)).getEditext().setText("Found2027pw");
            reset.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010107 -> 00000000"));
            // Besides the logged success, the reset screen has to close itself after submitting.
            assertTrue(reset.isFinishing());
            // The stub server writes the new password into the user object, so the reset is
            // checked on the data and not only on the reply.
            assertEquals("Found2027pw", viewer.password);

            account.findViewById(R.id.tv_forgot_password).performClick();
            phoneOrId = open(FindPwdPhoneOrIdActivity.class);
            ((EditInputLayout) phoneOrId.findViewById(R.id.phone_view)).getEditext().setText(String.valueOf(viewer.userId));
            phoneOrId.findViewById(R.id.next).performClick();
            idle(2_000L);
            // The id branch logs this query with an all-zero result before the id screen opens.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010106 -> 00000000"));
            Activity byId = open(FindPwdIdActivity.class);
            byId.findViewById(R.id.pwd_btn_setPwd).performClick();
            Activity samePhone = open(FindPwdVerfiyPhoneActivity.class);
            ((EditInputLayout) samePhone.findViewById(R.id.phone_view)).getEditext().setText(viewer.phone);
            samePhone.findViewById(R.id.next).performClick();
            idle(2_000L);
            // The same SMS screen class serves both branches; it is opened afresh here and its
            // code read after the idle.
            sms = open(FindPwdVerfiySmsActivity.class);
            idle(2_000L);
            ((EditInputLayout) sms.findViewById(R.id.scurity_code)).getEditext().setText(start.server.data.verifyCodes.get(viewer.phone));
            sms.findViewById(R.id.sms_next).performClick();
            idle(2_000L);
            reset = open(FindPwdReSetPwdActivity.class);
            ((EditInputLayout) reset.findViewById(R.id.pwd_view)).getEditext().setText("Found2028pw");
            ((EditInputLayout) reset.findViewById(R.id.pwd_confirm_view)).getEditext().setText("Found2028pw");
            reset.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);
            // The request log covers the whole run, so the count must be exactly two: one
            // successful reset per round.
            assertEquals(start.server.requests().toString(), 2, start.server.requests().stream().filter("FuncTag 51010107 -> 00000000"::equals).count());
            assertEquals("Found2028pw", viewer.password);

            ((EditText) account.findViewById(R.id.et_account)).setText(viewer.phone);
            ((EditText) account.findViewById(R.id.et_password)).setText("Found2028pw");
            account.findViewById(R.id.kk_login_btn).performClick();
            idle(3_000L);
            // The token and user id stored in the CommonSetting singleton match the stub user,
            // which shows the new password signed in.
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    // A space typed after the first digit of the bound phone is dropped; the rest of the number still formats as "xxx xxxx xxxx".
    @Test
    public void aSpaceTypedInThePhoneIsDropped() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            // Builds the confirm-phone screen directly, without walking the id branch.
            Intent intent = new Intent(start.current, FindPwdVerfiyPhoneActivity.class) // as FindPwdIdActivity opens it
                    .putExtra("phoneNum", viewer.phone).putExtra("showPhoneNum", viewer.phone).putExtra("userId", viewer.userId);
            Activity samePhone = Robolectric.buildActivity(FindPwdVerfiyPhoneActivity.class, intent).setup().get();
            EditText phone = ((EditInputLayout) samePhone.findViewById(R.id.phone_view)).getEditext();
            // Text is committed through an input connection, as a soft keyboard does, rather than
            // set with setText, so each commit goes through the field's own input handling.
            InputConnection keyboard = phone.onCreateInputConnection(new EditorInfo());
            keyboard.commitText("1", 1);
            keyboard.commitText(" ", 1);
            // The space after "1" has been dropped rather than kept.
            assertEquals("1", phone.getText().toString());
            keyboard.commitText("3800000001", 1);
            // "1" plus "3800000001" makes eleven digits, "13800000001", which are shown grouped
            // 3-4-4 as "138 0000 0001".
            assertEquals("138 0000 0001", phone.getText().toString());
            // With the full number in place, the next button is enabled.
            assertTrue(samePhone.findViewById(R.id.next).isEnabled());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
