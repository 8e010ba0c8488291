/*
 * Opens the rank screens directly by intent and checks what they show and where their taps lead.
 * The family rank must list the family's actors, highest level first, and only them. The PK rank
 * screen opens and shows its question dialog. The gift rank detail is built from a GiftRankInfo
 * made in the test, and a tap on one row must open that user's profile.
 */
package com.galmeto.meshow.main.rank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.room.pkrank.PKRankActivity;
import com.galmeto.kkcommon.room.pkrank.PKRankQuestionDialog;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// The family rank lists the family's actors, highest level first; the PK rank screen opens and explains itself.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RanksTest {

    @Test
    public void familyRankListsItsActorsByLevel() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // The family is taken from the stub data, so the actors it lists are known to the
            // test.
            StubData.Family family = start.server.data.families.get(90001);
            // as the family page's rank row opens it
            start.current.startActivity(new Intent(start.current, FamilyRankList.class)
                    .putExtra("com.galmeto.meshow.main.rank.FamilyRankList.familyId", family.familyId));
            Activity rank = RechargeTest.next();
            idle(3_000);

            // The request log must hold this exact entry, and the message prints the whole log.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10008003 -> 00000000"));
            assertTrue(rank.findViewById(R.id.rank_listview).isShown());
            String shown = AppStart.texts(rank.findViewById(R.id.rank_listview));
            // the highest level (the last actor) comes before the lowest (the first)
            String top = family.actors.get(family.actors.size() - 1).nickname, last = family.actors.get(0).nickname;
            assertTrue(shown, shown.contains(top) && shown.contains(last));
            assertTrue(shown, shown.indexOf(top) < shown.indexOf(last));
            // User 10005 must not show, as he is not among the family's actors listed here.
            assertFalse(shown, shown.contains(start.server.data.users.get(10005L).nickname));
        } finally {
            start.stop();
        }
    }

    @Test
    public void pkRankOpensAndExplains() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            start.current.startActivity(new Intent(start.current, PKRankActivity.class));
            Activity rank = RechargeTest.next();
            assertFalse(rank.isFinishing());
            // A click on the view with this id must leave a PKRankQuestionDialog as the latest
            // dialog.
            rank.findViewById(com.galmeto.kkcommon.R.id.o0ooOoOo).performClick();
            assertNotNull(ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog() instanceof PKRankQuestionDialog);
        } finally {
            start.stop();
        }
    }

    @Test
    public void aGiftsRankListsItsGiversAndOneOpens() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // as the gift rank's row (GiftAdapter) opens it: the gift and who gave it most, actors first
            com.galmeto.meshow.struct.GiftRankInfo gift = new com.galmeto.meshow.struct.GiftRankInfo();
            gift.name = "Moon lantern";
            gift.rankList = new java.util.ArrayList<>();
            for (long id : new long[] {10003L, 10002L, 20001L}) {
                StubData.User u = start.server.data.users.get(id);
                com.galmeto.kkcommon.struct.AnchorRankInfo entry = new com.galmeto.kkcommon.struct.AnchorRankInfo();
                entry.userId = u.userId;
                entry.roomName = u.nickname;
                entry.actorTag = u.actor ? 1 : 0;
                gift.rankList.add(entry);
            }
            // The GiftRankInfo is passed whole under the "GiftRankInfo" extra.
            start.current.startActivity(new Intent(start.current, RankGiftDetailActivity.class).putExtra("GiftRankInfo", gift));
            Activity rank = RechargeTest.next();
            idle(1_000);
            String shown = AppStart.texts(rank.getWindow().getDecorView());
            // The gift's name and all three givers' names must show.
            assertTrue(shown, shown.contains("Moon lantern") && shown.contains("Cedar") && shown.contains("Birch") && shown.contains("Viewer"));

            // a tap on the row that shows the second actor's name
            android.view.View row = com.galmeto.meshow.HomePagesTest.find(rank.getWindow().getDecorView(), " Birch");
            while (!(row.getParent() instanceof android.widget.ListView)) row = (android.view.View) row.getParent();
            com.galmeto.meshow.account.PasswordSignInTest.tap(row);
            Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the row opened nothing", opened);
            org.junit.Assert.assertEquals("com.galmeto.meshow.main.mynamecard.ProfileActivity", opened.getComponent().getClassName());
            // The started intent must open ProfileActivity with userId 10002, the row's user; 0 is
            // the default when the extra is missing.
            org.junit.Assert.assertEquals(10002L, opened.getLongExtra("userId", 0));
        } finally {
            start.stop();
        }
    }
}
