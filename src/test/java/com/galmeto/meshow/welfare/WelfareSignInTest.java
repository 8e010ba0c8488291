/*
 * The test signs in, opens the Me tab and the welfare page, and polls until the task list shows.
 * It then signs in for today and takes one award, checking the request log, the stub user's
 * counters and the gold label after each step. find and clickable work as a pair: find returns a
 * shown TextView with exactly the given text, and clickable climbs from it to the row holding
 * R.id.task_btn and returns that button. The toasts are reset before the page opens, so the
 * error-toast check sees only this page's toasts.
 */
package com.galmeto.meshow.welfare;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

// Me tab -> welfare: the page lists the user's tasks; today's sign-in and a done task's award are taken once,
// the page shows them taken and the gold they bring.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareSignInTest {

    @Test
    public void signsInTodayAndTakesATaskAward() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            tap(start.current.findViewById(R.id.navigationMe));
            ShadowToast.reset();
            start.current.findViewById(R.id.welfare_icon).performClick();
            Activity page = open(WelfareActivity.class);
            String shown = "";
            // Polls up to 50 × 200 ms until the first task's name shows, reading the whole
            // window's text each time.
            for (int i = 0; i < 50 && !shown.contains(start.server.data.tasks.get(0).name); i++) {
                idle(200L);
                shown = AppStart.texts(page.getWindow().getDecorView());
            }
            for (StubData.Task t : start.server.data.tasks) {
                // Only daily tasks are checked; the others may be absent from the page.
                if (t.daily) assertTrue(shown, shown.contains(t.name) && shown.contains(t.award));
            }
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /lotteryApi/blindBox/isSale -> 0"));
            assertTrue(!ShadowToast.showedToast(page.getString(R.string.kk_error_10000000)));
            TextView gold = page.findViewById(R.id.welfare_gold);
            // The viewer starts with no gold on this page.
            assertEquals("0", gold.getText().toString());

            // Read before the click so the count after it can be compared with the count before.
            int days = viewer.signDays;
            TextView sign = page.findViewById(R.id.welfare_sign);
            assertEquals(page.getString(R.string.welfare_sign_now), sign.getText().toString());
            sign.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/task/signUp -> 0"));
            assertEquals(days + 1, viewer.signDays);
            sign = page.findViewById(R.id.welfare_sign);
            assertEquals(page.getString(R.string.welfare_signed), sign.getText().toString());
            assertTrue(!sign.isEnabled());
            // Gold is expected at 10 per sign day: with 2 days before the click the count becomes
            // 3 and the label reads "30".
            assertEquals(String.valueOf(10 * (days + 1)), gold.getText().toString());

            // the stand-in's first task is done (5 of 5): its award is taken once
            View receive = clickable(find(page.getWindow().getDecorView(), page.getString(R.string.welfare_task_receive)));
            assertNotNull(AppStart.texts(page.getWindow().getDecorView()), receive);
            receive.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/task/getAward -> 0"));
            // The award adds 20 on top: with 3 sign days the label reads "50".
            assertEquals(String.valueOf(10 * (days + 1) + 20), gold.getText().toString());
            shown = AppStart.texts(page.getWindow().getDecorView());
            assertTrue(shown, shown.contains(page.getString(R.string.welfare_task_received)));
        } finally {
            start.stop();
        }
    }

    private static View find(View view, String text) {
        // Only shown views count, and contentEquals needs the full text to match, not a part of
        // it; the first match in pre-order is returned.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // Also returned for a leaf that does not match, so callers must handle null.
        return null;
    }

    /** The task row's button that holds this label. */
    private static View clickable(View view) {
        // findViewById also checks the view itself and its descendants, so the climb stops at the
        // first ancestor holding a task button. At the top, getParent is not a View, so the loop
        // ends with null.
        while (view != null && view.findViewById(R.id.task_btn) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // When find gave null, or no ancestor holds the button, this gives null, which the test's
        // assertNotNull reports.
        return view == null ? null : view.findViewById(R.id.task_btn);
    }
}
