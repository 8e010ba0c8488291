/*
 * Drives one signed-in session through the settings screen: each row is clicked, the page it
 * starts is picked up with open, and the outcome is checked on screen, in toasts and in
 * start.server's request log. The AppStart instance runs the app and server for the whole test.
 * start and signIn must come before any view lookup, because start.current is the activity they
 * leave in front. idle between steps lets queued work and server replies finish. stop sits in
 * finally, so a failed assertion still shuts everything down.
 */
package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Me tab -> settings: the about page, the version check, feedback, live notices and big events, as a signed-in user runs them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    @Test
    public void aboutVersionCheckFeedbackNoticesAndBigEvents() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.setting).performClick();
            // Every later settings row is clicked on this one instance; the sub-pages open on top
            // of it and the test never returns to it.
            Activity setting = open(SettingActivity.class);

            // about: the copyright line names the app's version
            setting.findViewById(R.id.about_item).performClick();
            Activity about = open(AboutActivity.class);
            String copyright = ((TextView) about.findViewById(R.id.tv_about_copyright)).getText().toString();
            assertTrue(copyright, copyright.contains("7.5.6"));

            // the version check: the stand-in's newest release is this one
            setting.findViewById(R.id.check_version_item).performClick();
            idle(2_000L);
            // Passing the whole request log as the message means a failed check shows every
            // request that was sent; the idle before it gives the reply time to arrive.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10007002 -> 00000000"));
            // ShadowToast keeps only the most recent toast, so this passes only if no other toast
            // came after the version check.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kk_compat_new_version_generic_prompt_51), ShadowToast.getTextOfLatestToast());

            // feedback: nothing is sent without text; sent text closes the page
            setting.findViewById(R.id.feedback_item).performClick();
            Activity feedback = open(FeedBack.class);
            // Submitting while the content field is still empty must produce the empty-pages toast
            // instead of a request.
            feedback.findViewById(R.id.feedback_submit_pages).performClick();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kk_feedback_empty_pages), ShadowToast.getTextOfLatestToast());
            ((EditText) feedback.findViewById(R.id.feedback_content_pages)).setText("The gift bar hides the chat");
            feedback.findViewById(R.id.feedback_submit_pages).performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 10007001 -> 00000000"));
            // The activity was built by the test, so finish only marks it finishing; isFinishing
            // is the observable sign that sending closed the page.
            assertTrue(feedback.isFinishing());

            // live notices: after "Disable all" the followed actors are listed off; one turned on again stays the only one on
            setting.findViewById(R.id.notify_setting_item).performClick();
            Activity notify = open(NotifySettingActivity.class);
            // Disable all is tapped and given time to reach the server before the manager opens,
            // so the list loads with every actor already off.
            tap(notify.findViewById(R.id.disable_all));
            idle(2_000L);
            notify.findViewById(R.id.layout_notice_manager).performClick();
            Activity manager = open(NotifySettingManagerActivity.class);
            idle(2_000L);
            ListView follows = manager.findViewById(R.id.notify_manager_list_pages);
            // getView with a null convertView builds a fresh row, so the CheckBox read here shows
            // the adapter's data rather than a recycled view.
            assertEquals(2, follows.getAdapter().getCount());
            CheckBox first = (CheckBox) follows.getAdapter().getView(0, null, follows);
            assertEquals(start.server.data.users.get(10001L).nickname, first.getText().toString());
            assertFalse(first.isChecked());
            first.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51011008 -> 00000000"));
            // The manager is closed and opened again so its list is loaded anew; reading the same
            // instance would only show the box's local state.
            manager.finish();
            notify.findViewById(R.id.layout_notice_manager).performClick();
            manager = open(NotifySettingManagerActivity.class);
            idle(2_000L);
            follows = manager.findViewById(R.id.notify_manager_list_pages);
            // After the reload row 0 is on and row 1 is still off, so turning one actor on changed
            // only that actor.
            assertTrue(((CheckBox) follows.getAdapter().getView(0, null, follows)).isChecked());
            assertFalse(((CheckBox) follows.getAdapter().getView(1, null, follows)).isChecked());

            // big events: the viewer's two props, one for any room, one for Aster's room; the first makes one in Birch's room
            setting.findViewById(R.id.big_event_setting_item).performClick();
            Activity events = open(BigEventSettingActivity.class);
            View root = events.getWindow().getDecorView();
            View use = null;
            // Polls at most 50 times, 200 ms apart, until a view showing the use text exists,
            // because the props load asynchronously; use stays null if it never appears.
            for (int i = 0; i < 50 && use == null; i++) {
                idle(200L);
                use = AppStart.find(root, events.getString(R.string.kk_big_event_use_pages));
            }
            String shown = AppStart.texts(root);
            // A width above zero proves the button was laid out and not merely present in the
            // tree; the screen text is the failure message.
            assertTrue(shown, use != null && use.getWidth() > 0 && shown.contains("Aster | 10001"));
            use.performClick();
            idle(500L);
            // getLatestDialog returns the most recently shown dialog, which must be the one the
            // use click opened.
            Dialog create = ShadowDialog.getLatestDialog();
            ((EditText) create.findViewById(R.id.activity_title_edit)).setText("Concert at nine");
            ((EditText) create.findViewById(R.id.room_id_edit)).setText("10002");
            View confirm = create.findViewById(R.id.confirm);
            // Confirm must be enabled and laid out once both title and room are filled, before it
            // is clicked.
            assertTrue(confirm.isEnabled() && confirm.getWidth() > 0);
            confirm.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/bigEvent/useBigEventProp -> 0"));
            // The dialog must close once the prop is used.
            assertFalse(create.isShowing());

            // the made event, on the second tab, is published once
            AppStart.find(root, events.getString(R.string.kk_big_event_prop_title_used)).performClick();
            idle(1_000L);
            shown = AppStart.texts(root);
            assertTrue(shown, shown.contains("Concert at nine") && shown.contains("Birch | 10002"));
            // The status-3 text labels the made event's action; assertNotNull prints the screen
            // text if it is missing.
            View publish = AppStart.find(root, events.getString(R.string.kk_big_event_status_3));
            assertNotNull(shown, publish);
            publish.performClick();
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /userApi/bigEvent/publishBigEvent -> 0"));
            assertEquals(events.getString(R.string.kk_big_event_published), ShadowToast.getTextOfLatestToast());
            View published = AppStart.find(root, events.getString(R.string.kk_big_event_status_4));
            // After publishing, the action shows the status-4 text on a disabled view, so the
            // event cannot be published a second time.
            assertTrue(AppStart.texts(root), published != null && !published.isEnabled());

            // the room big-event text (a screen with no entry, started directly): none sent today, so Submit sends it
            Activity text = Robolectric.buildActivity(RoomBigEventSet.class).setup().get();
            idle(2_000L);
            ((EditText) text.findViewById(R.id.step_check_input_edit)).setText("Dahlia dances");
            tap(text.findViewById(R.id.step_check_submit_text));
            idle(2_000L);
            assertTrue(start.server.requests().toString(), start.server.requests().contains("FuncTag 51140108 -> 00000000"));
        } finally {
            start.stop();
        }
    }
}
