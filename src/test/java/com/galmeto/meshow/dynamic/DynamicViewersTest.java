/*
 * Opens the screens that show a post's media or a comment phrase, each with the start it would get
 * from the app, and checks what it draws or returns. Two photo viewers are reached by clicks, one
 * from a post's single picture in a user's dynamics and one from the avatar on the profile page.
 * The assertPictureShows helper then polls until the served picture is drawn. The comment-phrase
 * page is checked against every stub post, the video player is driven through Robolectric's media
 * player and fake surface, and the chat photo preview is fed a real PNG written to the cache.
 * Every test stops the app in finally.
 */
package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.imageviewer.DynamicPhotoViewer;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.mynamecard.DynamicActivity;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.meshow.news.chat.ImPhotoPreview;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

// The screens around the posts: a post's picture and a user's avatar drawn in the photo viewers, the posts that carry one comment phrase, the video player's play button, the chat photo preview.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DynamicViewersTest {

    @Test
    public void postPictureAndAvatarOpenThePhotoViewers() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // Stub user 10002's top post carries a single picture, which the single_image view
            // shows.
            StubData.User birch = start.server.data.users.get(10002L);
            Intent intent = new Intent(start.current, DynamicActivity.class).putExtra("key_user_id", birch.userId);
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
            idle(2_000L);
            ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0).findViewById(R.id.single_image).performClick();
            // open() picks up the viewer the click started; it must not be finishing, and its
            // pager holds one page.
            Activity viewer = open(DynamicPhotoViewer.class);
            assertFalse(viewer.isFinishing());
            assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
            // Waits because the picture arrives from the stub server after the viewer opens.
            assertPictureShows(viewer.findViewById(R.id.photo_view)); // the picture the server serves for the post

            // Opens the profile the way the app's own helper does, then waits for it to load.
            Util.openUserProfile(start.current, birch.userId, false, false, null, false);
            ProfileActivity profile = (ProfileActivity) open(ProfileActivity.class);
            idle(1_500L);
            ((com.galmeto.kkcommon.widget.WearAvatarView) profile.findViewById(2131296934)).getAvatarView().performClick();
            Activity avatar = open(NewPhotoViewer.class);
            assertFalse(avatar.isFinishing());
            assertEquals(1, ((ViewPager) avatar.findViewById(R.id.view_pager)).getAdapter().getCount());
            assertPictureShows(avatar.findViewById(R.id.photo_view));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** Waits for the served picture to be drawn in the view. */
    private static void assertPictureShows(ImageView view) throws InterruptedException {
        // Polls up to twenty rounds of idle(500L) and stops as soon as a drawable is set; the
        // assertion below fails only if none appeared.
        for (int i = 0; i < 20 && view.getDrawable() == null; i++) idle(500L);
        assertNotNull("no picture drawn", view.getDrawable());
    }

    @Test
    public void commentPhraseListsThePostsThatCarryIt() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            NewsComment phrase = new NewsComment();
            phrase.content = "nice post 3.3";
            // The page takes the phrase from a NewsComment passed under "key_data".
            Intent intent = new Intent(start.current, ShortCommentActivity.class).putExtra("key_data", phrase); // as the hot list's comment tag opens it
            Activity page = Robolectric.buildActivity(ShortCommentActivity.class, intent).setup().get();
            idle(2_000L);
            String shown = AppStart.texts(page.getWindow().getDecorView());
            int listed = 0;
            // For each stub post: any post without a comment containing the phrase must not be
            // shown. Posts that carry it are counted when shown, and at least one must be. With
            // three posts of which two carry the phrase, showing one or both passes, while showing
            // the third fails.
            for (StubData.Post post : start.server.data.posts) {
                boolean carries = post.comments.stream().anyMatch(c -> c.content.contains(phrase.content));
                if (shown.contains(post.content)) listed++;
                if (!carries) assertFalse(shown, shown.contains(post.content));
            }
            assertTrue(shown, listed > 0);
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void videoPlayerPausesAndPlaysOnItsButton() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // Robolectric's media player only prepares data sources registered with addMediaInfo;
            // here the url gets a 15 000 ms clip with zero preparation delay.
            String url = "http://res.example/stub/video/clip.mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15_000, 0)); // the device's player finds a 15 s clip there
            MeshowUtil.openNewsVideoPlayer(start.current, 15, url, null, 3);
            Activity player = open(NewsVideoPlayerActivity.class);
            SurfaceView surface = player.findViewById(R.id.surface_view);
            // The fake surface holder never calls its callbacks on its own, so surfaceCreated is
            // invoked on each to let playback start.
            for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder()); // the screen's surface comes up
            idle(1_000L);
            TextView status = player.findViewById(R.id.status_text);
            // Once the surface is up and the loop has idled, the status reads kk_playing.
            assertEquals(player.getString(R.string.kk_playing), status.getText().toString());
            AppStart.tapOnScreen(player.findViewById(R.id.video_play_btn));
            // The first tap pauses and shows the pause overlay; the second resumes and hides it
            // again.
            assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.news_video_pause).getVisibility());
            AppStart.tapOnScreen(player.findViewById(R.id.video_play_btn));
            assertEquals(android.view.View.GONE, player.findViewById(R.id.news_video_pause).getVisibility());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void photoPreviewSendsTheCompressedPicture() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // Writes a real 120 by 90 PNG into the cache dir, for the preview to load from the
            // path in KEY_PATH.
            File picture = new File(start.current.getCacheDir(), "view.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent intent = new Intent(start.current, ImPhotoPreview.class).putExtra(ImPhotoPreview.KEY_PATH, picture.getAbsolutePath());
            Activity preview = Robolectric.buildActivity(ImPhotoPreview.class, intent).setup().get();
            idle(2_000L);
            // Clicking right_bt_text sends the picture and finishes the preview with a result.
            preview.findViewById(R.id.right_bt_text).performClick();
            assertTrue(preview.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
            File sent = new File(shadowOf(preview).getResultIntent().getStringExtra(ImPhotoPreview.KEY_PATH));
            // The returned path must name a non-empty file other than the input, so the preview
            // wrote a new file rather than passing the original back.
            assertTrue(sent.getPath(), sent.length() > 0 && !sent.equals(picture));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
