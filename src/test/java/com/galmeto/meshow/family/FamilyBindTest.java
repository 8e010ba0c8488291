package com.galmeto.meshow.family;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A signed-in user in no family taps the Me tab's family entry: he binds himself to an operator by the operator's id and phone
// (a short phone can't be sent), the server holds the binding, and the family application form opens for that operator.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FamilyBindTest {

    @Test
    public void bindsToAnOperatorFromTheMeTab() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.family_info).performClick();
            idle(1_500L);
            Activity bind = open(FamilyBindOperatorActivity.class);
            ((EditInputLayout) bind.findViewById(R.id.family_id_et)).getEditext().setText("7001");
            ((EditInputLayout) bind.findViewById(R.id.phone_et)).getEditext().setText("1390000");
            assertFalse(bind.findViewById(R.id.submit_btn).isEnabled());
            ((EditInputLayout) bind.findViewById(R.id.phone_et)).getEditext().setText("13900007001");
            assertTrue(bind.findViewById(R.id.submit_btn).isEnabled());
            bind.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);

            Activity info = open(FamilyBindInfoAct.class);
            assertEquals(7001, info.getIntent().getIntExtra("key_operator", 0));
            idle(1_500L);
            String sent = start.server.requests().toString();
            assertTrue(sent, sent.contains("FuncTag 51040105 -> 00000000") && sent.contains("FuncTag 50008027 -> 00000000"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
