/*
 * Drives the hot topics page in a Robolectric-run app backed by the stub server from AppStart, and
 * checks the page's text against the server's topic data. The test starts the app and opens
 * HotTopicListActivity directly with the "from" extra set to "video". It then lets the main looper
 * run, gathers every text under the window, and asserts one line per stub topic. AppStart is
 * stopped in finally, so stop runs even when an assertion fails.
 */
package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.AppStart;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// The hot topics page (as the video tab opens it) lists the topics the server holds, each with its number of posts.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotTopicListTest {

    @Test
    public void listsTheHotTopics() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            Intent intent = new Intent(start.current, HotTopicListActivity.class).putExtra("from", "video");
            // setup takes the activity through create, start and resume, so the page sends its
            // topic request here. The idle below lets the answer arrive before any text is read.
            Activity topics = Robolectric.buildActivity(HotTopicListActivity.class, intent).setup().get();
            idle(2_000L);
            String shown = AppStart.texts(topics.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Night songs") && shown.contains("My pets"));
            for (StubData.Topic topic : start.server.data.topics.values()) { // each row counts the topic's posts
                // The expected row joins the topic's introduction, " | " and a string resource
                // formatted with the count from posts(0, topicId), the same query TopicPageTest
                // uses for a topic's posts. A topic with 3 posts must show its introduction
                // followed by the resource formatted with 3.
                assertTrue(shown, shown.contains(topic.introduction + " | " + topics.getString(2131824174, start.server.data.posts(0, topic.topicId).size())));
            }
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
