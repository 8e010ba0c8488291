package com.galmeto.meshow.main.more;

import static com.galmeto.meshow.account.PasswordSignInTest.open;
import static com.galmeto.meshow.AppStart.idle;
import static com.galmeto.meshow.account.PasswordSignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.android.KKSp;
import com.galmeto.android.debug.sdk.MsKit;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.meshow.AppStart;
import com.galmeto.meshow.R;
import com.galmeto.stubserver.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

// The base setup runs once the app is in front (device id, debug kit); About -> six quick taps opens
// the debug kit, whose key-value viewer lists the store, numbers, floats and booleans included, and edits a boolean and a long.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DebugKitTest {

    @Test
    public void baseSetupInstallsTheKitWhoseViewerListsTheStore() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            assertTrue(DeviceInfo.getInstance().deviceUid, !DeviceInfo.getInstance().deviceUid.isEmpty());
            assertNotNull(MsKit.INSTANCE.getDebugProxy());

            tap(start.current.findViewById(R.id.navigationMe));
            start.current.findViewById(R.id.setting).performClick();
            Activity setting = open(SettingActivity.class);
            setting.findViewById(R.id.about_item).performClick();
            Activity about = open(AboutActivity.class);
            KKSp.getInstance(MsKit.INSTANCE.getDebugProxy().getAppKey()).putLong("kk_seen_time", 1765584000000L);
            KKSp.getInstance(MsKit.INSTANCE.getDebugProxy().getAppKey()).putLong("NewUserId", 20001L);
            KKSp.getInstance(MsKit.INSTANCE.getDebugProxy().getAppKey()).putFloat("volume_scale", 0.8f);
            for (int i = 0; i < 6; i++) {
                long now = SystemClock.uptimeMillis();
                about.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            }
            idle(300L);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("no debug dialog", dialog);
            ListView kits = dialog.getListView();
            int viewer = -1;
            for (int i = 0; i < kits.getAdapter().getCount(); i++) {
                if (about.getString(R.string.mskit_sp_manager).contentEquals((CharSequence) kits.getAdapter().getItem(i))) viewer = i;
            }
            assertTrue(viewer >= 0);
            kits.performItemClick(kits.getChildAt(viewer), viewer, viewer);
            idle(1_000L);
            EditText filter = about.findViewById(com.galmeto.android.debug.sdk.R.id.key_input);
            filter.setText("kk_seen_time");
            idle(500L);
            String shown = AppStart.texts(about.getWindow().getDecorView());
            assertTrue(shown, shown.contains("kk_seen_time | long | 1765584000000"));
            // a float shows as the float it is, not widened to a double
            filter.setText("volume_scale");
            idle(500L);
            shown = AppStart.texts(about.getWindow().getDecorView());
            assertTrue(shown, shown.contains("volume_scale | float | 0.8 |"));
            // a boolean the app stored at its first start reads as 1, as the typeless store gives it
            filter.setText("first_start_login");
            idle(500L);
            shown = AppStart.texts(about.getWindow().getDecorView());
            assertTrue(shown, shown.contains("first_start_login | int | 1 |"));
            // edited to 0, it is read so by the next start's settings
            assertTrue(CommonSetting.getInstance().isStartUserLoginFirst());
            ((EditText) about.findViewById(com.galmeto.android.debug.sdk.R.id.sp_value)).setText("0");
            AppStart.tapOnScreen(about.findViewById(com.galmeto.android.debug.sdk.R.id.sp_save));
            // a long that fits an int shows as "int"; saved unchanged, the next start still reads it
            filter.setText("NewUserId");
            idle(500L);
            shown = AppStart.texts(about.getWindow().getDecorView());
            assertTrue(shown, shown.contains("NewUserId | int | 20001 |"));
            AppStart.tapOnScreen(about.findViewById(com.galmeto.android.debug.sdk.R.id.sp_save));
            CommonSetting.reset(); // the settings are read anew from storage, as the next start does
            CommonSetting.init(RuntimeEnvironment.getApplication());
            assertFalse(CommonSetting.getInstance().isStartUserLoginFirst());
            assertEquals(20001L, CommonSetting.getInstance().getUserId());
        } finally {
            start.stop();
        }
    }

    @Test
    public void theKitsLoginSignsInAVisitor() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(6_000L);
            StubData.User user = start.server.data.users.get(20001L);
            MsKit.INSTANCE.getDebugProxy().login(String.valueOf(user.userId), user.password);
            idle(3_000L);
            assertFalse(CommonSetting.getInstance().isVisitor());
        } finally {
            start.stop();
        }
    }
}
