package com.galmeto.meshow.account;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.run;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// Signing in with WeChat from the sign-in screen: the WeChat stand-in has no WeChat app to sign in with, the screen stays.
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
            run(2_000L);
            String shown = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(shown, shown.contains(login.getString(R.string.wechat_not_installed)));
            assertFalse(login.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(start.server.requests().toString(), start.server.requests().toString().contains("FuncTag 40000002"));
            assertTrue(TextUtils.isEmpty(CommonSetting.getInstance().getToken()));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
