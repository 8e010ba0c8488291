package com.galmeto.meshow.main.mynamecard;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.run;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// A signed-in user renames himself: own page -> edit -> name row -> new name -> OK; the server holds it and the edit page shows it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditNameTest {

    @Test
    public void newNameReachesTheServerAndShows() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            Util.openUserProfile(start.current, viewer.userId, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            run(1_500L);
            profile.findViewById(R.id.query_owner_only).performClick();
            Activity card = open(MyNameCardEdit.class);
            run(1_500L);
            card.findViewById(R.id.user_name_layout).performClick();
            Activity nameEdit = open(MyNameEdit.class);
            ((EditText) nameEdit.findViewById(R.id.my_desc_edit)).setText("Rowan");
            nameEdit.findViewById(R.id.room).performClick();
            run(2_000L);

            assertEquals("Rowan", viewer.nickname);
            assertTrue(nameEdit.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(nameEdit).getResultCode());
            assertEquals("Rowan", shadowOf(nameEdit).getResultIntent().getStringExtra("name"));
            Util.openUserProfile(card, viewer.userId, false, false, null, false); // the own page, opened again, shows the new name
            Activity again = open(ProfileActivity.class);
            run(1_500L);
            assertEquals("Rowan", ((TextView) again.findViewById(R.id.nickname_text)).getText().toString());
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
