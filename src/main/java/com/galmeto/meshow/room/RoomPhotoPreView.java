/*
 * Shows a photo whose path arrives in the launching intent and lets the user type a caption and
 * attach, play or drop one audio clip. It hands the photo paths, audio path, audio duration and
 * caption back through setResult. onCreate decodes the photo on an AsyncTask sized to the screen
 * width, then wires the views. Audio details enter through sendData or the record panel's
 * touch-up, and the delete button clears them. One MediaPlayer serves the play toggle, onPause and
 * onDestroy, and the onclickPlayBtn flag records whether the next tap plays or stops.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.room.mode.AudioData;
import com.galmeto.meshow.room.mode.SendDataListener;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;

public class RoomPhotoPreView extends Activity implements SendDataListener, MessageListener {
    static final String TAG = RoomPhotoPreView.class.getSimpleName();
    /**
     * Intent extra keys; KEY_IMG_PATH and KEY_THUMB_PATH are read in onCreate, and all five are
     * written into the result intent.
     */
    public final static String KEY_AUDIO_PATH = "audioPath";
    public final static String KEY_AUDIO_DUR = "audioDur";
    public final static String KEY_IMG_PATH = "imgPath";
    public final static String KEY_THUMB_PATH = "thumbPath";
    public final static String KEY_AUDIO_CONTENT = "content";
    /**
     * Margins in pixels, read by index in initViewSize: indexes 0 and 1 go to the photo box, and 2
     * to 4 go to the audio box.
     */
    private static final int[] LAYOUT_MAGIN = new int[]{0, 5, 10, 20, 25};
    /**
     * Only indexes 0 and 2 are read: the audio box height is its width divided by 4, then times 2,
     * so half the width after integer division.
     */
    private static final int[] LAYOUT_SCALE = new int[]{4, 3, 2};
    private static final int RECORD_TIME_LIMIT = 1000;
    /**
     * Caption limit checked by the confirm dialog and shown as the counter's denominator.
     */
    private static final int CONTEXTLEN = 140;
    /**
     * These two values are passed to createDialog as its flag and choose what the positive button
     * does.
     */
    private static final int SRATRLEN = 0;
    private static final int DEVICE_BACK = 0x17;
    LinearLayout photoAudioPlayLayout;
    LinearLayout playAudiolayoutR;
    int x, y;
    PopupWindow mPopupWindow;
    ImageView imgview;
    Button audioTpis;
    EditText context;
    TextView prompt;
    AudioRecorder mRecorder;
    ImageView photoAudio, playAudioStart;
    /**
     * Playback position in milliseconds, saved by onPause; the play handler shows it as whole
     * seconds.
     */
    int position;
    TextView durationPlay;
    MediaPlayer mediaPlayer;
    String localFileUrl;
    /**
     * True when the next tap on the playback panel should start playback, false while it should
     * stop it.
     */
    boolean onclickPlayBtn = true;
    /**
     * Audio length as reported by the recorder or by sendData; it is formatted for display,
     * returned as KEY_AUDIO_DUR, and reset to 0 when the clip is deleted.
     */
    long duration;
    SendDataListener sendDataListener;

    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @SuppressWarnings("deprecation")
        public boolean onTouch(View v, MotionEvent event) {

            // Every event is consumed by returning true, so the view keeps receiving the gesture
            // through to ACTION_UP; only ACTION_UP acts.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Audio details are copied from the recorder only when nothing is playing and
                    // a recorder exists; the recorder reference is dropped either way.
                    if (onclickPlayBtn) {
                        if (mRecorder != null) {
                            duration = mRecorder.getMsgDuration();
                            localFileUrl = mRecorder.getFileName();
                            Logger.error(TAG, "localFileUrl: " + localFileUrl);
                        }
                    }
                    resetRecorder();
                    break;
            }
            return true;
        }
    };
    private View.OnClickListener cleanAudioOnClickListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            // Playback stops first so a deleted clip does not keep sounding.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The record panel is GONE only while a clip is attached, because sendData hides it.
            // This branch restores the record panel and clears the path and duration, so the
            // result then carries a null audio path and a duration of 0.
            if (playAudiolayoutR.getVisibility() == View.GONE) {
                playAudiolayoutR.setVisibility(View.VISIBLE);
                photoAudioPlayLayout.setVisibility(View.GONE);
                audioTpis.setText(RoomPhotoPreView.this.getString(StringRes.record_audio));
                localFileUrl = null;
                duration = 0;
            }

        }
    };
    private View.OnClickListener photoAudioPlayOnClickListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            // The first tap plays from the start, because playAudio resets the player, and shows
            // the position saved by the last onPause in whole seconds, e.g. 7500 ms shows 7". The
            // next tap stops playback and shows the full formatted duration.
            if (onclickPlayBtn) {
                playAudio();
                playAudioStart.setBackgroundResource(DrawableRes.audio_playing);
                durationPlay.setText((position / 1000) + "\"");
                durationPlay.setVisibility(View.VISIBLE);
                onclickPlayBtn = false;
            } else {
                mediaPlayer.stop();
                playAudioStart.setBackgroundResource(DrawableRes.audio_play);
                durationPlay.setText(AppUtil.formatDuration(duration));
                durationPlay.setVisibility(View.VISIBLE);
                onclickPlayBtn = true;
            }

        }
    };
    boolean isSend = false;
    private String mCallbackKey;
    private String imgPath;
    private String thumbPath;
    private Bitmap mBitmap;

    /**
     * Builds a non-cancelable two-button dialog in which the negative button only dismisses it and
     * flag picks the positive action. With SRATRLEN, a caption over 140 chars only shows a toast;
     * otherwise the same result intent as onSend is set and the activity finishes. With
     * DEVICE_BACK, the keyboard is hidden and the activity finishes without setting a result.
     */
    @SuppressLint("ResourceAsColor")
    private void createDialog(Context act, int tit, int msg, int sendStr,
                              int cancelStr, int flag) {

        AlertDialogBuilder builder = new AlertDialogBuilder(act);
        builder.setTitle(tit);
        builder.setMessage(msg);
        builder.setMessageColor(ColorRes.dialog_text);
        builder.setPositiveButton(sendStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (flag == SRATRLEN) {
                    // This check counts Java chars, while the on-screen counter counts weighted
                    // units, so the two numbers can differ for the same text.
                    if (context.getText().toString().length() > 140) {
                        AppUtil.showToast(
                                RoomPhotoPreView.this,
                                RoomPhotoPreView.this.getString(StringRes.content_too_long_prefix)
                                        + CONTEXTLEN
                                        + RoomPhotoPreView.this
                                        .getString(StringRes.content_too_long_suffix));
                    } else {
                        AppUtil.hideSoftInput(RoomPhotoPreView.this, context);
                        Intent intent = new Intent();
                        intent.putExtra(KEY_IMG_PATH, imgPath);
                        intent.putExtra(KEY_THUMB_PATH, thumbPath);
                        intent.putExtra(KEY_AUDIO_PATH, localFileUrl);
                        intent.putExtra(KEY_AUDIO_DUR, duration);
                        intent.putExtra(KEY_AUDIO_CONTENT, context.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (flag == DEVICE_BACK) {
                    AppUtil.hideSoftInput(RoomPhotoPreView.this, context);
                    finish();
                }
            }
        });
        builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Back and outside taps cannot dismiss the dialog, so one of its two buttons must be
        // pressed.
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * Decodes the file at roughly the target size to limit memory. The first decode reads only the
     * bounds and returns no bitmap, so its value is overwritten. The per-axis ratio is rounded up,
     * and sampling happens only when both axes exceed the target, taking the larger ratio. For
     * example, 4000x3000 into 1080x1080 gives 4 and 3, so inSampleSize is 4, while 2000x800 gives
     * 2 and 1, so the image decodes at full size. Running out of memory yields null.
     */
    private Bitmap imageZoom(int width, int height, String urlpath) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap mBit = BitmapFactory.decodeFile(urlpath, opts);
        final int srcWidth = opts.outWidth;
        final int srcHeight = opts.outHeight;
        int srcShowWidth = (int) Math.ceil(1.0f * srcWidth / width);
        int srcShowHeight = (int) Math.ceil(1.0f * srcHeight / height);
        final int inSampleSize;
        if (srcShowHeight > 1 && srcShowWidth > 1) {
            if (srcShowHeight > srcShowWidth) {
                inSampleSize = srcShowHeight;
            } else {
                inSampleSize = srcShowWidth;
            }
        } else {
            inSampleSize = 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        try {
            mBit = BitmapFactory.decodeFile(urlpath, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mBit = null;
        }
        return mBit;
    }

    /**
     * Called from the AsyncTask's doInBackground; it sizes three layouts from the screen width.
     * The photo box becomes a square as wide as the screen minus its zero side margins, and the
     * audio box takes the same width with half that as height. The outer box wraps both plus their
     * vertical margins. For a 1080-pixel screen: photo 1080x1080, audio 1080x540, outer height
     * 1080+0+5+540+20+10 = 1655. The bitmap is kept in mBitmap so onDestroy can recycle it.
     */
    final Bitmap initViewSize(String urlpath) {
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPix = dm.widthPixels;

        RelativeLayout bottemRelaterOne = (RelativeLayout) findViewById(IdRes.photo_audio_layout);
        RelativeLayout bottemRelaterTwo = (RelativeLayout) findViewById(IdRes.photo_layout);
        RelativeLayout audio_photo_c = (RelativeLayout) findViewById(IdRes.audio_layout);

        // Despite its name, this holds audio_layout's params, while bottemPhotoAndAudio holds
        // photo_audio_layout's.
        RelativeLayout.LayoutParams bottemRelaterOneParams = (RelativeLayout.LayoutParams) audio_photo_c
                .getLayoutParams();
        RelativeLayout.LayoutParams bottemRelaterTwoParams = (RelativeLayout.LayoutParams) bottemRelaterTwo
                .getLayoutParams();
        RelativeLayout.LayoutParams bottemPhotoAndAudio = (RelativeLayout.LayoutParams) bottemRelaterOne
                .getLayoutParams();

        bottemRelaterTwoParams.topMargin = LAYOUT_MAGIN[0];
        bottemRelaterTwoParams.leftMargin = LAYOUT_MAGIN[0];
        bottemRelaterTwoParams.bottomMargin = LAYOUT_MAGIN[1];
        bottemRelaterTwoParams.rightMargin = LAYOUT_MAGIN[0];
        bottemRelaterOneParams.topMargin = LAYOUT_MAGIN[3];
        bottemRelaterOneParams.leftMargin = LAYOUT_MAGIN[4];
        bottemRelaterOneParams.bottomMargin = LAYOUT_MAGIN[2];
        bottemRelaterOneParams.rightMargin = LAYOUT_MAGIN[4];
        bottemRelaterTwoParams.width = widthPix
                - (bottemRelaterTwoParams.leftMargin + bottemRelaterTwoParams.rightMargin);
        bottemRelaterTwoParams.height = bottemRelaterTwoParams.width;
        bottemRelaterOneParams.width = bottemRelaterTwoParams.width;
        bottemRelaterOneParams.height = (bottemRelaterOneParams.width / LAYOUT_SCALE[0]) * LAYOUT_SCALE[2];
        bottemPhotoAndAudio.width = widthPix;
        bottemPhotoAndAudio.height = (bottemRelaterTwoParams.height
                + bottemRelaterTwoParams.topMargin + bottemRelaterTwoParams.bottomMargin
                + bottemRelaterOneParams.height + bottemRelaterOneParams.topMargin)
                + bottemRelaterOneParams.bottomMargin;

        mBitmap = imageZoom(bottemRelaterTwoParams.width,
                bottemRelaterTwoParams.height, urlpath);

        return mBitmap;

    }

    /**
     * Binds the title bar's back and send buttons to onBack and onSend, looks up the caption,
     * counter and audio views, and attaches the three audio listeners. imgview must already be
     * set, which onCreate does before calling this.
     */
    private void initViews() {
        final ImageView imgBack = (ImageView)findViewById(IdRes.titlebar_back);
        TextView title = (TextView) findViewById(IdRes.titlebar_title);
        title.setText(StringRes.photo_preview_title);

        findViewById(IdRes.titlebar_right).setVisibility(View.GONE);

        TextView titlebar_SendButton = (TextView) findViewById(IdRes.titlebar_send);
        titlebar_SendButton.setVisibility(View.VISIBLE);
        titlebar_SendButton.setText(StringRes.send);

        imgBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBack(null);
            }
        });
        titlebar_SendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onSend(null);
            }
        });

        context = (EditText) findViewById(IdRes.content_edit);
        prompt = (TextView) findViewById(IdRes.text_count_prompt);
        photoAudio = (ImageView) findViewById(IdRes.photo_audio);
        photoAudioPlayLayout = (LinearLayout) findViewById(IdRes.photo_audio_play_layout);
        playAudiolayoutR = (LinearLayout) findViewById(IdRes.play_audio_layout_r);
        playAudioStart = (ImageView) findViewById(IdRes.play_audio_start);
        photoAudio.setBackgroundResource(DrawableRes.photo_audio_bg);
        durationPlay = (TextView) findViewById(IdRes.duration_play);
        audioTpis = (Button) findViewById(IdRes.audio_tips);
        audioTpis.setBackgroundResource(DrawableRes.audio_tips_bg);
        prompt.setText(" 0/140 ");

        imgview.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });

        context.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int len = 0;
                // Walks the array from AppUtil.paserStr two chars at a time. A pair whose
                // String.getBytes() in the default charset is 3 bytes long counts as 2 units, and
                // any other pair counts as 1. The count is only displayed and does not limit
                // input.
                char[] temp = AppUtil.paserStr(context.getText().toString());
                for (int i = 0; i < temp.length; i = i + 2) {

                    String str = String.valueOf(temp[i])
                            + String.valueOf(temp[i + 1]);
                    if (str.getBytes().length == 3) {
                        len = len + 2;
                    } else {
                        len++;
                    }
                }
                prompt.setText(len + "/" + CONTEXTLEN);
            }

        });
        playAudiolayoutR.setOnTouchListener(recordTouchListener);
        audioTpis.setOnClickListener(cleanAudioOnClickListener);
        photoAudioPlayLayout.setOnClickListener(photoAudioPlayOnClickListener);
    }

    /**
     * Does nothing when no clip is attached. reset puts the player back in its idle state, so
     * setDataSource is allowed even after an earlier play or stop, and prepare blocks until the
     * file is ready. Failures are printed and swallowed, so the caller's toggle and icon still
     * flip.
     */
    final void playAudio() {

        try {

            if (localFileUrl == null) {
                return;
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(localFileUrl);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, a later touch-up finds no recorder and copies nothing.
     */
    final void resetRecorder() {
        if (mRecorder != null) {
            mRecorder = null;
        }
    }

    /**
     * Finishes at once only when the trimmed caption is empty and the imgPath check also passes;
     * otherwise it asks for confirmation through createDialog with DEVICE_BACK. onKeyDown repeats
     * this logic for the hardware back key.
     */
    public void onBack(View v) {
        Logger.debug(TAG, "onBack");
        if (context.getText().toString().trim().equals("")
                && imgPath.trim() == "") {
            finish();
        } else {
            createDialog(RoomPhotoPreView.this, StringRes.exit_dialog_title,
                    StringRes.exit_dialog_message, StringRes.exit_dialog_confirm,
                    StringRes.exit_dialog_cancel, DEVICE_BACK);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.room_photo_preview);
        // The key is kept so onDestroy can unregister this listener.
        mCallbackKey = CallbackManager.getInstance().addListener(this);
        imgview = (ImageView) findViewById(IdRes.preview_image);
        Intent data = getIntent();
        imgPath = data.getStringExtra(KEY_IMG_PATH);
        thumbPath = data.getStringExtra(KEY_THUMB_PATH);
        // Decoding runs off the main thread; onPostExecute sets whatever initViewSize returned,
        // which is null if decoding ran out of memory.
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... path) {
                return initViewSize(path[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                imgview.setImageBitmap(bitmap);
            }
        };
        task.execute(imgPath);
        // The task is parked as the view's tag so onDestroy can find and cancel it.
        imgview.setTag(task);
        initViews();
        setSendDataListener(this);
        mediaPlayer = new MediaPlayer();
        // On completion only the icon is reset to play; onclickPlayBtn is not changed here.
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    public void onCompletion(MediaPlayer mp) {
                        playAudioStart.setBackgroundResource(DrawableRes.audio_play);

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled and the image cleared before mBitmap is recycled, so the view no
        // longer references the bitmap once it is recycled.
        if (imgview != null && imgview.getTag() != null && imgview.getTag() instanceof AsyncTask) {
            AsyncTask task = ((AsyncTask) imgview.getTag());
            task.cancel(true);
            imgview.setImageBitmap(null);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mCallbackKey != null) {
            CallbackManager.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }
    }

    /**
     * Only the first key-down of a press is handled, so holding back does not stack dialogs.
     * Returning true consumes the key, so the default back handling does not also finish the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (context.getText().toString().trim().equals("")
                    && imgPath.trim() == "") {

                finish();

            } else {
                createDialog(RoomPhotoPreView.this, StringRes.exit_dialog_title,
                        StringRes.exit_dialog_message, StringRes.exit_dialog_confirm,
                        StringRes.exit_dialog_cancel, DEVICE_BACK);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onMsg(MessageEvent e) {
    }

    protected void onPause() {
        // Leaving the screen stops playback, stores the position for display, and resets the
        // toggle and icon so the next tap plays again from the start.
        if (mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            onclickPlayBtn = true;
            playAudioStart.setBackgroundResource(DrawableRes.audio_play);
            durationPlay.setText(AppUtil.formatDuration(duration));
            durationPlay.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    public void onRecordStart() {
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the same result as the confirm dialog's send path but skips the length check. Without a
     * clip, the audio path is null and the duration keeps its current value.
     */
    public void onSend(View v) {
        AppUtil.hideSoftInput(this, context);
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_PATH, imgPath);
        intent.putExtra(KEY_THUMB_PATH, thumbPath);
        intent.putExtra(KEY_AUDIO_PATH, localFileUrl);
        intent.putExtra(KEY_AUDIO_DUR, duration);
        intent.putExtra(KEY_AUDIO_CONTENT, context.getText().toString());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Receives a finished clip and always swaps the record panel for the playback panel, turning
     * the tips button into a delete button. Path and duration change only when data is non-null;
     * otherwise the previous values stay. isSend marks that a clip arrived.
     */
    public void sendData(AudioData data) {

        Logger.info("dd", "======================" + data);

        playAudiolayoutR.setVisibility(View.GONE);
        photoAudioPlayLayout.setVisibility(View.VISIBLE);
        audioTpis.setText(getString(StringRes.delete_audio));
        audioTpis.setBackgroundResource(DrawableRes.audio_tips_delete_bg);
        audioTpis.setEnabled(true);
        if (data != null) {

            duration = data.getDuration();
            localFileUrl = data.getFilePath();
            playAudioStart.setBackgroundResource(DrawableRes.audio_play);
            durationPlay.setText(AppUtil.formatDuration(duration));
            durationPlay.setVisibility(View.VISIBLE);
        }
        isSend = true;
    }

    public void setSendDataListener(SendDataListener listener) {
        sendDataListener = listener;
    }

}
