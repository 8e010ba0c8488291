/*
 * Full-screen debug page that lists every key in the MMKV store, along with its value and type.
 * The list can be narrowed by a key search. The page fills a single ArrayList and passes that same
 * instance to SpItemAdapter. The page's reloads and the adapter's deletions therefore change the
 * same data. Each rebuild reads the store again through MMKVUtil and then notifies the adapter.
 * Back, close, hide and the close button all detach the page.
 */
package com.galmeto.android.debug.sdk.kit.spinfo

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.android.debug.sdk.R
import com.galmeto.android.debug.sdk.core.AbsMsKitView
import com.galmeto.android.debug.sdk.core.MsKitViewLayoutParams
import com.galmeto.android.debug.sdk.util.DevelopUtil
import com.galmeto.android.debug.sdk.util.MMKVUtil

/**
 * KV 数据管理页
 */
class SpManagerPageMsKitView : AbsMsKitView() {
    private var recyclerView: RecyclerView? = null
    private var keyInput: EditText? = null
    private var confirmButton: TextView? = null
    private var adapter: SpItemAdapter? = null
    /**
     * The same list object the adapter holds. Replacing it with a new list would leave the adapter
     * showing stale data.
     */
    private val items = ArrayList<SpItem>()

    /**
     * Rebuilds the list from scratch. Clearing it first keeps reloads from stacking duplicate
     * entries.
     */
    private fun loadAllItems() {
        items.clear()
        MMKVUtil.allKeys().forEach { key ->
            val value = MMKVUtil.getValue(key)
            val type = MMKVUtil.getType(key)
            items.add(SpItem(key, value, type))
        }
        adapter?.notifyDataSetChanged()
    }

    private fun filterItems(query: String) {
        items.clear()
        // Case-sensitive substring match on the key only. Searching "user" keeps "user_id" and
        // "last_user" but not "User".
        MMKVUtil.allKeys().filter { it.contains(query) }
            .forEach { key ->
            items.add(SpItem(key, MMKVUtil.getValue(key), MMKVUtil.getType(key)))
        }
        adapter?.notifyDataSetChanged()
    }

    private fun bindViews() {
        findViewById<View>(R.id.close)?.setOnClickListener {
            detach()
        }
        recyclerView = findViewById(R.id.sp_list)
        recyclerView?.layoutManager = LinearLayoutManager(getContext())
        adapter = SpItemAdapter(getContext(),items)
        recyclerView?.adapter = adapter
        // 输入框和确认按钮
        keyInput = findViewById(R.id.key_input)
        confirmButton = findViewById(R.id.confirm)

        keyInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text disables the button and restores the full list. Each change
                // filters live.
                confirmButton?.isEnabled = !s.isNullOrEmpty()
                if (s.isNullOrEmpty()) {
                    loadAllItems()
                } else {
                    filterItems(s.toString())
                }
            }
        })
        // 键盘确认事件
        keyInput?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                confirmButton?.performClick()
                true
            } else {
                false
            }
        }
        confirmButton?.setOnClickListener {
            keyInput?.text?.toString()?.let { filterItems(it) }
            DevelopUtil.hideKeyboard(getContext(),keyInput)
        }
        // 点击列表区域收起键盘
        recyclerView?.setOnTouchListener { _, _ ->
            DevelopUtil.hideKeyboard(getContext(),keyInput)
            // Returning false lets the touch still reach the list, so scrolling keeps working.
            false
        }
    }

    /**
     * Implemented by SpItemAdapter, which passes it to each view holder.
     */
    interface SpClickListener{
        fun onDelete(item: SpItem,position:Int)
        fun onEdit(item: SpItem,position:Int)
    }

    override fun onCreateView(context: Context?, layout: FrameLayout?): View? {
        // Not attached here, since the host layout adds the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.mskit_sp_manager_page, layout, false)
    }

    override fun onBackPressed(): Boolean {
        detach()
        return true
    }

    override fun onClose() {
        detach()
    }

    override fun onConfigureLayout(mskitViewLayoutParams: MsKitViewLayoutParams) {
        // Pinned at the origin and stretched to fill the screen.
        mskitViewLayoutParams.x = 0
        mskitViewLayoutParams.y = 0
        mskitViewLayoutParams.width = MsKitViewLayoutParams.MATCH_PARENT
        mskitViewLayoutParams.height = MsKitViewLayoutParams.MATCH_PARENT
    }

    override fun onViewReady(layout: FrameLayout?) {
        // The views and adapter are set up before the first load, so that load's notify reaches an
        // attached list.
        bindViews()
        loadAllItems()
    }

    override fun onHide() {
        // Hiding removes the page instead of keeping it around.
        detach()
    }

    override fun isCancelable(): Boolean {
        return true
    }
    override fun isMovable(): Boolean {
        return false
    }
    override fun isFocusable(): Boolean {
        return false
    }

    override fun onInit(context: Context) {
    }
}
