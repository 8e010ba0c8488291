/*
 * Walks an owner through two settings flows in their own room, using the search and open helpers
 * of `RoomOwnerTest` and the tap helper of `ChatRoomEnterTest`. Before the live, the pre-live
 * Settings button opens the start settings and then the shop-link editor; the saved link must
 * reach the server and come back as the editor's result. The owner then types a title and starts
 * the live, waits for the room to enter its socket, and opens the top-bar settings popup to edit
 * the announcement. The check ends when the room's `getAnnouncent()` returns the saved text, after
 * the socket message and the editor's finish are confirmed.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomOwnerSettingsTest {

    /**
     * Built from the intent that `Util.enterRoom` starts and destroyed in the finally block.
     */
    private ActivityController<ChatRoom> room;

    // Before the live, the start settings' Taobao item opens the link editor, whose link is saved
    // (30030005). Live, the owner taps Room settings in the room's top bar: the room settings show;
    // Announcement opens its editor, and the saved announcement goes over the room socket (10010221)
    // and comes back to the room.
    @Test
    public void ownerSetsTheAnnouncementAndAShopLink() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User owner = start.server.data.users.get(10001L);
            PasswordSignInTest.signIn(start, owner);
            // The owner's user id is used as the room id, which opens the room in owner mode.
            Util.enterRoom(start.current, owner.userId, false, false, "", false);
            // Takes the next started activity without checking its class, unlike `RoomOwnerTest`.
            room = Robolectric.buildActivity(ChatRoom.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            AppStart.idle(1000);

            // Found by its label on the pre-live window and clicked directly; a missing button
            // fails here with a NullPointerException.
            RoomOwnerTest.button(room.get().getWindow().getDecorView(), room.get().getString(R.string.kk_room_preview_setting)).performClick();
            Activity setting = RoomOwnerTest.open(ChatRoomStartSettingActivity.class);
            setting.findViewById(R.id.tb).performClick();
            Activity link = RoomOwnerTest.open(InputJumpLinckActivity.class);
            // The editor's text must include the add-link label, which shows that the shop-link
            // item opened it.
            assertTrue(AppStart.texts(link.getWindow().getDecorView()).contains(link.getString(R.string.kk_room_setting_add_tb_link)));
            ((EditText) link.findViewById(R.id.input_content)).setText("https://shop.taobao.com/birch");
            link.findViewById(R.id.right_btn).performClick();
            // The editor closes itself after the server accepts the link, so this polls up to 30
            // rounds for it to finish.
            for (int t = 0; t < 30 && !link.isFinishing(); t++) AppStart.idle(100);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 30030005 -> 00000000"));
            // The editor hands the saved link back under the `"return"` extra, which is the same
            // key the notice screen uses.
            assertEquals("https://shop.taobao.com/birch", shadowOf(link).getResultIntent().getStringExtra("return"));
            // the owner starts the live: the room enters its socket
            EditText title = (EditText) RoomOwnerTest.find(room.get().getWindow().getDecorView(), room.get().getString(R.string.kk_room_preview_title_hint));
            ChatRoomEnterTest.tap(title);
            title.setText("Aster sings tonight");
            // The start button is found by its label and tapped with the visibility check, so it
            // must be laid out on screen.
            ChatRoomEnterTest.tap(RoomOwnerTest.button(room.get().getWindow().getDecorView(), room.get().getString(R.string.kk_room_preview_start)));
            // Waits for the room-entry line, which only starts after the live has begun.
            for (int t = 0; t < 50 && !start.server.requests().contains("socket MsgTag 10010201"); t++) AppStart.idle(100);
            AppStart.idle(1000);

            ChatRoomEnterTest.tap(room.get().findViewById(R.id.kk_room_top_setting));
            // The top-bar settings open as a popup, read from the application shadow's latest
            // popup.
            android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel != null && panel.isShowing());
            RoomOwnerTest.button(panel.getContentView(), room.get().getString(R.string.announcement_title)).performClick();
            Activity announcement = RoomOwnerTest.open(RoomAnnouncementActivity.class);
            ((EditText) announcement.findViewById(R.id.announcement_edit)).setText("No live on Monday");
            announcement.findViewById(R.id.save_button).performClick();
            // The announcement comes back to the room over the socket, so this polls the room's
            // value for up to 30 rounds instead of reading it once.
            for (int t = 0; t < 30 && !"No live on Monday".equals(room.get().getAnnouncent()); t++) AppStart.idle(100);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("socket MsgTag 10010221"));
            // Checked after the wait, so the editor has had time to close itself after saving.
            assertTrue(announcement.isFinishing());
            assertEquals("No live on Monday", room.get().getAnnouncent());

        } finally {
            CommonSetting.getInstance().logout();
            start.printLog();
            // The room is destroyed only if it was built; the editors built through `open` are not
            // torn down here.
            if (room != null) room.pause().stop().destroy();
            start.stop();
        }
    }
}
