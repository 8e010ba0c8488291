package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.goldtask.DiscountActivity;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.meshow.main.more.MyMoneyActivity;
import com.galmeto.stubserver.StubData;
import com.galmeto.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// Recharge from the balance page, which the Me tab's balance entry opens: the Alipay screen lists
// its amounts, the picked one is ordered from the stand-in, the payment service answers not paid
// and the screen says so; nothing is paid. The welfare page's gold lottery offers a recharge to a
// user who has none. The recharge sign-in page shows the signed-in user's sign-ins and its boxes' gifts, as the server lists them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeTest {

    @Test
    public void pickedAmountIsOrderedAndComesBackUnpaid() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            tapOnMe(start, viewer, R.id.vip_layout); // the Me page's balance entry opens the balance page
            long before = CommonSetting.getInstance().getMoney();
            // the device has the Alipay app, so the screen does not offer to install it
            PackageInfo alipayApp = new PackageInfo();
            alipayApp.packageName = "com.alipay.android.app";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);

            Activity money = next();
            assertEquals(MyMoneyActivity.class, money.getClass());
            money.findViewById(R.id.button_money_topup).performClick();
            Activity methods = next();
            assertEquals(PaymentMethods.class, methods.getClass());
            Activity alipay = next(); // a signed-in user goes straight on to Alipay
            assertEquals(AlipayActivity.class, alipay.getClass());

            GridView amounts = alipay.findViewById(R.id.set_money_number_pay);
            String[] values = alipay.getResources().getStringArray(R.array.pay_alipay_option_value);
            assertEquals(values.length, amounts.getAdapter().getCount());
            amounts.performItemClick(amounts.getChildAt(1), 1, 1);
            alipay.findViewById(R.id.right_bt_text).performClick();
            String failed = alipay.getString(R.string.kk_pay_failed);
            for (int i = 0; i < 50 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10005028 -> 00000000"));
            assertEquals(1, start.server.data.orders.size());
            assertEquals(Integer.parseInt(values[1]) * 100L, start.server.data.orders.get(0).get("amount"));
            assertEquals(false, start.server.data.orders.get(0).get("paid"));
            assertEquals(before, CommonSetting.getInstance().getMoney());
            assertFalse(alipay.isFinishing());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void anAmountTooLargeToOrderShowsTheHint() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            tapOnMe(start, start.server.data.users.get(20001L), R.id.vip_layout);
            PackageInfo alipayApp = new PackageInfo();
            alipayApp.packageName = "com.alipay.android.app";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);
            next().findViewById(R.id.button_money_topup).performClick();
            next();
            Activity alipay = next();
            assertEquals(AlipayActivity.class, alipay.getClass());

            ((EditText) alipay.findViewById(R.id.custom_pay_edit)).setText("30000000000"); // one zero too many
            alipay.findViewById(R.id.right_bt_text).performClick();
            assertEquals(alipay.getString(R.string.set_money_else_hint), ShadowToast.getTextOfLatestToast());
            assertEquals(0, start.server.data.orders.size());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void welfareGoldLotteryOffersARecharge() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            tapOnMe(start, start.server.data.users.get(20001L), R.id.welfare_icon);
            Activity welfare = next();
            MoneyRecordsTest.waitFor(() -> welfare.findViewById(R.id.gold_lottery) != null && welfare.findViewById(R.id.gold_lottery).isShown());
            tapShown(welfare.findViewById(R.id.gold_lottery));
            android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View recharge = pop == null ? welfare.findViewById(R.id.action_btn) : pop.getContentView().findViewById(R.id.action_btn);
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010306 -> 00000000")); // no paid recharge yet: the pop offers one
            AppStart.tapOnScreen(recharge); // a finger where the button shows: nothing may lie over it
            assertEquals(PaymentMethods.class, next().getClass());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void theRechargeSignPageShowsTheUsersSignIns() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            PasswordSignInTest.signIn(start, start.server.data.users.get(20001L));
            ShadowToast.reset();
            // as the welfare page's pay task opens it
            ActivityController<DiscountActivity> page = Robolectric.buildActivity(DiscountActivity.class, new Intent(start.current, DiscountActivity.class)).setup();
            Activity discount = page.get();
            TextView status = discount.findViewById(R.id.sign_status);
            MoneyRecordsTest.waitFor(() -> status.getText().length() > 0);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /rechargeSignBox/rechargeSignBox/getSignPage -> 0"));
            assertEquals(discount.getString(R.string.sign_status_unsigned), status.getText().toString());
            assertFalse(ShadowToast.showedToast("Not signed in"));
            // the box's odds row lists its gifts; the server then lists none, and the page, shown again, lists none either
            RecyclerView odds = discount.findViewById(R.id.primary_odds_list);
            MoneyRecordsTest.waitFor(() -> odds.getChildCount() > 1 && ((ViewGroup) odds.getChildAt(1).findViewById(R.id.gift_layout)).getChildCount() > 0);
            synchronized (start.server.data) { start.server.data.gifts.clear(); }
            page.pause().resume();
            MoneyRecordsTest.waitFor(() -> ((ViewGroup) odds.getChildAt(1).findViewById(R.id.gift_layout)).getChildCount() == 0);
        } finally {
            RechargeTest.stop(start);
        }
    }

    /** Signs the user in on the screens (Me tab, sign-in, account), comes back to the Me tab and taps its entry. */
    public static void tapOnMe(AppStart start, StubData.User user, int entry) throws Exception {
        PasswordSignInTest.signIn(start, user);
        PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
        tapShown(start.current.findViewById(entry));
    }

    /**
     * Signs out and stops the app, so that the next test of the class starts as a new visitor's run:
     * its clock starts again, so the taps the app remembers (QuickClickHelper, kept by the JVM) go too.
     */
    public static void stop(AppStart start) throws ReflectiveOperationException {
        CommonSetting.getInstance().logout();
        start.stop();
        java.lang.reflect.Field taps = com.galmeto.kkcommon.util.QuickClickHelper.class.getDeclaredField("lastClicks");
        taps.setAccessible(true);
        ((java.util.Map<?, ?>) taps.get(null)).clear();
    }

    /** Taps a control as a finger does; it must be shown on the screen with a size. */
    public static void tapShown(View v) throws InterruptedException {
        Rect shown = new Rect();
        assertTrue(v + " is not shown with a size", v.isShown() && v.getGlobalVisibleRect(shown) && !shown.isEmpty());
        PasswordSignInTest.tap(v);
    }

    /** The state a sign-in leaves (the sign-in stand-in signs no one in): the user's profile, account and the token the server gave. */
    public static void signIn(StubData.User user) {
        NameCardInfo me = new NameCardInfo();
        me.setUserId(user.userId);
        me.setNickName(user.nickname);
        CommonSetting setting = CommonSetting.getInstance();
        setting.saveMyProfile(me);
        setting.setAccountName(String.valueOf(user.userId));
        setting.setUP("stub");
        setting.setToken(user.token);
    }

    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }
}
