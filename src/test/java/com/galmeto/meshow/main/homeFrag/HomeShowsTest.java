/*
 * Exercises home's first channel under Robolectric against the stub server. The first test finds a
 * show's title and climbs to its clickable row. It catches the Intent the click starts and builds
 * EpisodeDetailActivity from it, so it can check the episode grid and title. The second test
 * drives a pull gesture on the first page's PullToRefresh and steps the main looper frame by
 * frame. It then counts the list request in the log before and after. The helpers walk view and
 * fragment trees depth first and return the first match or null.
 */
package com.galmeto.meshow.main.homeFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.episode.EpisodeDetailActivity;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Home's first channel lists the shows on now: a tap on one opens its episodes, the first one chosen;
// a pull on the list asks the stand-in again.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeShowsTest {

    @Test
    public void aShowOpensItsEpisodes() throws Exception {
        AppStart start = new AppStart();
        // Declared outside try so finally can tear the episode screen down, but only if it was
        // built.
        ActivityController<EpisodeDetailActivity> detail = null;
        try {
            start.start(6_000L);
            StubData.Room show = start.server.data.liveRooms(1).get(0);
            // Matches only a shown TextView whose text equals the theme exactly. On a miss, the
            // assertion's message lists every text on screen.
            View row = find(start.current.getWindow().getDecorView(), show.theme);
            assertNotNull(AppStart.texts(start.current.getWindow().getDecorView()), row);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // The click only records an Intent here. The episode screen is built from it by hand,
            // so it starts with the extras the row passed.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(EpisodeDetailActivity.class.getName(), opened.getComponent().getClassName());
            detail = Robolectric.buildActivity(EpisodeDetailActivity.class, opened).setup();
            idle(3_000);

            // The episode list request must appear somewhere in the logged requests.
            assertTrue(start.server.requests().toString().contains("50002004"));
            GridView grid = detail.get().findViewById(R.id.episode_grid);
            assertTrue(grid.isShown());
            assertTrue(grid.getCount() >= 2);
            // the first episode plays: its title, cut to 8 letters, heads the screen
            assertEquals((show.theme + " #1").substring(0, 8) + "...", ((TextView) detail.get().findViewById(R.id.title_text)).getText().toString());
        } finally {
            // Pause, stop and destroy run in lifecycle order before the app itself is stopped.
            if (detail != null) detail.pause().stop().destroy();
            start.stop();
        }
    }

    @Test
    public void pullingTheListLoadsItAgain() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            HomeFragment home = find(((FragmentActivity) start.current).getSupportFragmentManager().getFragments());
            BaseHomeSonFragment<?> first = home.pagerAdapter.getItem(0);
            PullToRefresh pull = findPull(first.getView());
            // The request count is taken before the gesture, so only a new request raises it.
            int asked = count(start, "50002003");
            long t = SystemClock.uptimeMillis();
            // The finger goes down at y 200, then moves in 20 px steps from 220 to 900, 35 moves
            // timed t+y ms. It lifts at 900 after 1000 ms, a 700 px pull.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
            for (int y = 220; y <= 900; y += 20) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
            // the list springs back one frame at a time (the spring posts itself each frame)
            for (int frame = 0; frame < 200; frame++) {
                SystemClock.sleep(16);
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            idle(3_000);
            // More list requests than before the pull shows the pull asked the server again.
            assertTrue(start.server.requests().toString(), count(start, "50002003") > asked);
        } finally {
            start.stop();
        }
    }

    /**
     * Counts logged lines containing the substring, not exact matches.
     */
    private static int count(AppStart start, String what) {
        int n = 0;
        for (String line : start.server.requests()) if (line.contains(what)) n++;
        return n;
    }

    private static HomeFragment find(java.util.List<androidx.fragment.app.Fragment> fragments) {
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
            HomeFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Returns the first PullToRefresh found in depth-first order, or null if the tree has none.
     */
    private static PullToRefresh findPull(View view) {
        if (view instanceof PullToRefresh) return (PullToRefresh) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefresh p = findPull(((ViewGroup) view).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        // Hidden views are skipped, so a title in an off-screen page does not match.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
