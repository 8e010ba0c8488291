package com.galmeto.meshow.main.homeFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.OnLiveRoomActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Signed in, home shows the bar of the rooms one follows; a tap on it lists them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowBarTest {

    @Test
    public void theFollowBarListsTheFollowedRooms() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            StubData.User me = start.server.data.users.get(10001L); // an actor of the family 90001
            me.token = "stub-token-10001";
            me.follows.add(10003L);
            me.follows.add(10005L);
            RechargeTest.signIn(me);
            MeshowSetting.getInstance().setFamilyId(90001); // as the app keeps it from the member answer (10008006)
            HttpMessageDump.getInstance().sendImmediate(-65501); // signed in: home loads again
            AppStart.idle(3_000);

            View bar = start.current.findViewById(R.id.homepage_left_follow_room);
            assertTrue(bar.isShown());
            assertTrue(start.server.requests().toString(), start.server.requests().toString().contains("FuncTag 55000001 -> 00000000"));
            bar.performClick();
            Activity list = RechargeTest.next();
            assertEquals(OnLiveRoomActivity.class, list.getClass());
            AppStart.idle(3_000);
            String shown = AppStart.texts(list.getWindow().getDecorView());
            assertTrue(shown, shown.contains(start.server.data.rooms.get(10003L).theme));
            assertTrue(shown, shown.contains(start.server.data.rooms.get(10005L).theme));

            // a live room's row enters it
            View row = com.galmeto.meshow.HomePagesTest.find(list.getWindow().getDecorView(), start.server.data.rooms.get(10003L).theme);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            android.content.Intent room = org.robolectric.Shadows.shadowOf(list.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", room.getComponent().getClassName());
            assertEquals(10003L, com.galmeto.meshow.room.RoomEnterHelper.getRoomId(room));
        } finally {
            start.stop();
        }
    }
}
