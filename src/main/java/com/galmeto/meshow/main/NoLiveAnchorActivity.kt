/*
 * Shows a screen with a vertical list of rows: onCreate sets the lazily inflated binding as the
 * content view, gives its recycler view a LinearLayoutManager and then hands it the nested
 * adapter, which counts rows from a nullable list and inflates each row from a fixed layout
 * resource id.
 */
package com.galmeto.meshow.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkbasiclib.struct.RoomNode
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.studio.databinding.KkNoLiveAnchorLayoutBinding

class NoLiveAnchorActivity : BaseActivity() {

    /**
     * The binding is created on first read, which happens in onCreate after super.onCreate; the
     * delegated property below reads through this same Lazy.
     */
    private val bindingLazy = lazy {
        KkNoLiveAnchorLayoutBinding.inflate(layoutInflater)
    }

    private val binding by bindingLazy

    /**
     * Built during field initialization with the activity as context; the adapter only keeps that
     * context for inflating rows later.
     */
    private val adapter: NoLiveAdapter? = NoLiveAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setIAdapter(adapter)
    }

    class NoLiveAdapter(private val mContext: Context) : RecyclerView.Adapter<NoLiveAdapter.ViewHolder>() {
        private var items: ArrayList<RoomNode>? = null

        override fun getItemCount(): Int {
            // A null list counts as zero rows, so the recycler view shows nothing.
            return if (items != null) items?.size!! else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(mContext).inflate(2131492988, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }

    }
}
