/*
 * Covers the search screen reached from the home screen's search bar. Each test starts the app
 * against the stub server and clicks search_tv. Robolectric only records the start that click
 * makes, so the test reads that Intent from the application's shadow and builds SearchActivity
 * from it. The tests then search a nickname by button or by the Enter key, open a recommended live
 * room, or open a hot word's web page. In finally, each test pauses, stops and destroys the built
 * screen before stopping the app, and only if the screen was built.
 */
package com.galmeto.meshow.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.R;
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

// The search bar on home opens the search screen; a name typed and searched shows the stand-in's matching room.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchFromHomeTest {

    @Test
    public void searchingANameShowsItsRoom() throws Exception {
        AppStart start = new AppStart();
        // Declared outside the try so the finally block can tear the screen down; a null value
        // means setup never got that far.
        ActivityController<SearchActivity> search = null;
        try {
            start.start(5_000L);
            start.current.findViewById(R.id.search_tv).performClick();
            // The click is only recorded, so its Intent is read back here and checked before the
            // screen is built from it.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
            search = Robolectric.buildActivity(SearchActivity.class, opened).setup();
            idle(1_000);

            StubData.User wanted = start.server.data.users.get(10002L);
            ((EditText) search.get().findViewById(R.id.kk_search_input)).setText(wanted.nickname.toLowerCase());
            search.get().findViewById(R.id.kk_search_btn).performClick();
            idle(3_000);

            // The request log must contain the home room search path; on failure the whole log is
            // the message.
            assertTrue(start.server.requests().toString(), start.server.requests().toString().contains("/hall/search/searchHomeRoomInfo"));
            String shown = AppStart.texts(search.get().findViewById(R.id.demo_search_resultview));
            assertTrue(shown, shown.contains(wanted.nickname));
            // User 10001's nickname must be absent, so the results hold the match rather than
            // every room.
            assertFalse(shown, shown.contains(start.server.data.users.get(10001L).nickname));
        } finally {
            // Pause, stop and destroy run in lifecycle order, so the screen built outside the
            // app's own flow is torn down before the app stops.
            if (search != null) search.pause().stop().destroy();
            start.stop();
        }
    }

    @Test
    public void aWordSearchedWithEnterIsNotKeptWhenHistoryIsOff() throws Exception {
        AppStart start = new AppStart();
        ActivityController<SearchActivity> search = null;
        try {
            start.start(5_000L);
            // Turned off before the screen is built, so the setting is already off whenever the
            // screen reads it.
            CommonSetting.getInstance().setSaveSearch(false); // as the first search's "no" leaves it
            start.current.findViewById(R.id.search_tv).performClick();
            search = Robolectric.buildActivity(SearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            idle(1_000);
            EditText input = search.get().findViewById(R.id.kk_search_input);
            input.setText(start.server.data.users.get(10002L).nickname.toLowerCase());
            // Enter reaches the input as a single key-down event, the path a keyboard's Enter
            // takes, in place of the search button.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            idle(2_000);
            // Clearing the text brings back the default content; the history layout staying hidden
            // shows the searched word was not kept.
            search.get().findViewById(R.id.kk_search_clear_text_button).performClick();
            assertTrue(search.get().findViewById(R.id.search_default_content).isShown());
            assertFalse(search.get().findViewById(R.id.kk_search_history_layout).isShown());
        } finally {
            if (search != null) search.pause().stop().destroy();
            start.stop();
        }
    }

    @Test
    public void aRecommendedRoomOpens() throws Exception {
        AppStart start = new AppStart();
        ActivityController<SearchActivity> search = null;
        try {
            start.start(5_000L);
            // Signs in as user 20001 through RechargeTest's helper before the search screen is
            // opened.
            com.galmeto.meshow.fillmoney.RechargeTest.signIn(start.server.data.users.get(20001L));
            start.current.findViewById(R.id.search_tv).performClick();
            search = Robolectric.buildActivity(SearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            idle(1_500);
            android.widget.ListView rooms = search.get().findViewById(R.id.listView);
            assertTrue(rooms.isShown());
            // The stub's first live room on page 0 must be the list's first row, because the click
            // at position 0 below is meant to open it.
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            assertTrue(AppStart.texts(rooms), AppStart.texts(rooms).contains(first.actor.nickname));
            rooms.performItemClick(rooms.getChildAt(0), 0, 0);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", opened.getComponent().getClassName());
            // The room id read from the started Intent must be that first live room's id.
            assertEquals(first.roomId, com.galmeto.meshow.room.RoomEnterHelper.getRoomId(opened));
        } finally {
            if (search != null) search.pause().stop().destroy();
            start.stop();
        }
    }

    @Test
    public void aHotWordOfAHeadlineOpensItsPage() throws Exception {
        AppStart start = new AppStart();
        ActivityController<SearchActivity> search = null;
        try {
            start.start(5_000L);
            // Signs in, switches to the live tab and presses the search bar there through
            // PasswordSignInTest's helpers.
            PasswordSignInTest.signIn(start, start.server.data.users.get(20001L));
            PasswordSignInTest.tap(start.current.findViewById(R.id.navigationLive));
            PasswordSignInTest.press(start.current.findViewById(R.id.search_tv));
            search = Robolectric.buildActivity(SearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            idle(1_500);
            // the newest headline is a hot word: a finger on it opens its page, titled with the word
            StubData.Room newest = start.server.data.rooms.get(10001L); // the last to go live
            // The headline text is built from the nickname, " is live: " and the theme, and the
            // page title must equal that full text.
            String word = newest.actor.nickname + " is live: " + newest.theme;
            // The grid shows the word cut by Util.truncateText to 10, so the cell is found by the
            // truncated text while the title keeps the whole word.
            PasswordSignInTest.press(AppStart.find(search.get().findViewById(R.id.grid_hot_search), Util.truncateText(word, 10)));
            // The page opened by the press is taken as an ActionWebview through
            // PasswordSignInTest.open.
            ActionWebview page = (ActionWebview) PasswordSignInTest.open(ActionWebview.class);
            assertEquals(word, ((TextView) page.findViewById(R.id.kk_title_text)).getText().toString());
            // The web view's last loaded address must be the stub headline's page.
            assertEquals("http://res.example/stub/headline/71001", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            if (search != null) search.pause().stop().destroy();
            start.stop();
        }
    }
}
