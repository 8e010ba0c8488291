/*
 * Fallback holder for an item kind with no layout of its own: it wraps a bare View made from the
 * context, and bind draws nothing.
 */
package com.galmeto.meshow.welfare.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.model.IWelfare

class UnKnownViewHolder(private var context: Context?, parent: ViewGroup, listener: WelfareUIManager.WelfareListener?) : BaseWelfareViewHolder<IWelfare>(View(context), listener) {

    override fun bind(data: IWelfare) {

    }
}
