/*
 * Checks the app's first starts end to end under Robolectric, with each test building its own
 * AppStart, starting it for a fixed number of milliseconds and stopping it in a finally block. The
 * first test follows the launch to MainActivity, then inspects the agreement dialog and what the
 * stub server recorded. The second reopens that dialog from the Me tab and follows its policy link
 * into a web page. The third signs in, resets the settings singletons as a new process would, and
 * starts again to check that the saved user is signed in.
 */
package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.account.SignInTest;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

// The start: from Loading to MainActivity showing the home room list that the stand-in served; the agreement agreed to is
// reported so, and the next start after a sign-in signs the saved user in.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void loadingHandsOnToTheHomeRoomList() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // screens holds one entry per screen reached, so the failure message shows the whole
            // path when Loading or MainActivity was never seen.
            assertTrue(start.screens.toString(), start.screens.contains("activity com.galmeto.meshow.main.Loading"));
            assertTrue(start.screens.toString(), start.screens.contains("activity com.galmeto.meshow.main.MainActivity"));
            // current is the activity on top when start returns, so its class shows that Loading
            // handed over rather than staying on screen.
            assertEquals("com.galmeto.meshow.main.MainActivity", start.current.getClass().getName());
            // the most watched live room of the stand-in is on the home screen
            StubData.Room first = start.server.data.liveRooms(0).get(0);
            // texts flattens every text shown under the decor view, so either the actor's nickname
            // or the room's theme counts as the first live room being shown.
            String shown = AppStart.texts(start.current.getWindow().getDecorView());
            assertTrue(shown, shown.contains(first.actor.nickname) || shown.contains(first.theme));
            // the start's answers (the config keys among them) show no failure toast
            assertEquals(ShadowToast.getTextOfLatestToast() + "\n" + start.server.requests(), 0, ShadowToast.shownToastCount());
            // the first start's agreement dialog offers Disagree and Agree only, its links on the three names
            Dialog agreement = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.sub_message) != null
                    && start.current.getString(R.string.kk_server_agreement_content).contentEquals(((TextView) d.findViewById(R.id.sub_message)).getText())).findFirst().get();
            // The buttons' parent flattens to "Disagree | Agree |", so any third button with text
            // would lengthen the string and fail the equality.
            assertEquals(start.current.getString(R.string.kk_disagree) + " | " + start.current.getString(R.string.kk_agree) + " |",
                    AppStart.texts((View) agreement.findViewById(R.id.first_button).getParent()));
            // The agreement text is a Spanned, so its ClickableSpans can be read back together
            // with their start and end offsets.
            Spanned links = (Spanned) ((TextView) agreement.findViewById(R.id.sub_message)).getText();
            // Each span is mapped to the substring it covers, in the order getSpans returns them,
            // so the expected list fixes both the linked words and their count of three.
            assertEquals("[Network Service Agreement, \"EULA\", Policy]", Arrays.stream(links.getSpans(0, links.length(), ClickableSpan.class))
                    .map(l -> links.subSequence(links.getSpanStart(l), links.getSpanEnd(l)).toString()).collect(Collectors.toList()).toString());
            // the agreement dialog's Agree (AppStart taps it) is reported as accepted
            assertTrue(start.server.data.devices.toString(), start.server.data.devices.values().stream().anyMatch(d -> "true".equals(String.valueOf(d.get("signState")))));
        } finally {
            // stop runs even when an assertion above fails.
            start.stop();
        }
    }

    @Test
    public void theAgreementsPolicyLinkOpensThePrivacyPageThatTheAppCarries() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // a visitor who disagreed at the first start (the answer Disagree stores) offers to sign in: the agreement shows again
            KKCommonApplication.getInstance().setAgreementSigned(false);
            // tap sends its touch to the tab view itself, while press taps at the button's
            // position through its window's root.
            PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
            PasswordSignInTest.press(start.current.findViewById(R.id.btn_login));
            // Dialogs stay in ShadowDialog's list after they close, so the isShowing filter picks
            // the agreement dialog just opened rather than the one from the first start.
            Dialog agreement = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.sub_message) != null).findFirst().get();
            // a finger on the middle of the word "Policy"
            SignInTest.pressWord(agreement.findViewById(R.id.sub_message), "Policy");
            // open idles, takes the next started intent, checks that it names ActionWebview and
            // builds that activity, so the click on the word must have started exactly this page.
            ActionWebview page = (ActionWebview) PasswordSignInTest.open(ActionWebview.class);
            assertEquals(page.getString(R.string.kk_privacy_policy), ((TextView) page.findViewById(R.id.kk_title_text)).getText().toString());
            // the page loads a file of the app's assets, and that file is there and holds the policy
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            // An asset URL is required so that the file can be read below from the app's assets.
            assertTrue(url, url.startsWith("file:///android_asset/"));
            try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
                // The file's title tag must equal the kk_privacy_policy string, which ties the
                // file to the page title checked above.
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + page.getString(R.string.kk_privacy_policy) + "</title>"));
            }
        } finally {
            start.stop();
        }
    }

    @Test
    public void theNextStartSignsTheSavedUserInAndTheMeTabShowsHisBalance() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(8_000L);
            // User 20001 is signed in through the Me tab so that the settings hold him before the
            // process is made to end.
            PasswordSignInTest.signIn(start, start.server.data.users.get(20001L));
        } finally {
            // The first start is stopped before the settings are reset, so the second start works
            // only from what was stored.
            start.stop();
        }
        CommonSetting.reset(); // a new process: the stored settings are read anew, the session token (held in memory only) is gone
        CommonSetting.init(RuntimeEnvironment.getApplication());
        MeshowSetting.init(RuntimeEnvironment.getApplication()); // as MeshowApp's start makes it: over the new CommonSetting
        AppStart next = new AppStart();
        try {
            next.start(8_000L);
            // The request log must show FuncTag 40000021, the tag a password sign-in sends,
            // answered 00000000, although this start ran no sign-in steps.
            assertTrue(next.server.requests().toString(), next.server.requests().contains("FuncTag 40000021 -> 00000000"));
            StubData.User viewer = next.server.data.users.get(20001L);
            // Both singletons are checked because MeshowSetting was initialised separately over
            // the reset CommonSetting.
            assertEquals(viewer.token, CommonSetting.getInstance().getToken());
            assertEquals(viewer.token, MeshowSetting.getInstance().getToken());
            PasswordSignInTest.tap(next.current.findViewById(R.id.navigationMe));
            TextView balance = next.current.findViewById(R.id.balance);
            // isShown requires the balance view and all its ancestors to be visible, so the Me tab
            // must be showing its signed-in layout.
            assertTrue(balance.isShown());
            // The expected text is formatted by the app's own Util.formatNumberLocale, so the
            // check follows the locale's grouping rather than a fixed string.
            assertEquals(Util.formatNumberLocale(viewer.money), balance.getText().toString());
        } finally {
            RechargeTest.stop(next);
        }
    }
}
