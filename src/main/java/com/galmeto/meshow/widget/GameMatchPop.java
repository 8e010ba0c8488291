/*
 * Full-screen game-matching popup. getView inflates the layout, dims the host activity window,
 * plays a PAG animation with the user's avatar swapped into its first image slot, and schedules a
 * jump after a random wait. When the wait ends, jumpToGameRoom reads the parser's current value,
 * opens its gameRoomJumpUrl if one is present, and dismisses through the poper; the close button
 * dismisses directly. release restores the window alpha, stops the animation and clears the shared
 * handler, so a jump still pending at that point is dropped.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.SudExistGame;
import com.galmeto.engine.utils.BitmapUtils;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.studio.databinding.EhGameMatchPopBinding;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGView;

public class GameMatchPop implements RoomPopable {

    private ObjectValueParser<CommonBean<SudExistGame>> parser;
    private  Context context;
    private RoomPoper poper;
    private PAGView pagView;
    /**
     * Created in the constructor with no Looper argument, it binds to the constructing thread, so
     * construction must happen on a thread with a Looper.
     */
    private Handler handler;

    public GameMatchPop(Context context,RoomPoper poper, ObjectValueParser<CommonBean<SudExistGame>> parser) {
        this.context = context;
        this.parser = parser;
        this.poper = poper;
        handler = new Handler();
    }

    /**
     * duration is the time since start. When it is under the delay, the rest of the delay is
     * waited before jumpToGameRoom; otherwise the popup is dismissed without jumping.
     */
    private void scheduleDismiss() {
        long start = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - start;
        long delay = randomDelay();
        if (duration < delay)
            handler.postDelayed(() -> jumpToGameRoom(), delay - duration);
        else
            poper.dismissPopup();
    }
    private long randomDelay() {
        // Math.random() is in [0,1), so the cast result ranges from 2000 to 2999 ms; for example,
        // 0.5 gives 2500.
        return (long) (2000 + Math.random() * 1000);
    }

    private void jumpToGameRoom() {
        CommonBean<SudExistGame> commonBean = parser.getValue();
        // Each link in the chain is null-checked, so a parser with no result only dismisses.
        if (commonBean != null && commonBean.getData() != null && !TextUtils.isEmpty(commonBean.getData().gameRoomJumpUrl))
            UrlChecker.INSTANCE.handleUrl(commonBean.getData().gameRoomJumpUrl);
        poper.dismissPopup();
    }

    private void setWindowAlpha(float alpha) {
        // The cast requires the constructor context to be an Activity.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public View getView() {
        EhGameMatchPopBinding binding = EhGameMatchPopBinding.inflate(LayoutInflater.from(context));

        binding.button.setOnClickListener(v -> onCloseClick(v));
        // The window is dimmed here and restored to 1.0 in release.
        setWindowAlpha(0.7f);

        pagView = new PAGView(context);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(310.0F));
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

        pagView.setLayoutParams(lp);
        // Index 0 places the animation first among the children, so the rest of the layout draws
        // over it.
        binding.constraintLayout.addView(pagView, 0);

        PAGFile pagFile = PAGFile.Load(context.getAssets(), "eh_match_anim.pag");

        // The avatar loads asynchronously, so the image replacement can land after playback has
        // started.
        GlideUtil.loadAvatarBitmap(context, CommonSetting.getInstance().getSex(), Util.dpToPxDensity(82.0F), CommonSetting.getInstance().getAvatarUrl(), new Callback1<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                PAGImage pagImage = PAGImage.FromBitmap(BitmapUtils.convertBitmap(bitmap));
                pagFile.replaceImage(0, pagImage);
            }
        });
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(-1);
        pagView.play();
        // Every getView call schedules its own delayed jump on the same handler.
        scheduleDismiss();
        return binding.getRoot();
    }

    private void onCloseClick(View v) {
        poper.dismissPopup();
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void release() {
        setWindowAlpha(1.0f);
        if (pagView != null) {
            pagView.stop();
            pagView.freeCache();
        }
        // Passing null removes every pending callback, including the delayed jump.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        // No icon is shown for this popup.
        return null;
    }

    @Override
    public int getOffsetX() {
        return 2131886339;
    }

    @Override
    public boolean isShowing2() {
        return PopableChecks.isDismissable(this);
    }

    @Override
    public boolean isFullScreen() {
        return PopableChecks.isPopable(this);
    }

    @Override
    public int getGravity() {
        return 0;
    }

}
