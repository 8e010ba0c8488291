/*
 * Drives account cancellation end to end under Robolectric against the stub server that AppStart
 * starts, and checks every step only through that server's request log. A signed-in user confirms
 * his password, types his phone, asks for a code and submits it. The success screen must then
 * mention seven days. Each assertion looks for the entry the preceding click produced, so the
 * order of screens and clicks matters. Leaving that screen must end his session. Signing in again
 * reopens the cancellation screen, and confirming the undo there lets the third sign-in through.
 */
package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.press;
import static com.galmeto.meshow.AppStart.idle;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

// A signed-in user with a password asks to cancel the account: the password, then the account's phone and the code sent to it; the success screen tells when the account ends, and he leaves it.
// Signing in again opens the cancellation screen, and there he keeps the account: the next sign-in signs him in.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountCancelTest {

    // the screen's own numeric view ids (RegisteredBeginActivity)
    private static final int PASSWORD = 2131296469, PHONE = 2131296468, CODE = 2131296470, GET_CODE = 2131297654, SUBMIT = 2131296621;

    @Test
    public void thePasswordThePhoneAndItsCodeCancelTheAccountAndHeKeepsItWhenHeSignsInAgain() throws Exception {
        AppStart start = new AppStart();
        // The finally block prints the log and stops the app whether or not an assertion fails, so
        // one test's app never leaks into the next.
        try {
            start.start(8_000L);
            // The same stub user object is used for all three sign-ins, and the server's changes
            // show on it, which is why its token can be checked for null after he leaves.
            StubData.User viewer = start.server.data.users.get(20001L);
            PasswordSignInTest.signIn(start, viewer);
            // as the cancellation description's confirm dialog opens it
            Activity begin = Robolectric.buildActivity(RegisteredBeginActivity.class,
                    new Intent(start.current, RegisteredBeginActivity.class)).setup().get();
            idle(2_000L);
            // Each request check comes after an idle, because the answer only reaches the log once
            // the app's asynchronous call has run.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010601 -> 00000000"));
            ((EditInputLayout) begin.findViewById(PASSWORD)).getEditext().setText(viewer.password);
            begin.findViewById(SUBMIT).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000028 -> 00000000"));

            EditText phone = ((EditInputLayout) begin.findViewById(PHONE)).getEditext();
            // The phone is appended one digit at a time, so every digit reaches the field as its
            // own edit rather than as one whole replacement.
            for (char c : viewer.phone.toCharArray()) phone.append(String.valueOf(c));
            begin.findViewById(GET_CODE).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000020 -> 00000000"));
            ((EditInputLayout) begin.findViewById(CODE)).getEditext().setText(start.server.data.verifyCodes.get(viewer.phone));
            begin.findViewById(SUBMIT).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010114 -> 00000000"));

            Activity success = open(RegisteredSuccessActivity.class);
            idle(2_000L);
            String shown = AppStart.texts(success.getWindow().getDecorView());
            assertTrue(shown, shown.contains("7 days"));
            // he leaves (a user in no family): his session ends at the server too, the cancellation stays held
            press(success.findViewById(R.id.back_btn));
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10001025 -> 00000000"));
            assertNull(viewer.token);

            // he signs in again: the cancellation screen opens, and there he keeps the account
            PasswordSignInTest.signIn(start, viewer);
            // After the cancellation, the sign-in request is answered with a code other than the
            // one the earlier steps expect, and that answer routes him to the cancellation screen.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 40000021 -> 1130121"));
            success = open(RegisteredSuccessActivity.class);
            idle(2_000L);
            press(success.findViewById(R.id.tv_tip));
            // The tip opens a dialog, and its button is found by its "Confirm" text in the latest
            // dialog's view tree.
            press(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51010115 -> 00000000"));
            assertTrue(success.isFinishing());

            // the stand-in no longer holds it: the next sign-in signs him in
            int kept = start.server.requests().size();
            PasswordSignInTest.signIn(start, viewer);
            List<String> after = start.server.requests().subList(kept, start.server.requests().size());
            assertTrue(after.toString(), after.contains("FuncTag 40000021 -> 00000000"));
        } finally {
            start.printLog();
            start.stop();
        }
    }
}
