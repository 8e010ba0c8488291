/*
 * The first test starts the app, opens a live actor's profile from a queued intent and drives its
 * more menu as a dialog. The second needs no app start and renders a WaveCircleView into a bitmap
 * to prove that it paints at all.
 */
package com.galmeto.meshow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.ListView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.WaveCircleView;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

// The "more" button on another user's page pops up the menu with its report item; Cancel closes it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KKContextMenuTest {

    @Test
    public void moreOnAProfilePopsUpTheMenuAndCancelClosesIt() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // Takes the actor of the second room on the first page of the live list.
            StubData.User user = start.server.data.liveRooms(0).get(1).actor;
            Util.openUserProfile(start.current, user.userId, false, false, null, true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The intent queued by openUserProfile is built into ProfileActivity by hand, then 1.5
            // s of idling lets its data load.
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
            idle(1_500);

            profile.findViewById(R.id.more_button).performClick();
            idle(300);
            Dialog menu = ShadowDialog.getLatestDialog();
            assertNotNull(menu);
            assertTrue(menu.isShowing());
            ListView items = menu.findViewById(R.id.list);
            // A count of exactly 1 fails if the menu gains or loses an entry.
            assertEquals(1, items.getAdapter().getCount());

            menu.findViewById(R.id.cancel).performClick();
            idle(300);
            assertFalse(menu.isShowing());
        } finally {
            start.stop();
        }
    }

    @Test
    public void aWaveViewOnAScreenDrawsItsCircles() throws Exception {
        // A bare Activity hosts the view, so this test needs no AppStart and has nothing to stop.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WaveCircleView wave = new WaveCircleView(host, null);
        host.setContentView(wave, new ViewGroup.LayoutParams(100, 100));
        idle(500);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(shown));
        int[] pixels = new int[100 * 100];
        shown.getPixels(pixels, 0, 100, 0, 0, 100, 100);
        // A fresh ARGB_8888 bitmap has all-zero (transparent) pixels, so any nonzero one of the
        // 10,000 means the view drew something. NATIVE graphics mode makes the drawing real.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p != 0));
    }
}
