/*
 * Opens another user's name card, either as a visitor or as signed-in user 20001, by starting
 * NameUserCard with the userId extra and taking it with open(). From the card it follows the
 * entries to the video player, the user info screen and the dialogs. Several views and strings are
 * found by raw resource ids, which must match the app's resources. Each test prints the app's log
 * and stops the app in its finally block.
 */
package com.galmeto.meshow.main;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.NewsVideoPlayerActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// Another user's name card, opened with his id as the plate list opens it, shows him with his medals among his props; a video
// of his in its pictures tab plays from its address; its info button opens his details. An actor with a fan team has its entry on his
// card, which shows the team's code. The card's more opens the report menu.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NameUserCardTest {

    /**
     * A raw resource id shared by two tests: the entry is absent from one card and tapped on
     * another.
     */
    private static final int FAN_TEAM_ENTRY = 2131296624;

    @Test
    public void anotherUsersCardAndDetailsShowHim() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            StubData.User birch = start.server.data.users.get(10002L);
            StubData.Post clip = new StubData.Post(); // the server holds a video Birch posted, newest of his posts
            // The id follows the count of posts the server holds, so with four posts it would be
            // 30005.
            clip.newsId = 30001 + start.server.data.posts.size();
            clip.user = birch;
            clip.content = "Birch sings in the rain";
            clip.publishedTime = System.currentTimeMillis();
            clip.video = "cloud/10002/1.mp4";
            // The server must also hold a file, here 2048 bytes, at the post's video path.
            start.server.data.files.put(clip.video, new byte[2048]);
            start.server.data.posts.add(clip);
            // Started from the current activity; open() then takes and builds the card screen.
            start.current.startActivity(new Intent(start.current, NameUserCard.class).putExtra("userId", birch.userId));
            Activity card = open(NameUserCard.class);
            idle(2_000L);
            // The card's whole text must contain the nickname, and the message shows that text on
            // failure.
            assertTrue(AppStart.texts(card.getWindow().getDecorView()), AppStart.texts(card.getWindow().getDecorView()).contains(birch.nickname));

            assertEquals("(" + birch.medals.size() + ")", ((TextView) card.findViewById(2131300025)).getText().toString()); // his medals count among his props
            assertFalse(card.findViewById(FAN_TEAM_ENTRY).isShown()); // he has no fan team

            // His pictures tab: his video, tapped, plays its address on the server.
            card.findViewById(R.id.section_title_2).performClick();
            idle(1_500L);
            // The tab's first picture is the new video, because it is the newest post.
            card.findViewById(R.id.imageFirst).performClick();
            Activity player = open(NewsVideoPlayerActivity.class);
            assertEquals(StubData.PATH_PREFIX + clip.video, player.getIntent().getStringExtra("mediaUrl"));
            // Closing the player leaves the card as the screen for the next tap.
            player.finish();

            card.findViewById(2131300348).performClick();
            Activity info = open(UserInfoActivity.class);
            // The info screen's extra is keyed "userid", unlike the "userId" the card was opened
            // with; 0 is the default when it is missing.
            assertEquals(birch.userId, info.getIntent().getLongExtra("userid", 0));
            idle(1_500L);
            String shown = AppStart.texts(info.getWindow().getDecorView());
            assertTrue(shown, shown.contains(birch.nickname) && shown.contains(String.valueOf(birch.userId)));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void theCardsMoreOpensTheReportMenu() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // No one is signed in here, so the card is seen as a visitor sees it.
            start.current.startActivity(new Intent(start.current, NameUserCard.class).putExtra("userId", 10002L));
            Activity card = open(NameUserCard.class);
            idle(2_000L);
            AppStart.tapOnScreen(card.findViewById(2131300349)); // a finger on the card's more
            // The latest dialog must be the menu opened by the tap.
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu != null && menu.isShowing());
            // The menu must contain the text of a string resource given by raw id.
            assertTrue(AppStart.texts(menu.getWindow().getDecorView()).contains(card.getString(2131826675))); // its report item
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void anActorsCardOpensHisFanTeamCode() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            start.current.startActivity(new Intent(start.current, NameUserCard.class).putExtra("userId", 10001L)); // Aster, who has a fan team
            Activity card = open(NameUserCard.class);
            idle(2_000L);
            AppStart.tapOnScreen(card.findViewById(FAN_TEAM_ENTRY));
            Dialog code = ShadowDialog.getLatestDialog();
            // The picture is the first child of the dialog's content view; a different layout
            // there makes this cast fail.
            ImageView picture = (ImageView) ((ViewGroup) code.findViewById(android.R.id.content)).getChildAt(0);
            // Idling after the dialog opens gives the picture time to load from the server.
            idle(1_500L);
            assertTrue(code.isShowing());
            assertNotNull(picture.getDrawable()); // the code's picture, from its address on the server
        } finally {
            start.printLog();
            start.stop();
        }
    }
}

