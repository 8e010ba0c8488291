/*
 * Follows an actor's past broadcasts from his name card to the playback list and into the
 * short-video dialog. There the signed-in viewer follows the actor and posts two comments. The
 * server's data is read directly to prove each step: the viewer's follow list and the comments
 * held under the playback's id. ShadowMediaPlayer is given the video's info before the tap so the
 * dialog's player can start, and the idle polls wait for the server's answers and the animations.
 */
package com.galmeto.meshow.main;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.PlayBackActivity;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.stubserver.StubData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// An actor's name card counts the past broadcasts the server keeps of him; its playback entry lists them, and a tap on one plays it in the video dialog,
// where a signed-in user in no family follows the actor and comments on it twice, sees both comments at once, and closes the comments.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayBackTest {

    @Test
    public void playbackEntryListsTheActorsPastBroadcasts() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            long birch = 10002L;
            StubData.User viewer = start.server.data.users.get(20001L); // in no family
            signIn(start, viewer);
            // Clears the sign-in's toasts, so the toast count checked later covers only this walk.
            ShadowToast.reset();
            start.current.startActivity(new Intent(start.current, NameUserCard.class).putExtra("userId", birch));
            Activity card = open(NameUserCard.class);
            idle(2_000L);
            assertEquals(View.VISIBLE, card.findViewById(2131299856).getVisibility());
            // The count shown is three, matching the three titles checked in the list below.
            assertEquals("(3)", ((TextView) card.findViewById(2131299855)).getText().toString());

            card.findViewById(2131299858).performClick();
            Activity playBack = open(PlayBackActivity.class);
            // The list screen receives the actor's id under the "key_userId" extra.
            assertEquals(birch, playBack.getIntent().getLongExtra("key_userId", 0));
            idle(1_500L);
            String shown = AppStart.texts(playBack.getWindow().getDecorView());
            RecyclerView list = playBack.findViewById(R.id.irecycler_view);
            // Scrolling to the last item binds the rows below the first screen. The texts taken
            // before and after the scroll are joined, so a title anywhere in the list is found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(500L);
            shown += AppStart.texts(list);
            // Only the start of each title is checked.
            for (String title : new String[]{"Songs a", "Guitar ", "Morning"}) assertTrue(shown, shown.contains(title));

            // A tap on the first playback opens it in the short-video dialog, whose player plays its video.
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(1_800_000, 0); // the device's player finds a 30 min video there
            clip.scheduleInfoAtOffset(40, 3, 0); // and draws its first frame as it starts
            // The info is registered under the address the player is expected to open, before the
            // tap that sets it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubData.PATH_PREFIX + "playback96001.mp4"), clip);
            // Back at the top, findViewById returns the first row's image, so the tap plays the
            // first playback.
            list.scrollToPosition(0);
            idle(500L);
            list.findViewById(R.id.play_back_img).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's player, found by raw id.
            TextureVideoPlayer player = dialog.findViewById(2131297333);
            player.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640); // the dialog's surface comes up
            idle(1_000L);
            assertTrue(dialog.isShowing());
            assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains("Songs at dusk"));
            assertEquals(StubData.PATH_PREFIX + "playback96001.mp4", player.getUrl());
            // The message gives the player's state when it is not playing.
            assertTrue("state " + player.getCurrentState(), player.isPlaying());
            assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount()); // with no failed request on the way
            assertFalse(dialog.findViewById(2131296624).isShown()); // Birch has no fan team: no fan-team entry
            AppStart.tapOnScreen(dialog.findViewById(2131297562)); // a finger on follow follows the actor
            // Waits up to 30 rounds of 100 ms for the server to record the follow.
            for (int t = 0; t < 30 && !viewer.follows.contains(birch); t++) idle(100L);
            assertTrue(start.server.requests().toString(), viewer.follows.contains(birch));
            // Then waits as long again for the follow button to leave the screen.
            for (int t = 0; t < 30 && dialog.findViewById(2131297562).isShown(); t++) idle(100L);
            assertFalse(dialog.findViewById(2131297562).isShown()); // its animation played, the button goes
            AppStart.tapOnScreen(dialog.findViewById(2131297015)); // a finger on comment opens the comment panel
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View panel = pop.getContentView();
            EditText input = panel.findViewById(R.id.comment_input);
            // The finger goes on the input first, as a user's would, before the text is set.
            AppStart.tapOnScreen(input); // the viewer types his comment there
            input.setText("Great show, Birch!");
            idle(500L);
            AppStart.tapOnScreen(panel.findViewById(R.id.button_send)); // and sends it with the word that shows beside it
            idle(1_000L);
            // Comments are kept under 96001, the id in the video's file name.
            List<StubData.Comment> held = start.server.data.playbackComments.get(96001L);
            assertEquals("Great show, Birch!", held.get(0).content);
            assertEquals(20001L, held.get(0).user.userId);
            assertTrue(AppStart.texts(panel).contains("Great show, Birch!")); // and the panel lists it
            input.setText("Sing it again!");
            idle(500L);
            AppStart.tapOnScreen(panel.findViewById(R.id.button_send)); // a second comment shows with the first, both on screen at once
            idle(1_000L);
            // held was taken before the second send, so this passes only if the server adds to
            // that same list.
            assertEquals(2, held.size());
            for (String said : new String[]{"Great show, Birch!", "Sing it again!"}) {
                View row = AppStart.find(panel, said);
                // Each comment must be in the panel and have some part visible on screen.
                assertTrue(said, row != null && row.getGlobalVisibleRect(new Rect()));
            }
            AppStart.tapOnScreen(panel.findViewById(R.id.close_layout)); // a finger on the pop's close closes it
            // The comment pop closes while the video dialog stays open; the last tap then closes
            // the dialog.
            assertFalse(pop.isShowing());
            AppStart.tapOnScreen(dialog.findViewById(2131296763)); // a finger on close closes it
            assertFalse(dialog.isShowing());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
