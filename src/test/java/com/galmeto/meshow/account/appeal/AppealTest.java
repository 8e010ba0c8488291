/*
 * Drives the appeal screens in Robolectric against the server that AppStart holds as start.server,
 * then checks both the screens and that server's request log. Each step clicks a view and then
 * takes the screen the click started with open. Fields are filled through text, and idle waits
 * before anything is read back. The first test chains three flows off one phone sign-in screen
 * that stays referenced throughout. The second builds the reason screen directly. Each test prints
 * the log and stops the app in its finally block.
 */
package com.galmeto.meshow.account.appeal;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmeto.kkcommon.util.IdentifyCodeUtil;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.StartPhoneLogin;
import com.galmeto.meshow.account.UserLogin;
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
import org.robolectric.shadows.ShadowToast;

// A visitor who lost an account appeals from the phone sign-in's help: the account id, a phone proved by its code, the owner's details; the appeal's code then finds it undecided. A second appeal for the account is sent to that query.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppealTest {

    @Test
    public void anAppealIsMadeAndItsCodeQueriedAndASecondAppealFindsItUnderWay() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.btn_login).performClick();
            // Each open comes after the click that starts its screen, so at every step the click
            // must come first.
            Activity login = open(UserLogin.class);
            ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
            login.findViewById(R.id.phone_login).performClick();
            Activity phoneLogin = open(StartPhoneLogin.class);
            // The help link on the phone sign-in screen starts the appeal, and phoneLogin is kept
            // so that later flows can start from it again.
            phoneLogin.findViewById(R.id.tv_help_header_right).performClick();

            // User 20001 from the server's data supplies the account id and the phone used in
            // every later step.
            StubData.User viewer = start.server.data.users.get(20001L);
            submitId(viewer);
            Activity phone = open(AppealPhoneActivity.class);
            text(phone, R.id.phone_edit, viewer.phone);
            phone.findViewById(R.id.get_auth_code_btn).performClick();
            // The wait comes before verifyCodes is read on the next line, so the code the server
            // recorded for this phone can be typed.
            idle(2_000L);
            text(phone, R.id.code_edit, start.server.data.verifyCodes.get(viewer.phone));
            phone.findViewById(R.id.confirm_btn).performClick();
            idle(2_000L);

            Activity process = open(AppealProcessActivity.class);
            text(process, R.id.why_appeal, "Lost my phone");
            text(process, R.id.owner_card, "11010519491231002X");
            // Adding a phone puts a row into phone_list, and that row's input is where the number
            // goes, so this click must come before the lookup.
            process.findViewById(R.id.add_phone).performClick();
            ((EditInputLayout) ((ViewGroup) process.findViewById(R.id.phone_list)).getChildAt(0).findViewById(R.id.input_layout))
                    .getEditext().setText("13900000009");
            process.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);
            // The whole request log is the failure message, so a failing run shows every call the
            // app made.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010109 -> 00000000"));
            Activity complete = open(AppealCompleteActivity.class);
            String shown = ((TextView) complete.findViewById(R.id.description)).getText().toString();
            assertTrue(shown, shown.contains("AP0000000001"));

            phoneLogin.findViewById(R.id.tv_help_header_right).performClick();
            Activity ids = open(AppealIdActivity.class);
            ids.findViewById(R.id.queryText).performClick();
            Activity query = open(AppealResultQueryActivity.class);
            text(query, R.id.input_layout, "AP0000000001");
            // Typing the appeal code is what enables the submit button; this is checked before the
            // click.
            assertTrue(query.findViewById(R.id.submit_bt).isEnabled());
            query.findViewById(R.id.submit_bt).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010110 -> 00000000"));
            // String.valueOf keeps the message readable when no toast was shown, since the latest
            // toast text is then null.
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), query.getString(R.string.kk_appeal_result_desc).equals(ShadowToast.getTextOfLatestToast()));

            // a second appeal for the same account: the account query finds the first under way, and offers to query it
            phoneLogin.findViewById(R.id.tv_help_header_right).performClick();
            submitId(viewer);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010106 -> 5101010604"));
            String tip = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(tip, tip.contains(phoneLogin.getString(R.string.kk_appeal_tip)));
            press(ShadowDialog.getLatestDialog().findViewById(R.id.third_button)); // "Query now"
            Activity again = open(AppealResultQueryActivity.class);
            // the back button of each appeal screen closes it
            again.findViewById(R.id.back_btn).performClick();
            // phone is the first appeal's phone screen, still referenced here; its back control is
            // left_btn.
            phone.findViewById(R.id.left_btn).performClick();
            ids.findViewById(R.id.backBtn).performClick();
            assertTrue(again.isFinishing() && phone.isFinishing() && ids.isFinishing());
        } finally {
            // Because this sits in finally, a failed assertion still prints the log and stops the
            // app before the next test.
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void anAppealWithOnlyItsReasonLeavesTheScreenFreeToFinish() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            // The reason screen is built directly, with the user's id and phone as extras, so no
            // sign-in, captcha or phone code is needed first.
            Intent proved = new Intent(RuntimeEnvironment.getApplication(), AppealProcessActivity.class)
                    .putExtra("appeal_userid", viewer.userId).putExtra("appeal_phone", viewer.phone);
            Activity process = Robolectric.buildActivity(AppealProcessActivity.class, proved).setup().get();
            text(process, R.id.why_appeal, "Lost my phone");
            // Only the reason is filled in: there is no owner card and no added phone.
            process.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);
            Dialog latest = ShadowDialog.getLatestDialog();
            // This passes when no dialog was ever made or when the latest one is no longer
            // showing.
            assertTrue(latest == null || !latest.isShowing());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** Submits the user's id, and the captcha shown, on the appeal's first screen. */
    private static void submitId(StubData.User user) throws Exception {
        // The caller's click, on a help link, must already have started the id screen.
        Activity id = open(AppealIdActivity.class);
        text(id, R.id.userId, String.valueOf(user.userId));
        // The captcha typed is read from the IdentifyCodeUtil instance rather than from the
        // screen.
        text(id, R.id.vcode, IdentifyCodeUtil.getInstance().getCode());
        id.findViewById(R.id.submitBtn).performClick();
        // The wait lets the submission finish before the caller checks the log or opens the next
        // screen.
        idle(2_000L);
    }

    /**
     * Every id passed here must be an EditInputLayout; a plain EditText would fail the cast.
     */
    private static void text(Activity activity, int id, String text) {
        ((EditInputLayout) activity.findViewById(id)).getEditext().setText(text);
    }
}
