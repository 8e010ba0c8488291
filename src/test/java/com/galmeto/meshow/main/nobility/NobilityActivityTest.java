/*
 * Checks the nobility screens against the stub server's nobility data. The first test goes from
 * the balance page to NobilityActivity and waits until the level's name and its last privilege are
 * both shown. It then checks the days left and every privilege. The other two sign in a member and
 * check the Me tab: its status text after the nobility state request, and the shop intent its mall
 * entry starts.
 */
package com.galmeto.meshow.main.nobility;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.meshow.main.more.MyMoneyActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

// The nobility page, opened from the balance page, shows the level the stand-in holds for the user and its privileges;
// the Me tab's mall entry opens the shop.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NobilityActivityTest {

    @Test
    public void showsTheUsersLevelAndItsPrivileges() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            RechargeTest.signIn(viewer);
            // The expected level is looked up by the viewer's nobilityLevel in the stub server's
            // table.
            StubData.Nobility held = start.server.data.nobilities.get(viewer.nobilityLevel);

            start.current.startActivity(new Intent(start.current, MyMoneyActivity.class));
            Activity money = RechargeTest.next();
            // the balance page asks for the nobility too: until its answer shows, the app drops the same ask from the page opened over it
            TextView points = money.findViewById(R.id.nobility_point);
            // The nobility arrow is tapped only after the balance page shows its points, because
            // of the dropped repeat request described above.
            MoneyRecordsTest.waitFor(() -> points.getText().length() > 0);
            RechargeTest.tapShown(money.findViewById(R.id.nobility_arrow));
            Activity page = RechargeTest.next();
            // The next activity must be the nobility page itself, not some other screen.
            assertEquals(NobilityActivity.class, page.getClass());
            TextView name = page.findViewById(R.id.nobility_name);
            // the name is set before the privileges' grid, whose rows show only once it is laid out
            for (int i = 0; i < 50 && !(held.name.contentEquals(name.getText())
                    && AppStart.texts(page.getWindow().getDecorView()).contains(held.powers.get(held.powers.size() - 1))); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertEquals(held.name, name.getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.left_time).getVisibility());
            String shown = AppStart.texts(page.getWindow().getDecorView());
            // The days left must appear inside the left_time text, for example "30" for 30 days.
            assertTrue(shown, ((TextView) page.findViewById(R.id.left_time)).getText().toString().contains(String.valueOf(viewer.nobilityDays)));
            for (String power : held.powers) assertTrue(shown, shown.contains(power));
        } finally {
            start.stop();
        }
    }

    @Test
    public void meTabShowsTheMembersNobilityCard() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            PasswordSignInTest.signIn(start, start.server.data.users.get(20001L)); // a nobility member
            PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
            TextView status = start.current.findViewById(R.id.status_text);
            String card = start.current.getString(R.string.kk_nobility_card);
            // This waits until the server's request log holds the nobility state path, then idles
            // so the answer is bound to the view.
            MoneyRecordsTest.waitFor(() -> start.server.requests().toString().contains("/nobility/getUserNobilityState"));
            idle(500L);
            // A member's status text is the kk_nobility_card string.
            assertEquals(card, status.getText().toString());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void meTabMallEntryOpensTheShop() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // The helper signs in the user, opens the Me tab and taps the coupon_icon view.
            RechargeTest.tapOnMe(start, start.server.data.users.get(20001L), R.id.coupon_icon);
            Intent shop = shadowOf(start.current.getApplication()).getNextStartedActivity();
            // The started intent's extras must hold the shop's VIP URL; a missing intent fails
            // with "null" as the message.
            assertTrue(String.valueOf(shop), shop != null && String.valueOf(shop.getExtras()).contains(com.galmeto.kkcommon.sns.MeshowServerConfig.KK_SHOP_VIP_URL.getUrl()));
        } finally {
            RechargeTest.stop(start);
        }
    }
}
