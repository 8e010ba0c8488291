package com.galmeto.kkcommon.widget.pickerview.listener;

import android.view.View;

/** Called with the picked option index (options2 and options3 stay 0 for a one-column picker). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
