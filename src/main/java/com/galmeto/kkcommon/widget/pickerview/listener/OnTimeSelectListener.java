package com.galmeto.kkcommon.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the date picked when the user confirms a time picker. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
