/*
 * Checks that the topic link inside a post's text leads to TopicActivity, which lists that topic's
 * posts. User 10001's dynamics are opened without signing in. The first row's content view is
 * drawn so its ClickableSpan exists, and the span's onClick is called directly. The started intent
 * is taken from the shadow application and built into TopicActivity, whose texts are compared with
 * the stub's posts for the same topic.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.DynamicActivity;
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

// The topic link of a post opens the topic's page, which lists the posts under that topic.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicPageTest {

    @Test
    public void topicPageListsTheTopicsPosts() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User user = start.server.data.users.get(10001L);
            Intent intent = new Intent(start.current, DynamicActivity.class).putExtra("key_user_id", user.userId);
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
            AppStart.idle(2_000L);
            // The newest post of the user is taken as the list's first row; its topicId selects
            // the topic that the page must show.
            StubData.Post post = start.server.data.posts(user.userId, 0).get(0);
            StubData.Topic topic = start.server.data.topics.get(post.topicId);
            ListView list = dynamics.findViewById(R.id.lv_dynamic_list);
            TextView content = list.getChildAt(0).findViewById(R.id.content);
            // The bitmap is sized from the view's laid-out width and height, which setup and idle
            // made non-zero; createBitmap rejects a zero size.
            content.draw(new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888))); // the text takes its links when drawn
            ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
            // Exactly one link is expected, so links[0] is the topic link.
            assertEquals(1, links.length);
            links[0].onClick(content);
            // The span's click only records the start, so the intent is read here and the page is
            // built from it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            TopicActivity page = Robolectric.buildActivity(TopicActivity.class, next).setup().get();
            AppStart.idle(2_000L);
            String shown = AppStart.texts(page.getWindow().getDecorView());
            assertTrue(shown, shown.contains(topic.title));
            List<StubData.Post> under = start.server.data.posts(0, topic.topicId);
            // Requiring more than one post under the topic makes the check cover two distinct
            // posts.
            assertTrue(shown, under.size() > 1 && shown.contains(under.get(0).content) && shown.contains(under.get(1).content));
            // The user's "post 2" text must be absent, so the page lists posts by topic rather
            // than every post of the user.
            assertFalse(shown, shown.contains(user.nickname + "'s post 2"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
