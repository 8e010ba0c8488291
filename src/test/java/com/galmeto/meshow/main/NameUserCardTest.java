package com.galmeto.meshow.main;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.AppStart;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// Another user's name card, opened with his id as the plate list opens it, shows him; its info button opens his details.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NameUserCardTest {

    @Test
    public void anotherUsersCardAndDetailsShowHim() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            StubData.User birch = start.server.data.users.get(10002L);
            start.current.startActivity(new Intent(start.current, NameUserCard.class).putExtra("userId", birch.userId));
            Activity card = open(NameUserCard.class);
            idle(2_000L);
            assertTrue(AppStart.texts(card.getWindow().getDecorView()), AppStart.texts(card.getWindow().getDecorView()).contains(birch.nickname));

            card.findViewById(2131300348).performClick();
            Activity info = open(UserInfoActivity.class);
            assertEquals(birch.userId, info.getIntent().getLongExtra("userid", 0));
            idle(1_500L);
            String shown = AppStart.texts(info.getWindow().getDecorView());
            assertTrue(shown, shown.contains(birch.nickname) && shown.contains(String.valueOf(birch.userId)));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}

