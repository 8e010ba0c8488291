/*
 * Shows AppHallBean menu entries, each with a picture fetched as a bitmap and a name. The adapter
 * is typed to Any, so the overriding convert casts each item and hands it to the typed overload.
 * That overload asks GlideUtil for the bitmap and binds both views in the callback. setList copies
 * incoming entries into the private items list before giving that list to the base adapter.
 */
package com.galmeto.meshow.main.makefriends.homepage

import android.graphics.Bitmap
import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.meshow.main.homeFrag.bean.AppHallBean
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkItemFriendMenuBinding

class MakeFriendMenuAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.kk_item_friend_menu) {
    private val items = mutableListOf<AppHallBean>()

    private lateinit var typeface: Typeface


    init {
        // Starts the adapter on the empty items list through the overridden setList.
        setList(items)
    }

    private fun bindMenuItem(vb: KkItemFriendMenuBinding, item: AppHallBean, bitmap: Bitmap?) {
        vb.avatarImage.setImageBitmap(bitmap)
        vb.nameText.text = item.name
    }



    protected fun convert(holder: BaseViewHolder, item: AppHallBean) {
        val viewBinding =
            KkItemFriendMenuBinding.bind(holder.itemView)
        // The name is set inside the bitmap callback together with the picture, and a null bitmap
        // clears the image.
        GlideUtil.loadBitmap(context, item.matchPic) { bitmap ->
            bindMenuItem(viewBinding, item, bitmap)
        }

    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any item that is not an AppHallBean raises ClassCastException here.
        convert(holder, item as AppHallBean)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        typeface = Typeface.createFromAsset(context.assets, "fonts/DIN-Condensed-Bold-2.ttf")
    }





    /**
     * A null list leaves the adapter empty; otherwise every element is expected to be an
     * AppHallBean, and the entries are copied into items before the base adapter receives that
     * list.
     */
    override fun setList(list: Collection<Any>?) {
        items.clear()
        list?.let {
            items.addAll(0, list as Collection<AppHallBean>)
        }
        super.setList(items)
    }

    companion object {

    }
}
