/*
 * Checks that choosing the second channel in home's tab strip switches the pager and shows only
 * that channel's rooms. The test finds the HomeFragment through nested fragment managers and
 * collects the channel titles from its magicIndicator by view id. It clicks the second title and
 * then compares the second page's texts with the stub server's rooms by category.
 */
package com.galmeto.meshow.main.homeFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

// A tap on the second channel title over the home pager shows that channel's own rooms.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeChannelTabTest {

    @Test
    public void secondChannelShowsItsOwnRooms() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            HomeFragment home = find(((FragmentActivity) start.current).getSupportFragmentManager().getFragments());
            List<View> titles = new ArrayList<>();
            collect(home.magicIndicator, R.id.title_text, titles);
            // At least two titles are needed for index 1 to exist. The message reports how many
            // were found.
            assertTrue("channel titles: " + titles.size(), titles.size() >= 2);
            titles.get(1).performClick();
            // The 3 s idle lets the pager settle and the second channel's rooms arrive before the
            // checks.
            idle(3_000);

            assertEquals(1, home.viewPager.getCurrentItem());
            // The adapter's item 1 is the page the click must have selected, and its view holds
            // the rooms that are checked.
            BaseHomeSonFragment second = home.pagerAdapter.getItem(1);
            String shown = AppStart.texts(second.getView());
            // the second channel (-5) lists the rooms of its category 5, the first one's are not there
            for (StubData.Room r : start.server.data.liveRooms(5)) assertTrue(shown, shown.contains(r.theme));
            // The first room of category 1 must be absent, which shows the page is not showing the
            // first channel.
            assertFalse(shown, shown.contains(start.server.data.liveRooms(1).get(0).theme));
        } finally {
            start.stop();
        }
    }

    /**
     * Searches depth first, checking each fragment before its children, and returns the first
     * HomeFragment. Only added fragments are descended into, because getChildFragmentManager
     * throws on a fragment that is not attached. The result is null when none is found.
     */
    static HomeFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
            HomeFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Collects in pre-order, so out lists matches in layout order; the test relies on this when it
     * takes index 1 as the second title.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
