/*
 * Opens the search result screen straight from an Intent that carries the word in the "key" extra,
 * without going through the search box. The first test searches a word that room 10005's actor
 * matches. It checks that the list is laid out with that actor as its first item, then clicks the
 * row and reads the ChatRoom Intent the click starts. The second test searches a word with no
 * match and checks that the list shows with no footer left.
 */
package com.galmeto.meshow.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.HomePagesTest;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.room.RoomEnterHelper;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// The search result page lists the rooms whose actor's name holds the word; a live one's row enters it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchDetailTest {

    @Test
    public void theResultsListTheMatchesAndALiveOneOpens() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // The word travels in the "key" extra, and the screen is expected to run the search on
            // its own once started.
            start.current.startActivity(new Intent(start.current, SearchDetailActivity.class).putExtra("key", "elm"));
            Activity detail = RechargeTest.next();
            AppStart.idle(2_000);
            ListView list = detail.findViewById(R.id.list);
            StubData.Room elm = start.server.data.rooms.get(10005L);
            String shown = AppStart.texts(list);
            // A positive height shows the list was measured and laid out, not only filled with
            // data.
            assertTrue(list.getHeight() > 0);
            assertTrue(shown, shown.contains(elm.actor.nickname));
            // The first adapter item is read as a SearchInterestBean, so the matching actor must
            // be at position 0.
            assertEquals(elm.actor.userId, ((SearchInterestBean) list.getItemAtPosition(0)).userId);

            // Clicking position 0 fires the list's item listener; the Intent it starts is then
            // read from the application's shadow instead of being launched.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", opened.getComponent().getClassName());
            // RoomEnterHelper.getRoomId reads the room id out of the Intent the row built, and it
            // must be room 10005's.
            assertEquals(elm.roomId, RoomEnterHelper.getRoomId(opened));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aSearchWithNoMatchEndsWithNoLoadingRow() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            start.current.startActivity(new Intent(start.current, SearchDetailActivity.class).putExtra("key", "zzqx"));
            Activity detail = RechargeTest.next();
            AppStart.idle(2_000);
            ListView list = detail.findViewById(R.id.list);
            // The list itself is still shown when nothing matched; only its footer count is
            // checked.
            assertTrue(list.isShown());
            // no page is left to load, so the loading row at the end is gone
            assertEquals(0, list.getFooterViewsCount());
        } finally {
            start.stop();
        }
    }
}
