// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.widget.cropimage.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the picking: the system's picker and camera (through a fragment without a view that gets
 * their results) and a crop screen of the picker's own.
 */
public final class PickerHost {

    private PickerHost() {
    }

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    /** Starts intent for a result in activity and hands the result on. */
    public static final class ResultFragment extends Fragment {
        private Intent intent;
        private ResultHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                finish(Activity.RESULT_FIRST_USER, null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish(resultCode, data);
        }

        private void finish(int resultCode, Intent data) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (handler != null) {
                ResultHandler h = handler;
                handler = null;
                h.onResult(resultCode, data);
            }
        }
    }

    static void startForResult(Activity activity, Intent intent, ResultHandler handler) {
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.handler = handler;
        activity.getFragmentManager().beginTransaction().add(fragment, "ypx-picker-" + System.nanoTime()).commitAllowingStateLoss();
    }

    /** Lets the user choose up to config's max count of media of config's types from the system's picker. */
    static void pick(Activity activity, IPickerPresenter presenter, BaseSelectConfig config, Consumer done) {
        List<String> types = new ArrayList<>();
        for (MimeType type : config.getMimeTypes()) {
            types.add(type.getMimeType());
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.size() == 1 ? types.get(0) : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMaxCount() > 1);
        startForResult(activity, intent, (resultCode, data) -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            if (resultCode == Activity.RESULT_CANCELED) {
                presenter.interceptPickerCancel(activity, items);
                return;
            }
            if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        items.add(item(activity, clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    items.add(item(activity, data.getData()));
                }
            }
            // The system picker sets no limit, so extra items are cut after the choice, keeping
            // the first maxCount; YImagePicker's grid refuses a selection beyond the count while
            // the user chooses.
            if (items.size() > config.getMaxCount()) {
                presenter.overMaxCountTip(activity, config.getMaxCount());
                items = new ArrayList<>(items.subList(0, config.getMaxCount()));
            }
            done.accept(items);
        });
    }

    interface Consumer {
        void accept(ArrayList<ImageItem> items);
    }

    /**
     * Items hold only the content Uri and its type, with no path, size or dimensions, unlike
     * YImagePicker, whose items are read from the media store with a file path and size.
     */
    private static ImageItem item(Activity activity, Uri uri) {
        ImageItem item = new ImageItem();
        item.setUri(uri);
        item.setMimeType(activity.getContentResolver().getType(uri));
        return item;
    }

    /** Takes a photo with the system's camera and saves it as name.jpg in the app's pictures folder. */
    static void takePhoto(Activity activity, String name, Consumer done) {
        startForResult(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), (resultCode, data) -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            // With no EXTRA_OUTPUT in the intent, the camera returns only a small thumbnail bitmap
            // in the "data" extra, so the saved photo is that thumbnail; YImagePicker has the
            // camera write the full photo to a file.
            Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
                File file = new File(dir != null ? dir : activity.getFilesDir(), name + ".jpg");
                if (save(photo, file)) {
                    ImageItem item = new ImageItem();
                    item.path = file.getAbsolutePath();
                    item.setMimeType("image/jpeg");
                    items.add(item);
                }
            }
            done.accept(items);
        });
    }

    static boolean save(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Hands the result to the listener unless the presenter takes it over. */
    static void deliver(Activity activity, IPickerPresenter presenter, BaseSelectConfig config,
            ArrayList<ImageItem> items, OnImagePickCompleteListener listener) {
        if (presenter != null && presenter.interceptPickerCompleteClick(activity, items, config)) {
            return;
        }
        if (listener != null) {
            listener.onImagePickComplete(items);
        }
    }

    /** Shows the crop screen for item; the crop is saved in the app's cache and set as the item's crop. */
    static void crop(Activity activity, IPickerPresenter presenter, BaseSelectConfig config, ImageItem item,
            OnImagePickCompleteListener listener) {
        PickerUiConfig ui = presenter.getUiConfig(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(ui.getCropBackgroundColor());
        CropImageView cropView = new CropImageView(activity);
        cropView.setCropRatio(config.getCropRatioX(), config.getCropRatioY());
        cropView.setCropMargin(config.getCropRectMargin());
        cropView.setMaskColor(config.getCropMaskColor());
        cropView.setCircle(config.isCircle());
        cropView.setShowGrid(config.isShowGrid());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = ui.getSingleCropBottomMargin();
        SingleCropControllerView controller = ui.getPickerUiProvider().getSingleCropControllerView(activity);
        View completeView;
        if (controller != null) {
            controller.setCropViewParams(cropView, lp);
            root.addView(cropView, cropView.getLayoutParams() != null ? cropView.getLayoutParams() : lp);
            root.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setCloseAction(dialog::dismiss);
            controller.setStatusBar();
            completeView = controller.getCompleteView();
        } else {
            root.addView(cropView, lp);
            TextView ok = new TextView(activity);
            ok.setText(android.R.string.ok);
            ok.setTextColor(0xffffffff);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            ok.setPadding(pad, pad, pad, pad);
            root.addView(ok, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            completeView = ok;
        }
        if (completeView != null) {
            completeView.setOnClickListener(v -> {
                DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.crop);
                Bitmap bitmap = cropView.crop();
                Handler main = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                    boolean saved = bitmap != null && save(bitmap, file);
                    main.post(() -> {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        dialog.dismiss();
                        ArrayList<ImageItem> items = new ArrayList<>();
                        if (saved) {
                            item.setCropUrl(file.getAbsolutePath());
                            items.add(item);
                        }
                        deliver(activity, presenter, config, items, listener);
                    });
                }, "ypx-crop").start();
            });
        }
        dialog.setContentView(root);
        dialog.show();
        presenter.displayImage(cropView, item, 0, false);
    }
}
