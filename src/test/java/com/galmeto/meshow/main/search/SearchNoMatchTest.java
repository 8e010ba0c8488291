/*
 * Opens SearchActivity from the home search bar and searches a word that matches no room. It
 * checks that empty_text is shown with a real height while rsv_list is hidden. The main looper is
 * driven by hand here instead of through AppStart.idle, and finally tears down the built screen
 * before stopping the app.
 */
package com.galmeto.meshow.main.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

// A search that matches no room shows the search's empty text in place of the result list.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchNoMatchTest {

    @Test
    public void aSearchWithNoMatchShowsTheEmptyText() throws Exception {
        AppStart start = new AppStart();
        ActivityController<SearchActivity> search = null;
        try {
            start.start(5_000L);
            start.current.findViewById(R.id.search_tv).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            search = Robolectric.buildActivity(SearchActivity.class, opened).setup();
            ((EditText) search.get().findViewById(R.id.kk_search_input)).setText("zzqx");
            search.get().findViewById(R.id.kk_search_btn).performClick();
            // Thirty steps of 100 ms advance the main looper's clock by 3 seconds. The 20 ms real
            // sleeps between steps give work on other threads time to post its answer.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }

            assertTrue(search.get().findViewById(R.id.empty_text).isShown());
            // A height above zero shows the empty text was laid out, not only marked visible.
            assertTrue(search.get().findViewById(R.id.empty_text).getHeight() > 0);
            assertFalse(search.get().findViewById(R.id.rsv_list).isShown());
        } finally {
            if (search != null) search.pause().stop().destroy();
            start.stop();
        }
    }
}
