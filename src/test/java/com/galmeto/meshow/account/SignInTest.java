/*
 * Drives the app's sign-in screens under Robolectric: each test starts AppStart, reaches a screen
 * by taps from the main screen or by building the activity straight from an Intent, then types and
 * taps and lets idle bring in the answers. Assertions read the server's request log, StubData's
 * user 20001 and the id and token CommonSetting keeps. pressWord finds a word inside a TextView's
 * layout and taps there, reaching a link within a text that performClick can't target. Tests leave
 * the app as the next one needs it: one signs out before stopping, one stops through
 * RechargeTest.stop.
 */
package com.galmeto.meshow.account;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.Layout;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A visitor signs in by phone and the code sent to it (a wrong code first, cleared by its clear button), sets a password in the popup home offers (he is in no family)
// and signs in with it after signing out; and in the older sign-in screen the live room opens
// (each control there taken by a tap where it is shown; a wrong password first), which the app then returns to.
// The sign-in screen's agreement line, and the agreement dialog its account login asks with, open the privacy page and the user agreement from a finger on their names.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {

    @Test
    public void aPhoneAndTheCodeSentToItSignIn() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity main = start.current;
            tap(main.findViewById(R.id.navigationMe));
            main.findViewById(R.id.btn_login).performClick();
            Activity login = open(UserLogin.class);
            ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
            login.findViewById(R.id.phone_login).performClick();
            Activity phoneLogin = open(StartPhoneLogin.class);
            // User 20001 already exists on the server; its phone, password, id and token are the
            // expected values throughout.
            StubData.User viewer = start.server.data.users.get(20001L);
            EditText phone = phoneLogin.findViewById(R.id.phone_edit);
            for (char c : viewer.phone.toCharArray()) phone.append(String.valueOf(c));
            ((CheckBox) phoneLogin.findViewById(R.id.box_agreement)).setChecked(true);
            phoneLogin.findViewById(R.id.get_code_btn).performClick();
            idle(2_000L);
            // The code request must be answered before the code is read from verifyCodes.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000020 -> 00000000"));
            String code = start.server.data.verifyCodes.get(viewer.phone);
            EditText codeEdit = phoneLogin.findViewById(R.id.code_edit);

            // Types a code sure to be wrong, whichever of the two strings the real code is not: if
            // the code is 000000, 111111 is typed; otherwise 000000.
            codeEdit.setText(code.equals("000000") ? "111111" : "000000");
            phoneLogin.findViewById(R.id.login_btn).performClick();
            idle(2_000L);
            assertEquals(phoneLogin.getString(R.string.kk_verify_code_error), ShadowToast.getTextOfLatestToast());
            // After the failure the latest dialog must be closed and no token saved.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(CommonSetting.getInstance().getToken());
            // The field is pressed before its clear button, as a user would touch it first; the
            // clear must then empty it fully.
            press(codeEdit);
            press(phoneLogin.findViewById(R.id.clear_code_btn));
            assertEquals("", codeEdit.getText().toString());

            ShadowToast.reset(); // the toasts from here on: the sign-in's
            codeEdit.setText(code);
            // Checked on its own because performClick runs the click listener whether or not the
            // view is enabled.
            assertTrue(phoneLogin.findViewById(R.id.login_btn).isEnabled());
            phoneLogin.findViewById(R.id.login_btn).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40001011 -> 00000000"));
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
            assertTrue(phoneLogin.isFinishing());
            // home comes back and offers to set a password: its show/hide, OK and close are there to tap
            start.awayAndBack();
            idle(1_000L);
            Dialog pop = ShadowDialog.getLatestDialog();
            EditText password = pop.findViewById(R.id.id_2131299631);
            // Masking with TYPE_MASK_VARIATION drops the class and flag bits, so only the password
            // variation is compared.
            assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION); // hidden at first
            press(pop.findViewById(R.id.id_2131297991));
            assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
            // Both shown and of non-zero height, since a shown view laid out at zero height could
            // not be tapped.
            assertTrue(pop.findViewById(R.id.id_2131296969).isShown() && pop.findViewById(R.id.id_2131296969).getHeight() > 0);
            password.setText("Sky2027pw"); // he is in no family: OK sets his password all the same
            press(pop.findViewById(R.id.id_2131299399));
            idle(1_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000012 -> 00000000"));
            assertFalse(pop.isShowing());
            // nothing home asks after the sign-in fails in a toast
            for (int t = 0; t < 30 && !start.server.requests().toString().contains("/game/user/gameInfo -> 0"); t++) idle(100);
            idle(500);
            assertFalse(start.server.requests().toString(), ShadowToast.showedToast(main.getString(R.string.kk_error_10000000)));
            // he signs out in the settings and signs in with the new password
            tap(main.findViewById(R.id.navigationMe));
            View setGroup = main.findViewById(R.id.set_group);
            ((ScrollView) setGroup.getParent().getParent()).scrollTo(0, setGroup.getTop());
            AppStart.tapOnScreen(main.findViewById(R.id.setting));
            // The account row in settings signs out; the null token after idle shows it did.
            open(SettingActivity.class).findViewById(R.id.account_layout).performClick();
            idle(3_000L);
            assertNull(CommonSetting.getInstance().getToken());
            assertEquals("Sky2027pw", viewer.password);
            // Signs in again through PasswordSignInTest with the viewer's record, which now
            // carries the new password.
            PasswordSignInTest.signIn(start, viewer);
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
        } finally {
            start.printLog();
            CommonSetting.getInstance().logout(); // the next test of the class starts as a visitor: no saved sign-in at its start
            start.stop();
        }
    }

    @Test
    public void theSignInScreensAgreementLineLinksItsTwoNames() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.btn_login).performClick();
            Activity login = open(UserLogin.class);
            TextView line = login.findViewById(R.id.txt_agreement);
            // a finger on "Policy" opens the privacy page the app carries
            pressWord(line, "Policy");
            ActionWebview page = (ActionWebview) open(ActionWebview.class);
            assertEquals(login.getString(R.string.kk_privacy_title), ((TextView) page.findViewById(R.id.kk_title_text)).getText().toString());
            // The privacy page is loaded from the app's assets, while the agreement page below
            // gets the URL the server config constant gives.
            assertEquals("file:///android_asset/kktv/privacy.html", Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            // and one on "EULA" opens the user agreement
            pressWord(line, "\"EULA\"");
            page = (ActionWebview) open(ActionWebview.class);
            assertEquals(login.getString(R.string.kk_user_account_service), ((TextView) page.findViewById(R.id.kk_title_text)).getText().toString());
            assertEquals(MeshowServerConfig.KK_USER_SERVICE_URL.getUrl(), Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            // with the agreement box unchecked, "Account login" asks for the agreement: "Policy" in that dialog opens the privacy page too
            page.finish();
            // With the agreement box unchecked, this press brings up the agreement dialog whose
            // sub_message text is searched next.
            press(login.findViewById(R.id.kk_login));
            pressWord(ShadowDialog.getLatestDialog().findViewById(R.id.sub_message), "Policy");
            page = (ActionWebview) open(ActionWebview.class);
            assertEquals("file:///android_asset/kktv/privacy.html", Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            start.printLog();
            RechargeTest.stop(start); // the next test's tap on the Me tab's login is not taken for a repeat
        }
    }

    @Test
    public void aWholePhoneNumberFilledInAtOnceLetsTheCodeBeAskedFor() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // Built straight from its class with no Intent, skipping the screens before it.
            Activity phoneLogin = Robolectric.buildActivity(StartPhoneLogin.class).setup().get();
            // the number comes in at once, as a paste or the keyboard's autofill puts it
            ((EditText) phoneLogin.findViewById(R.id.phone_edit)).setText(start.server.data.users.get(20001L).phone);
            // One setText puts all digits in at once, and the button must be enabled by that
            // alone.
            assertTrue(phoneLogin.findViewById(R.id.get_code_btn).isEnabled());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** Taps the middle of the word where the text view shows it, through its window's root view. */
    public static void pressWord(TextView text, String word) throws InterruptedException {
        // Idles first so the text is laid out; getLayout is null before layout.
        idle(100L);
        // from is -1 when the word is missing, and the assert catches that before the layout is
        // asked about the offset.
        int from = text.getText().toString().indexOf(word), to = from + word.length();
        assertTrue(word + " is not in " + text.getText(), from >= 0 && text.isShown());
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(from);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // X is the midpoint of the word's start and end on its line and Y the middle of that line,
        // both shifted by the view's place in its window and its padding; a word that wraps would
        // give a wrong X. Example: a view at x 40, left padding 8, word from 100 to 160 is tapped
        // at x 40 + 8 + 130 = 178.
        AppStart.tapAt(text, at[0] + text.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(from) + layout.getPrimaryHorizontal(to)) / 2,
                at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    @Test
    public void theRoomsSignInScreenRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // as ChatRoom.gotoLoginActivity opens it
            Intent intent = new Intent(start.current, Class.forName("com.galmeto.meshow.account.KKUserLogin"))
                    .putExtra("backClass", "studio.chatroom").putExtra("roomId", 10001L);
            // The extras name where to return after sign-in; the end of the test checks that
            // return.
            Activity login = Robolectric.buildActivity(KKUserLogin.class, intent).setup().get();
            idle(500L);
            press(login.findViewById(R.id.login_forget_layout));
            // The forgot-password screen the link opens is taken here, before sign-in goes on.
            open(com.galmeto.meshow.retrievepw.ForgotPassWordActivity.class);
            StubData.User viewer = start.server.data.users.get(20001L);
            EditText account = login.findViewById(R.id.edit_account);
            press(account);
            // The press must give the field focus before text is set.
            assertTrue(account.hasFocus());
            account.setText(viewer.phone);
            EditText password = login.findViewById(R.id.edit_pwd);
            press(password);
            assertTrue(password.hasFocus());
            // Sure to be wrong: the right password with a prefix.
            password.setText("wrong-" + viewer.password);
            // The eye button switches the field to visible-password input.
            press(login.findViewById(R.id.is_show_password));
            assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

            press(login.findViewById(R.id.kklogin_btn));
            idle(2_000L);
            assertEquals(login.getString(R.string.kk_account_pwd_wrong), ShadowToast.getTextOfLatestToast());
            // The refused sign-in leaves no token saved.
            assertNull(CommonSetting.getInstance().getToken());

            password.setText(viewer.password);
            press(login.findViewById(R.id.kklogin_btn));
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001013 -> 00000000"));
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
            // back to the room: the action that ChatRoom's manifest entry declares
            Application app = RuntimeEnvironment.getApplication();
            // The next started intent must carry that action, and resolving it through the package
            // manager shows the manifest maps it to the room class.
            Intent back = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals("studio.chatroom", back.getAction());
            assertEquals("com.galmeto.meshow.room.ChatRoom", app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
