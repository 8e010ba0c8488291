/*
 * Signs a user in, reaches settings by scrolling the Me tab, and signs out. It then checks both
 * sides: the server-side user has no token and CommonSetting holds none. Finally it goes back to
 * the Me tab to check that the tab offers sign-in again, that its follow-up request went out, and
 * that no error toast showed. printLog in finally dumps the log whether or not an assertion
 * failed, before stop.
 */
package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

// A signed-in user signs out from the settings of the Me tab: the app and the server forget the user.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignOutTest {

    @Test
    public void signingOutClearsTheSignedInUser() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            // Confirms that sign-in really stored the user id, so the later token checks show
            // sign-out cleared the session rather than it never existing.
            assertEquals(viewer.userId, CommonSetting.getInstance().getUserId());
            Activity main = start.current;
            tap(main.findViewById(R.id.navigationMe));
            // the Me tab scrolls down to its last group, where a finger reaches Setting
            View setGroup = main.findViewById(R.id.set_group);
            ((ScrollView) setGroup.getParent().getParent()).scrollTo(0, setGroup.getTop());
            AppStart.tapOnScreen(main.findViewById(R.id.setting));
            Activity setting = open(SettingActivity.class);
            View account = setting.findViewById(R.id.account_layout);
            assertEquals(View.VISIBLE, account.getVisibility());
            // Toasts are cleared here, so the final error-toast check sees only toasts raised from
            // the sign-out onward.
            ShadowToast.reset();
            account.performClick();
            idle(3_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001025 -> 00000000"));
            // The token is cleared both on the server's user object and in the app's stored
            // settings.
            assertNull(viewer.token);
            assertTrue(TextUtils.isEmpty(CommonSetting.getInstance().getToken()));
            tap(main.findViewById(R.id.navigationMe));
            // The sign-in button must be shown; the whole window's text is the message if it is
            // not.
            assertTrue(AppStart.texts(main.getWindow().getDecorView()), main.findViewById(R.id.btn_login).isShown());
            idle(1_000L); // the Me tab asks its charge banner anew
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51090304 -> 00000000"));
            assertFalse(ShadowToast.showedToast(main.getString(R.string.kk_error_10000000)));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
