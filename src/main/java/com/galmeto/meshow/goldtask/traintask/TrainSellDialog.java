/*
 * Drives a modal sell dialog for a pet. show fills the level text, experience bar and award lines
 * from the given beans and opens the dialog. The sell button sends a sell request for the pet
 * passed to the last show. On success the dialog closes, the result goes to an award dialog that
 * is reused for later sales, and the callback receives the sold pet's level. A failed request
 * leaves the dialog open with no message.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.VerticalProgressBar;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.TrainSellPetReq;
import com.galmeto.meshow.room.struct.TrainLevelAwardBean;
import com.galmeto.meshow.room.struct.TrainPetInfoBean;

public class TrainSellDialog {

    private Context context;
    private View contentView;

    private TextView levelText;
    private TextView awardText;
    private VerticalProgressBar expProgress;
    private Button closeButton;
    private Button sellButton;

    private TrainPetInfoBean petInfo;
    private TrainLevelAwardBean awardBean;
    private TrainAwardDialog awardDialog;
    private Callback1<Integer> callback;

    private Dialog dialog;

    public TrainSellDialog(@NonNull Context context, Callback1<Integer> callback) {
        this.context = context;
        this.callback = callback;

        dialog = new Dialog(this.context, R.style.train_dialog);
        // Taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.train_sell_dialog, null);
        dialog.setContentView(contentView);

        closeButton = contentView.findViewById(R.id.btn_close);
        sellButton = contentView.findViewById(R.id.btn_sell);

        levelText = contentView.findViewById(R.id.level_text);
        awardText = contentView.findViewById(R.id.award_text);
        expProgress = contentView.findViewById(R.id.exp_progress);
        // The experience bar fills horizontally.
        expProgress.setVertical(false);

        closeButton.setOnClickListener(view -> onCloseClick(view));
        sellButton.setOnClickListener(view -> onSellClick(view));
    }

    /**
     * Does nothing on failure, so the dialog stays open for another try.
     */
    private void onSellResult(ObjectValueParser<TrainLevelAwardBean> parser) throws Exception {
        if (parser.isSuccess()) {
            dialog.dismiss();

            // Created on the first successful sale and kept for later ones.
            if (awardDialog == null) {
                awardDialog = new TrainAwardDialog(context);
            }
            awardDialog.showAward(parser.getValue());

            if (callback != null) {
                // The level reported is the one from the last show call, or 0 if that call had no
                // pet.
                callback.accept(petInfo == null? 0 : petInfo.getLevel());
            }
        }
    }

    private void onCloseClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The close event is logged on every click, even if the dialog was already hidden.
        MeshowUtilActionEvent.insertFilteredParams("626", "62602");
    }

    private void onSellClick(View view) {
        requestSell();
    }

    private void requestSell() {
        // Sends nothing if show() was given no pet; it uses the pet as it was when the
        // dialog was last shown.
        if (petInfo == null) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(
                new TrainSellPetReq(context, petInfo.getPetId(), parser -> onSellResult(parser))
        );
    }

    /**
     * Either argument may be null. A null pet keeps the previous level text and bar, but it also
     * clears the stored pet, so selling then sends nothing.
     */
    public void show(TrainPetInfoBean petInfo, TrainLevelAwardBean swapResultInfo) {
        this.petInfo = petInfo;
        this.awardBean = swapResultInfo;

        if (petInfo != null) {
            levelText.setText("LV." + this.petInfo.getLevel());
            // A negative next-level value is drawn as a full bar, 100 of 100; otherwise, for
            // example, levelExp 30 of nextLevelExp 120.
            if (this.petInfo.getNextLevelExp() < 0) {
                expProgress.setMaxCount(100);
                expProgress.setCurrentCount(100);
            } else {
                expProgress.setMaxCount(this.petInfo.getNextLevelExp());
                expProgress.setCurrentCount(this.petInfo.getLevelExp());
            }
        }

        // Each award description gets its own line, with a newline after the last one; no bean or
        // an empty list hides the text.
        if (awardBean != null && awardBean.getAwardList().size() > 0) {
            awardText.setVisibility(View.VISIBLE);

            StringBuffer buffer = new StringBuffer();
            for (TrainLevelAwardBean.AwardListBean listBean : awardBean.getAwardList()) {
                buffer.append(listBean.getDesc());
                buffer.append("\n");
            }
            awardText.setText(buffer);
        } else {
            awardText.setVisibility(View.GONE);
        }

        dialog.show();
    }
}
