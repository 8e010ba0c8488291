package com.galmeto.meshow.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.meshow.payee.cash.WithdrawCashActivity;
import com.galmeto.meshow.payee.cash.WithdrawCashResultActivity;
import com.galmeto.meshow.payee.iamactor.IamActorActivity;
import com.galmeto.stubserver.StubData;
import com.galmeto.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// An actor's wallet: his earnings and bound card come from the stand-in; an amount over the
// earnings can't be withdrawn, one within them is, and the result page shows it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WithdrawTest {

    private static final int AMOUNT_INPUT = 2131297355;
    private static final int WITHDRAW_BUTTON = 2131296776;

    @Test
    public void anActorWithdrawsWithinHisEarnings() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User actor = start.server.data.users.get(10001L);
            actor.token = "stub-token-10001"; // as his sign-in leaves it
            RechargeTest.signIn(actor);
            start.current.startActivity(new Intent(start.current, IamActorActivity.class));
            Activity wallet = RechargeTest.next();
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010606 -> 00000000")
                    && start.server.requests().contains("FuncTag 51010603 -> 00000000")
                    && start.server.requests().contains("FuncTag 51010601 -> 00000000"));
            // The tap decides only once all three answers are shown: balance, verify state and card.
            MoneyRecordsTest.waitFor(() -> {
                String shown = AppStart.texts(wallet.getWindow().getDecorView());
                return shown.contains("350")
                        && shown.contains(wallet.getString(R.string.kk_actor_pro_my_wallet_verify_success))
                        && shown.contains(wallet.getString(R.string.kk_payee_changed_card));
            });

            wallet.findViewById(R.id.actor_withdraw_cash).performClick();
            Activity withdraw = RechargeTest.next();
            assertEquals(WithdrawCashActivity.class, withdraw.getClass());
            EditText amount = withdraw.findViewById(AMOUNT_INPUT);
            MoneyRecordsTest.waitFor(() -> {
                amount.setText("400");
                return AppStart.texts(withdraw.getWindow().getDecorView()).contains("6789");
            });
            assertFalse(withdraw.findViewById(WITHDRAW_BUTTON).isEnabled());
            amount.setText("300");
            assertTrue(withdraw.findViewById(WITHDRAW_BUTTON).isEnabled());
            withdraw.findViewById(WITHDRAW_BUTTON).performClick();
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010607 -> 00000000") && withdraw.isFinishing()); // closed, with the result screen started, once the answer is in
            Activity result = RechargeTest.next();
            assertEquals(WithdrawCashResultActivity.class, result.getClass());
            assertTrue(AppStart.texts(result.getWindow().getDecorView()).contains("300"));
        } finally {
            start.stop();
        }
    }
}
