package com.galmeto.meshow.main;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.mynamecard.PlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// An actor's name card counts the past broadcasts the server keeps of him; its playback entry lists them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayBackTest {

    @Test
    public void playbackEntryListsTheActorsPastBroadcasts() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            long birch = 10002L;
            start.current.startActivity(new Intent(start.current, NameUserCard.class).putExtra("userId", birch));
            Activity card = open(NameUserCard.class);
            idle(2_000L);
            assertEquals(View.VISIBLE, card.findViewById(2131299856).getVisibility());
            assertEquals("(3)", ((TextView) card.findViewById(2131299855)).getText().toString());

            card.findViewById(2131299858).performClick();
            Activity playBack = open(PlayBackActivity.class);
            assertEquals(birch, playBack.getIntent().getLongExtra("key_userId", 0));
            idle(1_500L);
            String shown = AppStart.texts(playBack.getWindow().getDecorView());
            RecyclerView list = playBack.findViewById(R.id.irecycler_view);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(500L);
            shown += AppStart.texts(list);
            for (String title : new String[]{"Songs a", "Guitar ", "Morning"}) assertTrue(shown, shown.contains(title));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
