/*
 * Follows a phone-code sign-in, then ChangeAccountActivity built directly with Robolectric. Its
 * add row leads to a password sign-in of a second user, and clicking the first account's row
 * switches back. The user id and token in CommonSetting are checked after each step. rows collects
 * the row buttons from the recycler view so that their count can be compared before and after the
 * second account is added.
 */
package com.galmeto.meshow.account;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

// A user signed in by phone code adds a second account on the change-account screen, then switches back to the first.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeAccountTest {

    @Test
    public void anAddedAccountAndTheFirstOneSwitch() throws Exception {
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
            String phone = "13900000005";
            EditText phoneEdit = phoneLogin.findViewById(R.id.phone_edit);
            // The phone number is appended one character at a time, as typing would enter it,
            // rather than set all at once.
            for (char c : phone.toCharArray()) phoneEdit.append(String.valueOf(c));
            ((CheckBox) phoneLogin.findViewById(R.id.box_agreement)).setChecked(true);
            phoneLogin.findViewById(R.id.get_code_btn).performClick();
            // Idling lets the stub server record the verification code for this phone, which is
            // read back on the next line.
            idle(2_000L);
            ((EditText) phoneLogin.findViewById(R.id.code_edit)).setText(start.server.data.verifyCodes.get(phone));
            phoneLogin.findViewById(R.id.login_btn).performClick();
            idle(2_000L);
            // byPhone finds the account that the stub server holds for this number after the code
            // sign-in.
            StubData.User first = start.server.data.byPhone(phone);
            assertEquals(first.userId, CommonSetting.getInstance().getUserId());

            // as the settings screen's switch-account row opens it
            ActivityController<ChangeAccountActivity> controller = Robolectric.buildActivity(ChangeAccountActivity.class,
                    new Intent(main, ChangeAccountActivity.class)).setup();
            // The controller is set up before the second sign-in, so at this point it lists only
            // the first account and the add row.
            List<View> rows = rows(controller.get());
            assertEquals(2, rows.size()); // the account and the add row
            rows.get(1).performClick();
            Activity add = open(UserLogin.class);
            ((CheckBox) add.findViewById(R.id.agreement_btn)).setChecked(true);
            add.findViewById(R.id.kk_login).performClick();
            Activity account = open(StartKKLogin.class);
            StubData.User viewer = start.server.data.users.get(20001L);
            ((EditText) account.findViewById(R.id.et_account)).setText(viewer.phone);
            ((EditText) account.findViewById(R.id.et_password)).setText(viewer.password);
            account.findViewById(R.id.kk_login_btn).performClick();
            idle(3_000L);
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());

            // Pausing and resuming the same activity makes it list the newly signed-in account, so
            // three rows are expected afterwards.
            controller.pause().resume();
            idle(500L);
            rows = rows(controller.get());
            assertEquals(3, rows.size());
            View firstRow = null;
            // The first account's row is found by its user id in the row's text.
            for (View row : rows) if (AppStart.texts(row).contains(String.valueOf(first.userId))) firstRow = row;
            firstRow.performClick();
            idle(3_000L);
            assertEquals(first.userId, CommonSetting.getInstance().getUserId());
            assertEquals(first.token, CommonSetting.getInstance().getToken());
            // A successful switch finishes the change-account screen.
            assertTrue(controller.get().isFinishing());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** The list's rows, by the views they are tapped on. */
    private static List<View> rows(Activity screen) {
        List<View> rows = new ArrayList<>();
        collect(screen.findViewById(R.id.recycler_view), rows);
        return rows;
    }

    /**
     * Stops at any view with id R.id.button and does not look inside it, so each row contributes
     * exactly one view.
     */
    private static void collect(View view, List<View> rows) {
        if (view.getId() == R.id.button) {
            rows.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }
}
