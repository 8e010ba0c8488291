/*
 * Builds NewWorksActivity straight from an intent after AppStart has started the app. The test
 * then acts out a video pick by hand. It writes a dummy file, registers a duration for that file
 * with Robolectric's metadata shadow, and answers the app's GET_CONTENT request with the file's
 * Uri through the activity shadow. After the pick it clicks the now enabled button and reads the
 * result bundle the activity finished with. The app log is printed before stop, so a failing run
 * shows what the app did.
 */
package com.galmeto.meshow.work;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.NewWorksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

// A new work: a title and a picked video enable the upload, which hands title, video and its length back; a title alone doesn't.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewWorksTest {

    @Test
    public void titleAndVideoGoBackToTheCaller() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            NewWorksActivity works = Robolectric.buildActivity(NewWorksActivity.class, new Intent(start.current, NewWorksActivity.class)).setup().get();
            ((EditText) works.findViewById(R.id.edit)).setText("Rainy day song");
            // With a title but no video yet, the upload button must still be disabled.
            assertFalse(works.findViewById(R.id.right_bt_text).isEnabled());

            File video = new File(works.getCacheDir(), "rain.mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                // The 2048 zero bytes only make the file exist with some content. The duration the
                // app sees comes from the shadow metadata, not from this file.
                out.write(new byte[2048]);
            }
            Uri uri = Uri.fromFile(video);
            // The key is a DataSource built from the same Uri the app receives, so the app's
            // lookup finds this entry.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(works, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000"); // the device reads a 15 s clip
            works.findViewById(R.id.works_add).performClick();
            ShadowActivity shadow = shadowOf(works);
            // The click should have asked for content with startActivityForResult. The shadow
            // hands back that request so the test can answer it.
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // This delivers RESULT_OK with the file's Uri as data, as a real picker would.
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
            // The pause gives the app time to read the metadata and enable the button.
            idle(500L);
            assertTrue(works.findViewById(R.id.right_bt_text).isEnabled());
            works.findViewById(R.id.right_bt_text).performClick();

            assertTrue(works.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Bundle info = shadow.getResultIntent().getBundleExtra(NewWorksActivity.WORKSINFO);
            assertEquals("Rainy day song", info.getString("title"));
            // The path returned is the file's absolute path, taken from the file Uri.
            assertEquals(video.getAbsolutePath(), info.getString("videoPath"));
            // The metadata holds 15000 ms, and the bundle carries 15, so the time is handed back
            // in whole seconds: 15000 / 1000 = 15.
            assertEquals(15, info.getInt("time"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
