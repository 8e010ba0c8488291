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
    boolean 〇8〇〇00(@Nullable Activity context, ImageItem item, ArrayList<ImageItem> selectedList,
            ArrayList<ImageItem> selectList, BaseSelectConfig config, PickerItemAdapter adapter,
            boolean selected, @Nullable IReloadExecutor executor);

    /** Loads the item's image into the view (an ImageView). */
    void OO〇8(View view, ImageItem item, int size, boolean selected);

    /** A progress dialog for the scene; null for none. */
    DialogInterface O〇8O08OOo(@Nullable Activity context, ProgressSceneEnum scene);

    /** The pick was cancelled; true takes the cancel over. */
    boolean O〇oO(Activity activity, ArrayList<ImageItem> selectImages);

    /** More than maxCount items were chosen. */
    void O〇(Context context, int maxCount);

    /** Shows a tip. */
    void 〇O〇(Context context, String msg);

    /** The pick is complete; true takes the result over (the listener is then not told). */
    boolean 〇0oo0〇o(Activity activity, ArrayList<ImageItem> result, BaseSelectConfig selectConfig);

    /** The camera was asked for; true takes it over. */
    boolean OoO08o(@Nullable Activity activity, ICameraExecutor executor);

    /** The picker's looks. */
    PickerUiConfig 〇〇(Context context);
}
