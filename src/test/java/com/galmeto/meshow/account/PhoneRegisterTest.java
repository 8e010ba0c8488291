/*
 * Drives the register screens under Robolectric against the server AppStart holds, then checks
 * both sides: the request log, whose entries read like "FuncTag <tag> -> <result>", and StubData,
 * whose verifyCodes map gives the code sent to each phone and whose users are found by id or by
 * phone. Each test starts the app, takes every screen with open after the click that starts it,
 * and lets answers arrive with idle or MoneyRecordsTest.waitFor. corner samples a drawn pixel and
 * accountSafety walks to the account-safety screen. Each finally prints the log and stops the app,
 * so a failed assertion still tears it down.
 */
package com.galmeto.meshow.account;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.more.BindActivity;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.meshow.main.more.SetPassword;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.main.registeredit.RegisterEditInfoActivity;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.retrievepw.VerifyCodeActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

// A visitor registers a new phone: the verify code is sent to it, the code typed back registers the phone and signs the new user in, who then names itself.
// A user name holding a word of the dictionary is refused; a user registered by name binds a phone; one registered by phone and code is offered to set a password.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneRegisterTest {

    @Test
    public void aNewPhoneGetsACodeAndIsRegistered() throws Exception {
        AppStart start = new AppStart();
        try {
            // start runs first inside the try: every later step reads start.current or
            // start.server, and the finally can still stop a half-started app.
            start.start(8_000L);
            // the room's sign-up popup opens the register screen by its class name
            Activity register = Robolectric.buildActivity(UserRegister.class,
                    new Intent(start.current, Class.forName("com.galmeto.meshow.account.UserRegister"))).setup().get();
            // A number unlike the other tests' ones (…44, …07), so byPhone below finds the user
            // this registration makes.
            String phone = "13900000002";
            ((EditText) register.findViewById(R.id.edt_input)).setText(phone);
            // The click only asks for the code to be sent and returns before the answer, hence the
            // wait that follows.
            register.findViewById(R.id.next_button).performClick();
            // the code screen opens once the app has the stand-in's answer (30020002)
            MoneyRecordsTest.waitFor(() -> org.robolectric.Shadows.shadowOf(register.getApplication()).peekNextStartedActivity() != null);
            Activity verify = open(PhoneRegisterVerify.class);
            // contains matches a whole log entry, so the request must have been answered with that
            // result, not merely sent; on failure the message prints the whole log.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 30020002 -> 00000000"));
            // The code is taken from the server's record, not from the screen, so exactly what was
            // sent is typed.
            String code = start.server.data.verifyCodes.get(phone);
            assertNotNull(code);
            EditText codeEdit = verify.findViewById(R.id.edt_input);
            // One digit is typed and then removed with the delete button, which must leave the
            // field empty before the real code goes in.
            codeEdit.setText("1");
            press(verify.findViewById(R.id.btn_delete));
            assertEquals("", codeEdit.getText().toString());
            codeEdit.setText(code);
            verify.findViewById(R.id.nextButton).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40001012 -> 00000000"));
            // The server now holds a user with this phone; its id and token are what the app must
            // have saved.
            StubData.User joined = start.server.data.byPhone(phone);
            assertNotNull(joined);
            // the new user is signed in, and names itself on the success screen
            Activity success = open(RegisterSuccess.class);
            // CommonSetting keeps the signed-in id and token, so equality with the server's user
            // shows sign-in followed registration with no separate login.
            assertEquals(joined.userId, CommonSetting.getInstance().getUserId());
            assertEquals(joined.token, CommonSetting.getInstance().getToken());
            assertEquals(String.valueOf(joined.userId), ((TextView) success.findViewById(R.id.user_id)).getText().toString());
            // isShown is false when the view or any of its parents is hidden, so these two buttons
            // are not on screen in this flow.
            assertFalse(success.findViewById(R.id.next_btn).isShown());
            assertFalse(success.findViewById(R.id.cancel_btn).isShown());
            // he picks the portrait of an actor offered, once it is drawn
            android.widget.GridView avatars = success.findViewById(R.id.content);
            // Waits for a laid-out child with a height, since drawing or tapping a zero-sized cell
            // gives nothing to sample or hit.
            MoneyRecordsTest.waitFor(() -> avatars.getChildCount() > 0 && avatars.getChildAt(0).getHeight() > 0);
            AppStart.tapOnScreen(avatars.getChildAt(0));
            // The colour is read from the cell as drawn, which the NATIVE graphics mode renders
            // into real pixels.
            assertEquals(0xFFFF8C00, corner(avatars.getChildAt(0))); // the picked one is framed, the others not
            // The second cell must differ, which also needs the grid to hold at least two
            // portraits.
            assertNotEquals(0xFFFF8C00, corner(avatars.getChildAt(1)));
            ((EditText) success.findViewById(R.id.username_edit)).setText("Lumen9");
            // One click saves both the name and the picked portrait; the log must then show the
            // name request and the portrait upload.
            success.findViewById(R.id.login).performClick();
            idle(3_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001008 -> 00000000"));
            assertEquals("Lumen9", joined.nickname);
            assertTrue(success.isFinishing());
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/userRealCertificate/uploadHeadPortrait -> 0"));
            // The uploaded file is stored under the key the user's portrait field now holds, so a
            // missing upload or a different key both fail here.
            assertNotNull(start.server.data.files.get(joined.portrait));
            // Back on the main screen, the Me tab must show the saved name.
            PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
            assertEquals("Lumen9", ((TextView) start.current.findViewById(R.id.nick_name_text)).getText().toString());
        } finally {
            // Printing comes before stopping, in every outcome, so a failure leaves the app's log
            // in the test output.
            start.printLog();
            start.stop();
        }
    }

    /** The colour the view shows at its top left corner. */
    private static int corner(View view) {
        // The bitmap has the view's own size; createBitmap throws for a width or height of 0, so
        // the view must be laid out first.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // Reads one pixel in from the top-left corner, so the view must be at least 2 by 2 pixels.
        return b.getPixel(1, 1);
    }

    /** The account-safety screen, opened from the Me tab's settings as a user does. */
    private static Activity accountSafety(AppStart start) throws Exception {
        // Begins with the Me tab of start.current, so the main screen must be the current activity
        // when this is called.
        PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
        start.current.findViewById(R.id.setting).performClick();
        Activity setting = open(SettingActivity.class);
        setting.findViewById(R.id.bind_item).performClick();
        return open(BindActivity.class);
    }

    @Test
    public void aUserNameAndPasswordRegisterAndSignIn() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity register = Robolectric.buildActivity(UserRegister.class,
                    new Intent(start.current, Class.forName("com.galmeto.meshow.account.UserRegister"))).setup().get();
            // Switches the register screen to its user-name page; idle lets the switch settle
            // before its views are looked up.
            register.findViewById(R.id.user_name_register).performClick();
            idle(500L);
            View submit = register.findViewById(R.id.submit_btn);
            // The register screen has more than one edt_input (the phone page uses one too), so
            // the walk goes up from submit to the first ancestor holding one, and the name field
            // of this page is the one filled.
            View page = (View) submit.getParent();
            while (page.findViewById(R.id.edt_input) == null) page = (View) page.getParent();
            EditText name = page.findViewById(R.id.edt_input);
            // A name with a refused word: the app must stop it with a toast before anything is
            // sent.
            name.setText("admin_rider7");
            ((EditText) page.findViewById(R.id.edit_input_pwd)).setText("abc12345");
            submit.performClick();
            idle(1_000L);
            assertEquals(register.getString(R.string.kk_user_register_account_has_sensitive_sre), ShadowToast.getTextOfLatestToast());
            // startsWith rejects any request with this tag whatever its result, showing the
            // refusal happened in the app.
            assertFalse(start.server.requests().toString(), start.server.requests().stream().anyMatch(r -> r.startsWith("FuncTag 10001002")));

            // Only the name changes; the password field still holds abc12345.
            name.setText("nova_rider7");
            submit.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001002 -> 00000000"));
            open(RegisterSuccess.class);
            // A name registration gives no phone to search by, so the new user is found by the id
            // the app saved.
            StubData.User joined = start.server.data.users.get(CommonSetting.getInstance().getUserId());
            assertNotNull(joined);
            assertEquals(joined.token, CommonSetting.getInstance().getToken());
            assertEquals("abc12345", joined.password);

            // the new user binds a phone from the account-safety screen
            Activity safety = accountSafety(start);
            safety.findViewById(R.id.meshow_setting_account_safe_identify_phone_news).performClick();
            // Binding a phone goes through the forgot-password screen and then the verify-code
            // screen.
            Activity bind = open(ForgotPassWordActivity.class);
            String phone = "13900000044";
            ((EditText) bind.findViewById(R.id.phone_num_et)).setText(phone);
            bind.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);
            Activity verify = open(VerifyCodeActivity.class);
            ((EditText) verify.findViewById(R.id.verify_code_edit)).setText(start.server.data.verifyCodes.get(phone));
            verify.findViewById(R.id.submit).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000025 -> 00000000"));
            // The record fetched before binding is checked as it stands, so the server updates
            // that same user record in place.
            assertEquals(phone, joined.phone);
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void aNewPhoneSignedInByCodeIsRegisteredAndNamesItself() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity main = start.current;
            // Reaches sign-in as a visitor does, from the Me tab's login button, unlike the tests
            // that build UserRegister directly.
            PasswordSignInTest.tap(main.findViewById(R.id.navigationMe));
            main.findViewById(R.id.btn_login).performClick();
            Activity login = open(UserLogin.class);
            ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
            login.findViewById(R.id.phone_login).performClick();
            Activity phoneLogin = open(StartPhoneLogin.class);
            String phone = "13900000007";
            EditText phoneEdit = phoneLogin.findViewById(R.id.phone_edit);
            // Digits are appended one at a time, as a keyboard types them.
            for (char c : phone.toCharArray()) phoneEdit.append(String.valueOf(c));
            ((CheckBox) phoneLogin.findViewById(R.id.box_agreement)).setChecked(true);
            phoneLogin.findViewById(R.id.get_code_btn).performClick();
            idle(2_000L);
            ((EditText) phoneLogin.findViewById(R.id.code_edit)).setText(start.server.data.verifyCodes.get(phone));
            phoneLogin.findViewById(R.id.login_btn).performClick();
            idle(2_000L);
            // A phone the server doesn't know becomes a new user at its first code sign-in.
            StubData.User joined = start.server.data.byPhone(phone);
            assertNotNull(joined);
            assertEquals(joined.token, CommonSetting.getInstance().getToken());

            // the app asks the new user for a name and gender
            Intent next;
            // Started activities are taken off the queue until the info-edit one, dropping any
            // screen started in between; if it never comes, next ends null and the assertion below
            // fails.
            do {
                next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !next.getComponent().getClassName().endsWith("RegisterEditInfoActivity"));
            assertNotNull(next);
            Activity edit = Robolectric.buildActivity(RegisterEditInfoActivity.class, next).setup().get();
            ((EditText) edit.findViewById(R.id.editText)).setText("Lumen9");
            edit.findViewById(R.id.third_textView).performClick();
            edit.findViewById(R.id.last_label).performClick();
            // After the name is typed and the two clicks made, the update request must be logged
            // with result 0.
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/personalHomePage/updateInfo -> 0"));
            assertEquals("Lumen9", joined.nickname);
            assertTrue(edit.isFinishing());

            // his password is one the server chose: the account-safety screen offers to set his own
            Activity safety = accountSafety(start);
            safety.findViewById(R.id.meshow_meshow_setting_account_binding_password).performClick();
            Activity set = open(SetPassword.class);
            ((EditText) set.findViewById(2131298474)).setText("Star2027pw"); // the new password
            ((EditText) set.findViewById(2131298468)).setText("Star2027pw"); // confirmed
            set.findViewById(2131300349).performClick();
            idle(2_000L);
            // The same tag the set-password popup in SignInTest is checked for.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000012 -> 00000000"));
            assertEquals("Star2027pw", joined.password);
            // the saved sign-in that the next start replays now holds it, under the user's id
            assertEquals(String.valueOf(joined.userId), Util.decodeCredentials(CommonSetting.getInstance().getUP()).getString("username"));
            assertEquals("Star2027pw", Util.decodeCredentials(CommonSetting.getInstance().getUP()).getString("password"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
