/*
 * A dialog that closes the guide. A close button and a gift-fly button each log a page event with
 * the dialog's context before acting. The gift-fly click animates up to two gift icons toward the
 * gift_target view inside contentView, shrinking them, and cancels the dialog when the last
 * animation ends. The fields context, gifts, contentView, rootView and the three image views must
 * be assigned before either listener fires, because the listeners read them directly. show()
 * widens the window to the full screen width.
 */
package com.galmeto.meshow.room.newbietask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.util.AnimatorFactory;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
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
     * Loads the gift's icon by its id through Glide as a bitmap sized 70x50 dp, using the default
     * gift drawable as both placeholder and error image. It then positions the view using margins,
     * taking the left margin from iArray[0] and the top margin from iArray[1] minus
     * Global.deviceLevel, and makes the view visible. The view's layout params must be
     * RelativeLayout.LayoutParams, or the cast fails.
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
        giftLayout.topMargin = iArray[1] - Global.deviceLevel;
        view.setLayoutParams(giftLayout);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // These attributes are changed after super.show(), so the MATCH_PARENT width applies to
        // the window that is actually showing.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    protected GuideFinishDialog() {
        super(null);
    }

    /**
     * Logs the close event and then cancels the dialog; it does not check whether context is null.
     */
    static class CloseClickListener implements View.OnClickListener {
        GuideFinishDialog dialog;

        CloseClickListener(GuideFinishDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            MeshowUtilActionEvent.insertNormalPage(this.dialog.context, "410", "30911");
            this.dialog.cancel();
        }
    }

    /**
     * Starts the fly-to-target animation for the first one or two gifts, or simply cancels the
     * dialog if there is nothing to animate.
     */
    static class GiftFlyClickListener implements View.OnClickListener {
        GuideFinishDialog dialog;

        GiftFlyClickListener(GuideFinishDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            MeshowUtilActionEvent.insertNormalPage(this.dialog.context, "410", "30912");
            View giftView = this.dialog.contentView.findViewById(R.id.gift_target);
            // If the target view is missing or the gift list is null or empty, the click only
            // cancels the dialog.
            if(giftView != null && this.dialog.gifts != null && this.dialog.gifts.size() != 0) {
                int[] location = new int[2];
                giftView.getLocationOnScreen(location);
                int[] rootLocation = new int[2];
                this.dialog.rootView.getLocationOnScreen(rootLocation);
                // The offset runs from the root's screen position to the target, shifted 13 dp
                // left. For example, with the target at x=500, the root at x=100 and 13 dp equal
                // to 39 px, x is 361.
                float x = (float)(location[0] - rootLocation[0] - Util.dpToPxDensity(13.0F));
                float y = (float)(location[1] - rootLocation[1]);
                // The first icon is placed at the root's own screen location, so the translations
                // measured from the root carry it onto the target.
                this.dialog.loadGiftView(this.dialog.firstGiftView, this.dialog.gifts.get(0), rootLocation);
                this.dialog.firstGiftView.setVisibility(View.VISIBLE);
                // All four animators run together for 700 ms: the icon moves from 0 to (x, y) and
                // scales from 1.0 to 0.3.
                ObjectAnimator translationX = AnimatorFactory.createTranslationXAnimator(this.dialog.firstGiftView, 700, 0.0F, x);
                ObjectAnimator translationY = AnimatorFactory.createTranslationYAnimator(this.dialog.firstGiftView, 700, 0.0F, y);
                ObjectAnimator scaleX = AnimatorFactory.createScaleXAnimator(this.dialog.firstGiftView, 700, 1.0F, 0.3F);
                ObjectAnimator scaleY = AnimatorFactory.createScaleYAnimator(this.dialog.firstGiftView, 700, 1.0F, 0.3F);
                AnimatorSet set = new AnimatorSet();
                set.play(translationX).with(translationY).with(scaleX).with(scaleY);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // With a single gift, the end of the first set closes the dialog. With two
                        // or more, the second set's end closes it instead.
                        if(GiftFlyClickListener.this.dialog.gifts.size() <= 1) {
                            GiftFlyClickListener.this.dialog.cancel();
                        }
                    }
                });
                set.start();
                // Only the second gift is also animated; any gifts after index 1 are ignored.
                if(this.dialog.gifts.size() > 1) {
                    int[] secondLocation = new int[2];
                    this.dialog.secondAnchorView.getLocationOnScreen(secondLocation);
                    // The offsets are measured again from secondAnchorView, because the second
                    // icon starts from that anchor rather than from the root.
                    x = (float)(location[0] - secondLocation[0] - Util.dpToPxDensity(13.0F));
                    y = (float)(location[1] - secondLocation[1]);
                    this.dialog.loadGiftView(this.dialog.secondGiftView, this.dialog.gifts.get(1), secondLocation);
                    translationX = AnimatorFactory.createTranslationXAnimator(this.dialog.secondGiftView, 700, 0.0F, x);
                    translationY = AnimatorFactory.createTranslationYAnimator(this.dialog.secondGiftView, 700, 0.0F, y);
                    ObjectAnimator secondScaleX = AnimatorFactory.createScaleXAnimator(this.dialog.secondGiftView, 700, 1.0F, 0.3F);
                    ObjectAnimator secondScaleY = AnimatorFactory.createScaleYAnimator(this.dialog.secondGiftView, 700, 1.0F, 0.3F);
                    AnimatorSet secondSet = new AnimatorSet();
                    secondSet.play(translationX).with(translationY).with(secondScaleX).with(secondScaleY);
                    secondSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            GiftFlyClickListener.this.dialog.cancel();
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            GiftFlyClickListener.this.dialog.secondGiftView.setVisibility(View.VISIBLE);
                        }
                    });
                    // Because of the 200 ms delay, the second set ends about 900 ms after the
                    // click, later than the first set's 700 ms. That is why closing the dialog is
                    // left to this listener.
                    secondSet.setStartDelay(200L);
                    secondSet.start();
                }
            } else {
                this.dialog.cancel();
            }

        }
    }
}
