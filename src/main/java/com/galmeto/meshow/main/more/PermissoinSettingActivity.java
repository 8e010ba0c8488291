/*
 * Shows a granted or not-granted label for five permission rows (camera, microphone, overlay,
 * phone state, storage) and lets the user act on each row. Tapping a row's title opens
 * PermissoinSettingDetailActivity with an index from 0 to 4 in the "permissoin_detail_key" extra.
 * Tapping a row's status text or icon stores the permission string in the static
 * PermissionSettingPage.currentPermission and then calls PermissionSettingPage.gotoSetting. Labels
 * are recomputed in every onResume, so a change made elsewhere shows once the user comes back.
 * onCreate must run initViews before the first onResume, because the refresh writes into the views
 * that initViews looks up.
 */
package com.galmeto.meshow.main.more;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.permission.KKPermissions;
import com.galmeto.kkcommon.util.permission.PermissionSettingPage;

public class PermissoinSettingActivity
        extends BaseActivity {

    /**
     * The views come in groups of three per row (title, status, icon), in the same order as the
     * rows on screen; all are null until initViews assigns them.
     */
    private TextView cameraItem;
    private TextView cameraStatus;
    private ImageView cameraIcon;
    private TextView itemOne;
    private TextView recordAudioStatus;
    private ImageView recordAudioIcon;
    private TextView itemTwo;
    private TextView overlayStatus;
    private ImageView overlayIcon;
    private TextView itemThree;
    private TextView phoneStateStatus;
    private ImageView phoneStateIcon;
    private TextView itemFour;
    private TextView storageStatus;
    private ImageView storageIcon;

    /**
     * Each row gets one of two strings: 2131826589 when the permission is held and 2131822790 when
     * it is not.
     */
    private void refreshPermissionStatus() {
        if (KKPermissions.hasPermission(this, Manifest.permission.CAMERA)) {
            cameraStatus.setText(getString(2131826589));
        } else {
            cameraStatus.setText(getString(2131822790));
        }
        if (KKPermissions.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            recordAudioStatus.setText(getString(2131826589));
        } else {
            recordAudioStatus.setText(getString(2131822790));
        }
        // Settings.canDrawOverlays exists only from API 23 (M). The version test comes first so
        // the call is skipped on older devices, and those devices always take the else branch and
        // show the held string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            overlayStatus.setText(getString(2131822790));
        } else {
            overlayStatus.setText(getString(2131826589));
        }
        if (KKPermissions.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            phoneStateStatus.setText(getString(2131826589));
        } else {
            phoneStateStatus.setText(getString(2131822790));
        }
        // Storage counts as held only when both read and write are granted. If either one is
        // missing, the row shows 2131822790.
        if (KKPermissions.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && KKPermissions.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storageStatus.setText(getString(2131826589));
        } else {
            storageStatus.setText(getString(2131822790));
        }
    }

    /**
     * The static field is set before gotoSetting, so PermissionSettingPage holds the permission
     * being handled when the call runs; each request method below follows this same two-step
     * order.
     */
    private void requestCameraPermission() {
        PermissionSettingPage.currentPermission = Manifest.permission.CAMERA;
        PermissionSettingPage.gotoSetting(this, Manifest.permission.CAMERA, false);
    }

    /**
     * The index passed here selects the title and text in
     * PermissoinSettingDetailActivity.bindDetail: 3 is the phone-state row, and 0 to 4 follow the
     * row order.
     */
    private void onItemThreeClick(View v) {
        Intent detailIntent = new Intent(this, PermissoinSettingDetailActivity.class);
        detailIntent.putExtra("permissoin_detail_key", 3);
        startActivity(detailIntent);
    }

    private void onItemZeroClick(View v) {
        Intent detailIntent = new Intent(this, PermissoinSettingDetailActivity.class);
        detailIntent.putExtra("permissoin_detail_key", 0);
        startActivity(detailIntent);
    }

    private void onStorageIconClick(View v) {
        requestStoragePermission();
    }

    private void onItemOneClick(View v) {
        Intent detailIntent = new Intent(this, PermissoinSettingDetailActivity.class);
        detailIntent.putExtra("permissoin_detail_key", 1);
        startActivity(detailIntent);
    }

    private void initViews() {
        // The back arrow in the title bar calls finish.
        initTitleBar(getString(2131827208), this::onBackClick, null);
        cameraItem = findViewById(2131299769);
        cameraStatus = findViewById(2131299770);
        cameraIcon = findViewById(2131299768);
        itemOne = findViewById(2131299066);
        recordAudioStatus = findViewById(2131299070);
        recordAudioIcon = findViewById(2131299065);
        itemTwo = findViewById(2131297553);
        overlayStatus = findViewById(2131297555);
        overlayIcon = findViewById(2131297551);
        itemThree = findViewById(2131299757);
        phoneStateStatus = findViewById(2131299760);
        phoneStateIcon = findViewById(2131299756);
        itemFour = findViewById(2131300557);
        storageStatus = findViewById(2131300559);
        storageIcon = findViewById(2131300555);
        // Row titles open the detail screen with indices 0 to 4, in the order camera, itemOne,
        // itemTwo, itemThree, itemFour.
        cameraItem.setOnClickListener(this::onItemZeroClick);
        itemOne.setOnClickListener(this::onItemOneClick);
        itemTwo.setOnClickListener(this::onItemTwoClick);
        itemThree.setOnClickListener(this::onItemThreeClick);
        itemFour.setOnClickListener(this::onItemFourClick);
        // A row's status text and its icon both lead to the same request method, so either tap has
        // the same effect.
        cameraStatus.setOnClickListener(this::onCameraTextClick);
        cameraIcon.setOnClickListener(this::onCameraIconClick);
        recordAudioStatus.setOnClickListener(this::onMicrophoneTextClick);
        recordAudioIcon.setOnClickListener(this::onMicrophoneIconClick);
        overlayStatus.setOnClickListener(this::onOverlayStatusClick);
        overlayIcon.setOnClickListener(this::onOverlayIconClick);
        phoneStateStatus.setOnClickListener(this::onPhoneStateTextClick);
        phoneStateIcon.setOnClickListener(this::onPhoneStateIconClick);
        storageStatus.setOnClickListener(this::onStorageTextClick);
        storageIcon.setOnClickListener(this::onStorageIconClick);
    }

    private void onMicrophoneIconClick(View v) {
        requestRecordAudioPermission();
    }

    private void onCameraIconClick(View v) {
        requestCameraPermission();
    }

    private void onOverlayStatusClick(View v) {
        requestOverlayPermission();
    }

    private void onMicrophoneTextClick(View v) {
        requestRecordAudioPermission();
    }

    private void onItemFourClick(View v) {
        Intent detailIntent = new Intent(this, PermissoinSettingDetailActivity.class);
        detailIntent.putExtra("permissoin_detail_key", 4);
        startActivity(detailIntent);
    }

    private void onStorageTextClick(View v) {
        requestStoragePermission();
    }

    private void onItemTwoClick(View v) {
        Intent detailIntent = new Intent(this, PermissoinSettingDetailActivity.class);
        detailIntent.putExtra("permissoin_detail_key", 2);
        startActivity(detailIntent);
    }

    private void onPhoneStateTextClick(View v) {
        requestPhoneStatePermission();
    }

    private void onCameraTextClick(View v) {
        requestCameraPermission();
    }

    /**
     * For storage, only READ_EXTERNAL_STORAGE is stored and passed to gotoSetting, while
     * refreshPermissionStatus checks both read and write.
     */
    private void requestStoragePermission() {
        PermissionSettingPage.currentPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionSettingPage.gotoSetting(this, Manifest.permission.READ_EXTERNAL_STORAGE, false);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPhoneStateIconClick(View v) {
        requestPhoneStatePermission();
    }

    private void requestOverlayPermission() {
        // The overlay row passes SYSTEM_ALERT_WINDOW, while its label is read from
        // Settings.canDrawOverlays rather than from KKPermissions.
        PermissionSettingPage.currentPermission = Manifest.permission.SYSTEM_ALERT_WINDOW;
        PermissionSettingPage.gotoSetting(this, Manifest.permission.SYSTEM_ALERT_WINDOW, false);
    }

    private void requestRecordAudioPermission() {
        PermissionSettingPage.currentPermission = Manifest.permission.RECORD_AUDIO;
        PermissionSettingPage.gotoSetting(this, Manifest.permission.RECORD_AUDIO, false);
    }

    private void onOverlayIconClick(View v) {
        requestOverlayPermission();
    }

    private void requestPhoneStatePermission() {
        PermissionSettingPage.currentPermission = Manifest.permission.READ_PHONE_STATE;
        PermissionSettingPage.gotoSetting(this, Manifest.permission.READ_PHONE_STATE, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(2131492999);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on every resume, not only on create, so labels update after the user
        // returns from a settings screen.
        refreshPermissionStatus();
    }
}
