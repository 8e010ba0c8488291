package com.galmeto.meshow.main.homeFrag.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.studio.databinding.KkChannelItemBinding

/**
 * 活动Banner   ViewHolder
 */
class HallChannelHolder(
    view: View,
    val binding: KkChannelItemBinding
): RecyclerView.ViewHolder(view)
