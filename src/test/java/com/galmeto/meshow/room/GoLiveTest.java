/*
 * Checks the go-live path for a signed-in viewer who has never applied: the Live tab's button asks
 * the server for the apply status and ends in a dialog asking to bind a phone. Sign-in and the
 * visible-tap check come from `PasswordSignInTest`. The dialog is found by polling the latest
 * dialog until its window shows the bind-phone text. The finally block logs out, prints the server
 * log and stops the app whether or not the assertions pass.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// A signed-in viewer who has never applied to go live taps the home Live button: the apply status
// (20010501) comes back as "not applied", and with no phone bound the app asks to bind one first.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoLiveTest {

    @Test
    public void viewerWhoNeverAppliedIsAskedToBindAPhone() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            PasswordSignInTest.signIn(start, viewer);
            // The main activity after sign-in, whose strings and views the rest of the test uses.
            Activity main = start.current;
            PasswordSignInTest.tap(main.findViewById(R.id.navigationLive));
            // The Live tab is tapped with the visibility check, but its button is clicked
            // directly.
            main.findViewById(R.id.live_btn).performClick();
            Dialog dialog = null;
            // Polls up to 40 rounds of 100 and stops early once the latest showing dialog contains
            // the bind-phone text; if that never happens, `dialog` keeps the last dialog seen, or
            // null.
            for (int t = 0; t < 40; t++) {
                AppStart.idle(100L);
                dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && AppStart.texts(dialog.getWindow().getDecorView())
                        .contains(main.getString(R.string.kk_apply_live_bind_phone))) break;
            }
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 20010501 -> 00000000"));
            // A null dialog becomes empty text, so the assertion fails with a message instead of a
            // NullPointerException.
            String shown = dialog == null ? "" : AppStart.texts(dialog.getWindow().getDecorView());
            assertTrue(shown, shown.contains(main.getString(R.string.kk_apply_live_bind_phone_title)));
        } finally {
            CommonSetting.getInstance().logout();
            start.printLog();
            start.stop();
        }
    }
}
