package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.main.more.MyMoneyActivity;
import com.galmeto.stubserver.StubData;
import com.galmeto.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// Recharge from the balance page: the Alipay screen lists its amounts, the picked one is ordered
// from the stand-in, the payment service answers not paid and the screen says so; nothing is paid.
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
            signIn(viewer);
            long before = CommonSetting.getInstance().getMoney();
            // the device has the Alipay app, so the screen does not offer to install it
            PackageInfo alipayApp = new PackageInfo();
            alipayApp.packageName = "com.alipay.android.app";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);

            // the Me page's balance entry opens the balance page, whose top-up button opens payment
            start.current.startActivity(new Intent(start.current, MyMoneyActivity.class));
            Activity money = next();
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
            start.stop();
        }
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
