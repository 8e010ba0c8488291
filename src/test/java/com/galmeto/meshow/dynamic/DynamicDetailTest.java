/*
 * Opens a user's dynamics list as the profile does and clicks the first post. That opens the
 * detail as a dialog, whose texts are checked against the stub server's post and comments. On the
 * same dialog the test checks the poster link, post and comment likes (on and off across a
 * reopen), the comment input with a blank and a real comment, and the report menu. Likes and
 * comments are checked in the stub data (likes keyed by newsId, comments on the post), and the
 * report in the request log. The private helpers reach the first comment row of the detail's
 * RecyclerView, where row 0 is the post itself.
 */
package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.DynamicActivity;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.stubserver.StubData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A post in a user's dynamics, clicked, opens its detail with the comments the server holds for it;
// a finger on the poster's name opens his page, and one on the back arrow closes the detail;
// a signed-in user's finger on the detail's like likes it, as one on a comment's like likes the comment (a second takes it away); on its comment, typed text and Send comment on it
// (a blank comment sends nothing); and on its more, Report and a reason reports it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DynamicDetailTest {

    @Test
    public void detailShowsThePostsComments() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            // Signs in first: the likes and comment below are recorded under viewer.userId, and
            // the final comment's author must equal viewer.
            signIn(start, viewer);
            StubData.User user = start.server.data.users.get(10003L);
            Intent intent = new Intent(start.current, DynamicActivity.class).putExtra("key_user_id", user.userId); // as the profile's dynamic entry opens it
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
            idle(2_000L);
            // The first post the stub returns for this user, which the list shows as its top row.
            StubData.Post post = start.server.data.posts(user.userId, 0).get(0);
            ListView list = dynamics.findViewById(R.id.lv_dynamic_list);
            list.getChildAt(0).findViewById(R.id.content).performClick();
            idle(2_000L);
            // The detail is a dialog, not an activity, so it is found through ShadowDialog.
            Dialog detail = ShadowDialog.getLatestDialog();
            assertNotNull(detail);
            String shown = AppStart.texts(detail.getWindow().getDecorView());
            assertTrue(shown, shown.contains(post.content));
            // Every comment the stub holds for the post must appear in the detail.
            for (StubData.Comment c : post.comments) assertTrue(shown, shown.contains(c.content));

            View header = detail.getWindow().getDecorView();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // a finger on the poster's name opens his page
            AppStart.tapOnScreen(header.findViewById(R.id.dynamic_content_view).findViewById(R.id.title));
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(page);
            assertEquals(ProfileActivity.class.getName(), page.getComponent().getClassName());
            // The profile intent carries the poster's id under "userId"; 0 is the default if it is
            // missing.
            assertEquals(user.userId, page.getLongExtra("userId", 0));
            press(header.findViewById(R.id.like_layout));
            idle(1_000L);
            // The server's likes list for this post holds exactly the viewer's id, and the count
            // below shows 1.
            assertEquals(List.of(viewer.userId), start.server.data.likes.get(post.newsId));
            assertEquals("1", ((TextView) header.findViewById(R.id.like_count_text)).getText().toString());
            press(firstComment(header).findViewById(R.id.like_icon)); // a finger on a comment's like likes it
            idle(1_000L);
            assertEquals(List.of(viewer.userId), post.comments.get(0).likes);
            assertEquals("1", commentLikes(header).getText().toString());
            press(header.findViewById(R.id.dynamic_detail_back)); // the back arrow closes the detail
            assertFalse(detail.isShowing());
            list.getChildAt(0).findViewById(R.id.content).performClick(); // opened again, it shows the like the server holds
            idle(2_000L);
            // The dialog and its header are read again, so the checks that follow run on the
            // reopened detail's views.
            detail = ShadowDialog.getLatestDialog();
            header = detail.getWindow().getDecorView();
            assertEquals("1", ((TextView) header.findViewById(R.id.like_count_text)).getText().toString());
            assertEquals("1", commentLikes(header).getText().toString()); // and the comment's, which a second finger takes away
            press(firstComment(header).findViewById(R.id.like_icon));
            idle(1_000L);
            assertTrue(post.comments.get(0).likes.isEmpty());
            // Once the only like is taken away, the count text shows the kk_love string instead of
            // "0".
            assertEquals(dynamics.getString(R.string.kk_love), commentLikes(header).getText().toString());

            int before = post.comments.size(); // the comment cell opens the input over the detail, with Send and a close area below
            EditText input = header.findViewById(R.id.comment_input);
            View send = header.findViewById(R.id.button_send);
            // The comment cell opens the input; close_view then shuts it, so Send is no longer
            // shown.
            press(header.findViewById(R.id.gift_layout));
            press(header.findViewById(R.id.close_view));
            assertFalse(send.isShown());
            press(header.findViewById(R.id.gift_layout));
            // A whitespace-only comment is pressed through Send; the size check below shows it
            // added nothing.
            input.setText("   ");
            press(send);
            // The input is opened again before the real comment is typed.
            press(header.findViewById(R.id.gift_layout));
            input.setText("Cedar, that chorus stays with me");
            press(send);
            idle(1_000L);
            assertEquals(before + 1, post.comments.size()); // the blank one sent nothing
            // The new comment is appended at the old size's index, with the viewer as its author.
            assertEquals(viewer, post.comments.get(before).user);
            assertEquals("Cedar, that chorus stays with me", post.comments.get(before).content);
            shown = AppStart.texts(header);
            assertTrue(shown, shown.contains("Cedar, that chorus stays with me"));

            // The more button opens a menu dialog; AppStart.find picks its Report entry by the
            // item's shown text.
            press(header.findViewById(R.id.follow_layout));
            press(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dynamics.getString(R.string.kk_report)));
            idle(1_000L);
            // The reason list is a further dialog, so the latest dialog is fetched again before
            // kk_report_reason_six is chosen.
            press(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dynamics.getString(R.string.kk_report_reason_six)));
            idle(1_000L);
            // The report goes by path rather than by FuncTag, so the joined log text is searched
            // for the path with result 0.
            assertTrue(start.server.requests().toString(), start.server.requests().toString().contains("/profileSecurity/report/newCommitReport -> 0"));
            assertTrue(ShadowToast.showedToast(dynamics.getString(R.string.kk_report_committed)));
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** The detail's first comment row (the post is the row above it). */
    private static View firstComment(View detail) {
        // Adapter position 1 is the first comment. findViewHolderForAdapterPosition returns null
        // if that row is not laid out, and .itemView would then throw.
        return ((RecyclerView) detail.findViewById(R.id.rv_comments)).findViewHolderForAdapterPosition(1).itemView;
    }

    /** The like count of the detail's first comment. */
    private static TextView commentLikes(View detail) {
        // The same like_count_text id also appears in the detail header; this lookup stays inside
        // the comment row.
        return firstComment(detail).findViewById(R.id.like_count_text);
    }
}
