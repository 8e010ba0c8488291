/*
 * Opens the balance page from the Me tab through RechargeTest and follows its record entries,
 * taking each newly started screen from RechargeTest.next. The first test checks the mall number
 * against the user's kMoney, the empty charge history, the income lines, the bill tab's request,
 * and the points goods and their orders page. The second fills the exchange dialog with the phone
 * and the SMS code the stub stored, then buys. It expects only a started intent whose extras carry
 * the checkout path, with the user's money left at 1000. waitFor is the polling helper both tests
 * rely on, and tab finds a title in the records pager.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.stubserver.StubData;
import com.galmeto.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

// The balance page (the Me tab's balance entry opens it) shows the K+ mall entry with the user's
// K-money, and its records: the charge history has no
// paid recharge to show (nothing is ever paid here), the income page lists the gift money the user
// was given, in money, and the bill tab (K-money) is asked, and the mobile-points goods come from the
// pay server with their orders page; exchanging points (the phone checked by an SMS code) places an
// order that only the operator's checkout page could pay.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoneyRecordsTest {

    @Test
    public void chargeHistoryIncomeAndPointsGoodsShowWhatTheStandInHolds() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            RechargeTest.tapOnMe(start, viewer, R.id.vip_layout);
            // Toasts from startup and sign-in are cleared, so the count below covers only the
            // balance page.
            ShadowToast.reset();
            Activity money = RechargeTest.next();
            // the K+ mall entry shows the K-money he holds, and the page opens with no failure toast
            waitFor(() -> money.findViewById(R.id.exchange_hlyj_layout).isShown());
            // The expected text runs the stub value through Util.formatNumber, so the comparison
            // follows the app's own number format.
            assertEquals(Util.formatNumber(viewer.kMoney), ((TextView) money.findViewById(R.id.exchange_hlyj_num)).getText().toString());
            // The latest toast's text is the failure message, so an unexpected toast shows what it
            // said.
            assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());

            money.findViewById(R.id.records_charge).performClick();
            Activity history = RechargeTest.next();
            View noRecord = history.findViewById(R.id.chargeinfo_empty);
            // The empty-state view is looked up once and then polled until the history request has
            // been answered and shows it.
            waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10005005 -> 00000000"));

            money.findViewById(R.id.records_detail).performClick();
            Activity detail = RechargeTest.next();
            assertEquals(IncomeExpenditureDetailActivity.class, detail.getClass());
            // the income tab lists the gift money the viewer was given, settled in money; his K-gold is not money
            waitFor(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("1 Star from Aster"));
            String income = AppStart.texts(detail.getWindow().getDecorView());
            // The income line must show "+50" followed by the app's money string, and no text on
            // the page may mention K-gold.
            assertTrue(income, income.contains("+50" + detail.getString(R.string.money_string)) && !income.contains("K-gold"));
            // Index 2 counts the titles found depth-first under the indicator, which is the third
            // tab.
            RechargeTest.tapShown(tab(detail, 2));
            waitFor(() -> start.server.requests().contains("gateway /userApi/user/kMoneyBill -> 0"));

            // The mobile-points entry must be visible before it is clicked, because performClick
            // would fire on a hidden view too.
            assertEquals(View.VISIBLE, money.findViewById(R.id.records_mobile).getVisibility());
            money.findViewById(R.id.records_mobile).performClick();
            Activity goods = RechargeTest.next();
            waitFor(() -> start.server.requests().toString().contains("FuncTag 10005073 -> 00000000"));
            waitFor(() -> AppStart.texts(goods.getWindow().getDecorView()).contains("6000"));
            String shown = AppStart.texts(goods.getWindow().getDecorView());
            // Once 6000 shows, 1200 is checked in the same snapshot of the goods screen.
            assertTrue(shown, shown.contains("1200"));
            goods.findViewById(R.id.order).performClick();
            assertEquals(MobileJiFenOrdersActivity.class, RechargeTest.next().getClass());
            waitFor(() -> start.server.requests().toString().contains("FuncTag 10005076 -> 00000000"));
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void pointsExchangeIsOrderedAndPaidOnlyOnTheCheckoutPage() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            RechargeTest.tapOnMe(start, viewer, R.id.vip_layout);
            RechargeTest.next().findViewById(R.id.records_mobile).performClick();
            Activity goods = RechargeTest.next();
            waitFor(() -> AppStart.texts(goods.getWindow().getDecorView()).contains("6000"));

            goods.findViewById(R.id.exchange_button).performClick();
            // The main looper is run first, so the dialog exists before getLatestDialog reads it.
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            EditInputLayout phone = dialog.findViewById(R.id.phone_input);
            EditInputLayout code = dialog.findViewById(R.id.code_input);
            phone.getEditext().setText(viewer.phone);
            dialog.findViewById(R.id.send_code_button).performClick();
            waitFor(() -> start.server.data.verifyCodes.containsKey(viewer.phone) && !dialog.findViewById(R.id.send_code_button).isEnabled()); // counting down: the app has the answer, so the check is not dropped as the same request
            code.getEditext().setText(start.server.data.verifyCodes.get(viewer.phone));
            dialog.findViewById(R.id.entry_btn).performClick();
            // The dialog closing is the sign that the code check was accepted.
            waitFor(() -> !dialog.isShowing());

            View buy = goods.findViewById(R.id.buy_now);
            buy.performClick();
            Intent checkout = null;
            // This polls like waitFor but collects the first started intent instead, for up to 50
            // rounds of 100 ms. checkout stays null if nothing starts, and the assertion below
            // reports that.
            for (int i = 0; i < 50 && checkout == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }

            assertTrue(start.server.requests().toString(), start.server.requests().toString().contains("FuncTag 10005901 -> 00000000"));
            // The extras are turned into text and searched for the checkout path, so the test does
            // not depend on the extra's key.
            assertTrue(String.valueOf(checkout), checkout != null && String.valueOf(checkout.getExtras()).contains("/stub/points/checkout"));
            assertEquals(1000L, viewer.money); // nothing is paid until the operator's page says so
        } finally {
            RechargeTest.stop(start);
        }
    }

    /** The records page's tab title at this index. */
    public static View tab(Activity records, int index) {
        // Titles are collected depth-first under the indicator, so index 0 is the first tab. An
        // index past the last title throws IndexOutOfBoundsException.
        java.util.List<View> titles = new java.util.ArrayList<>();
        titles(records.findViewById(R.id.magic_indicator), titles);
        return titles.get(index);
    }

    private static void titles(View v, java.util.List<View> found) {
        // The view is added before its children are searched, so the list follows layout order.
        if (v instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView) found.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) titles(((android.view.ViewGroup) v).getChildAt(i), found);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 50 rounds, each sleeping 100 ms of real time and advancing the main looper by
        // 100 ms, and stops as soon as the condition holds. For example, a condition true after
        // the third round costs about 300 ms. The condition is then read once more, and "timed
        // out" fails the test if it is still false.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
