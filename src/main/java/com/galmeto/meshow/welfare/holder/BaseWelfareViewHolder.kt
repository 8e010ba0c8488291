/*
 * Shared base for the welfare list holders: it keeps the optional listener, and each subclass
 * fills its own view in bind.
 */
package com.galmeto.meshow.welfare.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.meshow.welfare.WelfareUIManager

abstract class BaseWelfareViewHolder<T>(view: View, val listener: WelfareUIManager.WelfareListener?) : RecyclerView.ViewHolder(view) {

    abstract fun bind(data: T)
}
