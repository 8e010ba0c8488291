/*
 * One long scenario publishes and deletes dynamics against the stub server. It moves through
 * ProfileActivity, DynamicActivity, the publish dialog, the detail dialog, the short-video dialog
 * and DynamicPublishHistoryActivity. Each step is a click or a simulated tap followed by idle, so
 * the main looper delivers the server's answers before the next assertion. Started activities are
 * taken from the shadow application and built by hand, and picker results are fed back through the
 * shadow of the dynamics page, so the steps depend on this order. Server effects are read from
 * start.server.data and its request log, screen effects through AppStart.texts.
 */
package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.discovery.DynamicPublishHistoryActivity;
import com.galmeto.meshow.main.mynamecard.DynamicActivity;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

// A signed-in user publishes a post with text and a picture from his dynamics: the picture goes up through the upload chain, the post reaches the server and shows at the top of his list,
// and its detail's More deletes it from both;
// then a post with a video, which goes up the same way, is published with the post, shows in his list when it is opened again and plays from there, where a like and a share work by finger.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishDynamicTest {

    @Test
    public void postWithPictureShowsInTheList() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            // Signing in before the profile opens makes it the viewer's own profile, and both
            // posts are later looked up under viewer.userId.
            signIn(start, viewer);
            Util.openUserProfile(start.current, viewer.userId, false, false, null, true);
            // Robolectric only records an activity start, so the profile's intent is taken from
            // the shadow application and built here with setup.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
            idle(2_000L);
            profile.findViewById(2131301451).performClick(); // the profile's dynamic entry
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
            idle(2_000L);
            dynamics.findViewById(R.id.dynamic_add_btn).performClick();
            idle(1_000L);
            // After the add button, the latest dialog is the publish dialog, and its decor view is
            // searched for every later field in it.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            AppStart.tapOnScreen(dialog.findViewById(R.id.header_topic)); // the topic field offers the hot topics
            PopupWindow topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(AppStart.texts(topics.getContentView()), AppStart.texts(topics.getContentView()).contains("Night songs"));
            topics.dismiss();
            ((EditText) dialog.findViewById(R.id.content_edit)).setText("Evening walk with my cat");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE); // the user allows the pictures
            ViewGroup grid = dialog.findViewById(R.id.image_grid); // the grid's album, camera and video cells show their pictures
            assertEquals(3, grid.getChildCount());
            // A positive height shows each cell's image was laid out with a size rather than
            // collapsed; this is checked only after the storage grant above.
            for (int i = 0; i < 3; i++) assertTrue(grid.getChildAt(i).findViewById(R.id.image).getHeight() > 0);
            AppStart.tapOnScreen(grid.getChildAt(0).findViewById(R.id.image)); // a finger on the album cell opens the picture picker
            idle(1_000L);
            ShadowActivity shadow = shadowOf(dynamics);
            // The album cell's tap started the picker for a result; its intent is kept so
            // receiveResult can answer that same request.
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            File picture = new File(dynamics.getCacheDir(), "cat.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A real 40 by 30 PNG in the cache dir gives the picker a decodable file, passed
                // back as a file Uri.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            idle(2_000L);
            dialog.findViewById(R.id.right_btnText).performClick();
            // The long wait covers the picture upload, which finishes before the post itself is
            // sent.
            idle(5_000L);
            // Index 0 is taken as the post just published, which the list also shows first.
            StubData.Post post = start.server.data.posts(viewer.userId, 0).get(0);
            assertEquals("Evening walk with my cat", post.content);
            assertEquals(1, post.pictures.size()); // the picture went up to the storage first
            String shown = AppStart.texts(dynamics.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Evening walk with my cat"));
            // A finger on its text opens its detail; on the detail's More, on Delete and on the confirm's Delete: the server drops it, and so does the list.
            AppStart.tapOnScreen(((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0).findViewById(R.id.content));
            idle(1_000L);
            AppStart.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.follow_layout));
            AppStart.tapOnScreen(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dynamics.getString(R.string.kk_delete)));
            // The same Delete text is searched again because the first Delete tap opened the
            // confirm dialog, which is now the latest dialog.
            AppStart.tapOnScreen(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dynamics.getString(R.string.kk_delete)));
            idle(1_000L);
            // The request log must hold that FuncTag answered with 00000000, the form the other
            // tests check for a completed call.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 20006003 -> 00000000"));
            assertNull(start.server.data.post(post.newsId));
            shown = AppStart.texts(dynamics.getWindow().getDecorView());
            assertFalse(shown, shown.contains("Evening walk with my cat"));

            // Toasts from the first post are cleared so the check after the second publish sees
            // only a new toast.
            ShadowToast.reset();
            // A video post: the dialog's video button picks an mp4, which goes up to the storage before the post.
            dynamics.findViewById(R.id.dynamic_add_btn).performClick();
            idle(1_000L);
            dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.content_edit)).setText("Rain on the window");
            // edit_topic's click starts the video pick that the receiveResult below answers.
            dialog.findViewById(R.id.edit_topic).performClick();
            idle(1_000L);
            File video = new File(dynamics.getCacheDir(), "rain.mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                // 4096 zero bytes are enough for the upload; playback later comes from
                // ShadowMediaPlayer, not from this file.
                out.write(new byte[4096]);
            }
            // shadow still belongs to the same DynamicActivity, which started this pick for a
            // result.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            idle(2_000L);
            dialog.findViewById(R.id.right_btnText).performClick();
            // Polls at most 20 times at 500 ms, ten seconds of looper time, and stops as soon as
            // the toast is seen.
            for (int i = 0; i < 20 && !ShadowToast.showedToast(dynamics.getString(2131825010)); i++) idle(500L);
            assertTrue(ShadowToast.showedToast(dynamics.getString(2131825010))); // the user is told it is out, as for the first post
            post = start.server.data.posts(viewer.userId, 0).get(0);
            assertEquals("Rain on the window", post.content);
            // post.video is the key the storage holds the file under; the message shows it on
            // failure.
            assertTrue(post.video, start.server.data.files.containsKey(post.video)); // with the video the storage holds
            // A new activity from the old intent shows the same user's dynamics and loads the list
            // from the server again.
            dynamics = Robolectric.buildActivity(DynamicActivity.class, dynamics.getIntent()).setup().get(); // his list, opened again, shows it
            idle(2_000L);
            shown = AppStart.texts(dynamics.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Rain on the window"));
            // 15000 ms of media with no preparation delay.
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(15_000, 0); // a tap on its text plays the video in the short-video dialog
            clip.scheduleInfoAtOffset(40, 3, 0); // the device's player draws its first frame as it starts
            // The info is keyed by the full URL the player is given, PATH_PREFIX plus the video
            // key, which getUrl is compared with below.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubData.PATH_PREFIX + post.video), clip);
            AppStart.find(dynamics.getWindow().getDecorView(), "Rain on the window").performClick();
            TextureVideoPlayer player = (TextureVideoPlayer) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(2131297334)).getChildAt(0); // the row's player, moved into the dialog
            // Robolectric creates no real surface, so the TextureView callback is called by hand
            // with a 360 by 640 size, matching the configured screen.
            player.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
            idle(1_000L);
            assertEquals(StubData.PATH_PREFIX + post.video, player.getUrl());
            assertTrue("state " + player.getCurrentState(), player.isPlaying());
            Dialog shortVideo = ShadowDialog.getLatestDialog();
            AppStart.tapOnScreen(shortVideo.findViewById(2131299960)); // a finger on like: the server counts it and the count shows it, the app alive after its animation
            idle(3_000L);
            // The count reads "1" after one like on a post that had none.
            assertEquals("1", ((TextView) shortVideo.findViewById(2131299961)).getText().toString());
            // The server's like list for the post must hold only the viewer's id, so one tap
            // counted once.
            assertEquals(List.of(viewer.userId), start.server.data.likes.get(post.newsId));
            AppStart.tapOnScreen(shortVideo.findViewById(2131300751)); // a finger on share opens the share choices
            PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(share.isShowing() && AppStart.texts(share.getContentView()).contains("WeChat"));
            // The share popup opens over the short-video dialog without closing it.
            assertTrue(shortVideo.isShowing());
            Activity history = Robolectric.buildActivity(DynamicPublishHistoryActivity.class).setup().get(); // and his publish history no longer says it is publishing
            idle(1_000L);
            // If the publishing status text is absent, no publish entry remains in that state
            // after both posts.
            assertFalse(AppStart.texts(history.getWindow().getDecorView()).contains(history.getString(R.string.publish_status_publishing)));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
