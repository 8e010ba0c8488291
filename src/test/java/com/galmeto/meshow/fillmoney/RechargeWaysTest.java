/*
 * Covers the other payment ways reached through the Alipay screen's link. otherWays() does the
 * common walk from start-up to the list of ways, and RechargeTest supplies next(), tapOnMe() and
 * stop(). Each test then opens one way, orders an amount, waits on the main looper for the
 * server's answer and checks the order the server kept: its amount times 100, its unpaid flag, and
 * an unchanged balance. Screens are taken from the started intents strictly in the order the app
 * starts them.
 */
package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.studio.R;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

// Recharge by another way: the Alipay screen's "other ways" link (shown to a user signed in with an
// account) lists the ways; Payeco orders the typed amount from the stand-in and hands the order to
// the Payeco plugin, which pays nothing and ends the payment (an empty amount, or one too large, gets the hint and
// orders nothing), and the screen, told the payment was cancelled, closes quietly; a phone card's
// payment is ordered and its operator never confirms it; WeChat, where it is installed, orders the
// amount of the tile tapped.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeWaysTest {

    @Test
    public void phoneCardPaymentIsOrderedAndNeverConfirmed() throws Exception {
        AppStart start = new AppStart();
        try {
            Activity ways = otherWays(start);
            // Read once the user is signed in, so the final check compares the same account's
            // balance.
            long before = CommonSetting.getInstance().getMoney();
            ways.findViewById(R.id.shenzhoufu_btn).performClick();
            Activity card = RechargeTest.next();
            assertEquals(FillMoney.class, card.getClass());
            android.widget.GridView amounts = card.findViewById(R.id.set_money_number_fillmoney);
            // getView builds a fresh tile for position 1 rather than the one on screen; clicking
            // it still picks the second amount, the one values[1] holds below.
            amounts.getAdapter().getView(1, null, amounts).performClick();
            card.findViewById(R.id.right_bt_text).performClick();
            Activity account = RechargeTest.next();
            assertEquals(FillMoney2.class, account.getClass());
            ((EditText) account.findViewById(R.id.card_account_edit)).setText("31415926535897");
            ((EditText) account.findViewById(R.id.card_account_pwd)).setText("2718281828");
            // The card number and password are typed before this click because the account screen
            // reads them from its two fields.
            account.findViewById(R.id.right_bt_text).performClick();
            Activity confirm = RechargeTest.next();
            assertEquals(FillMoney3.class, confirm.getClass());
            // The confirm click sends the order; the operator's answer never comes, so the
            // screen's time-out toast is what ends the wait.
            confirm.findViewById(R.id.right_bt_text).performClick();
            String timeout = confirm.getString(R.string.kk_error_payment_timeout);
            // Up to 50 rounds of 100 ms real sleep plus 100 ms of main-looper time, about 5 s in
            // all, stopping as soon as the time-out toast is the latest.
            for (int i = 0; i < 50 && !timeout.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertEquals(timeout, ShadowToast.getTextOfLatestToast());
            // get(0) throws if no order was made, which also fails the test.
            Map<String, Object> order = start.server.data.orders.get(0);
            String[] values = card.getResources().getStringArray(R.array.pay_card_cmcc_values);
            // The card amounts come from their own value array; index 1 matches the tile clicked,
            // and times 100 gives the stored Long.
            assertEquals(Long.parseLong(values[1]) * 100, order.get("amount"));
            assertEquals(false, order.get("paid"));
            assertEquals(before, CommonSetting.getInstance().getMoney());
        } finally {
            RechargeTest.stop(start);
        }
    }

    /** Signs in, opens the balance page from the Me tab, its top-up (which goes on to Alipay) and the Alipay screen's "other ways". */
    private static Activity otherWays(AppStart start) throws Exception {
        // The package is installed after start-up but before the top-up click, so the payment
        // screens find it on their way.
        start.start(6_000L);
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.alipay.android.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);
        RechargeTest.tapOnMe(start, start.server.data.users.get(20001L), R.id.vip_layout);
        RechargeTest.next().findViewById(R.id.button_money_topup).performClick();
        RechargeTest.next(); // PaymentMethods hands on to Alipay
        // The third screen is the Alipay one; its other-ways link starts PaymentMethods again,
        // this time as the list of ways.
        RechargeTest.next().findViewById(R.id.select_other_fillmoney).performClick();
        Activity ways = RechargeTest.next();
        assertEquals(PaymentMethods.class, ways.getClass());
        return ways;
    }

    @Test
    public void otherWayPayecoOrdersTheAmountAndNothingIsPaid() throws Exception {
        AppStart start = new AppStart();
        try {
            Activity ways = otherWays(start);
            long before = CommonSetting.getInstance().getMoney();
            ways.findViewById(R.id.payeco_btn).performClick();
            Activity payeco = RechargeTest.next();
            assertEquals(PayecoActivity.class, payeco.getClass());

            // This first click comes with an empty amount field, which must give the hint without
            // ordering anything.
            payeco.findViewById(R.id.right_bt_text).performClick();
            assertEquals(payeco.getString(R.string.set_money_else_hint), ShadowToast.getTextOfLatestToast());
            ((EditText) payeco.findViewById(R.id.custom_pay_edit)).setText("50");
            payeco.findViewById(R.id.right_bt_text).performClick();
            Intent plugin = null;
            // peekNextStartedActivity looks without taking, so the plugin's intent is still there
            // for next() further down. The loop ends once the intent appears or after about 5 s.
            for (int i = 0; i < 50 && plugin == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                plugin = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            }

            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 413 -> 00000000"));
            // If no intent came within the wait, plugin is null and this line fails with a
            // NullPointerException.
            assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
            // The plugin receives the order in the "upPay.Req" extra.
            assertTrue(plugin.getStringExtra("upPay.Req") != null);
            assertEquals(1, start.server.data.orders.size());
            Map<String, Object> order = start.server.data.orders.get(0);
            // The typed 50 is stored times 100, as the Long 5000.
            assertEquals(5000L, order.get("amount"));
            assertEquals(false, order.get("paid"));
            // next() takes the plugin's intent and builds it; the built plugin screen must already
            // be finishing.
            assertTrue(RechargeTest.next().isFinishing()); // the plugin stand-in closes: nothing is paid
            // its pay-end broadcast answers "cancelled": the screen closes quietly and asks for no balance
            MoneyRecordsTest.waitFor(payeco::isFinishing);
            // No request with that tag may appear anywhere in the log, which shows the screen did
            // not fetch the balance after the cancel.
            assertTrue(start.server.requests().toString(), !start.server.requests().toString().contains("FuncTag 10005030"));
            assertEquals(before, CommonSetting.getInstance().getMoney());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void payecoGivesTheHintForAnAmountTooLargeToOrder() throws Exception {
        AppStart start = new AppStart();
        try {
            otherWays(start).findViewById(R.id.payeco_btn).performClick();
            Activity payeco = RechargeTest.next();
            ((EditText) payeco.findViewById(R.id.custom_pay_edit)).setText("3000000000");
            payeco.findViewById(R.id.right_bt_text).performClick();
            // As with the empty field, the refusal shows as the hint right after the click, and
            // the orders stay empty.
            assertEquals(payeco.getString(R.string.set_money_else_hint), ShadowToast.getTextOfLatestToast());
            assertEquals(0, start.server.data.orders.size());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void weChatOrdersTheTileShownAndNothingIsPaid() throws Exception {
        AppStart start = new AppStart();
        try {
            Activity ways = otherWays(start);
            PackageInfo weChatApp = new PackageInfo(); // the phone has a WeChat (signed by someone else)
            weChatApp.packageName = "com.tencent.mm";
            weChatApp.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(new byte[] {1})};
            // The package is installed only here, after the list of ways was built, and tapShown
            // below needs the button on screen with a size.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChatApp);
            RechargeTest.tapShown(ways.findViewById(R.id.wechat_btn));
            Activity wechat = RechargeTest.next();
            assertEquals(com.galmeto.meshow.wxapi.WXPayEntryActivity.class, wechat.getClass());
            android.widget.GridView amounts = wechat.findViewById(R.id.set_money_number_wechat);
            android.view.View tile = amounts.getAdapter().getView(1, null, amounts);
            // Clicking the tile fills the amount field, and the tile's text must read that amount
            // followed by the currency string. The typed value is therefore taken from the field,
            // not parsed from the tile.
            tile.performClick();
            String shown = ((android.widget.TextView) tile.findViewById(R.id.numberitem)).getText().toString();
            String typed = ((EditText) wechat.findViewById(R.id.custom_pay_edit)).getText().toString();
            assertEquals(typed + wechat.getString(R.string.rmb), shown);
            wechat.findViewById(R.id.right_bt_text).performClick();
            // Polls the request log rather than a toast, for up to 50 rounds of about 100 ms each.
            for (int i = 0; i < 50 && !start.server.requests().contains("FuncTag 415 -> 00000000"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 415 -> 00000000"));
            // The order keeps the field's amount times 100.
            assertEquals(Long.parseLong(typed) * 100, start.server.data.orders.get(0).get("amount"));
            assertEquals(false, start.server.data.orders.get(0).get("paid"));
        } finally {
            RechargeTest.stop(start);
        }
    }
}
