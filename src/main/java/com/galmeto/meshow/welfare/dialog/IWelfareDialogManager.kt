/*
 * Animation codes for WelfareDialogPop and the contract for the content shown inside it.
 */
package com.galmeto.meshow.welfare.dialog

import android.view.View

const val NONE = 0

const val BOUNCE = 1

const val SCALE_IN = 2

const val SCALE_IN_LATE = 3

interface IWelfareDialogManager {

    fun getLayoutId(): Int

    fun onContentCreated(view: View)
}
