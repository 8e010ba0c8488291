/*
 * Walks an actor's wallet flows against the stub server, all as user 10001. The private wallet()
 * helper starts the app and opens the wallet from the Me tab's apply entry. It returns only after
 * three answers are logged and their texts show, so every tap lands on a settled page. From there
 * the tests withdraw, read the records and their details, unbind and rebind the card with the SMS
 * code the stub stores, send two cropped id card pictures through cropPicked, and pick a live type
 * in a popup. Each test ends with RechargeTest.stop in finally.
 */
package com.galmeto.meshow.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.payee.bindBankCard.BindBankCardActivity;
import com.galmeto.meshow.payee.bindBankCard.BindCardFrag;
import com.galmeto.meshow.payee.payeeRecord.PayeeRecordDetailsActivity;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.main.more.MoneyRecordsTest;
import com.galmeto.meshow.payee.cash.WithdrawCashActivity;
import com.galmeto.meshow.payee.cash.WithdrawCashResultActivity;
import com.galmeto.meshow.payee.iamactor.IamActorActivity;
import com.galmeto.meshow.payee.verifyIdCard.VerifyIdCardActivity;
import com.galmeto.studio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

// An actor's wallet, which the Me tab's apply entry opens: his earnings and bound card come from the
// stand-in; an amount over the earnings can't be withdrawn, one within them is, the result page
// shows it and the records list it as waiting; he unbinds his card with the code sent to his phone
// and binds another. His id card's two pictures, each picked and cropped, go up with the submit. His page shows his fan club, and he
// picks his live type there.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WithdrawTest {

    /**
     * Raw numeric view ids, used as they are with findViewById on the withdraw screen, the bank
     * card screen and the bind form.
     */
    private static final int AMOUNT_INPUT = 2131297355;
    private static final int WITHDRAW_BUTTON = 2131296776;
    private static final int UNBIND_BUTTON = 2131301594;
    private static final int CONFIRM = R.id.third_button; // the button KKDialog's builder gives its first button's text
    private static final int BIND_BUTTON = 2131296663;
    private static final int MOBILE_INPUT = 2131296577;
    private static final int ID_CARD_INPUT = 2131296564;
    private static final int CARD_NUMBER_INPUT = 2131296562;

    @Test
    public void anActorWithdrawsWithinHisEarnings() throws Exception {
        AppStart start = new AppStart();
        try {
            // wallet() returns only once the page has settled, so the withdraw tap below is not
            // lost on a page still loading.
            Activity wallet = wallet(start);
            wallet.findViewById(R.id.actor_withdraw_cash).performClick();
            Activity withdraw = RechargeTest.next();
            assertEquals(WithdrawCashActivity.class, withdraw.getClass());
            EditText amount = withdraw.findViewById(AMOUNT_INPUT);
            // The amount 400 is typed again on every poll until 6789 appears on the page, so the
            // amount is in place once the screen's data has loaded.
            MoneyRecordsTest.waitFor(() -> {
                amount.setText("400");
                return AppStart.texts(withdraw.getWindow().getDecorView()).contains("6789");
            });
            // The wallet showed 350 as earnings, so 400 keeps the button disabled; 300 fits within
            // 350 and enables it.
            assertFalse(withdraw.findViewById(WITHDRAW_BUTTON).isEnabled());
            amount.setText("300");
            assertTrue(withdraw.findViewById(WITHDRAW_BUTTON).isEnabled());
            withdraw.findViewById(WITHDRAW_BUTTON).performClick();
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010607 -> 00000000") && withdraw.isFinishing()); // closed, with the result screen started, once the answer is in
            Activity result = RechargeTest.next();
            assertEquals(WithdrawCashResultActivity.class, result.getClass());
            // The result page must show the 300 that was withdrawn.
            assertTrue(AppStart.texts(result.getWindow().getDecorView()).contains("300"));

            // the wallet's records list the withdraw as waiting; its row opens the details, dated alike
            RechargeTest.tapShown(wallet.findViewById(R.id.actor_record));
            Activity records = RechargeTest.next();
            // Waits for the first record row to exist, since the records load after the screen
            // opens.
            MoneyRecordsTest.waitFor(() -> records.findViewById(R.id.record_item_layout) != null);
            // The row's time view is kept so it can be compared with the details page after the
            // tap.
            TextView time = records.findViewById(R.id.record_time_view);
            assertEquals(records.getString(R.string.kk_withdraw_record_status_wait), ((TextView) records.findViewById(R.id.record_status_view)).getText().toString());
            RechargeTest.tapShown(records.findViewById(R.id.record_item_layout));
            Activity details = RechargeTest.next();
            assertEquals(PayeeRecordDetailsActivity.class, details.getClass());
            // The details page and the record row must show the same time text.
            assertEquals(((TextView) details.findViewById(R.id.details_time_content)).getText().toString(), time.getText().toString());
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void anActorChangesHisBankCard() throws Exception {
        AppStart start = new AppStart();
        try {
            Activity wallet = wallet(start);
            RechargeTest.tapShown(wallet.findViewById(R.id.actor_bindBankCard));
            BindBankCardActivity cards = (BindBankCardActivity) RechargeTest.next();

            // unbinding the card takes the code sent by SMS to his phone
            RechargeTest.tapShown(cards.findViewById(UNBIND_BUTTON));
            // The unbind asks for confirmation in a dialog, and the CONFIRM button in it goes
            // ahead.
            RechargeTest.tapShown(ShadowDialog.getLatestDialog().findViewById(CONFIRM));
            String phone = start.server.data.users.get(10001L).phone;
            // The stub server stores the code it sends under the phone number in verifyCodes, so
            // the test waits for that entry and types its code.
            MoneyRecordsTest.waitFor(() -> start.server.data.verifyCodes.containsKey(phone));
            ((EditInputLayout) cards.findViewById(R.id.card_input_layout)).getEditext().setText(start.server.data.verifyCodes.get(phone));
            RechargeTest.tapShown(cards.findViewById(R.id.unbind_confirm_button));
            // The unbind is done once its answer is logged and the bind button is shown; the null
            // check runs first because the view may not exist yet.
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010604 -> 00000000") && cards.findViewById(BIND_BUTTON) != null
                    && cards.findViewById(BIND_BUTTON).isShown());

            // a new card: its number, the phone and id card typed
            RechargeTest.tapShown(cards.findViewById(BIND_BUTTON));
            // The bind form is a BindCardFrag found by its tag, and both the fragment and its view
            // must exist before any field is filled.
            MoneyRecordsTest.waitFor(() -> cards.getSupportFragmentManager().findFragmentByTag(BindCardFrag.TAG) != null
                    && cards.getSupportFragmentManager().findFragmentByTag(BindCardFrag.TAG).getView() != null);
            View form = cards.getSupportFragmentManager().findFragmentByTag(BindCardFrag.TAG).getView();
            ((EditText) form.findViewById(MOBILE_INPUT)).setText(phone);
            ((EditText) form.findViewById(ID_CARD_INPUT)).setText("110101199001011001");
            ((EditText) form.findViewById(CARD_NUMBER_INPUT)).setText("6217000010002345678");
            // This BIND_BUTTON is the form's own button, found in the fragment's view rather than
            // in the activity's.
            RechargeTest.tapShown(form.findViewById(BIND_BUTTON));
            RechargeTest.tapShown(ShadowDialog.getLatestDialog().findViewById(CONFIRM));
            // Success needs the bind answer logged and the bank name from the stub's answer shown
            // on the card screen.
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010605 -> 00000000")
                    && AppStart.texts(cards.getWindow().getDecorView()).contains("East Harbor Bank"));
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void anActorSendsHisIdCardPictures() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            com.galmeto.meshow.account.PasswordSignInTest.signIn(start, start.server.data.users.get(10001L));
            // nothing opens the id card check (only its route): started as the route would, with the verified name
            start.current.startActivity(new Intent(start.current, VerifyIdCardActivity.class).putExtra("certName", "Aster Lee"));
            Activity verify = RechargeTest.next();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's storage is there
            // Storage permission is granted before the first tap on a picture.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
            RechargeTest.tapShown(verify.findViewById(R.id.front_image)); // the first tap shows the picture sample
            AppStart.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.go_on_btn));
            // Front and back are picked and cropped in turn, each with a file named after its
            // side.
            cropPicked(verify, "front");
            RechargeTest.tapShown(verify.findViewById(R.id.back_image)); // then the pick menu at once
            cropPicked(verify, "back");
            // With both sides set, the confirm button must be enabled.
            assertTrue(verify.findViewById(R.id.confirm_btn).isEnabled());

            RechargeTest.tapShown(verify.findViewById(R.id.confirm_btn));
            TextView ensure = ShadowDialog.getLatestDialog().findViewById(R.id.first_button);
            android.graphics.Rect shown = new android.graphics.Rect();
            // getGlobalVisibleRect must return true with a visible height equal to the button's
            // height, and the text layout's height must fit inside it.
            assertTrue(ensure.getGlobalVisibleRect(shown) && shown.height() == ensure.getHeight() && ensure.getLayout().getHeight() <= ensure.getHeight()); // its word shows whole, every line
            RechargeTest.tapShown(ensure); // sent on mobile data
            MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010602 -> 00000000") && verify.isFinishing()); // taken: back to the wallet
            // The latest toast must not be the upload failure text; having no toast at all also
            // passes.
            assertFalse(verify.getString(R.string.kk_photo_upload_fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            RechargeTest.stop(start);
        }
    }

    @Test
    public void anActorPicksHisLiveType() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            com.galmeto.meshow.account.PasswordSignInTest.signIn(start, start.server.data.users.get(10001L));
            com.galmeto.meshow.account.PasswordSignInTest.tap(start.current.findViewById(R.id.navigationMe));
            // Toasts are reset before the page opens, so the count at the end holds only toasts
            // from this page.
            ShadowToast.reset();
            RechargeTest.tapShown(start.current.findViewById(R.id.apply_button));
            // peekNextStartedActivity leaves the Intent queued, so RechargeTest.next can still
            // take it.
            MoneyRecordsTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity page = RechargeTest.next();
            MoneyRecordsTest.waitFor(() -> AppStart.texts(page.getWindow().getDecorView()).contains("Aster's Stars") // his fan club
                    && page.findViewById(R.id.live_type_entry).isShown());
            View entry = page.findViewById(R.id.live_type_entry);
            ((android.widget.ScrollView) entry.getParent().getParent()).scrollTo(0, entry.getTop()); // scrolled down to it
            RechargeTest.tapShown(entry);
            // The live type picker is a PopupWindow, read as the latest one the application's
            // shadow recorded.
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RechargeTest.tapShown(picker.getContentView().findViewById(R.id.normal_room));
            String picked = page.getString(R.string.kk_pick_live_mode_make);
            // The pick is done once the page's live type text equals the picked mode's string and
            // the popup has closed.
            MoneyRecordsTest.waitFor(() -> picked.contentEquals(((TextView) page.findViewById(R.id.live_type_text)).getText()) && !picker.isShowing());
            assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount()); // no request of the page failed
        } finally {
            RechargeTest.stop(start);
        }
    }

    /** Picks a picture from the system in the open pick menu and finishes its crop by the crop screen's word; the page then shows it. */
    private static void cropPicked(Activity verify, String name) throws Exception {
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // The menu window's background is read as a ColorDrawable; any other drawable type would
        // make this cast throw.
        int panel = ((android.graphics.drawable.ColorDrawable) menu.getWindow().getDecorView().getBackground()).getColor();
        // Color.luminance runs from 0 to 1, so the panel must be more than 0.5 brighter than the
        // cancel text; for example, a white panel at 1.0 needs text below 0.5.
        assertTrue(Color.luminance(panel) - Color.luminance(((TextView) menu.findViewById(R.id.cancel_btn)).getCurrentTextColor()) > 0.5f); // dark words on a light panel
        AppStart.tapOnScreen(AppStart.find(menu.getWindow().getDecorView(), verify.getString(R.string.kk_choose_photo_from_system)));
        // The pick is started for a result, and its Intent is kept so the answer can be delivered
        // to that same request.
        ShadowActivity.IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
        // A blank 320 by 202 PNG written to the cache directory serves as the picked picture.
        File picture = new File(verify.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 202, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture's file Uri comes back as the pick's data with RESULT_OK, the way a gallery
        // returns its choice.
        shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // One second lets the crop dialog open before it is read.
        AppStart.idle(1_000L);
        android.app.Dialog crop = ShadowDialog.getLatestDialog();
        assertEquals(((TextView) crop.findViewById(R.id.complete_text)).getCurrentTextColor(), ((TextView) crop.findViewById(R.id.hint_text)).getCurrentTextColor()); // as light as its word on the dark bar
        AppStart.tapOnScreen(crop.findViewById(R.id.complete_text));
        // Waits for the crop dialog to close, after which the page shows the cropped picture.
        MoneyRecordsTest.waitFor(() -> !crop.isShowing());
    }

    /** Signs the actor in on the screens and opens his wallet from the Me tab's apply entry; returns it once it shows his earnings, verify state and card. */
    private static Activity wallet(AppStart start) throws Exception {
        start.start(6_000L);
        RechargeTest.tapOnMe(start, start.server.data.users.get(10001L), R.id.apply_button);
        MoneyRecordsTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity wallet = RechargeTest.next();
        assertEquals(IamActorActivity.class, wallet.getClass());
        // All three answers must be logged with 00000000 before the text check below is polled.
        MoneyRecordsTest.waitFor(() -> start.server.requests().contains("FuncTag 51010606 -> 00000000")
                && start.server.requests().contains("FuncTag 51010603 -> 00000000")
                && start.server.requests().contains("FuncTag 51010601 -> 00000000"));
        // A tap decides only once all three answers are shown: balance, verify state and card.
        MoneyRecordsTest.waitFor(() -> {
            String shown = AppStart.texts(wallet.getWindow().getDecorView());
            // 350 is the earnings text expected on the page; the two string resources are the
            // verified text and the changed-card text.
            return shown.contains("350")
                    && shown.contains(wallet.getString(R.string.kk_actor_pro_my_wallet_verify_success))
                    && shown.contains(wallet.getString(R.string.kk_payee_changed_card));
        });
        return wallet;
    }
}
