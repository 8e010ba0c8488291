/*
 * Runs the search-to-scanner path through the app and two smaller checks. The first test starts
 * the app with AppStart, opens search from home and types "kk-scan", which starts the scanner for
 * a result. It then hands search a scanned address as that result and follows the started
 * activities until a web page opens with it. The second test evaluates comparison and grouped
 * boolean expressions with KKScript. The third forces an item to be queued between the worker's
 * check of its empty queue and its wait, and checks the worker still takes it.
 */
package com.galmeto.kkcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmeto.kkcommon.activity.ScanActivity;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.search.SearchActivity;
import com.google.zxing.client.android.Intents;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

// The "kk-scan" word typed into search opens the code scanner; the web address it reads opens as a web page.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScanFromSearchTest {

    @Test
    public void aScannedAddressOpensItsPage() throws Exception {
        // AppStart brings up the app and its server; stop in the finally block shuts both down.
        AppStart start = new AppStart();
        ActivityController<SearchActivity> search = null;
        try {
            start.start(5_000L);
            // The click only records an intent; the search screen is built from it below, as
            // Robolectric does not launch it.
            start.current.findViewById(R.id.search_tv).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            search = Robolectric.buildActivity(SearchActivity.class, opened).setup();
            idle(500);

            ((EditText) search.get().findViewById(R.id.kk_search_input)).setText("kk-scan");
            // With "kk-scan" in the input, the search button starts the scanner rather than a
            // search.
            search.get().findViewById(R.id.kk_search_btn).performClick();
            idle(500);

            ShadowActivity shadow = shadowOf(search.get());
            // The scanner is started for a result, so the scanned text comes back to the search
            // screen.
            ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
            assertNotNull(scan);
            assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
            assertTrue(scan.intent.getStringExtra(Intents.Scan.FORMATS).contains("QR_CODE"));
            // Robolectric builds the scanner screen from that intent: it opens on its camera view
            ActivityController<ScanActivity> scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup();
            // The scanner is torn down at once; its result is delivered below with receiveResult,
            // not from the scanner.
            scanner.pause().stop().destroy();

            String address = "http://www.example.com/event?id=7";
            // The result is matched to the request by the same intent, and carries the address
            // under the scanner's result key.
            shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, address));
            idle(500);

            Intent page;
            // Other activities may be started first, so the loop drains them until the web page;
            // an empty queue fails the assert.
            do {
                page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull("no web page was opened", page);
            } while (page.getComponent() == null || !ActionWebview.class.getName().equals(page.getComponent().getClassName()));
            // The extras are compared as one string, so the address may be under any key.
            assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains(address));
        } finally {
            // Search is torn down only if it was built before a failure.
            if (search != null) search.pause().stop().destroy();
            start.stop();
        }
    }

    // The config scripts (KKScript) compare with <= and >= and chain a bracketed group between two operators.
    @Test
    public void scriptComparisonsAndGroupsEvaluate() {
        assertTrue(KKScript.newBoolParser("3<=3").evaluate());
        assertTrue(KKScript.newBoolParser("4>=3").evaluate());
        // 1==1 && (false || true) && 3==3 is true only if the bracketed group is evaluated as one
        // operand between the two &&.
        assertTrue(KKScript.newBoolParser("1==1 && (1==2 || 2==2) && 3==3").evaluate());
    }

    // An item queued while the worker is between its empty-queue check and its wait is still taken.
    @Test
    public void anItemQueuedBeforeTheWorkerWaitsIsTaken() throws Exception {
        CountDownLatch taken = new CountDownLatch(1);
        // Overrides await so the race is made on purpose instead of left to timing.
        BlockSingleThread<String> worker = new BlockSingleThread<String>() {
            boolean queued;

            @Override
            public void await() {
                // Only the first await does this; later waits go straight to the worker's own.
                if (!queued) {
                    queued = true;
                    // The item comes from another thread, as a real producer would, and join waits
                    // up to 500 ms for it to be queued.
                    Thread other = new Thread(() -> enqueue("gift.zip"));
                    other.start();
                    try {
                        other.join(500);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                // The item is already queued when the worker starts to wait, so this wait must
                // return without a further signal.
                super.await();
            }

            @Override
            public void process(String item) {
                taken.countDown();
            }
        };
        worker.start();
        // If the worker slept through the queued item, process is never called and the latch times
        // out after 3 seconds.
        assertTrue("the queued item waits for another signal", taken.await(3, TimeUnit.SECONDS));
        // Stops the worker thread so it does not outlive the test.
        worker.terminate();
    }
}
