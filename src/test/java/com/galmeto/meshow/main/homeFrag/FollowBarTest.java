/*
 * Follows signed-in users through home's followed-rooms bar under Robolectric against the stub
 * server. The first test adds follows to user 10001 before sign-in and opens the list from the
 * bar. It checks the chat-room intent a row sends, then goes through the Me tab to the family page
 * and the family rank. The second test does the list part for user 20001. Home, held as main,
 * stays the same activity throughout. awayAndBack is called after sign-in and after leaving the
 * list so that home refreshes, and the views are read from main after that. The waits are bounded
 * polling loops of 100 ms idles.
 */
package com.galmeto.meshow.main.homeFrag;

import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.HomePagesTest;
import com.galmeto.meshow.R;
import com.galmeto.meshow.family.FamilyInfoActivity;
import com.galmeto.meshow.main.OnLiveRoomActivity;
import com.galmeto.meshow.main.rank.FamilyRankList;
import com.galmeto.meshow.room.RoomEnterHelper;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Signed in on the screens as a family member who follows rooms: home shows the bar of the rooms he follows, a tap lists them and a live one's row enters it;
// home goes to the back and comes to the front between the steps; the Me tab's family entry opens his family's page, whose rank row opens the family rank.
// A signed-in user in no family finds the rooms he follows the same way.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowBarTest {

    @Test
    public void aSignedInMemberFindsHisFollowedRoomsAndHisFamilysRank() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // User 10001 is expected to belong to family 90001, whose actors are checked on the
            // rank page at the end.
            StubData.User me = start.server.data.users.get(10001L); // Aster, of the family 90001
            // The follows are added to the stub data before sign-in, so the followed-rooms list
            // must include rooms 10003 and 10005.
            me.follows.add(10003L);
            me.follows.add(10005L);
            Activity main = start.current;
            signIn(start, me);
            start.awayAndBack(); // home comes back from the sign-in screens
            tap(main.findViewById(R.id.navigationLive));
            View bar = main.findViewById(R.id.homepage_left_follow_room);
            // Polls at most 30 times 100 ms, about 3 s, for the bar to show. The press runs either
            // way, so a bar that never shows fails at the list step.
            for (int t = 0; t < 30 && !bar.isShown(); t++) idle(100);
            press(bar);
            Activity list = open(OnLiveRoomActivity.class);
            String cedar = start.server.data.rooms.get(10003L).theme;
            // Polls up to 50 times 100 ms for room 10003's theme to show on the list before the
            // texts are read.
            for (int t = 0; t < 50 && HomePagesTest.find(list.getWindow().getDecorView(), cedar) == null; t++) idle(100);
            String shown = AppStart.texts(list.getWindow().getDecorView());
            assertTrue(shown, shown.contains(cedar) && shown.contains(start.server.data.rooms.get(10005L).theme));
            assertTrue(shown, shown.contains(start.server.data.rooms.get(10002L).theme)); // a rising room he doesn't follow
            press(HomePagesTest.find(list.getWindow().getDecorView(), cedar));
            // The row's tap is checked only by the Intent it starts. The chat room is never built,
            // so its class name and room id are all that is asserted.
            Intent room = shadowOf(list.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", room.getComponent().getClassName());
            assertEquals(10003L, RoomEnterHelper.getRoomId(room));
            // Finishing the list before awayAndBack lets home be the one brought back.
            list.finish();
            start.awayAndBack(); // home, on its Live tab, comes back from the followed rooms

            tap(main.findViewById(R.id.navigationMe));
            press(main.findViewById(R.id.open_actor));
            Activity family = open(FamilyInfoActivity.class);
            // The family page builds its rank row once its data arrives, so the loop waits up to 5
            // s for the view to exist before pressing it.
            for (int t = 0; t < 50 && family.findViewById(R.id.item_rank) == null; t++) idle(100);
            press(family.findViewById(R.id.item_rank));
            Activity rank = open(FamilyRankList.class);
            // The rank request must be logged with its result code before the texts are read. The
            // extra 500 ms gives the list time to fill after the answer.
            for (int t = 0; t < 50 && !start.server.requests().contains("FuncTag 10008003 -> 00000000"); t++) idle(100);
            idle(500);
            shown = AppStart.texts(rank.getWindow().getDecorView());
            // Every actor of family 90001 must be named on the rank page.
            for (StubData.User actor : start.server.data.families.get(90001).actors) assertTrue(shown, shown.contains(actor.nickname));
        } finally {
            start.printLog();
            com.galmeto.meshow.fillmoney.RechargeTest.stop(start); // the next test starts as a new visitor's run
        }
    }

    @Test
    public void aSignedInUserInNoFamilyFindsHisFollowedRooms() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            StubData.User viewer = start.server.data.users.get(20001L); // in no family; he follows Aster and Cedar
            Activity main = start.current;
            signIn(start, viewer);
            start.awayAndBack();
            tap(main.findViewById(R.id.navigationLive));
            View bar = main.findViewById(R.id.homepage_left_follow_room);
            // Same bounded wait as in the first test: up to 3 s for the bar to show.
            for (int t = 0; t < 30 && !bar.isShown(); t++) idle(100);
            press(bar);
            Activity list = open(OnLiveRoomActivity.class);
            String cedar = start.server.data.rooms.get(10003L).theme;
            for (int t = 0; t < 50 && HomePagesTest.find(list.getWindow().getDecorView(), cedar) == null; t++) idle(100);
            String shown = AppStart.texts(list.getWindow().getDecorView());
            // Rooms 10001 and 10003 are the ones user 20001 follows in the stub data, and both
            // must be listed.
            assertTrue(shown, shown.contains(cedar) && shown.contains(start.server.data.rooms.get(10001L).theme));
            assertTrue(shown, shown.contains(start.server.data.rooms.get(10002L).theme)); // and the rising rooms
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
