/*
 * Pairs two titled, nullable IWelfare lists into one IWelfare row.
 */
package com.galmeto.meshow.welfare.model

data class TaskModel(
    val leftTitle: String,
    val rightTitle: String,
    val leftList: ArrayList<out IWelfare>?,
    val rightList: ArrayList<out IWelfare>?
) : IWelfare
