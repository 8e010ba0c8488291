/*
 * Builds ProtectBabyPasswordSettingActivity through Robolectric, types into password_input and
 * clicks btn_confirm. It then checks whether the screen is finishing, the password stored in
 * CommonSetting, the static isProtectModeOn flag and the latest toast. The activity is built
 * twice: with is_set_psd true to create a password, and with false to check one.
 */
package com.galmeto.kkcommon.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

// Teen mode: a new password entered twice turns it on; the check screen refuses a wrong password.
@RunWith(RobolectricTestRunner.class)
@Config(application = KKCommonApplication.class)
public class ProtectBabyPasswordSettingActivityTest {

    @Test
    public void newPasswordTurnsTeenModeOnAndWrongPasswordIsRefused() {
        // Cleared by Loading once the app has started; while set, every BaseActivity restarts the
        // main screen and finishes itself on resume.
        KKCommonApplication.debugEnabled = false;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        // Both the settings and KKCommon are set up before any activity is built.
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        ProtectBabyPasswordSettingActivity create = start(true);
        enter(create, "1234");
        // The first entry only asks again, so the screen must still be open.
        assertFalse(create.isFinishing());
        enter(create, "1234");
        // A matching second entry finishes the screen and saves the password.
        assertTrue(create.isFinishing());
        assertEquals("1234", CommonSetting.getInstance().getProtectPassword());
        assertTrue(ProtectBabyPasswordSettingActivity.isProtectModeOn());

        ProtectBabyPasswordSettingActivity check = start(false);
        // A password other than the saved one keeps the screen open, shows the password_error
        // toast, and leaves teen mode on.
        enter(check, "9999");
        assertFalse(check.isFinishing());
        assertEquals(check.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ProtectBabyPasswordSettingActivity.isProtectModeOn());
    }

    private static ProtectBabyPasswordSettingActivity start(boolean create) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtectBabyPasswordSettingActivity.class)
                .putExtra("is_set_psd", create);
        // setup runs create, start and resume, so the screen is ready for input.
        return Robolectric.buildActivity(ProtectBabyPasswordSettingActivity.class, intent).setup().get();
    }

    private static void enter(ProtectBabyPasswordSettingActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.password_input)).setText(password);
        activity.findViewById(R.id.btn_confirm).performClick();
        // Runs the tasks posted to the main looper, so toasts and finish calls take effect before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
