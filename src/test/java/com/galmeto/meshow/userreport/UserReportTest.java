/*
 * One test leads a report through three activities: Util.openReport starts UserReport, which open
 * fetches; UserReportResult is built directly; and UserReportRule is reached from the results
 * page. Picture picking is played through Robolectric: the test takes the picker's intent with
 * getNextStartedActivityForResult and answers it with receiveResult, carrying the URI of a PNG it
 * writes itself. The order matters: storage permission is granted before the first tap, and a
 * reason is chosen before submit becomes enabled. The log check also needs the upload to come
 * before the report request.
 */
package com.galmeto.meshow.userreport;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

// A signed-in user reports another user (as his page's report item opens the report): a picture is added and taken off
// by tapping the cards on the screen; without a reason nothing can be sent; with one and a picture the picture goes up
// to the storage, then the server gets the report, the results list shows it, and the rules read from the app's data file.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserReportTest {

    @Test
    public void reportReachesTheServerAndIsListed() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            StubData.User birch = start.server.data.users.get(10002L);
            CommitReportV2 report = new CommitReportV2(); // as ProfileActivity.commitReport fills it
            report.targetId = birch.userId;
            report.targetName = birch.nickname;
            // Set through its setter as the profile page would; the test does not read it back.
            report.setReportType(5);
            Util.openReport(start.current, report);
            Activity page = open(UserReport.class);
            idle(1_000L);
            // Granted before the card is tapped, so the tap goes straight to the picker.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE); // the user allows the pictures
            AppStart.tapOnScreen(page.findViewById(R.id.image_one)); // the add-picture card
            // Robolectric records activities started for a result; null here means the tap started
            // no picker.
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            assertNotNull(pick);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction()); // the system's picker
            // A real 40 × 30 PNG is written to the page's cache, so the returned file URI points
            // to an image that decodes.
            File picture = new File(page.getCacheDir(), "proof.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Delivers RESULT_OK with the file URI to the page as if the picker had returned,
            // using the captured request.
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            idle(2_000L);
            AppStart.tapOnScreen(page.findViewById(R.id.delete_link_one)); // and taken off again
            assertEquals(View.GONE, page.findViewById(R.id.delete_link_one).getVisibility());
            EditText content = page.findViewById(R.id.content); // a full 2000-byte text, selected all and typed over
            // new char[2000] is filled with '\0' and replace turns every one into 'x', which gives
            // a 2000-character text.
            content.setText(new String(new char[2000]).replace('\0', 'x'));
            // Replacing the whole range 0 to length acts as select-all and type over, so the field
            // then holds only the sentence.
            content.getText().replace(0, content.length(), "He posts spam links all day long");
            assertEquals("He posts spam links all day long", content.getText().toString());
            ((EditText) page.findViewById(R.id.content)).setText("He posts spam links all day long");
            // With text and no reason chosen, submit stays disabled.
            assertFalse(page.findViewById(R.id.submit).isEnabled());

            RecyclerView reasons = page.findViewById(R.id.recycler);
            // getChildAt(0) is the first row laid out, which stands as the chosen reason.
            reasons.getChildAt(0).performClick();
            idle(300L);
            assertTrue(page.findViewById(R.id.submit).isEnabled());
            // getGlobalVisibleRect returns true only when part of the button is visible on screen.
            assertTrue(page.findViewById(R.id.submit).getGlobalVisibleRect(new Rect())); // on screen under the form

            AppStart.tapOnScreen(page.findViewById(R.id.image_one)); // the user adds a picture again
            idle(1_000L);
            // The second pick repeats the first: the new request is captured and answered with the
            // same file.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            idle(1_000L);
            page.findViewById(R.id.submit).performClick();
            // Waits up to 20 × 500 ms, 10 s, for the page to finish after the send.
            for (int i = 0; i < 20 && !page.isFinishing(); i++) idle(500L);
            assertTrue(page.isFinishing());
            assertTrue(ShadowToast.showedToast(page.getString(R.string.kk_report_success)));
            String sent = start.server.requests().toString(); // the picture went up to the storage before the report
            // If the report request is missing, its indexOf is -1 and the order check fails, so
            // this also proves the report was sent.
            assertTrue(sent, sent.contains("cloud upload cloud/20001/")
                    && sent.indexOf("cloud upload cloud/20001/") < sent.indexOf("gateway /profileSecurity/report/newCommitReport -> 0"));

            // Built directly with an intent made from start.current, rather than reached by
            // navigation.
            Activity results = Robolectric.buildActivity(UserReportResult.class, new Intent(start.current, UserReportResult.class)).setup().get();
            idle(2_000L);
            String shown = AppStart.texts(results.getWindow().getDecorView());
            assertTrue(shown, shown.contains(birch.nickname) && shown.contains("He posts spam links all day long"));
            results.findViewById(R.id.btn_right).performClick();
            // open fetches the rules page the button started; its text comes from the app's data
            // file.
            Activity rules = open(UserReportRule.class);
            assertTrue(AppStart.texts(rules.getWindow().getDecorView()).contains("Report rules"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
