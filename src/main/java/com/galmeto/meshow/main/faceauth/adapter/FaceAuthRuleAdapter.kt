/*
 * Shows a list of rule strings, numbering each row from one by its layout position, so position 0
 * reads "1. ".
 */
package com.galmeto.meshow.main.faceauth.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.studio.R

class FaceAuthRuleAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.kk_face_auth_rule_item) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_item_num, "${holder.layoutPosition + 1}. ")
            .setText(R.id.tv_item_text, item)
    }
}
