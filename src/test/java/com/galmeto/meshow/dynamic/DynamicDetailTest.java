package com.galmeto.meshow.dynamic;

import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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

// A post in a user's dynamics, clicked, opens its detail with the comments the server holds for it.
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
            StubData.User user = start.server.data.users.get(10003L);
            Intent intent = new Intent(start.current, DynamicActivity.class).putExtra("key_user_id", user.userId); // as the profile's dynamic entry opens it
            DynamicActivity dynamics = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
            idle(2_000L);
            StubData.Post post = start.server.data.posts(user.userId, 0).get(0);
            ListView list = dynamics.findViewById(R.id.lv_dynamic_list);
            list.getChildAt(0).findViewById(R.id.content).performClick();
            idle(2_000L);
            Dialog detail = ShadowDialog.getLatestDialog();
            assertNotNull(detail);
            String shown = AppStart.texts(detail.getWindow().getDecorView());
            assertTrue(shown, shown.contains(post.content));
            for (StubData.Comment c : post.comments) assertTrue(shown, shown.contains(c.content));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
