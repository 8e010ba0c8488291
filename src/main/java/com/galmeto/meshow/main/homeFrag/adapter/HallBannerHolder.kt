package com.galmeto.meshow.main.homeFrag.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.studio.databinding.KkHomeItemBinding

/**
 * Banner ViewHolder
 */
class HallBannerHolder(
    view: View,
    val binding: KkHomeItemBinding
): RecyclerView.ViewHolder(view)
