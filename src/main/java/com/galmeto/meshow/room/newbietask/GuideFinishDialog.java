package com.galmeto.meshow.room.newbietask;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;

import java.util.List;

public class GuideFinishDialog extends Dialog {

    ImageView rootView;

    Context context;
    List<StockGift> gifts;
    ImageView firstGiftView;
    ImageView secondGiftView;
    ImageView secondAnchorView;

    View contentView;

    /**
     * Loads the gift's icon into view, then places view at iArray's x and y inside its
     * RelativeLayout parent. The view's layout params must be RelativeLayout params or the cast
     * fails.
     */
    final void loadGiftView(ImageView view, StockGift gift, int[] iArray) {
        GiftDataManager manager = GiftDataManager.getInstance();
        String giftIconUrl = manager.getGiftIconUrlById(gift.getId());
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(KKCommonApplication
                .getInstance()).asBitmap().load(giftIconUrl)
                .override(Util.dpToPxDensity(70.0F), Util.dpToPxDensity(50.0F));
        int resId = R.drawable.gift_default_icon;
        RequestBuilder requestBuilder2 = (RequestBuilder) requestBuilder.error(resId);
        RequestBuilder imageRequest = (RequestBuilder) requestBuilder2.placeholder(resId);
        imageRequest.into(view);
        // Place the icon at the given screen position
        RelativeLayout.LayoutParams giftLayout = (RelativeLayout.LayoutParams) view.getLayoutParams();
        giftLayout.leftMargin = iArray[0];
        // Global.deviceLevel is subtracted from y. For example, y 400 with deviceLevel 24 gives
        // topMargin 376.
        giftLayout.topMargin = iArray[1] - Global.deviceLevel;
        view.setLayoutParams(giftLayout);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Stretches the window to the parent's width each time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    protected GuideFinishDialog() {
        super(null);
    }
}
