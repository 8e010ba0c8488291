/*
 * Holds the popup and listener of a dynamic's edit/delete menu. Each click class calls the
 * listener first and then dismisses through its outer reference. That reference, along with
 * popupWindow and listener, must be assigned before any of these classes fires.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.PopupWindow;

public class DynamicMenuPop {
    PopupWindow popupWindow;
    DynamicMenuListener listener;

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface DynamicMenuListener {
        void onDelete();

        void onEdit();
    }

    static class PopupDismissListener implements PopupWindow.OnDismissListener {
        DynamicMenuPop outer;

        @Override
        public void onDismiss() {
            outer.popupWindow.dismiss();
        }
    }

    static class EditClickListener implements View.OnClickListener {
        DynamicMenuPop outer;

        @Override
        public void onClick(View view) {
            outer.listener.onEdit();
            outer.dismiss();
        }
    }

    static class DeleteClickListener implements View.OnClickListener {
        DynamicMenuPop outer;

        @Override
        public void onClick(View view) {
            outer.listener.onDelete();
            outer.dismiss();
        }
    }
}
