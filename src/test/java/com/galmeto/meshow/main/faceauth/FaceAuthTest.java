package com.galmeto.meshow.main.faceauth;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.run;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// The real-person check's first page asks a signed-in user for his agent's invite code: a wrong code keeps him there,
// the right one is bound on the server and leads on to the avatar page.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceAuthTest {

    @Test
    public void inviteCodeLeadsToTheAvatarPage() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            Activity desc = Robolectric.buildActivity(FaceAuthDescActivity.class, new Intent(start.current, FaceAuthDescActivity.class)).setup().get();
            run(1_500L);
            EditText code = desc.findViewById(2131297204);
            View submit = desc.findViewById(2131297206);
            assertFalse(submit.isEnabled()); // the server asks for a code
            code.setText("NOPE");
            submit.performClick();
            run(1_500L);
            assertFalse(desc.isFinishing());

            code.setText("INV2026");
            submit.performClick();
            run(1_500L);
            assertTrue(desc.isFinishing());
            open(FaceAuthAvatarActivity.class);
            String sent = start.server.requests().toString();
            assertTrue(sent, sent.contains("gateway /userApi/userRealCertificate/bindInviteCode -> 0"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
