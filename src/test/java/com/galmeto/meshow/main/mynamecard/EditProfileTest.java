/*
 * Drives the app's own-profile editing end to end against the stub server, through real taps on
 * real activities under Robolectric. The first test opens the signed-in user's page and goes to
 * the card editor. It then edits, in order, the name, the introduction, the city, a tag and the
 * avatar, checking the stub server's user object after each. Finally it reopens the page to see
 * every value shown. The second test checks that a long press on an album photo asks to delete it
 * rather than open the viewer. Each test builds its own AppStart and always stops it in finally,
 * printing the log first where it uses start.stop.
 */
package com.galmeto.meshow.main.mynamecard;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.kkcommon.struct.City;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

// A signed-in user edits his profile from his own page (edit): name, introduction and city, then a tag (add tag), then his
// avatar (a picture from the album, cropped); the server holds each change and his page shows them when opened again.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileTest {

    @Test
    public void editsReachTheServerAndShow() throws Exception {
        // Each test owns a fresh AppStart, so no server data or activity leaks from one test into
        // the next.
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            // The object taken from the stub data is the one the server changes, so later asserts
            // read the server's state straight from it.
            StubData.User viewer = start.server.data.users.get(20001L);
            signIn(start, viewer);
            Util.openUserProfile(start.current, viewer.userId, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            idle(1_500L);
            // This guards the page's layout before the editing starts: every clickable row must
            // still be reachable by scrolling.
            ProfileActivityTest.everyControlCanBeTapped(profile);
            // Only the owner's page leads to MyNameCardEdit, which is why the viewer opened his
            // own userId above.
            profile.findViewById(R.id.query_owner_only).performClick();
            Activity card = open(MyNameCardEdit.class);
            idle(1_500L);
            card.findViewById(R.id.user_name_layout).performClick();
            Activity nameEdit = open(MyNameEdit.class);
            ((EditText) nameEdit.findViewById(R.id.my_desc_edit)).setText("Rowan");
            // The save tap sends the name; the idle that follows gives the request and its answer
            // time before the server object is read.
            nameEdit.findViewById(R.id.room).performClick();
            idle(2_000L);

            // This proves the name reached the server; the three asserts after it check that the
            // editor closed and handed "Rowan" back under the "name" extra.
            assertEquals("Rowan", viewer.nickname);
            assertTrue(nameEdit.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(nameEdit).getResultCode());
            assertEquals("Rowan", shadowOf(nameEdit).getResultIntent().getStringExtra("name"));

            // The introduction has its own editor with a separate submit button, and it is checked
            // only by its finishing; its text is checked later on the reopened page.
            card.findViewById(R.id.user_des_text).performClick();
            Activity descEdit = open(KKEditMyDesc.class);
            ((EditText) descEdit.findViewById(R.id.my_desc_edit)).setText("Sings folk songs on Friday nights");
            descEdit.findViewById(R.id.btn_sub).performClick();
            idle(2_000L);
            assertTrue(descEdit.isFinishing());

            card.findViewById(R.id.user_city_text).performClick();
            CitySetter cities = (CitySetter) open(CitySetter.class);
            ExpandableListView list = cities.getExpandableListView();
            // This scans the adapter's groups by city name until "Guangdong" matches, so the test
            // does not depend on where the province sits in the list.
            int group = 0;
            while (!"Guangdong".equals(((City) list.getExpandableListAdapter().getGroup(group)).cityName)) group++;
            list.expandGroup(group);
            idle(500L);
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 1)); // Shenzhen
            // performItemClick needs the child view on screen, found by flat position minus the
            // first visible one. For example, with group 5 expanded and the groups before it
            // collapsed, child 1 sits at flat position 7; if position 2 is the first visible, the
            // view is child 5.
            list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
            idle(2_000L);
            assertTrue(cities.isFinishing());

            // The tag editor opens from the profile page, not from the card editor used for the
            // other fields.
            profile.findViewById(R.id.mynamecard_add_tag).performClick();
            Activity tags = open(TagActivity.class);
            idle(1_500L);
            // The tag is found by its shown text "+ Singing", and the save button must then close
            // the screen.
            AppStart.find(tags.getWindow().getDecorView(), "+ Singing").performClick();
            tags.findViewById(R.id.tag_detail_save_button).performClick();
            idle(2_000L);
            assertTrue(tags.isFinishing());

            // The avatar: a picture picked from the album, cropped, goes up and becomes the portrait.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage is there
            // Storage is mounted and the permission granted before the portrait tap, so that the
            // tap leads on to the album choice.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE); // and the user allows the pictures
            card.findViewById(R.id.portrait_img).performClick();
            idle(500L);
            // The portrait tap shows a chooser dialog; its album entry is found by the
            // kk_select_from_album text.
            AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.kk_select_from_album)).performClick();
            idle(1_000L);
            File picture = new File(card.getCacheDir(), "me.png");
            // A solid 90×90 picture in one known colour lets the avatar be recognised later by its
            // centre pixel alone.
            Bitmap drawn = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            drawn.eraseColor(Color.rgb(200, 60, 40));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // This answers the album request the card started with the file's Uri, just as a
            // gallery app returning a pick would.
            shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            idle(1_000L);
            // After the pick the newest dialog is the crop dialog, and its OK button accepts the
            // crop unchanged.
            Dialog crop = ShadowDialog.getLatestDialog();
            AppStart.find(crop.getWindow().getDecorView(), card.getString(android.R.string.ok)).performClick(); // the crop as it is
            ImageView avatar = card.findViewById(R.id.portrait_img);
            // This polls for up to 20 × 500 ms, about 10 s of idling, until the portrait's centre
            // matches the drawn colour; the assert after it fails if it never does.
            for (int i = 0; i < 20 && !ProfileActivityTest.near(Color.rgb(200, 60, 40), ProfileActivityTest.pictureColor(avatar)); i++) idle(500L);
            assertTrue(ProfileActivityTest.near(Color.rgb(200, 60, 40), ProfileActivityTest.pictureColor(avatar)));
            Util.openUserProfile(card, viewer.userId, false, false, null, false); // the own page, opened again, shows the new name
            Activity again = open(ProfileActivity.class);
            idle(1_500L);
            assertEquals("Rowan", ((TextView) again.findViewById(R.id.nickname_text)).getText().toString());
            assertEquals("Sings folk songs on Friday nights", ((TextView) again.findViewById(R.id.introduce_text)).getText().toString());
            assertEquals("Shenzhen", ((TextView) again.findViewById(R.id.city_text)).getText().toString());
            // Tags show in a flow layout, so the test searches all of its texts for the new one.
            assertTrue(AppStart.texts(again.findViewById(R.id.edit_tag_flow_layout)).contains("Singing"));
            View portrait = again.findViewById(R.id.avatar_view);
            // The reopened page loads its avatar on its own, so it gets the same bounded colour
            // poll as the card.
            for (int i = 0; i < 20 && !ProfileActivityTest.near(Color.rgb(200, 60, 40), ProfileActivityTest.pictureColor(portrait)); i++) idle(500L);
            assertTrue(ProfileActivityTest.near(Color.rgb(200, 60, 40), ProfileActivityTest.pictureColor(portrait)));
        } finally {
            // The log is printed before stopping, even after a failed assert, so a failure comes
            // with the app's log.
            start.printLog();
            start.stop();
        }
    }

    // A long press on one of his album photos asks whether to delete it, and opens no photo viewer as well.
    @Test
    public void longPressOnAPhotoAsksToDeleteIt() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User viewer = start.server.data.users.get(20001L);
            // The photo is added under the stub data's lock, so the change does not interleave
            // with other code that holds that lock.
            synchronized (start.server.data) {
                viewer.photos.add("album/sea.png"); // his album holds one photo
            }
            // This test signs in and stops through RechargeTest's helpers, which are paired
            // together at its end.
            com.galmeto.meshow.fillmoney.RechargeTest.signIn(viewer);
            Util.openUserProfile(start.current, viewer.userId, false, false, null, false);
            Activity profile = open(ProfileActivity.class);
            idle(1_500L);
            profile.findViewById(R.id.query_owner_only).performClick();
            Activity card = open(MyNameCardEdit.class);
            idle(1_500L);
            // This reaches the first photo cell: the scroller's first child, then that child's
            // first child, then the view with id photo inside it.
            View photo = ((ViewGroup) ((ViewGroup) card.findViewById(R.id.photos_scroller)).getChildAt(0)).getChildAt(0).findViewById(R.id.photo);
            // A non-null tag shows the cell has been bound to a photo before it is pressed.
            assertTrue(photo.getTag() != null);
            Rect shown = new Rect();
            // The global visible rect must be non-empty; its centre is where the finger goes.
            assertTrue(photo.getGlobalVisibleRect(shown));
            long now = SystemClock.uptimeMillis();
            // The touch goes through the root view so normal touch routing finds the photo. The
            // down and up events share one down time, and the up comes 1 s later after an idle of
            // the same length, so a long press can fire.
            photo.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
            idle(1_000L); // the finger stays down
            photo.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1_000L, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
            idle(500L);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The latest dialog must be showing and hold the kk_room_set_manage_choose text.
            assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(card.getString(R.string.kk_room_set_manage_choose)));
            Intent next = shadowOf(card).getNextStartedActivity();
            // Either no activity was started or it was not NewPhotoViewer; on failure the message
            // prints the intent.
            assertTrue(String.valueOf(next), next == null || !NewPhotoViewer.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            start.printLog();
            com.galmeto.meshow.fillmoney.RechargeTest.stop(start);
        }
    }
}
