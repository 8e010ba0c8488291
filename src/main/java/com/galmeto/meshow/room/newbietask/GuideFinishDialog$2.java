package com.galmeto.meshow.room.newbietask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.util.AnimatorFactory;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;

class GuideFinishDialog$2 implements View.OnClickListener {
   GuideFinishDialog dialog;

   GuideFinishDialog$2(GuideFinishDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Flies the first one or two gifts toward gift_target while shrinking them to 30% over 700 ms.
    * With no target or no gifts it just cancels.
    */
   @Override
   public void onClick(View view) {
      MeshowUtilActionEvent.insertNormalPage(this.dialog.context, "410", "30912");
      View giftView = this.dialog.contentView.findViewById(R.id.gift_target);
      if(giftView != null && this.dialog.gifts != null && this.dialog.gifts.size() != 0) {
         int[] location = new int[2];
         giftView.getLocationOnScreen(location);
         int[] rootLocation = new int[2];
         this.dialog.rootView.getLocationOnScreen(rootLocation);
         // The offset is target minus start on screen, with 13dp taken off x. For example, target
         // 500, root 100 and 13dp = 39px gives 361.
         float x = (float)(location[0] - rootLocation[0] - Util.dpToPxDensity(13.0F));
         float y = (float)(location[1] - rootLocation[1]);
         this.dialog.loadGiftView(this.dialog.firstGiftView, (StockGift)this.dialog.gifts.get(0), rootLocation);
         // 0 is View.VISIBLE.
         this.dialog.firstGiftView.setVisibility(0);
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
               if(GuideFinishDialog$2.this.dialog.gifts.size() <= 1) {
                  GuideFinishDialog$2.this.dialog.cancel();
               }
            }
         });
         set.start();
         // A second gift gets its own set, started 200 ms later. Its end cancels the dialog.
         if(this.dialog.gifts.size() > 1) {
            int[] secondLocation = new int[2];
            this.dialog.secondAnchorView.getLocationOnScreen(secondLocation);
            x = (float)(location[0] - secondLocation[0] - Util.dpToPxDensity(13.0F));
            y = (float)(location[1] - secondLocation[1]);
            this.dialog.loadGiftView(this.dialog.secondGiftView, (StockGift)this.dialog.gifts.get(1), secondLocation);
            translationX = AnimatorFactory.createTranslationXAnimator(this.dialog.secondGiftView, 700, 0.0F, x);
            translationY = AnimatorFactory.createTranslationYAnimator(this.dialog.secondGiftView, 700, 0.0F, y);
            ObjectAnimator secondScaleX = AnimatorFactory.createScaleXAnimator(this.dialog.secondGiftView, 700, 1.0F, 0.3F);
            ObjectAnimator secondScaleY = AnimatorFactory.createScaleYAnimator(this.dialog.secondGiftView, 700, 1.0F, 0.3F);
            AnimatorSet secondSet = new AnimatorSet();
            secondSet.play(translationX).with(translationY).with(secondScaleX).with(secondScaleY);
            secondSet.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animator) {
                  GuideFinishDialog$2.this.dialog.cancel();
               }

               @Override
               public void onAnimationStart(Animator animator) {
                  // The second icon appears only when the delayed set actually starts.
                  GuideFinishDialog$2.this.dialog.secondGiftView.setVisibility(0);
               }
            });
            secondSet.setStartDelay(200L);
            secondSet.start();
         }
      } else {
         this.dialog.cancel();
      }

   }
}
