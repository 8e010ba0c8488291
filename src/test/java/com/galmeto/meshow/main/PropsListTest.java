/*
 * Drives the two props screens against the stub server under Robolectric, on a fixed 360x640 dp
 * xhdpi screen. Each test boots the app with AppStart and signs in user 20001. It then starts the
 * screen with an Intent whose "userid" extra carries his id, and waits on the server's request log
 * and on the texts the window shows. The first test signs in through RechargeTest and stops with
 * start.stop. The second signs in through PasswordSignInTest, counts toasts and ends through
 * RechargeTest.stop. Each AppStart is stopped in finally, so a failed wait still shuts it down.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

// The props page (a long press on the profile's props) lists the props and cars the stand-in holds for the user;
// the new props page (a tap on them) shows them with his dress-up, whose suits he puts on by their switch.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PropsListTest {

    @Test
    public void listsTheUsersPropsAndCars() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // Both tests use user 20001 and rely on the stub data giving him the Coupe car that
            // they wait for.
            StubData.User viewer = start.server.data.users.get(20001L);
            RechargeTest.signIn(viewer);
            // The page is started directly rather than by the long press. The "userid" extra picks
            // whose props the list asks for.
            start.current.startActivity(new Intent(start.current, PropsListActivity.class).putExtra("userid", viewer.userId));
            Activity props = RechargeTest.next();
            // Waiting for the request line first makes sure the list was fetched and answered
            // before its text is looked for. The whole string, tag and result code included, must
            // equal one logged line.
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 10005019 -> 00000000"));
            MoneyRecordsTest.waitFor(() -> AppStart.texts(props.getWindow().getDecorView()).contains("Coupe"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void theNewPropsPageOpensWithTheUsersDressUpAndNoFailureToastAndHisSuitGoesOnByItsSwitch() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            PasswordSignInTest.signIn(start, viewer);
            // Clearing the toast record here means the zero-toast assertion below counts only
            // toasts raised after the props page is started.
            ShadowToast.reset();
            // as the profile's props row opens it
            start.current.startActivity(new Intent(start.current, PropsListV2Activity.class).putExtra("userid", viewer.userId));
            Activity props = RechargeTest.next();
            // The new page asks the gateway for the user's suits, and it has to be answered with 0
            // before the Coupe text is checked.
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("gateway /profileSecurity/userSuit/getUserSuit -> 0"));
            MoneyRecordsTest.waitFor(() -> AppStart.texts(props.getWindow().getDecorView()).contains("Coupe"));
            // The latest toast's text is the failure message, so a stray toast shows what it said.
            assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());

            MoneyRecordsTest.waitFor(() -> AppStart.texts(props.getWindow().getDecorView()).contains("Road trip"));
            // Two getParent steps climb from the title text to the row that holds its switch. If
            // the title were nested deeper, the cast or the findViewById below would miss.
            View suit = (View) AppStart.find(props.getWindow().getDecorView(), "Road trip").getParent().getParent(); // the suit's row on the All tab
            TextView off = suit.findViewById(R.id.btn_operate); // its word while off reads on its background
            // The contrast is measured between the text color and the default color of the
            // background's GradientDrawable fill, and must be at least 3:1. Any other drawable
            // type makes the cast throw.
            assertTrue(ColorUtils.calculateContrast(off.getCurrentTextColor(), ((GradientDrawable) off.getBackground()).getColor().getDefaultColor()) >= 3);
            AppStart.tapOnScreen(off);
            MoneyRecordsTest.waitFor(() -> ShadowToast.showedToast(props.getString(R.string.string_2131820959))); // the suit is on
            // The tap has to reach the stub server and change the user's first suit record, whose
            // takeEffect entry must become 1.
            assertEquals(1, viewer.suits.get(0).get("takeEffect"));
        } finally {
            RechargeTest.stop(start);
        }
    }
}
