package com.galmeto.meshow.work;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

// A user's page shows his works section; tapping it opens his works, listed as the server holds them; a tap on a work opens it in the video dialog.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserWorkTest {

    @Test
    public void worksSectionOpensTheWorksList() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            Util.openUserProfile(start.current, 10002L, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            idle(1_500L);
            profile.findViewById(R.id.mynamecard_works_card).performClick();
            idle(1_000L);
            Activity works = open(UserWorkActivity.class);
            idle(1_500L);
            String shown = AppStart.texts(works.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Rainy day song") && shown.contains("River at night"));
            assertFalse(shown, shown.contains("Morning bell")); // another user's

            // A tap on the first work's cover opens it in the video dialog, its video set in the dialog's player.
            works.findViewById(R.id.cover).performClick();
            idle(1_000L);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains("Birch"));
            assertEquals("http://res.example/stub/video/work95001.mp4", ((TextureVideoPlayer) dialog.findViewById(R.id.video_player)).getUrl());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
