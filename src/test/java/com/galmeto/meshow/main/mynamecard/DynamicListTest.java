/*
 * Opens a user's profile and, from it, his dynamics list. The first test runs signed out and
 * checks the posts and comments shown against the server data. The second runs signed in: it likes
 * a post, takes the like back, likes a comment and sends a comment. Each action is followed by a
 * polling loop, either on the shown count or on the server data, because replies arrive
 * asynchronously. Rows are fetched again from the ListView after updates, since a refresh can
 * replace the row views. type needs a prior tap to have focused the input.
 */
package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.AddCommentPop;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

// A user's page opens his dynamics (the profile's dynamic entry): the list shows that user's posts, newest first, as the server holds them;
// the rows show the comments the server holds; a signed-in user's like on a post is counted there and kept by the server,
// and a second tap takes it back; his finger on a comment's label likes the comment;
// his finger on a post's comment opens the comment input, where typed text and Send comment on the post (a blank comment sends nothing).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DynamicListTest {

    @Test
    public void dynamicsShowTheUsersPosts() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User user = start.server.data.users.get(10002L);
            Util.openUserProfile(start.current, user.userId, false, false, null, true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
            AppStart.idle(2_000L);
            profile.findViewById(2131301451).performClick(); // the profile's dynamic entry
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
            AppStart.idle(2_000L);
            assertEquals(user.userId, dynamics.userId);
            String shown = AppStart.texts(dynamics.getWindow().getDecorView());
            List<StubData.Post> posts = start.server.data.posts(user.userId, 0);
            // Both positions come from one text dump: the newest post must appear and come before
            // the second, so the screen keeps the server's order.
            assertTrue(shown, shown.indexOf(posts.get(0).content) >= 0 && shown.indexOf(posts.get(0).content) < shown.indexOf(posts.get(1).content));
            // Text formed from user 10001's nickname and "'s post" must not show, so no other
            // user's posts are mixed in.
            assertFalse(shown, shown.contains(start.server.data.users.get(10001L).nickname + "'s post"));
            assertTrue(shown, shown.contains(posts.get(0).comments.get(0).content)); // a row shows the comments the server holds for its post
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void likeOnAPostIsCountedAndTakenBackAndACommentIsSent() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            StubData.User birch = start.server.data.users.get(10002L);
            Util.openUserProfile(start.current, birch.userId, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            AppStart.idle(1_500L);
            profile.findViewById(2131301451).performClick(); // the profile's dynamic entry
            Activity dynamics = open(DynamicActivity.class);
            AppStart.idle(2_000L);
            StubData.Post newest = start.server.data.posts(birch.userId, 0).get(0);
            View row = ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0);
            TextView count = row.findViewById(R.id.praise_count);
            // The count before any like is kept as it is shown, and the take-back check compares
            // against it rather than against a fixed value.
            String none = count.getText().toString();

            row.findViewById(R.id.praise_layout).performClick();
            // Polls at most 20 times, 500 ms apart, until the count reads 1.
            for (int i = 0; i < 20 && !"1".contentEquals(count.getText()); i++) AppStart.idle(500L);
            assertEquals("1", count.getText().toString());
            assertEquals(List.of(20001L), start.server.data.likes.get(newest.newsId)); // the server keeps it

            // The row is fetched again because the like may have rebuilt it; the old reference
            // could be detached.
            row = ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0);
            row.findViewById(R.id.praise_layout).performClick(); // a second tap takes it back
            count = row.findViewById(R.id.praise_count);
            // Now polls while the count still reads 1, waiting for the take-back to show.
            for (int i = 0; i < 20 && "1".contentEquals(count.getText()); i++) AppStart.idle(500L);
            assertEquals(none, count.getText().toString());
            assertTrue(start.server.data.likes.get(newest.newsId).isEmpty());
            AppStart.tapOnScreen(AppStart.find(row, newest.comments.get(0).content)); // a finger on a comment's label likes the comment
            for (int i = 0; i < 20 && newest.comments.get(0).likes.isEmpty(); i++) AppStart.idle(500L);
            assertEquals(List.of(20001L), newest.comments.get(0).likes);
            // The comment's like count follows its text after two spaces, so one like reads as the
            // content followed by "  1".
            assertTrue(AppStart.texts(row), AppStart.texts(row).contains(newest.comments.get(0).content + "  1"));

            // before is both the comment count ahead of sending and the index the new comment
            // takes at the end of the list.
            int before = newest.comments.size();
            row = ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0);
            AppStart.tapOnScreen(row.findViewById(R.id.comment_layout)); // a finger on the post's comment opens the comment pop
            // The latest popup window must be an AddCommentPop that is showing; its string form is
            // the message otherwise.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(String.valueOf(pop), pop instanceof AddCommentPop && pop.isShowing());
            View input = pop.getContentView().findViewById(R.id.comment_input);
            View send = pop.getContentView().findViewById(R.id.button_send);
            AppStart.tapOnScreen(input); // no keyboard resizes the host's window: the panel opens as the user starts typing
            type(input, "   ");
            AppStart.tapOnScreen(send);
            AppStart.idle(1_000L);
            assertEquals(before, newest.comments.size()); // a blank comment sends nothing
            // After a blank send the pop stays open for another try.
            assertTrue(pop.isShowing());

            AppStart.tapOnScreen(input);
            type(input, "Birch, that harmony in the last verse");
            AppStart.tapOnScreen(send);
            // Polls until the server's comment list grows, at most 20 times 500 ms.
            for (int i = 0; i < 20 && newest.comments.size() == before; i++) AppStart.idle(500L);
            assertEquals(before + 1, newest.comments.size()); // the server holds the comment, by the signed-in user
            assertEquals(20001L, newest.comments.get(before).user.userId);
            assertEquals("Birch, that harmony in the last verse", newest.comments.get(before).content);
            // A successful send closes the pop.
            assertFalse(pop.isShowing());
            row = ((ListView) dynamics.findViewById(R.id.lv_dynamic_list)).getChildAt(0);
            String shown = AppStart.texts(row);
            assertTrue(shown, shown.contains("Birch, that harmony in the last verse")); // and the row shows it
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** Types the text into the focused view as a soft keyboard types it. */
    private static void type(View view, String text) throws InterruptedException {
        // The text goes to whatever view holds focus in that view's window, not to the view passed
        // in; the assertion fails if nothing is focused.
        View focused = view.getRootView().findFocus();
        assertNotNull(focused);
        // A newCursorPosition of 1 puts the cursor after the committed text, as a keyboard leaves
        // it.
        focused.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        AppStart.idle(200L);
    }
}
