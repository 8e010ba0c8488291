/*
 * Signs in user 20001, opens the dynamics of user 10002 as a different person, opens the first
 * post's detail dialog by clicking its text, then types and sends a comment. The assertions read
 * the post object held in start.server.data, so they see the stub's comment list after the send.
 * They then read the detail dialog's texts.
 */
package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.DynamicActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// A signed-in user writes a comment under a post's detail: the server holds it under the post, and the detail lists it with his name.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteCommentTest {

    @Test
    public void commentReachesTheServerAndShows() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            StubData.User birch = start.server.data.users.get(10002L);
            Intent intent = new Intent(start.current, DynamicActivity.class).putExtra("key_user_id", birch.userId); // as the profile's dynamic entry opens it
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
            idle(2_000L);
            StubData.Post post = start.server.data.posts(birch.userId, 0).get(0);
            // The count is taken before sending so the check does not depend on seeded comments;
            // the new comment is expected at index before, the end of the list.
            int before = post.comments.size();
            ListView list = dynamics.findViewById(R.id.lv_dynamic_list);
            list.getChildAt(0).findViewById(R.id.content).performClick();
            idle(2_000L);
            // The latest dialog is the detail opened by the click above; its decor view holds the
            // input and send button.
            View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) detail.findViewById(R.id.comment_input)).setText("Lovely tune, Birch!");
            detail.findViewById(R.id.button_send).performClick();
            idle(2_000L);

            assertEquals(before + 1, post.comments.size());
            // The comment is attributed to the signed-in viewer, not to the post's owner.
            assertEquals(viewer, post.comments.get(before).user);
            assertEquals("Lovely tune, Birch!", post.comments.get(before).content);
            String shown = AppStart.texts(detail);
            // The detail must show both the comment text and the viewer's nickname after the send.
            assertTrue(shown, shown.contains("Lovely tune, Birch!") && shown.contains(viewer.nickname));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
