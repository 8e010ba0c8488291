/*
 * Tests ProfileActivity against the stub server and holds the view helpers the other profile tests
 * share. One test opens a live actor's page from the intent Util.openUserProfile starts and checks
 * the name, the scroll position, the dialog, the toasts and the controls. Another feeds
 * ProfileParser a JSON answer directly, with no AppStart. A third adds an album photo on the own
 * page and checks the server and the pager. pictureColor and near tell whether a view now draws a
 * known colour, and everyControlCanBeTapped checks the page's clickable rows.
 */
package com.galmeto.meshow.main.mynamecard;

import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

// A user's page, opened as the app opens one (Util.openUserProfile), shows that user as the server holds him; on his own page a photo
// he adds from the album goes up to the server and shows there.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileActivityTest {

    @Test
    public void profileShowsTheUsersName() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // The user is the actor of the second room in the first page of live rooms.
            StubData.User user = start.server.data.liveRooms(0).get(1).actor;
            // Toasts are reset first, so the count checked later covers only this page's requests.
            ShadowToast.reset();
            Util.openUserProfile(start.current, user.userId, false, false, null, true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            // The activity is built from the exact intent openUserProfile started, and setup()
            // runs it through create, start and resume.
            ActivityController<ProfileActivity> page = Robolectric.buildActivity(ProfileActivity.class, next).setup();
            ProfileActivity profile = page.get();
            idle(2_000L);
            String shown = AppStart.texts(profile.getWindow().getDecorView());
            assertTrue(shown, shown.contains(user.nickname));
            // The userId field must carry the id that was put in the intent.
            assertEquals(user.userId, profile.userId);
            assertEquals(0, profile.findViewById(R.id.profile_scroll_view).getScrollY()); // it opens at its top
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait dialog closed as the card was bound
            // The message is the latest toast's text, so a failure shows which request complained.
            assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount()); // no request of the page failed
            everyControlCanBeTapped(profile);
            page.pause().stop().destroy(); // the user leaves the page (which no longer hears later answers, such as the next test's upload)
        } finally {
            start.printLog();
            start.stop();
        }
    }

    // a profile whose last mic partner ("lastHandUser") is null is read like any other
    @Test
    public void profileWithANullLastMicPartnerIsRead() {
        // No AppStart runs in this test, so CommonSetting is set up from the application directly
        // before parsing.
        CommonSetting.init(RuntimeEnvironment.getApplication());
        ProfileParser parser = new ProfileParser();
        // A parse result of 0 with the "0" code shows a null lastHandUser did not stop the read.
        assertEquals(0, parser.parse("{\"code\":\"0\",\"data\":{\"userId\":7,\"nickname\":\"Oak\",\"lastHandUser\":null}}"));
        assertEquals("Oak", parser.profile.getNickName());
    }

    @Test
    public void photoAddedFromTheAlbumShowsOnTheOwnPage() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            Util.openUserProfile(start.current, viewer.userId, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            idle(1_500L);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage is there
            // Camera and storage are both granted before the add-photo tap.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.CAMERA); // and the user allows the camera and the pictures
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
            profile.findViewById(R.id.edit_intro_button).performClick(); // add a photo: from the album
            idle(500L);
            // The chooser entry is found by the text of the string resource with that id.
            AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(2131826439)).performClick();
            idle(1_000L);
            File picture = new File(profile.getCacheDir(), "beach.png");
            // The 80×60 picture, filled with one colour, is written as a PNG so the pager's centre
            // can be matched to it later.
            Bitmap drawn = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            drawn.eraseColor(Color.rgb(30, 120, 200));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // This reset makes the toast count at the end cover only what follows the album
            // result.
            ShadowToast.reset();
            shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            TextView counter = profile.findViewById(R.id.photo_counter_text);
            // The counter stays hidden until the reload after the upload, so it is polled for up
            // to 20 × 500 ms.
            for (int i = 0; i < 20 && !counter.isShown(); i++) idle(500L);
            assertEquals("1/1", counter.getText().toString()); // the page shows the photo the server now holds
            assertEquals(1, viewer.photos.size());
            View pager = profile.findViewById(R.id.photo_pager);
            // A zero-height pager would draw nothing, so the height is checked before its colour.
            assertTrue(pager.getHeight() > 0);
            for (int i = 0; i < 20 && !near(Color.rgb(30, 120, 200), pictureColor(pager)); i++) idle(500L); // the picture loads apart
            assertTrue(near(Color.rgb(30, 120, 200), pictureColor(pager))); // and draws it
            // Exactly one toast must have been shown since the reset.
            assertEquals(ShadowToast.getTextOfLatestToast(), 1, ShadowToast.shownToastCount()); // the upload's word only: the page's reload tells of no failed request
        } finally {
            start.printLog();
            start.stop();
        }
    }

    /** The colour at the centre of the first picture an ImageView under root shows, or 0. */
    static int pictureColor(View root) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null) {
            Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            ((ImageView) root).getDrawable().setBounds(0, 0, 16, 16);
            ((ImageView) root).getDrawable().draw(new Canvas(b));
            return b.getPixel(8, 8);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            int c = pictureColor(((ViewGroup) root).getChildAt(i));
            if (c != 0) return c;
        }
        return 0;
    }

    /** Whether two colours differ by a few steps at most in each channel (a JPEG's rounding). */
    static boolean near(int a, int b) {
        // Alpha is ignored and each channel may differ by at most 7. For example, (200,60,40)
        // against (205,58,40) differs by 5, 2 and 0, so the colours are near.
        return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8 && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
    }

    // Each control the page shows can be scrolled to and has a size there.
    static void everyControlCanBeTapped(Activity page) {
        // Only the direct children of the scroll view's single content child are checked; nested
        // controls are not.
        ScrollView scroll = page.findViewById(R.id.profile_scroll_view);
        ViewGroup content = (ViewGroup) scroll.getChildAt(0);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            // Hidden children and children without a click listener are skipped.
            if (!v.isShown() || !v.hasOnClickListeners()) continue;
            scroll.scrollTo(0, v.getTop());
            // The main looper is idled so the scroll is applied before the visible rect is read.
            shadowOf(Looper.getMainLooper()).idle();
            Rect r = new Rect();
            // The entry name labels a failure, but a clickable child without an id would make
            // getResourceEntryName throw.
            String name = page.getResources().getResourceEntryName(v.getId());
            assertTrue(name, v.getGlobalVisibleRect(r) && r.width() >= 4 && r.height() >= 4);
            shown++;
        }
        // At least four controls must have passed, so a page that shows almost nothing fails.
        assertTrue(shown > 3);
    }
}
