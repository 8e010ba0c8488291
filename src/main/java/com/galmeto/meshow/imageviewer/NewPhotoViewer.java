/*
 * Shows the PhotoNode list from the "photos" intent extra as a full-screen pager starting at
 * "viewStart", in a mode picked by the "view_image_type" extra. In mode 2 each page shows a bar
 * with a back button, an "n/total" counter and a delete button. Confirming the delete dialog sends
 * code 8 with the position and node through HttpMessageDump, then closes the viewer. In any other
 * mode that bar is hidden and a save button is shown instead. A save encodes the page's bitmap to
 * a JPEG named by the hash of its photo URL and registers it with the gallery; after onCreate,
 * currentPosition changes only when a save is tapped.
 */
package com.galmeto.meshow.imageviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.meshow.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class NewPhotoViewer extends BaseActivity {
    private final String tag = "NewPhotoViewer";

    private HackyViewPager viewPager;
    private SamplePagerAdapter adapter;
    private ArrayList<PhotoNode> photos;
    private int currentPosition;
    private Message message;
    /**
     * Page mode read from the "view_image_type" extra, 1 when the extra is absent. Only 2 enables
     * the back, counter and delete controls; every other value gets the save button.
     */
    private int viewType;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_photo_viewer_detail);
        viewPager = findViewById(R.id.view_pager);

        viewType = getIntent().getIntExtra("view_image_type", 1);

        photos = (ArrayList<PhotoNode>) getIntent().getSerializableExtra("photos");
        currentPosition = getIntent().getIntExtra("viewStart", 0);

        // A null list returns at once. An empty list shows the toast and calls finish(), but still
        // builds a zero-page adapter.
        if (photos == null || photos.size() == 0) {
            Util.showToast(this, R.string.kk_data_error);
            finish();
            if (photos == null) {
                return;
            }
        }

        adapter = new SamplePagerAdapter(photos, this);
        viewPager.setAdapter(adapter);
        // No page-change listener is attached, so currentPosition keeps the start index until
        // onSaveClick changes it.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onDestroy() {
        // The adapter's map is released first. nodes is the same list object as photos, so
        // clearing the list leaves the adapter with zero items.
        if (adapter != null) {
            adapter.releaseBitmaps();
        }
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        message = null;

        super.onDestroy();
    }


    /**
     * Builds one page per PhotoNode, with save, delete and close actions bound to that page's
     * position. bitmaps starts with a null entry for every index and reaches each PhotoView
     * through a tag. Save acts only when an entry is non-null and not recycled.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private SparseArray<Bitmap> bitmaps;
        private Context context;
        private ArrayList<PhotoNode> nodes;

        public SamplePagerAdapter(ArrayList<PhotoNode> photos, Context ctx) {
            // Keeps the caller's list by reference.
            nodes = photos;
            context = ctx;
            bitmaps = new SparseArray<>();
            for (int i = 0; i < photos.size(); i++) {
                bitmaps.put(i, null);
            }
        }

        /**
         * Sends the position and node with code 8 through HttpMessageDump's immediate path. It
         * then leaves through onBackPressed, so the exit animation runs.
         */
        private void onDeleteConfirmed(int position, PhotoNode node, KKDialog dialog) {
            HttpMessageDump.getInstance().sendImmediate(8, new Serializable[]{position, node});
            NewPhotoViewer.this.onBackPressed();
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // 最后通知图库更新
                MediaScannerConnection.scanFile(context, new String[]{msg.obj.toString()}, null,
                        null);
            }
        };

        /**
         * Toasts success, then posts the file path for a gallery scan one second later.
         */
        private void onImageSaved(File f) {
            Util.showShortToastAsync(getString(R.string.kk_live_shot_image_saved));
            Message message = handler.obtainMessage(0, f.toString());
            handler.sendMessageDelayed(message, 1000);
        }

        /**
         * The file is Global.myPhotoDir + Global.appFolder + photoUrl.hashCode() + ".jpg", so a
         * hash of 1234 gives "1234.jpg" and a repeat save reuses that file. If saveFileToGallery
         * fails, the storage permission dialog is shown instead of an error toast.
         */
        private void saveBitmap(Bitmap bitmap) {
            if (nodes == null) return;
            // Uses currentPosition, which onSaveClick sets to the page whose save button was
            // tapped.
            if (nodes.get(currentPosition) != null
                    && !TextUtils.isEmpty(nodes.get(currentPosition).photoUrl)) {
                File fileDir = new File(Global.myPhotoDir + Global.appFolder);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                String myCaptureFile = Global.myPhotoDir + Global.appFolder
                        + nodes.get(currentPosition).photoUrl.hashCode() + ".jpg";
                File f = new File(myCaptureFile);
                // An existing file skips encoding and the delayed scan; only saveFileToGallery
                // runs.
                if (f.exists()) {
                    Util.saveFileToGallery((Activity) context, myCaptureFile, nodes.get(currentPosition).photoUrl.hashCode() + "", () -> showSavedToast(), () -> Util.checkPermissionsDialog(Permission.Group.STORAGE, false));
                } else {
                    try {
                        f.createNewFile();
                        FileOutputStream fOut = null;

                        fOut = new FileOutputStream(f);

                        // Encodes at JPEG quality 90. The stream is flushed and closed before the
                        // file is handed on.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                        Util.saveFileToGallery((Activity) context, myCaptureFile, nodes.get(currentPosition).photoUrl.hashCode() + "", () -> onImageSaved(f), () -> Util.checkPermissionsDialog(Permission.Group.STORAGE, false));
                    } catch (FileNotFoundException e) {
                        Util.showShortToastAsync(getString(R.string.kk_dynamic_save_error));
                        e.printStackTrace();
                    } catch (IOException e) {
                        Util.showShortToastAsync(getString(R.string.kk_dynamic_save_error));
                        e.printStackTrace();
                    }
                }

            }
        }

        /**
         * Ignores taps until this page's bitmaps entry holds a live bitmap. It then points
         * currentPosition at this page so saveBitmap names the file after it.
         */
        private void onSaveClick(int position, View view) {
            if (bitmaps.get(position) != null && !bitmaps.get(position).isRecycled()) {
                currentPosition = position;
                saveBitmap(bitmaps.get(position));
            }
        }

        private void onCloseClick(View view) {
            NewPhotoViewer.this.onBackPressed();
        }

        @SuppressLint("ResourceAsColor")
        private void showDeleteDialog(PhotoNode node, int position) {
            KKDialog Kkdialog = new KKDialog.Builder(NewPhotoViewer.this).setMessageRes(R.string.kk_dialog_delet_photo)
                    .setSubMessageRes(R.string.kk_dialog_delet_photo_sub)
                    .setFirstButtonRes(R.string.kk_ok, (dialog) -> {
                        onDeleteConfirmed(position, node, dialog);
                    }).create2();
            Kkdialog.show();
        }

        /**
         * Delete works only in mode 2; in any other mode the click does nothing.
         */
        private void onDeleteClick(int position, View view) {
            if (viewType == 2) {
                Log.logTaskMessage(tag, "positio1n==" + position);
                showDeleteDialog(nodes.get(position), position);
            }
        }

        private void showSavedToast() {
            Util.showShortToastAsync(getString(R.string.kk_live_shot_image_saved));
        }


        public void releaseBitmaps() {
            bitmaps.clear();
            bitmaps = null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the shared list's current size, which is 0 once onDestroy has cleared photos.
            return nodes.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            Log.logNetwork(tag, "aaaaa instantiateItem");
            // Inflates kk_new_zoom and sets its controls for the current mode before any image is
            // loaded.
            View value = View.inflate(context, R.layout.kk_new_zoom, null);

            PhotoView photoView = value.findViewById(R.id.photo_view);
            View saveView = value.findViewById(R.id.save);
            TextView textView = value.findViewById(R.id.num_tv);
            ImageView deleteImageView = value.findViewById(R.id.iv_editer_living_title_item_delete);

            if (viewType == 2) {
                value.findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
                value.findViewById(R.id.back).setOnClickListener((v) -> onCloseClick(v));
                saveView.setVisibility(View.GONE);
                // position + 1 is added as ints before the string concatenation, so page 0 of 5
                // reads "1/5".
                textView.setText(position + 1 + "/" + nodes.size());
            } else {
                value.findViewById(R.id.rl_share).setVisibility(View.GONE);
                saveView.setVisibility(View.VISIBLE);
            }
            // The delete listener is set in every mode, and onDeleteClick checks viewType itself.
            deleteImageView.setOnClickListener((v) -> onDeleteClick(position, v));

            photoView.setTag(R.id.adjust_view, value.findViewById(R.id.rl_progress));
            // The save view is tagged onto the PhotoView only in the modes where that view is
            // shown.
            if (viewType != 2) {
                photoView.setTag(R.id.relative_layout, saveView);
            }
            photoView.setTag(R.id.textview_position, position);
            photoView.setTag(R.id.textview_bitmaps, bitmaps);
            // The save listener is attached even in mode 2, where the button is hidden.
            saveView.setOnClickListener((v) -> onSaveClick(position, v));

            final View loadingView = value.findViewById(R.id.rl_progress);
            // With a kept bitmap the page shows it at once and hides the spinner. Outside mode 2
            // it also makes the save button visible again.
            if (bitmaps.get(position) != null && !bitmaps.get(position).isRecycled()) {
                Log.logNetwork(tag, "aaaaa gone");
                photoView.setImageBitmap(bitmaps.get(position));
                loadingView.setVisibility(View.GONE);
                if (viewType != 2) {
                    saveView.setVisibility(View.VISIBLE);
                }
            } else {
                Log.logNetwork(tag, "aaaaa visible");
                // A non-empty tag string is loaded in place of photoUrl. Neither request sets a
                // target size, and both set the image the same way once it arrives.
                if (TextUtils.isEmpty(nodes.get(position).tag)) {
                    Glide.with(KKCommonApplication.getInstance())
                            .asBitmap()
                            .load(nodes.get(position).photoUrl)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    loadingView.setVisibility(View.GONE);
                                    photoView.cacheBitmap(bitmap);
                                    photoView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });

                } else {
                    Glide.with(KKCommonApplication.getInstance())
                            .asBitmap()
                            .load(nodes.get(position).tag)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    loadingView.setVisibility(View.GONE);
                                    photoView.cacheBitmap(bitmap);
                                    photoView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }

            }

            // The page must be added and that same view returned, because isViewFromObject
            // compares pages by identity.
            container.addView(value, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return value;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
