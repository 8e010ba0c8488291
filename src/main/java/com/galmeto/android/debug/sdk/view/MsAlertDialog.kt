/*
 * Dialog that sets its content to the ms_alert_dialog layout in onCreate and calls initViews only
 * after that layout is in place.
 */
package com.galmeto.android.debug.sdk.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.galmeto.android.debug.sdk.R

class MsAlertDialog protected constructor(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ms_alert_dialog)
        initViews()
    }

    fun initViews() {

    }

}
