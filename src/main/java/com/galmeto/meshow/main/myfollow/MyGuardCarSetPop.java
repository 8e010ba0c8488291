/*
 * A dialog that switches the guard-car setting on or off for one room. show() builds the views and
 * the handler and must run before any click or hint call. Confirm sends SetGuardCarReq with the
 * room's current state. On success it shows a toast, flips room.isOpenGuardCar and dismisses
 * through the handler. One result code switches the dialog to a VIP hint, and then the next
 * confirm opens the VIP shop page instead of sending again. Other failures dismiss the dialog, and
 * cancel, the root view or a tap outside also close it.
 */
package com.galmeto.meshow.main.myfollow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.SetGuardCarReq;

public class MyGuardCarSetPop {
    private Context context;
    private Dialog dialog;

    private TextView confirmText, cancelText;//确定，取消
    private View vipHintView;

    /**
     * Once true, confirm opens the shop instead of sending the request again.
     */
    boolean vipHintShown = false; // 显示贵族提示

    private RoomNode room;
    /**
     * Created in show(). The request callback dismisses the dialog by sending it message 1.
     */
    private Handler handler;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The root view shares this listener, so taps outside the two buttons reach the final
            // branch and dismiss.
            if (v.getId() == R.id.confirm_text) {
                if (vipHintShown) {
                    openVipShop();
                } else {
                    HttpTaskManager.getInstance().enqueueTask(
                            new SetGuardCarReq(context, new IHttpCallback<RcParser>() {
                                @Override
                                public void onResponse(RcParser rc) throws Exception {
                                    if (rc.isSuccess()) {
                                        // The toast is chosen before the flip, so a room that was
                                        // on gets the no_guard_car message.
                                        Util.showShortToastRes(room.isOpenGuardCar ? R.string.no_guard_car : R.string.open_guard_car);
                                        // The shared RoomNode is changed, so a later dialog for
                                        // the same node shows the new label.
                                        room.isOpenGuardCar = !room.isOpenGuardCar;
                                        Message msg = handler.obtainMessage(1);
                                        handler.sendMessage(msg);
                                    } else if (rc.getResultCode() == 8210018L) { // 只有贵族才能设置
                                        showVipHint();
                                    } else {
                                        Message msg = handler.obtainMessage(1);
                                        handler.sendMessage(msg);
                                    }
                                }
                            }, room.roomId, room.isOpenGuardCar)
                    );
                }
            } else if (v.getId() == R.id.cancel_text) {
                dismiss();
            } else {
                dismiss();
            }
        }
    };
    private final int initialPage = 1;

    public MyGuardCarSetPop(Context context, RoomNode room) {
        this.context = context;
        this.room = room;
    }

    /**
     * Relabels confirm and shows the hint view. The views exist only after show().
     */
    private void showVipHint() {
        setButtonText(R.string.kk_open_vip);
        confirmText.setTextColor(context.getResources().getColor(R.color.kk_ffeb));
        vipHintView.setVisibility(View.VISIBLE);
        vipHintShown = true;
    }

    private void openVipShop() {
        new WebViewBuilder().setContext(context).setUrl(MeshowServerConfig.KK_SHOP_VIP_URL.getUrl()).setTitle(context.getString(R.string.kk_open_vip_description)).start(1);
    }

    @SuppressLint("InflateParams")
    public void show() {

        dialog = new Dialog(context, R.style.MeshowSettingDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.kk_guard_car_pop, null);
        dialog.setContentView(view);

        confirmText = (TextView) view.findViewById(R.id.confirm_text);
        cancelText = (TextView) view.findViewById(R.id.cancel_text);
        vipHintView = view.findViewById(R.id.vip_hint);

        view.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);

        // The confirm label reflects the room's current guard-car state.
        if (room.isOpenGuardCar)
            setButtonText(R.string.guard_car_hint_on);
        else
            setButtonText(R.string.guard_car_hint_off);

        // The no-argument Handler binds to the looper of the calling thread, so show() must run on
        // a looper thread such as the UI thread. Messages other than 1 are ignored.
        handler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == 1) {
                    dismiss();
                }
            }
        };

        dialog.show();

    }

    /**
     * Does nothing before show() or once the dialog is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Needs confirmText, which show() assigns.
     */
    public void setButtonText(int resId) {
        confirmText.setText(context.getResources().getString(resId));
    }
}
