package com.galmeto.meshow.room.newbietask;

import android.animation.Animator;

import com.galmeto.kkcommon.util.AnimatorEndListener;

class GiftSwitchGuideManager$1 extends AnimatorEndListener {
   GiftSwitchGuideManager manager;

   GiftSwitchGuideManager$1(GiftSwitchGuideManager manager) {
      this.manager = manager;
   }

   /**
    * Dismisses the manager's dialog when the animation ends; does nothing once onDestroy has
    * cleared it.
    */
   @Override
   public void onAnimationEnd(Animator animator) {
      if(this.manager.dialog != null) {
         this.manager.dialog.dismiss();
      }

   }
}
