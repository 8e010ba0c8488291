/*
 * Shows a dialog listing level awards and closes it either when the close button is tapped or ten
 * seconds after showAward. Both paths post message 17 to a main-looper Handler. The dismiss
 * listener removes any pending 17, so a timed dismissal cannot fire after the dialog has already
 * closed. The constructor builds the dialog and its views, so showAward can be called straight
 * away.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.TrainLevelAwardBean;

public class TrainAwardDialog {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private TextView awardText;
    /**
     * Dismisses only while the dialog is still showing, so a late message 17 has no effect.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17 && dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    };

    /**
     * Drops any pending timed dismissal before posting an immediate one, so closing always goes
     * through the handler.
     */
    private void onCloseClicked(View view){
        handler.removeMessages(17);
        handler.sendEmptyMessage(17);
    }

    private void initView(){
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_train_award, null, false);
        dialog.setContentView(contentView);
        awardText = contentView.findViewById(R.id.award_text);
        contentView.findViewById(R.id.close_button).setOnClickListener(v -> {
            onCloseClicked(v);
        });

        // Also runs when an outside touch cancels the dialog (enabled in the constructor), which
        // clears the ten-second timer.
        dialog.setOnDismissListener(dialog -> {
            onDialogDismissed(dialog);
        });
    }

    private void onDialogDismissed(DialogInterface dialog){
        handler.removeMessages(17);
    }

    public TrainAwardDialog(@NonNull Context context){
        this.context = context;
        dialog = new Dialog(this.context, R.style.train_award_dialog);
        dialog.setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Starts from the prefix string and appends each award description after a space, with U+3001
     * between items; two awards A and B give prefix + " A" + "、" + " B". A null bean or an empty
     * award list hides the text, but the dialog is still shown.
     */
    public void showAward(TrainLevelAwardBean bean){
        if (bean != null && bean.getAwardList().size() > 0){
            awardText.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer(ResourceUtil.getStringById(R.string.train_award_prefix));
            for (int i = 0 ; i < bean.getAwardList().size() ; i ++){
                TrainLevelAwardBean.AwardListBean awardListBean = bean.getAwardList().get(i);
                stringBuffer.append(" ");
                stringBuffer.append(awardListBean.getDesc());
                if (i < bean.getAwardList().size() - 1){
                    stringBuffer.append("\u3001");
                }
                awardText.setText(stringBuffer);
            }
        } else {
            awardText.setVisibility(View.GONE);
        }

        dialog.show();
        // auto-dismiss after 10 seconds
        handler.sendEmptyMessageDelayed(17, 10000);
    }
}
