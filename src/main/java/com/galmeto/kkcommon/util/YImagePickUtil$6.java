package com.galmeto.kkcommon.util;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw Callback1, so the list reaches the callback unchecked; every item is added, including null
 * results.
 */
class YImagePickUtil$6 implements OnImagePickCompleteListener {
    Callback1 callback;

    @Override
    public void onImagePickComplete(ArrayList<ImageItem> items) {
        if (items == null || items.size() == 0){
            Util.showShortToastRes(R.string.image_pick_failed);
            return;
        }
        // An empty result shows the toast even when no callback is set.
        if (callback == null) return;
        List strings = new ArrayList<>();
        for (ImageItem item : items){
            strings.add(item.getPath());
        }
        callback.accept(strings);
    }
}
