package com.galmeto.meshow.main.myfollow;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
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
import org.robolectric.shadows.ShadowConnectivityManager;

// A signed-in user watches a live room, then opens "my love" from the Me tab: its history page lists the room he watched, its other pages the rooms he is an admin of and guards;
// opened with no network, its managers page offers a retry that loads the managers once the network is back.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyLoveActivityTest {

    @Test
    public void opensFromTheMeTab() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            StubData.Room watched = start.server.data.liveRooms(0).get(3);
            Util.enterRoom(start.current, watched.roomId, false, false, "", false); // he watches a live room, as a home room's row opens it
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<ChatRoom> room = Robolectric.buildActivity(ChatRoom.class, next).setup();
            for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) idle(100L);
            room.pause().stop().destroy(); // and leaves it

            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.familyfans_icon).performClick();
            Activity love = open(MyLoveActivity.class);
            idle(1_000L);
            ViewPager pager = love.findViewById(R.id.pagers_layout);
            // left to right, the tabs that say what they hold: the room he is an admin of, the one he guards (as the stand-in holds), the one he watched
            String[] tabs = {"Managers", "Guards", "History"};
            String[] actors = {"Cedar", "Aster", watched.actor.nickname};
            int left = -1;
            for (int i = 0; i < tabs.length; i++) {
                View tab = AppStart.find(love.getWindow().getDecorView(), tabs[i]);
                assertTrue(tabs[i], tab.getLeft() > left);
                left = tab.getLeft();
                AppStart.tapOnScreen(tab);
                for (int t = 0; t < 20 && !shownPage(pager).contains(actors[i]); t++) idle(500L);
                String shown = shownPage(pager);
                assertTrue(shown, pager.getCurrentItem() == i && shown.contains(actors[i]) && !shown.contains(actors[(i + 2) % 3]));
                assertFalse(shown, shown.contains(viewer.nickname) || shown.contains(love.getString(com.galmeto.kkcommon.R.string.retry_hint)));
            }
        } finally {
            start.printLog();
            start.stop();
        }
    }

    @Test
    public void aFailedPageLoadsItsOwnListOnRetry() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            tap(start.current.findViewById(R.id.navigationMe));
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            ShadowConnectivityManager network = shadowOf(connectivity);
            NetworkInfo up = connectivity.getActiveNetworkInfo();
            network.setActiveNetworkInfo(null); // the network is down as he opens "my love"
            start.current.findViewById(R.id.familyfans_icon).performClick();
            Activity love = open(MyLoveActivity.class);
            idle(1_000L);
            ViewPager pager = love.findViewById(R.id.pagers_layout);
            String retry = love.getString(com.galmeto.kkcommon.R.string.retry_hint);
            assertTrue(shownPage(pager), pager.getCurrentItem() == 0 && shownPage(pager).contains(retry));
            network.setActiveNetworkInfo(up); // it is back, and he taps the managers page's retry
            press(shown(pager).findViewById(R.id.retry_image));
            for (int t = 0; t < 20 && !shownPage(pager).contains("Cedar"); t++) idle(500L);
            assertTrue(shownPage(pager), shownPage(pager).contains("Cedar") && !shownPage(pager).contains(retry));
        } finally {
            start.printLog();
            com.galmeto.meshow.fillmoney.RechargeTest.stop(start);
        }
    }

    /** The texts of the page the pager is turned to (each page lies its width beside the one before). */
    static String shownPage(ViewPager pager) {
        View page = shown(pager);
        return page == null ? "" : AppStart.texts(page);
    }

    static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        return null;
    }
}
