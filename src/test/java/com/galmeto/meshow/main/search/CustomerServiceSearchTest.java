/*
 * Drives the customer-service search screen against the stub server. A signed-in user opens the
 * screen for a result, searches another user's nickname, taps the follow control on that user's
 * row and confirms the dialog that appears. The test then checks three things: the server logged a
 * successful addSubShopInfo gateway call, the screen is finishing, and its result code is
 * RESULT_OK. start.stop() sits in finally, so the app is stopped even when an assertion fails.
 */
package com.galmeto.meshow.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.HomePagesTest;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// A shop owner searches a user, picks him and confirms: the stand-in adds him as customer service and the screen closes with OK.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerServiceSearchTest {

    @Test
    public void aUserPickedAndConfirmedIsAdded() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            StubData.User me = start.server.data.users.get(20001L);
            // User 20001 is signed in before the screen starts, so the search and the add both run
            // under that account.
            RechargeTest.signIn(me);
            // The screen is started for a result with request code 1, so the result code it sets
            // on finishing can be read from its shadow at the end.
            start.current.startActivityForResult(new Intent(start.current, CustomerServceSearchActivity.class), 1);
            Activity search = RechargeTest.next();
            StubData.User birch = start.server.data.users.get(10002L);
            ((EditText) search.findViewById(R.id.kk_search_input)).setText(birch.nickname);
            search.findViewById(R.id.kk_search_btn).performClick();
            // Gives the search request time to reach the stub server and its answer time to fill
            // the result view before the rows are read.
            AppStart.idle(2_000);

            View name = HomePagesTest.find(search.findViewById(R.id.demo_search_resultview), birch.nickname);
            // On failure the message carries every text in the result view, which shows what came
            // back in place of the nickname.
            assertTrue(AppStart.texts(search.findViewById(R.id.demo_search_resultview)), name != null);
            ((View) name.getParent()).findViewById(R.id.follow_text).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The confirming button is found among the dialog's views by the text of a string
            // resource and then clicked.
            HomePagesTest.find(dialog.getWindow().getDecorView(), search.getString(2131821732)).performClick();
            AppStart.idle(1_500);

            // The logged line ends with the answer code the stub gave; 0 marks the add as taken,
            // and on failure the whole request log is the message.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /liveshop/addSubShopInfo -> 0"));
            assertTrue(search.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        } finally {
            start.stop();
        }
    }
}
