package com.galmeto.meshow.room.newbietask;

import android.view.View;

import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

class GuideFinishDialog$1 implements View.OnClickListener {
   GuideFinishDialog dialog;

   GuideFinishDialog$1(GuideFinishDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // Records the 410/30911 action event, then cancels the dialog.
      MeshowUtilActionEvent.insertNormalPage(this.dialog.context, "410", "30911");
      this.dialog.cancel();
   }
}
