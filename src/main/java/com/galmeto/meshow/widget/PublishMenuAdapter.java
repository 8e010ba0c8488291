/*
 * BaseAdapter over a fixed array of four label resources, with one TextView row per entry. The row
 * position alone decides the action. A row click closes PublishDialog's dialog, then calls the
 * dialog's photo methods, launches the editor app found by XIAOYING_PACKAGE or its install flow,
 * or asks the system for a video picker. The two video requests start here with request codes 101
 * and 3025.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.StringRes;

/**
 * The entries of the publish menu: take a photo, pick a photo, shoot a video with the editor app,
 * pick a video. Tapping one closes the menu and starts it; the results come back to
 * PublishDialog.handleActivityResult.
 */
class PublishMenuAdapter extends BaseAdapter {

    /**
     * The order must match the switch in open: indexes 0 and 1 are photos, 2 is the editor, and 3
     * falls to the default branch for a picked video.
     */
    private static final int[] LABELS = {StringRes.take_photo, StringRes.pick_photo,
            R.string.publish_shoot_video_core, R.string.publish_pick_video_core};

    private final PublishDialog publishDialog;
    private final Context context;

    PublishMenuAdapter(PublishDialog publishDialog, Context context) {
        this.publishDialog = publishDialog;
        this.context = context;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed string resource id, not the text.
        return LABELS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; anything else gets a new one.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        item.setGravity(Gravity.CENTER);
        // At least 64dp tall; for example, 128px at density 2.0.
        item.setMinHeight((int) (64 * context.getResources().getDisplayMetrics().density));
        item.setText(LABELS[position]);
        // The listener is reset on every bind, so a recycled row opens its new position, not its
        // old one.
        item.setOnClickListener(v -> open(position));
        return item;
    }

    private void open(int position) {
        // The menu closes first, for every entry.
        publishDialog.dialog.dismiss();
        // The context must be an Activity; any other Context throws ClassCastException here, even
        // for the photo entries.
        Activity activity = (Activity) context;
        switch (position) {
            case 0:
                publishDialog.takePhoto();
                break;
            case 1:
                publishDialog.pickPhotoFromGallery();
                break;
            case 2:
                if (publishDialog.isXiaoYingInstalled()) {
                    Intent editor = context.getPackageManager().getLaunchIntentForPackage(PublishDialog.XIAOYING_PACKAGE);
                    // getLaunchIntentForPackage gives null when the package has no launcher
                    // activity, and then nothing starts.
                    if (editor != null) {
                        activity.startActivityForResult(editor, 101);
                    }
                } else {
                    // When the editor is not installed, no request starts and installXiaoYing
                    // takes over.
                    publishDialog.installXiaoYing();
                }
                break;
            // Every position past 2, which is only 3 given four labels, lands here.
            default:
                Intent video = new Intent(Intent.ACTION_GET_CONTENT);
                video.setType("video/*");
                try {
                    activity.startActivityForResult(video, 3025);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
