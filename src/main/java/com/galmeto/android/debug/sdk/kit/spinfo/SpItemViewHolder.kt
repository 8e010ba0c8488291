package com.galmeto.android.debug.sdk.kit.spinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.android.debug.sdk.R

/**
 * One row of the store manager page: key, type, an editable value, delete and save. Save parses
 * the text as the row's type first; text that does not parse is handed on as it is, so the edit
 * fails.
 */
class SpItemViewHolder(context: Context?, parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(context ?: parent.context).inflate(R.layout.mskit_item_sp, parent, false)
) {
    private val keyText: TextView = itemView.requireViewById<TextView>(R.id.sp_key)
    private val typeText: TextView = itemView.requireViewById<TextView>(R.id.sp_type)
    private val valueEdit: EditText = itemView.requireViewById<EditText>(R.id.sp_value)
    private val deleteButton: View = itemView.requireViewById<View>(R.id.sp_delete)
    private val saveButton: View = itemView.requireViewById<View>(R.id.sp_save)

    fun bind(item: SpItem, position: Int, listener: SpManagerPageMsKitView.SpClickListener) {
        keyText.text = item.key
        typeText.text = item.type
        valueEdit.setText(item.value?.toString())
        deleteButton.setOnClickListener { listener.onDelete(item, position) }
        saveButton.setOnClickListener {
            val text = valueEdit.text.toString()
            item.value = when (item.type) {
                "int" -> text.toIntOrNull() ?: text
                "long" -> text.toLongOrNull() ?: text
                "float", "double" -> text.toFloatOrNull() ?: text
                else -> text
            }
            listener.onEdit(item, position)
        }
    }
}
