/*
 * Walks the real-person check through its three pages against the stub server. A signed-in user
 * 20001 gets the description page built with Robolectric, then tries a wrong and a right invite
 * code. The avatar page that follows is tried twice: first with the current avatar, then with a
 * PNG handed in through the picker's private callback. Each step idles and then reads isFinishing,
 * toasts, the request log or the result page's texts. The steps depend on one another, so each
 * assertion assumes the previous page moved on as expected.
 */
package com.galmeto.meshow.main.faceauth;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.meshow.AppStart;
import com.galmeto.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

// The real-person check's first page asks a signed-in user for his agent's invite code: a wrong code keeps him there,
// the right one is bound on the server and leads on to the avatar page, whose picture goes up for the check and opens the result page,
// which tells the check's outcome.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceAuthTest {

    @Test
    @SuppressWarnings("unchecked")
    public void inviteCodeLeadsToTheAvatarPage() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            // buildActivity with setup() takes the page through create, start and resume directly,
            // instead of starting it from the current activity.
            Activity desc = Robolectric.buildActivity(FaceAuthDescActivity.class, new Intent(start.current, FaceAuthDescActivity.class)).setup().get();
            idle(1_500L);
            // The input and submit views are looked up by raw id numbers, not R fields, so
            // resource renumbering would make these lookups return null.
            EditText code = desc.findViewById(2131297204);
            View submit = desc.findViewById(2131297206);
            // Submit starts disabled, before any code is typed.
            assertFalse(submit.isEnabled()); // the server asks for a code
            // A wrong code must leave the page open, so isFinishing stays false after the server
            // answers.
            code.setText("NOPE");
            submit.performClick();
            idle(1_500L);
            assertFalse(desc.isFinishing());

            // INV2026 is the code the stub server binds. After it the description page finishes
            // and the avatar page comes next.
            code.setText("INV2026");
            submit.performClick();
            idle(1_500L);
            assertTrue(desc.isFinishing());
            Activity avatar = open(FaceAuthAvatarActivity.class);
            String sent = start.server.requests().toString();
            assertTrue(sent, sent.contains("gateway /userApi/userRealCertificate/bindInviteCode -> 0"));

            // The current avatar is a web address, not a picture on the phone: the upload fails, the page stays and says so.
            View send = avatar.findViewById(R.id.actionButton);
            assertTrue(send.isEnabled());
            send.performClick();
            idle(2_000L);
            assertFalse(avatar.isFinishing());
            // The toast text must end in "(0)", the number the failed upload ends its message
            // with.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(0)"));

            // A picture the picker hands back goes up for the check as a path on the phone, which the server can't check:
            // the result page opens and tells that failure.
            File picture = new File(avatar.getCacheDir(), "face.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The picker is bypassed: the private pathCallback field is read by reflection and
            // given the file's path as a one-element list. Renaming that field makes
            // getDeclaredField throw NoSuchFieldException.
            Field picked = FaceAuthAvatarActivity.class.getDeclaredField("pathCallback");
            picked.setAccessible(true);
            ((Callback1<List<String>>) picked.get(avatar)).accept(Collections.singletonList(picture.getPath()));
            send.performClick();
            idle(2_000L);
            Activity result = open(FaceAuthSuccessActivity.class);
            assertTrue(avatar.isFinishing());
            sent = start.server.requests().toString();
            // The upload must be logged with the result code 5021991, the failure the result page
            // then reports.
            assertTrue(sent, sent.contains("gateway /userApi/userRealCertificate/uploadHeadPortrait -> 5021991"));
            String shown = AppStart.texts(result.getWindow().getDecorView());
            // The result page shows the first error hint and not the certification text, which
            // tells failure apart from success.
            assertTrue(shown, shown.contains(result.getString(R.string.kk_face_auth_error_hint_1)));
            assertFalse(shown, shown.contains(result.getString(R.string.kk_anchor_certificati)));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
