package com.galmeto.meshow.family;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.signIn;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.HomePagesTest;
import com.galmeto.meshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

// A signed-in user in no family taps the Me tab's family entry: he binds himself to an operator by the operator's id and phone
// (a short phone can't be sent), the server holds the binding, and the family application form opens for that operator. He fills
// in its two steps with their pictures and sends it: the server holds the application, and the page says it is sent, then and later.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FamilyBindTest {

    @Test
    public void bindsToAnOperatorFromTheMeTab() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            signIn(start, start.server.data.users.get(20001L));
            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.family_info).performClick();
            idle(1_500L);
            Activity bind = open(FamilyBindOperatorActivity.class);
            ((EditInputLayout) bind.findViewById(R.id.family_id_et)).getEditext().setText("3000007001"); // a 10-digit id, above the int range
            ((EditInputLayout) bind.findViewById(R.id.phone_et)).getEditext().setText("1390000");
            assertFalse(bind.findViewById(R.id.submit_btn).isEnabled());
            ((EditInputLayout) bind.findViewById(R.id.phone_et)).getEditext().setText("13900007001");
            assertTrue(bind.findViewById(R.id.submit_btn).isEnabled());
            bind.findViewById(R.id.submit_btn).performClick();
            idle(2_000L);

            Activity info = open(FamilyBindInfoAct.class);
            assertEquals(3000007001L, info.getIntent().getLongExtra("key_operator", 0));
            idle(1_500L);
            String sent = start.server.requests().toString();
            assertTrue(sent, sent.contains("FuncTag 51040105 -> 00000000") && sent.contains("FuncTag 50008027 -> 00000000"));

            // He has sent no application yet: the form shows. Its family step, then its business step, each with pictures.
            assertTrue(info.findViewById(R.id.apply_pending_layout).isShown());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage is there
            input(info, R.id.family_name_input, "Linden");
            input(info, R.id.family_leader_input, "Rowan Ash");
            input(info, R.id.phone_input, "13900001234");
            ((EditText) info.findViewById(R.id.password_edit_text)).setText("linden2026");
            input(info, R.id.id_num_input, "11010519900101123X");
            picture(start, info, R.id.identification_id_card);
            picture(start, info, R.id.profile_image);
            assertTrue(info.findViewById(R.id.apply_submit_button).isEnabled());
            info.findViewById(R.id.apply_submit_button).performClick();
            assertTrue(info.findViewById(R.id.apply_submitted_layout).isShown());
            input(info, R.id.company_name_input, "Linden Media");
            input(info, R.id.manager_input, "Rowan Ash");
            input(info, R.id.business_license_input, "91110000MA01234567");
            input(info, R.id.bank_card_input, "6222020000001234");
            input(info, R.id.company_bank_input, "City Bank");
            input(info, R.id.company_address_input, "North Road 1");
            picture(start, info, R.id.business_license);
            info.findViewById(R.id.business_submit_button).performClick();
            for (int i = 0; i < 20 && !info.findViewById(R.id.apply_layout).isShown(); i++) idle(500L);
            assertTrue(AppStart.texts(info.getWindow().getDecorView()).contains(info.getString(R.string.kk_family_apply_sent)));
            assertTrue(start.server.requests().toString().contains("FuncTag 50008026 -> 00000000"));
            start.current.findViewById(R.id.family_info).performClick(); // later, the Me tab's family entry again
            idle(1_500L);
            Activity again = open(FamilyBindInfoAct.class);
            idle(1_500L);
            assertTrue(again.findViewById(R.id.apply_layout).isShown()); // the server keeps it: sent, not the form again
            assertFalse(again.findViewById(R.id.apply_pending_layout).isShown());
        } finally {
            start.printLog();
            start.stop();
        }
    }

    private static void input(Activity page, int id, String text) {
        ((EditInputLayout) page.findViewById(id)).getEditext().setText(text);
    }

    /** Taps the picture's place, picks a picture from the album and waits for it to go up. */
    private static void picture(AppStart start, Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        idle(500L);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View album = HomePagesTest.find(menu, page.getString(R.string.kk_gallery_mobile_albums));
        while (!album.hasOnClickListeners()) album = (View) album.getParent();
        album.performClick();
        File file = new File(page.getCacheDir(), "family" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long before = uploads(start);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        for (int i = 0; i < 20 && uploads(start) == before; i++) idle(500L);
        idle(500L);
    }

    /** How many files went up and got their resource id. */
    private static long uploads(AppStart start) {
        return start.server.requests().stream().filter(line -> line.equals("FuncTag 52080102 -> 00000000")).count();
    }
}
