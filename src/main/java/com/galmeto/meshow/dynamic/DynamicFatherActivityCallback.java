/*
 * Handles the result of the video picker (request code 123). The chosen video is copied to the
 * cache and checked for an .mp4 extension, a size of at most 100 MB and a duration of at most 90
 * seconds. It is then reported to the "PublishDialog" callback with code -65520. A passing video
 * is sent with its cached path in a one-element array. A rejected or cancelled pick sends the same
 * code with no path, often after a toast. Other request codes go to the base class.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;

/**
 *
 * 选择本地视频的Callback
 *
 */
public class DynamicFatherActivityCallback extends BaseActivityCallback {
    public DynamicFatherActivityCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 123:
                if (resultCode == Activity.RESULT_OK && isDynamicEnabled()) {
                    // select video
                    Uri videoUri = data.getData();
                    // A null result means the copy failed, and this branch returns after a toast
                    // without notifying "PublishDialog", unlike every other rejection here.
                    String dataMovie = Util.copyUriToCache(activity, videoUri);
                    if (dataMovie == null) {
                        Util.showShortToastRes(R.string.〇o〇);
                        return;
                    }
                    // Compares the text from the last dot onward, case-sensitively: "a.b.mp4"
                    // passes, while "clip.MP4" or a name with no dot goes to the
                    // unsupported-format branch.
                    if (dataMovie.lastIndexOf(".") >= 0 && dataMovie.substring(dataMovie.lastIndexOf("."), dataMovie.length()).equals(".mp4")) {
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        // Metadata is read from the originally picked URI, while the size below
                        // comes from the cached copy.
                        metadataRetriever.setDataSource(KKCommonApplication.getInstance(), videoUri);
                        // Duration comes back in milliseconds as a string; if it is null or not
                        // numeric, the pick is rejected and "PublishDialog" is still notified.
                        long duration;
                        try {
                            duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (NumberFormatException e) {
                            HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                            return;
                        }
                        long size = Util.getFileSize(dataMovie);
                        Log.logNetwork("hsw", "mp4 duration:" + duration + "，filesize = " + size);
                        // 104857600 bytes is 100 × 1024 × 1024. Size is checked before duration,
                        // so a clip that is both too big and too long gets only the size toast.
                        if (size > 104857600L) {// 视频最大支持100m
                            Util.showShortToastAsync(activity.getString(R.string.O8O〇));
                            HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                        } else if (duration > 90000L) {// 支持的最大长度为90秒
                            Util.showShortToastRes(R.string.o〇〇oo〇o);
                            HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                        } else {
                            HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520, new String[]{dataMovie});
                        }

                    } else {
                        Util.showShortToastRes(R.string.O〇80808);
                        HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                    }
                } else {
                    HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /** Whether a picked video is handed on for publishing; a screen may turn it off. */
    protected boolean isDynamicEnabled() {
        // Returning false sends every picker result to the outer else, which notifies without a
        // path.
        return true;
    }
}
