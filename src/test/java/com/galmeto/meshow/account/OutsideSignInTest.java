/*
 * Checks two sign-ins that go outside the app's own account screens, both of which must leave the
 * user a visitor. The first clicks the WeChat button on the sign-in screen and expects a
 * not-installed dialog, no started activity and no FuncTag 40000002 request. The second launches
 * RoomLauncher with a partner app id, fills in the partner's sign-in form, and expects its
 * progress dialog to close without a toast. Both end by checking that the stored token is still
 * empty.
 */
package com.galmeto.meshow.account;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomLauncher;
import com.jalvebex.ui.Kas_UserLogin;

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

import java.util.ArrayList;
import java.util.List;

// Signing in with WeChat from the sign-in screen: the WeChat stand-in has no WeChat app to sign in with, the screen stays.
// The partner app's room link opens the partner's sign-in, whose service answers a network error: its spinner closes, the user stays a visitor.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OutsideSignInTest {

    @Test
    public void weChatSignInIsRefusedAndTheScreenStays() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            Activity main = start.current;
            tap(main.findViewById(R.id.navigationMe));
            main.findViewById(R.id.btn_login).performClick();
            Activity login = open(UserLogin.class);
            ((CheckBox) login.findViewById(R.id.agreement_btn)).setChecked(true);
            login.findViewById(R.id.we_chat_login).performClick();
            idle(2_000L);
            // The latest dialog is the one the WeChat click raised, and its texts must contain the
            // not-installed message.
            String shown = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(shown, shown.contains(login.getString(R.string.wechat_not_installed)));
            assertFalse(login.isFinishing());
            // A null next started activity shows that the click started no screen at all.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(start.server.requests().toString(), start.server.requests().toString().contains("FuncTag 40000002"));
            assertTrue(TextUtils.isEmpty(CommonSetting.getInstance().getToken()));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void thePartnersSignInEndsItsSpinnerOnANetworkError() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // RoomLauncher is given room 10001 and app id 100233, and for that app it is expected
            // to start Kas_UserLogin, which open then builds.
            Robolectric.buildActivity(RoomLauncher.class, new Intent(start.current, RoomLauncher.class)
                    .putExtra(RoomLauncher.KEY_ROOMID, 10001L).putExtra(RoomLauncher.KEY_APPID, "100233")).setup();
            Activity partner = open(Kas_UserLogin.class);
            // The partner screen's views are picked by type rather than by id: the first two
            // EditTexts are taken as account and password, and the last Button found becomes the
            // login button.
            List<View> views = new ArrayList<>();
            all(partner.getWindow().getDecorView(), views);
            List<EditText> fields = new ArrayList<>();
            Button login = null;
            for (View v : views) {
                if (v instanceof EditText) fields.add((EditText) v);
                else if (v instanceof Button) login = (Button) v;
            }
            fields.get(0).setText("13800000001");
            fields.get(1).setText("viewer2026");
            // The toast count is taken before the click so that the check below can show no new
            // toast was raised.
            int toasts = ShadowToast.shownToastCount();
            login.performClick();
            idle(2_000L);
            // The latest dialog is the sign-in's spinner, which must be closed after the network
            // error.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertFalse(partner.isFinishing());
            assertTrue(TextUtils.isEmpty(CommonSetting.getInstance().getToken()));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /**
     * Collects a view and all its descendants in pre-order, each parent before its children.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
    }
}
