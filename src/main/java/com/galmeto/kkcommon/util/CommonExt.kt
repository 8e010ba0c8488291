/*
 * Shows the view when gone is false, otherwise sets it to GONE.
 */
package com.galmeto.kkcommon.util

import android.view.View

fun View.setViewGone(gone: Boolean){
    visibility = if(gone) View.GONE else View.VISIBLE
}
