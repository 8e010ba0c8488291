/*
 * Checks the pet-training screens opened from the welfare page, reading the screens' text through
 * AppStart.texts and the server's records through start.server. openOwnPet() signs user 20001 in
 * and walks through Me, Welfare and pet training, idling two seconds after each screen so the
 * server's answers are shown. firstBubble() then finds the fodder bubble to collect. Both tests
 * end by printing the app's log and calling RechargeTest.stop, which also clears the remembered
 * taps.
 */
package com.galmeto.meshow.goldtask;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.goldtask.traintask.TrainPetActivity;
import com.galmeto.meshow.goldtask.traintask.TrainStealActivity;
import com.galmeto.meshow.room.widget.BubbleLayout;
import com.galmeto.meshow.welfare.WelfareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Welfare -> pet training: the pet's level and fodder come from the server; collecting ripe fodder feeds the pet;
// from the steal list, a user follows the owner of another user's pet by its Follow.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainPetTest {

    @Test
    public void collectingRipeFodderFeedsThePet() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            Activity pet = openOwnPet(start);
            String shown = AppStart.texts(pet.getWindow().getDecorView());
            // The level and the 0 of 100 progress come from the server's answer, before any fodder
            // is collected.
            assertTrue(shown, shown.contains("LV1") && shown.contains("0/100"));

            BubbleLayout ripe = firstBubble(pet.getWindow().getDecorView());
            // The message is the screen's text, which shows what the bubbles held when none
            // matched.
            assertNotNull(shown, ripe);
            ripe.performClick();
            // Three seconds of idling lets the collect request return and the screen redraw.
            idle(3_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /breed/collectFodder -> 0"));
            shown = AppStart.texts(pet.getWindow().getDecorView());
            // The collected bubble held 20, so the progress goes from 0/100 to 20/100.
            assertTrue(shown, shown.contains("20/100"));
        } finally {
            start.printLog();
            RechargeTest.stop(start);
        }
    }

    @Test
    public void aUserFollowsAnotherUsersPetOwnerFromHisPet() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            Activity pet = openOwnPet(start);
            pet.findViewById(com.galmeto.meshow.room.R.id.o8o〇〇O〇8O).performClick(); // play: the steal list
            Activity steal = open(TrainStealActivity.class);
            idle(2_000L);
            ViewGroup list = steal.findViewById(R.id.recycler_view);
            Rect shown = new Rect();
            // shown receives the list's visible part in screen coordinates, the same coordinates
            // getLocationOnScreen gives the rows.
            assertTrue(list.getGlobalVisibleRect(shown));
            int whole = 0; // friends' rows wholly within the list's visible area
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int[] at = new int[2];
                row.getLocationOnScreen(at);
                // Rect.contains with four edges is true only when the row's whole box is inside,
                // so a row cut off at the list's bottom does not count. Rows without a nickname
                // view are skipped.
                if (row.findViewById(R.id.nickname) != null && shown.contains(at[0], at[1], at[0] + row.getWidth(), at[1] + row.getHeight())) whole++;
            }
            assertTrue("rows on screen: " + whole, whole >= 3);
            View birch = AppStart.find(list, "Birch");
            // The tag image is looked up in the parent of the matched text view, so it belongs to
            // that same row.
            View ripe = ((View) birch.getParent()).findViewById(R.id.tag_image); // Birch's pet has ripe fodder
            assertTrue(ripe.getVisibility() == View.VISIBLE && ripe.getWidth() > 0 && ripe.getHeight() > 0);
            press(birch);
            Activity birchPet = open(TrainPetActivity.class);
            idle(2_000L);

            // The follow button is found by the app's follow string on the other user's pet
            // screen.
            press(AppStart.find(birchPet.getWindow().getDecorView(), pet.getString(R.string.follow)));
            idle(2_000L);
            // The follow is proved from the server's data: user 20001 now follows user 10002.
            assertTrue(start.server.requests().toString(), start.server.data.users.get(20001L).follows.contains(10002L));
            assertEquals(View.GONE, birchPet.findViewById(com.galmeto.meshow.room.R.id.O〇o〇〇).getVisibility());
        } finally {
            start.printLog();
            RechargeTest.stop(start);
        }
    }

    /**
     * Searches depth-first, checking each view before its children. It returns the first visible
     * BubbleLayout whose text starts with "20 |", or null when the tree holds none.
     */
    private static BubbleLayout firstBubble(View view) {
        // the stand-in's first fodder: 20, ripe
        if (view instanceof BubbleLayout && view.getVisibility() == View.VISIBLE && AppStart.texts(view).startsWith("20 |")) return (BubbleLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BubbleLayout b = firstBubble(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The Viewer signs in and opens his pet: Me -> Welfare -> pet training. */
    private static Activity openOwnPet(AppStart start) throws Exception {
        // Each screen is taken with open() right after the click that starts it; the idles let the
        // welfare page and the pet screen load before their views are used.
        signIn(start, start.server.data.users.get(20001L));
        tap(start.current.findViewById(R.id.navigationMe));
        start.current.findViewById(R.id.welfare_icon).performClick();
        Activity welfare = open(WelfareActivity.class);
        idle(2_000L);
        welfare.findViewById(R.id.train_pet).performClick();
        Activity pet = open(TrainPetActivity.class);
        idle(2_000L);
        return pet;
    }
}
