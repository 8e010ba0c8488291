// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

/** The app's hooks into a pick: how images load, its tips, dialogs and looks, and where it may step in. */
public interface IPickerPresenter {

    /** An item was clicked; true takes the click over. */
    boolean interceptItemClick(@Nullable Activity context, ImageItem item, ArrayList<ImageItem> selectedList,
            ArrayList<ImageItem> selectList, BaseSelectConfig config, PickerItemAdapter adapter,
            boolean selected, @Nullable IReloadExecutor executor);

    /** Loads the item's image into the view (an ImageView). */
    void displayImage(View view, ImageItem item, int size, boolean selected);

    /** A progress dialog for the scene; null for none. */
    DialogInterface showProgressDialog(@Nullable Activity context, ProgressSceneEnum scene);

    /** The pick was cancelled; true takes the cancel over. */
    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectImages);

    /** More than maxCount items were chosen. */
    void overMaxCountTip(Context context, int maxCount);

    /** Shows a tip. */
    void tip(Context context, String msg);

    /** The pick is complete; true takes the result over (the listener is then not told). */
    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> result, BaseSelectConfig selectConfig);

    /** The camera was asked for; true takes it over. */
    boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor executor);

    /** The picker's looks. */
    PickerUiConfig getUiConfig(Context context);
}
