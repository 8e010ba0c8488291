/*
 * Walks the K-gold withdrawal flow for user 20001 against the stub server. It starts
 * KGoldOutActivity and waits for the amount field to enable. It tries amounts against the commit
 * button, then commits 120 and checks the result screen. A second out page shows the new balance
 * and opens the draw records, and the K-gold records are started directly. Each page comes from
 * RechargeTest.next and is read through the texts of its window.
 */
package com.galmeto.meshow.main.kgold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// K-gold out: the page shows the balance and the bound Alipay account from the stand-in; an amount
// that breaks a rule keeps commit off; a good one is drawn out, leaves the balance and the result
// page shows it in yuan (100 K-gold to 1 yuan); the draw records and the K-gold records list it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KGoldOutTest {

    @Test
    public void aGoodAmountIsDrawnOutAndABadOneCannotBeCommitted() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            PasswordSignInTest.signIn(start, start.server.data.users.get(20001L));
            start.current.startActivity(new Intent(start.current, KGoldOutActivity.class));
            Activity out = RechargeTest.next();
            EditText amount = out.findViewById(R.id.out_edit);
            MoneyRecordsTest.waitFor(amount::isEnabled);
            // The 3,000 balance is accepted with or without a thousands separator.
            assertTrue(AppStart.texts(out.getWindow().getDecorView()).contains("3,000") || AppStart.texts(out.getWindow().getDecorView()).contains("3000"));

            // 125 keeps commit disabled and shows the kk_kgold_out_ten tip, while 120 below
            // enables it. 3010 is refused too, being over the 3,000 balance.
            amount.setText("125");
            assertFalse(out.findViewById(R.id.out_commit).isEnabled());
            assertEquals(out.getString(R.string.kk_kgold_out_ten), ((TextView) out.findViewById(R.id.out_tip)).getText().toString());
            amount.setText("3010");
            assertFalse(out.findViewById(R.id.out_commit).isEnabled());

            amount.setText("120");
            assertTrue(out.findViewById(R.id.out_commit).isEnabled());
            out.findViewById(R.id.out_commit).performClick();
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("gateway /friend/kGold/tx -> 0")
                    && org.robolectric.Shadows.shadowOf(out.getApplication()).peekNextStartedActivity() != null); // the result screen opens once the answer is in
            Activity result = RechargeTest.next();
            assertEquals(KGoldOutResultActivity.class, result.getClass());
            // 120 K-gold at 100 to 1 yuan is 1.20 yuan on the result screen.
            assertTrue(AppStart.texts(result.getWindow().getDecorView()), AppStart.texts(result.getWindow().getDecorView()).contains("1.20"));

            out.startActivity(new Intent(out, KGoldOutActivity.class));
            Activity again = RechargeTest.next();
            MoneyRecordsTest.waitFor(() -> ((EditText) again.findViewById(R.id.out_edit)).isEnabled());
            String shown = AppStart.texts(again.getWindow().getDecorView());
            // The reopened page must show 3,000 minus 120, which is 2,880.
            assertTrue(shown, shown.contains("2,880") || shown.contains("2880"));

            // the draw records show it in progress; the K-gold records (nothing opens them) as 120 out
            RechargeTest.tapShown(text(again.getWindow().getDecorView(), again.getString(R.string.kk_withdraw_records)));
            Activity draws = RechargeTest.next();
            MoneyRecordsTest.waitFor(() -> AppStart.texts(draws.getWindow().getDecorView()).contains(draws.getString(R.string.kk_kgold_process)));
            // The pipes around 1.2 keep a longer number that contains 1.2 from matching.
            assertTrue(AppStart.texts(draws.getWindow().getDecorView()).contains("| 1.2 |"));
            again.startActivity(new Intent(again, KGoldRecordActivity.class));
            Activity records = RechargeTest.next();
            MoneyRecordsTest.waitFor(() -> AppStart.texts(records.getWindow().getDecorView()).contains("Drawn out"));
            shown = AppStart.texts(records.getWindow().getDecorView());
            // The records list the draw as -120, and +1,800 must appear in the same list.
            assertTrue(shown, shown.contains("| -120 |") && shown.contains("+1,800"));
            String today = ((TextView) records.findViewById(R.id.tv_week)).getText().toString(); // the newest day's header: its totals in and out
            // The header must end with an out total of exactly 120, after any in total made of
            // digits and commas.
            assertTrue(today, today.matches(".* in [0-9,]+, out 120"));
        } finally {
            RechargeTest.stop(start);
        }
    }

    /** The view that shows this text. */
    private static View text(View v, String text) {
        // Depth first and without a visibility check: the first TextView whose text equals the
        // string is returned, hidden or not, or null if none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
