/*
 * A confirmation dialog for giving up the admin role in one room. show() inflates the menu, and
 * the confirm, cancel and root views all share one click listener. Confirm reports the room id
 * given at construction to OnRemoveAdminListener and then closes. Cancel, a tap on the root view
 * or a tap outside only close. With no listener set, confirm just dismisses.
 */
package com.galmeto.meshow.main.myfollow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

public class MyManageSetPop {
    private final Context context;
    private final long roomId;
    private Dialog dialog;

    private TextView confirmText, cancelText;//确定，取消

    /**
     * Set by the caller before the user confirms. If it stays null, confirm does nothing beyond
     * closing.
     */
    private OnRemoveAdminListener removeAdminListener;
    private final int menuType = 1;

    public MyManageSetPop(Context context, long roomId) {
        this.context = context;
        this.roomId = roomId;

    }

    @SuppressLint("InflateParams")
    public void show() {

        dialog = new Dialog(context, R.style.MeshowSettingDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.kk_operation_menu_cancel, null);
        dialog.setContentView(view);

        confirmText = (TextView) view.findViewById(R.id.confirm_text);
        cancelText = (TextView) view.findViewById(R.id.cancel_text);
        view.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);

        dialog.show();

    }

    /**
     * Every branch ends in dismiss, and the listener is only called from the confirm button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirm_text) {
                if (removeAdminListener != null) {
                    removeAdminListener.onRemoveAdmin(roomId);
                }
                dismiss();
            } else if (v.getId() == R.id.cancel_text) {
                dismiss();
            } else {
                dismiss();
            }
        }
    };

    /**
     * Does nothing before show() or once the dialog has closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setRemoveAdminListener(OnRemoveAdminListener removeAdminListener) {
        this.removeAdminListener = removeAdminListener;
    }

    public interface OnRemoveAdminListener {
        public void onRemoveAdmin(long roomId);
    }
}
