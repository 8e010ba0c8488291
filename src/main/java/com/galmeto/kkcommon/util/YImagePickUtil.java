/*
 * Wraps the ImagePicker library to capture, choose and crop images, and hands the results to a
 * Callback1 as local file paths, optionally shrunk with Luban first. Each picker entry point asks
 * KKPermissions for permissions first and opens the picker only when every requested permission is
 * granted; a denial or a partial grant ends with no callback. The camera flows also refuse to
 * start while Global.isFirstRun is set, then pass through a storage check before reaching the
 * package-private unchecked helpers. Every completion listener shows the image_pick_failed toast
 * on a null or empty result and returns early when the callback is null.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.permission.KKPermissions;
import com.galmeto.kkcommon.util.permission.OnPermission;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.kkcommon.widget.yimagepickwidget.IdCardPresenter;
import com.galmeto.kkcommon.widget.yimagepickwidget.IdCardSingleCropControllerView;
import com.galmeto.kkcommon.widget.yimagepickwidget.KKPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片裁剪或裁剪类，耗时操作调用后建议显示Loading
 */
public class YImagePickUtil {


    /**
     * Opens the camera with no permission or first-run checks, so callers go through
     * pickImagesChecked or pickImagesUnchecked. The result paths go to compressImages or straight
     * to the callback.
     */
    private static void pickImages(Activity context, boolean compress, final Callback1<List<String>> callback) {
        // The capture is named "img_" plus the current epoch milliseconds, so two captures only
        // share a name if they start in the same millisecond.
        ImagePicker.takePhoto(context, "img_" + System.currentTimeMillis(),
                false, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (items == null || items.size() == 0){
                            Util.showShortToastRes(R.string.image_pick_failed);
                            return;
                        }
                        // The failure toast above is shown even when the callback is null; only a
                        // non-empty result with no callback is silently dropped.
                        if (callback == null) return;
                        List<String> strings = new ArrayList<>();
                        for (ImageItem item : items){
                            String path;
                            // An item with a uri is resolved through Util.copyUriToCache and its
                            // returned string is used; items without a uri fall back to their path
                            // field.
                            if (item.getUri() != null){
                                path = Util.copyUriToCache(KKCommonApplication.getInstance(),item.getUri());
                            }else {
                                path = item.path;
                            }
                            // Empty paths are skipped, so the list can be shorter than items, or
                            // empty, in which case compressImages shows the failure toast and
                            // never calls back.
                            if (!TextUtils.isEmpty(path)){
                                strings.add(path);
                            }
                        }
                        if (compress){
                            compressImages(strings, callback);
                        }else {
                            callback.accept(strings);
                        }
                    }
                });
    }

    /**
     * 裁剪出1:1的大小
     */
    public static void pickSquareImage(final Activity context, final boolean compress, final Callback1<String> callback) {
        // Goes through pickCroppedImage, so this takes a camera photo cropped 1:1, with the
        // compress flag passed on as pickCroppedImage's crop argument.
        pickCroppedImage(context, 1, 1, compress, callback);
    }

    /**
     * Unlike pickSquareImage, this picks from the gallery through pickImageWithSize, with no
     * first-run or camera-permission check.
     */
    public static void pickSquareImageDirect(final Activity context, final boolean compress, final Callback1<String> callback) {
        pickImageWithSize(context, 1, 1, compress, callback);
    }

    public static void pickImageWithSize(final Activity context, final int w, final int h, final boolean compress, final Callback1<String> callback) {
        // onDenied is empty, so a denied request ends with no toast and no callback.
        KKPermissions.with(context).setOptions(true,false).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void onDenied(List<String> permissions) {

            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant (all == false) also does nothing.
                if (all) {
                    // Images only, with GIF filtered out; the crop box uses the w:h ratio with
                    // zero minimum margin.
                    ImagePicker.withMulti(new KKPresenter())
                            .mimeTypes(MimeType.ofImage())
                            .filterMimeTypes(MimeType.GIF)
                            .cropSaveInDCIM(false)
                            .setCropRatio(w, h)
                            .cropRectMinMargin(0)
                            .cropStyle(2)
                            .cropGapBackgroundColor(0)
                            .crop(context, new OnImagePickCompleteListener() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    if (items == null || items.size() == 0) {
                                        Util.showShortToastRes(R.string.image_pick_failed);
                                        return;
                                    }
                                    if (callback == null) return;
                                    // Only the first item's crop url is used, even if the picker
                                    // returns more.
                                    if (compress) {
                                        compressImage(items.get(0).getCropUrl(), callback);
                                    } else {
                                        callback.accept((items.get(0).getCropUrl()));
                                    }
                                }
                            });
                }
            }
        });
    }


    /**
     * 可以选几张
     */
    public static void pickMultipleImages(final Activity activity, final Callback1<List<String>> callback) {
        // Both image and video types are offered (MimeType.ofAll) with the camera tile hidden, and
        // the paths are returned without compression.
        KKPermissions.with(activity).setOptions(true,false).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void onDenied(List<String> permissions) {

            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    ImagePicker.withMulti(new KKPresenter())
                            .setColumnCount(4)
                            .mimeTypes(MimeType.ofAll())
                            .showCamera(false)
                            .setPreview(true)
                            .setVideoSinglePick(true)
                            .setSinglePickImageOrVideoType(true)
                            .setSinglePickWithAutoComplete(false)
                            .setSelectMode(0)
                            .setMaxVideoDuration(90 * 1000)
                            .setLastImageList(null)
                            .setShieldList(null)
                            .pick(activity, new OnImagePickCompleteListener() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    if (items == null || items.size() == 0) {
                                        Util.showShortToastRes(R.string.image_pick_failed);
                                        return;
                                    }
                                    // Same path resolution as pickImages: uri items are resolved
                                    // through Util.copyUriToCache, others use item.path, and empty
                                    // results are dropped.
                                    if (callback == null) return;
                                    List<String> strings = new ArrayList<>();
                                    for (ImageItem item : items) {
                                        String path;
                                        if (item.getUri() != null) {
                                            path = Util.copyUriToCache(KKCommonApplication.getInstance(), item.getUri());
                                        } else {
                                            path = item.path;
                                        }
                                        if (!TextUtils.isEmpty(path)) {
                                            strings.add(path);
                                        }
                                    }
                                    callback.accept(strings);
                                }
                            });
                }
            }
        });
    }


    public static void cropIdCardImage(final Activity activity, final String path, final boolean peopleSide, final Callback1<List<String>> callback) {
        // An empty path returns at once, with no toast and no callback.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        KKPermissions.with(activity).setOptions(true, false).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void onDenied(List<String> permissions) {

            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    CropConfig cropConfig = new CropConfig();
                    // 320:212 is the same ratio pickIdCardImage uses, and the crop margin comes
                    // from IdCardSingleCropControllerView.sideMargin so the box matches that
                    // view's frame.
                    cropConfig.setCropRatio(320, 212);
                    cropConfig.setCropRectMargin(IdCardSingleCropControllerView.sideMargin);//裁剪框距离屏幕四边的距离
                    cropConfig.saveInDCIM(false);//是否显示网格线
                    cropConfig.setCircle(false);//圆形裁剪
                    cropConfig.setCropStyle(2);//图片质量
                    cropConfig.setCropGapBackgroundColor(Color.WHITE);//蒙层颜色,默认是黑色蒙层
                    IdCardPresenter presenter = new IdCardPresenter();
                    // peopleSide tells the IdCardPresenter which side of the card is being
                    // cropped.
                    presenter.setPeopleSide(peopleSide);
                    ImagePicker.crop(activity
                            , presenter
                            , cropConfig, path,
                            new OnImagePickCompleteListener() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    if (items == null || items.size() == 0) {
                                        Util.showShortToastRes(R.string.image_pick_failed);
                                        return;
                                    }
                                    if (callback == null) return;
                                    // Collects each item's crop url rather than its source path;
                                    // empty urls are dropped, so the list may be shorter than
                                    // items.
                                    List<String> strings = new ArrayList<>();
                                    for (ImageItem item : items) {
                                        String url = item.getCropUrl();
                                        if (!TextUtils.isEmpty(url)) {
                                            strings.add(url);
                                        }
                                    }
                                    callback.accept(strings);
                                }
                            });
                }
            }
        });
    }

    public static void pickMultipleImagesWithLimit(final Activity context, final boolean compress, final int limit, final Callback1<List<String>> callback) {
        KKPermissions.with(context).setOptions(true, false).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void onDenied(List<String> permissions) {

            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    ImagePicker.withMulti(new KKPresenter())
                            .setMaxCount(limit)
                            .setColumnCount(4)
                            .mimeTypes(MimeType.ofImage())
                            .filterMimeTypes(MimeType.GIF)
                            .showCamera(false)
                            .setPreview(true)
                            .setPreviewVideo(false)
                            .setVideoSinglePick(false)
                            .setSinglePickImageOrVideoType(true)
                            .setSinglePickWithAutoComplete(false)
                            .setOriginal(true)
                            .setDefaultOriginal(false)
                            .setSelectMode(0)
                            .setLastImageList(null)
                            .setShieldList(null)
                            .pick(context, new OnImagePickCompleteListener() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    if (items == null || items.size() == 0) {
                                        Util.showShortToastRes(R.string.image_pick_failed);
                                        return;
                                    }
                                    if (callback == null) return;
                                    List<String> strings = new ArrayList<>();
                                    for (ImageItem item : items) {
                                        String path;
                                        if (item.getUri() != null) {
                                            path = Util.copyUriToCache(KKCommonApplication.getInstance(), item.getUri());
                                        } else {
                                            path = item.path;
                                        }
                                        if (!TextUtils.isEmpty(path)) {
                                            strings.add(path);
                                        }
                                    }
                                    // With compress set, the callback runs once, after Luban has
                                    // reported on every path (see compressImages).
                                    if (compress) {
                                        compressImages(strings, callback);
                                    } else {
                                        callback.accept(strings);
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * Picks one gallery image and crops it at 320:212 with IdCardPresenter; the result is the
     * first crop url, never compressed.
     */
    public static void pickIdCardImage(final Activity activity, final boolean peopleSide, final Callback1<String> callback) {
        KKPermissions.with(activity).setOptions(true, false).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    IdCardPresenter presenter = new IdCardPresenter();
                    presenter.setPeopleSide(peopleSide);
                    ImagePicker.withMulti(presenter)
                            .mimeTypes(MimeType.ofImage())
                            .filterMimeTypes(MimeType.GIF)
                            .cropSaveInDCIM(false)
                            .setCropRatio(320, 212)
                            .cropRectMinMargin(IdCardSingleCropControllerView.sideMargin)
                            .cropStyle(2)
                            .cropGapBackgroundColor(Color.WHITE)
                            .crop(activity,
                                    new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            if (items == null || items.size() == 0) {
                                                Util.showShortToastRes(R.string.image_pick_failed);
                                                return;
                                            }
                                            if (callback == null) return;
                                            // Only the first item is used.
                                            callback.accept(items.get(0).getCropUrl());
                                        }
                                    });
                }
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    /**
     * The crop parameter is forwarded as the compress argument of pickCroppedImageDirect, so it
     * controls Luban compression, not whether a crop happens.
     */
    public static void pickCroppedImage(final Activity activity, final int w, final int h, final boolean crop, final Callback1<String> callback) {
        // While Global.isFirstRun is set, the camera_unavailable toast is shown and no permission
        // request is made.
        if (Global.isFirstRun) {
            Util.showShortToastRes(R.string.camera_unavailable);
            return;
        }
        KKPermissions.with(activity).setOptions(true, false).permission(Permission.Group.CAMERA).request(new OnPermission() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // Both callbacks given to FileUtils.checkStoragePermission run the same pick,
                    // so the capture goes ahead whichever of them is invoked.
                    FileUtils.checkStoragePermission(activity,
                            () -> YImagePickUtil.pickCroppedImageDirect(activity, w, h, crop, callback),
                            () -> YImagePickUtil.pickCroppedImageDirect(activity, w, h, crop, callback));
                }
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    /**
     * Skips the first-run and permission checks; it is reached from pickImagesChecked once those
     * pass.
     */
    static void pickImagesUnchecked(Activity activity, boolean compress, Callback1<List<String>> callback) {
        pickImages(activity, compress, callback);
    }

    /**
     * Takes a photo with the camera and crops it at w:h with zero margin and a transparent gap
     * color, then returns the first crop url, compressed when asked.
     */
    private static void pickSingleCroppedImage(Activity activity, int w, int h, boolean compress, Callback1<String> callback){
        CropConfig config = new CropConfig();
        config.setCropRestoreInfo(null);
        config.setCropRatio(w,h);//裁剪框的宽高
        config.setCropRectMargin(0);//裁剪框距离屏幕四边的距离
        config.saveInDCIM(false);//是否显示网格线
        config.setCircle(false);//圆形裁剪
        config.setCropStyle(2);//图片质量
        config.setCropGapBackgroundColor(Color.TRANSPARENT);//蒙层颜色,默认是黑色蒙层
        config.〇08O(false);//裁剪图片超出框体时是否显示dialog

        ImagePicker.takePhotoAndCrop(activity,new KKPresenter(), config, new OnImagePickCompleteListener(){
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> imageItems) {
                if (imageItems == null || imageItems.size() == 0){
                    Util.showShortToastRes(R.string.image_pick_failed);
                    return;
                }
                if (callback == null) return;
                if (compress){
                    compressImage(imageItems.get(0).getCropUrl(), callback);
                }else {
                    callback.accept(imageItems.get(0).getCropUrl());
                }
            }
        });
    }

    /**
     * Package-private entry that skips the checks done by pickCroppedImage.
     */
    static void pickCroppedImageDirect(Activity activity, int w, int h, boolean compress, Callback1<String> callback){
        pickSingleCroppedImage(activity, w, h, compress, callback);
    }

    /**
     * Compresses one file with Luban and passes the output path to the callback; the callback runs
     * only on success.
     */
    public static void compressImage(String path, Callback1<String> callback) {
        // An empty path or a missing file shows the failure toast and never calls back.
        if (TextUtils.isEmpty(path)){
            Util.showShortToastRes(R.string.image_pick_failed);
            return;
        }
        File file = new File(path);
        if (!file.exists()){
            Util.showShortToastRes(R.string.image_pick_failed);
            return;
        }
        // ignoreBy(100) is Luban's size threshold in KB; files below it are not compressed.
        Luban.with(KKCommonApplication.getInstance())
                .load(path)
                .ignoreBy(100)
                .filter(param->{
                    // The predicate rejects empty paths and any path ending in ".gif",
                    // case-insensitively ("A.GIF" becomes "a.gif"), so those are not compressed.
                    if (TextUtils.isEmpty(param)) return false;
                    String tmp = param.toLowerCase();
                    if (tmp.endsWith(".gif")) {
                        return false;
                    }
                    return true;
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        callback.accept(file.getPath());
                    }

                    // On error there is no toast and no callback, so a caller waiting behind a
                    // loading view gets no signal.
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * Compresses all paths with Luban and calls the callback once, after one result per input path
     * has arrived.
     */
    public static void compressImages(List<String> photoPaths, Callback1<List<String>> callback) {
        if (photoPaths == null || photoPaths.size() == 0){
            Util.showShortToastRes(R.string.image_pick_failed);
            return;
        }
        // Results are appended in the order Luban reports them, which need not match the order of
        // photoPaths.
        List<String> compressed = new ArrayList<>();
        Luban.with(KKCommonApplication.getInstance())
                .load(photoPaths)
                .ignoreBy(100)
                .filter(param->{
                    if (TextUtils.isEmpty(param)) return false;
                    String tmp = param.toLowerCase();
                    if (tmp.endsWith(".gif")) {
                        return false;
                    }
                    return true;
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        compressed.add(file.getPath());
                        // Counting results against photoPaths.size() is what keeps the callback to
                        // one call; with 3 inputs, it fires on the third report.
                        if (compressed.size() == photoPaths.size()) {
                            callback.accept(compressed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.showShortToastRes(R.string.image_pick_failed);
                        // A failed file adds an empty string so the count still reaches the total;
                        // callers should expect "" entries in the list.
                        compressed.add("");
                        if (compressed.size() == photoPaths.size()) {
                            callback.accept(compressed);
                        }
                    }
                }).launch();
    }

    /**
     * 判断有无权限和sd卡是否可用
     */
    public static void pickImagesChecked(final Activity activity, final boolean compress, final Callback1<List<String>> callback) {
        // Same first-run guard, camera permission and storage check as pickCroppedImage, ending in
        // the uncropped camera capture.
        if (Global.isFirstRun) {
            Util.showShortToastRes(R.string.camera_unavailable);
            return;
        }
        KKPermissions.with(activity).setOptions(true, false).permission(Permission.Group.CAMERA).request(new OnPermission() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    FileUtils.checkStoragePermission(activity,
                            () -> YImagePickUtil.pickImagesUnchecked(activity, compress, callback),
                            () -> YImagePickUtil.pickImagesUnchecked(activity, compress, callback));
                }
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    /**
     * Returns each item's getPath() as is, with no uri copying and no filtering of empty paths.
     */
    static class PickedPathsListener implements OnImagePickCompleteListener {
        /**
         * Raw Callback1, so the list it receives is untyped; it is null until set by code in this
         * package.
         */
        Callback1 callback;

        @Override
        public void onImagePickComplete(ArrayList<ImageItem> items) {
            if (items == null || items.size() == 0){
                Util.showShortToastRes(R.string.image_pick_failed);
                return;
            }
            if (callback == null) return;
            List strings = new ArrayList<>();
            for (ImageItem item : items){
                strings.add(item.getPath());
            }
            callback.accept(strings);
        }
    }
}
