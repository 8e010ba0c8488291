/*
 * Signs in stub user 20001, then walks from user 10002's page to that user's works list, to a
 * work's video dialog, and through the follow and report flows. Video playback is staged
 * beforehand: Robolectric's media player shadow is given info for the work's URL before the tap.
 * The dialog's TextureVideoPlayer is then handed a SurfaceTexture directly. Outcomes are read from
 * the stub server, both from the viewer's follow set and from its request log, as well as from
 * what is on screen. In the finally block the log is printed and the app is stopped, whatever
 * failed.
 */
package com.galmeto.meshow.work;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// A user's page shows his works section; tapping it opens his works, listed as the server holds them; a tap on a work plays it in the video dialog, where the signed-in viewer follows him.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserWorkTest {

    @Test
    public void worksSectionOpensTheWorksList() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            Util.openUserProfile(start.current, 10002L, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            idle(1_500L);
            profile.findViewById(R.id.mynamecard_works_card).performClick();
            idle(1_000L);
            // The click on the works card started UserWorkActivity. open builds it the same way
            // the profile was built above.
            Activity works = open(UserWorkActivity.class);
            idle(1_500L);
            String shown = AppStart.texts(works.getWindow().getDecorView());
            // The whole collected screen text is the failure message, so a missing title shows
            // what was on screen instead.
            assertTrue(shown, shown.contains("Rainy day song") && shown.contains("River at night"));
            assertFalse(shown, shown.contains("Morning bell")); // another user's

            // A tap on the first work's cover opens it in the video dialog, whose player plays its video.
            String url = "http://res.example/stub/video/work95001.mp4";
            // The second argument, 0, is the preparation delay, so prepare completes at once.
            // 60_000 ms is the one minute clip.
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(60_000, 0); // the device's player finds a 1 min video there
            // At 40 ms into playback the shadow reports info code 3, which is MediaPlayer's
            // MEDIA_INFO_VIDEO_RENDERING_START, with extra 0.
            clip.scheduleInfoAtOffset(40, 3, 0); // and draws its first frame as it starts
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), clip);
            works.findViewById(R.id.cover).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextureVideoPlayer player = dialog.findViewById(R.id.video_player);
            player.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640); // the dialog's surface comes up
            idle(1_000L);
            assertTrue(dialog.isShowing());
            assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains("Birch"));
            assertEquals(url, player.getUrl());
            // The player's state goes into the failure message, to show where playback stopped.
            assertTrue("state " + player.getCurrentState(), player.isPlaying());
            AppStart.tapOnScreen(dialog.findViewById(R.id.follow_anim)); // a finger on follow: the viewer follows Birch, the app alive after its animation
            idle(3_000L);
            // This checks the stub server's copy of the viewer, not the screen, so it proves the
            // follow request arrived.
            assertTrue(viewer.follows.contains(10002L));
            assertTrue(dialog.isShowing());

            // A finger on more, then on Report: the reasons window opens with a width, its help icon opens the rules, and a finger on a reason sends the report.
            AppStart.tapOnScreen(dialog.findViewById(R.id.kk_more));
            View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(View.GONE, more.findViewById(R.id.report_layout).getVisibility()); // a plain pick menu has no guideline line
            // The Report item is found by its string resource text, so the test follows the same
            // translation the app shows.
            AppStart.tapOnScreen(AppStart.find(more, works.getString(R.string.kk_room_member_report)));
            idle(1_000L);
            View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The tip string must be the first text in the reasons window, with further texts
            // after the separator.
            assertTrue(AppStart.texts(reasons), AppStart.texts(reasons).startsWith(works.getString(R.string.kk_report_tip) + " | "));
            TextView link = reasons.findViewById(R.id.link_text); // the guideline line shows whole, with the help icon beside it
            // If the laid out text is no taller than the view, no line of it is cut off. If the
            // text ends left of the help icon, the two do not overlap.
            assertTrue(link.getLayout().getHeight() <= link.getHeight() && link.getRight() <= reasons.findViewById(R.id.help_icon).getLeft());
            AppStart.tapOnScreen(reasons.findViewById(R.id.help_icon)); // a finger on the help icon opens the reporting rules page
            ActionWebview rules = (ActionWebview) open(ActionWebview.class);
            assertEquals(works.getString(R.string.report_regulations_title), ((TextView) rules.findViewById(R.id.kk_title_text)).getText().toString());
            // The rules page must load exactly the regulations URL from MeshowServerConfig that
            // the app uses.
            assertEquals(MeshowServerConfig.COMPLAINT_AND_REPORTING_MANAGEMENT_REGULATIONS.getUrl(), shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
            AppStart.tapOnScreen(AppStart.find(reasons, "Abuse"));
            idle(1_000L);
            // The request log must list the report path followed by "-> 0". The whole log is the
            // failure message.
            assertTrue(start.server.requests().toString(), start.server.requests().toString().contains("/profileSecurity/report/newCommitReport -> 0"));
            assertTrue(ShadowToast.showedToast(works.getString(R.string.kk_report_room_success)));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
