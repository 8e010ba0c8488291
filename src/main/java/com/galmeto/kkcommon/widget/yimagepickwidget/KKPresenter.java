/*
 * Configures the image picker for general selection. Thumbnails load through Glide, tips appear as
 * toasts, and a camera tap opens a dialog offering photo or video. Unlike IdCardPresenter, it
 * holds no state, sets a black single-crop background, and overrides only the item view in its
 * provider. Whatever crop controller the base provider supplies is therefore used. The other
 * intercept hooks return false, and showProgressDialog returns null.
 */
package com.galmeto.kkcommon.widget.yimagepickwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galmeto.kkcommon.util.Util;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

public class KKPresenter implements IPickerPresenter {

    @Override
    public boolean interceptItemClick(@Nullable Activity context, ImageItem item, ArrayList<ImageItem> selectedList, ArrayList<ImageItem> selectList, BaseSelectConfig config, PickerItemAdapter adapter, boolean selected, @Nullable IReloadExecutor executor) {
        return false;
    }

    @Override
    public void displayImage(View view, ImageItem item, int mDefaultPlaceHolder, boolean selected) {
        // A non-null Uri takes precedence over the path string when choosing what Glide loads.
        Object path = item.getUri() != null ? item.getUri() : item.path;
        // Selected items are decoded in the lighter RGB_565 format and squared to
        // mDefaultPlaceHolder pixels. Others use ARGB_8888 at their original size.
        Glide.with(view.getContext())
                .load(path)
                .apply(new RequestOptions().format(selected ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .override(selected ? mDefaultPlaceHolder : Target.SIZE_ORIGINAL)
                .into((ImageView) view);
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable Activity context, ProgressSceneEnum scene) {
        return null;
    }

    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectImages) {
        return false;
    }

    @Override
    public void overMaxCountTip(Context context, int mMaxCount) {
        // The count is concatenated into the message, and displaying it is delegated to tip.
        String msg = "最多选择" + mMaxCount + "个文件";
        tip(context, msg);
    }

    @Override
    public void tip(Context context, String msg) {
        // Without a context nothing is shown; otherwise the toast utility is called with the
        // message only.
        if (context == null) {
            return;
        }
        Util.showToast(msg);
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> result, BaseSelectConfig selectConfig) {
        return false;
    }

    /**
     * 弹出拍照/录像选择框
     */
    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor executor) {
        // Returning false here means no dialog is shown for a missing or destroyed activity.
        if (activity == null) return false;
        if (activity.isDestroyed()) return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The -1 checked index means no choice starts selected; the items are photo and video, in
        // that order.
        builder.setSingleChoiceItems(new String[]{"拍照", "录像"}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal happens first. Index 0 triggers takePhoto, and every other index
                // triggers takeVideo.
                dialog.dismiss();
                if (which == 0) {
                    executor.takePhoto();
                } else {
                    executor.takeVideo();
                }
            }
        });
        builder.show();
        // True is returned right after showing the dialog, before the user has picked either
        // option.
        return true;
    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        uiConfig.setThemeColor(Color.parseColor("#09C768"));

        uiConfig.setShowStatusBar(true);

        // 选择器背景颜色
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));

        //顶部导航栏背景色
        uiConfig.setPickerBackgroundColor(Color.BLACK);

        // 选择器title文字颜色
        uiConfig.setSingleCropBackgroundColor(Color.BLACK);

        //底部导航栏背景色
        uiConfig.setPreviewBackgroundColor(Color.BLACK);

        uiConfig.setFolderListOpenDirection(2);

        // Reset to 0 first; when a context exists, this is overwritten with 100 dp below.
        uiConfig.setFolderListOpenMaxMargin(0);

        // 设置裁剪框背景的颜色
        uiConfig.setCropViewBackgroundColor(Color.BLACK);

        // 设置单选裁剪时底部留出的距离
        if (context != null) {
            uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));
        }

        uiConfig.setPickerUiProvider(new PickerUiProvider() {
            @Override
            public PickerItemView getItemView(Context context) {
                // The cast assumes the default item view is a WXItemView, whose background is then
                // set before it is returned.
                WXItemView itemView = (WXItemView) super.getItemView(context);
                itemView.setBackgroundColor(Color.parseColor("#303030"));
                return itemView;
            }
        });
        return uiConfig;

    }
}
