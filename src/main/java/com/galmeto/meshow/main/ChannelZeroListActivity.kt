/*
 * Shows rooms in a two-column grid that loads one page at a time. Pull-to-refresh and the
 * adapter's load-more module both call requestData, which asks for 20 rooms starting at
 * roomList.size. The response callback tags each node with an enterFrom value and then either
 * replaces or appends the adapter's data, depending on whether roomList is empty. Only after that
 * does it add the nodes to roomList. The inner adapter binds each card: it sizes the thumbnail,
 * picks the labels, loads a still frame before any animated thumbnail, and shows either a play
 * status or a formatted audience count.
 */
package com.galmeto.meshow.main

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkbasiclib.struct.RoomNode
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.room.chat.IChatMessage
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.NormalLoadMoreView
import com.galmeto.meshow.R
import com.galmeto.meshow.main.liveroom.PullToRefresh
import com.galmeto.meshow.room.roomdata.RoomDataCollection
import com.galmeto.meshow.room.sns.req.ColumnDataReq
import com.galmeto.meshow.room.struct.ColumnItem
import com.galmeto.meshow.util.widget.CornerImageView

class ChannelZeroListActivity : BaseActivity() {

    companion object {

    }

    private lateinit var pullToRefresh: PullToRefresh
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ChannelZeroListAdapter
    /**
     * Holds every room loaded so far, in adapter order. Its size is the offset for the next
     * request, and an empty list tells the callback to replace the adapter's data rather than
     * append to it.
     */
    private val roomList = mutableListOf<RoomNode>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_zero_list)

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.back_fl).setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.title_tv).setText(R.string.comment_detail_more_100)

        pullToRefresh = findViewById(R.id.pull_to_refresh)
        pullToRefresh.setUpdateHandle(object : PullToRefresh.UpdateHandle {
            override fun onStart() {}
            override fun onRefresh() {
                // Clearing first makes the next request start at offset 0, and the response then
                // goes through setList, so stale rows are replaced instead of duplicated.
                roomList.clear()
                requestData()
            }
            override fun onRelease() {}
        })

        recyclerView = findViewById(R.id.rv)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Even positions are the left column and get a 10dp outer and 2.5dp inner margin;
                // odd positions mirror this. That gives a 5dp gap between columns and 5dp below
                // each row. A view with no adapter position (-1) has -1 % 2 == -1 in Kotlin, so it
                // gets only the bottom offset.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = Util.dpToPxDensity(10f)
                    outRect.right = Util.dpToPxDensity(2.5f)
                } else if (parent.getChildAdapterPosition(view) % 2 == 1) {
                    outRect.right = Util.dpToPxDensity(10f)
                    outRect.left = Util.dpToPxDensity(2.5f)
                }
                outRect.bottom = Util.dpToPxDensity(5f)
            }
        })

        adapter = ChannelZeroListAdapter()
        adapter.loadMoreModule.loadMoreView = NormalLoadMoreView()
        // Asks the load-more module to fire while 4 items are still left before the end of the
        // list, so the next page is requested ahead of reaching the bottom.
        adapter.loadMoreModule.preLoadNumber = 4
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.thumb_mask -> {
                    val room = adapter.getItem(position) as RoomNode?
                    if (room != null) {
                        // Only a position with a real item is recorded and entered. Clicks on a
                        // missing row leave the stored position unchanged.
                        RoomDataCollection.position = position
                        // The enterFrom passed here is the value stamped on the node when its page
                        // arrived in requestData.
                        Util.enterRoom(this, room.roomId, false, false, room.enterFrom, room.isActor())
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        // First page; roomList is still empty, so the offset is 0.
        requestData()
    }

    // Requests the next page of 20 rooms, starting after the rooms already loaded
    private fun requestData() {
        // The offset is read from roomList.size when the request is built, and the page size is
        // 20. Paging relies on roomList growing only in the success path below.
        HttpTaskManager.getInstance().enqueueTask(
            ColumnDataReq(
                this@ChannelZeroListActivity,
                {
                    // The refresh indicator is completed on every response, whether it succeeded
                    // or failed.
                    pullToRefresh.completeRefresh(null)
                    if (it.isSuccess) {
                        val nodes = it.roomNodes
                        // A page with at least 20 nodes keeps load-more enabled; a shorter page or
                        // a null list ends paging. For example, a reply of 20 rooms calls
                        // loadMoreComplete, and a reply of 13 calls loadMoreEnd with false.
                        if (nodes != null && nodes.size >= 20) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(false)
                        }
                        if(nodes != null){
                            // The enterFrom value is built once per response and the same value is
                            // assigned to every node in the page.
                            val  enterFrom = Util.buildChannelEnterFrom(
                                "2398",
                                null
                            )
                            nodes.forEach {
                                it.enterFrom = enterFrom
                            }

                        // This check runs before addAll, so it sees the state from before this
                        // page. After two full pages roomList.size is 40, the data is appended,
                        // and the next request asks from offset 40.
                        if (roomList.size == 0) {
                            adapter.setList(nodes)
                        } else {
                            adapter.addData(nodes)
                        }
                        roomList!!.addAll(nodes)}
                    } else {
                        // On failure roomList is unchanged, so a retried load asks for the same
                        // offset again.
                        adapter.loadMoreModule.loadMoreFail()
                    }
                },
                2398,
                ColumnItem.cdnState.API,
                roomList.size, 20, -2
            )
        )
    }

    /**
     * Implementing LoadMoreModule is what gives this adapter the loadMoreModule used in initView;
     * the module itself is created by addLoadMoreModule at the end.
     */
    inner class ChannelZeroListAdapter : BaseQuickAdapter<RoomNode, BaseViewHolder>( R.layout.layout_column_room_item, null), LoadMoreModule {

        init {
            // Registering the id is required for clicks on thumb_mask to reach
            // setOnItemChildClickListener in initView.
            addChildClickViewIds(R.id.thumb_mask)
        }

        private fun setMargins(view: View, left: Int, top: Int) {
            // The cast requires the view's parent to be a RelativeLayout; any other layout params
            // type throws ClassCastException. Width and height are also reset to WRAP_CONTENT on
            // every call.
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutParams.leftMargin = left
            layoutParams.topMargin = top
            view.layoutParams = layoutParams
        }

        private fun setSide2Label(side2Label: ImageView, roomNode: RoomNode) {
            // Hidden first so a recycled view never keeps the previous row's label. It becomes
            // visible only once Glide delivers the drawable, which happens asynchronously.
            side2Label.visibility = View.GONE
            if (!TextUtils.isEmpty(roomNode.broadcastModelPath)) {
                Glide.with(KKCommonApplication.getInstance()).load(roomNode.broadcastModelPath)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            side2Label.background = resource
                            side2Label.visibility = View.VISIBLE
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                setMargins(
                    side2Label,
                    Util.dpToPxDensity(5f),
                    Util.dpToPxDensity(5f)
                )
            }
        }

        /**
         * Checks run in this precedence: an icon URL, then sideLabelColor 2 with non-empty
         * content, then role 6; anything else hides the label. In the icon case the text is
         * emptied so text from an earlier binding does not cover the background image.
         */
        private fun setSideLabel(sideLabel: TextView, roomNode: RoomNode, role: Int) {
            setMargins(sideLabel, Util.dpToPxDensity(5f), Util.dpToPxDensity(5f))
            if (!TextUtils.isEmpty(roomNode.sideLabelIcon)) {
                GlideUtil.loadBackgroundUrl(sideLabel, roomNode.sideLabelIcon)
                sideLabel.visibility = View.VISIBLE
                sideLabel.text = ""
            } else if (roomNode.sideLabelColor == 2 && !TextUtils.isEmpty(roomNode.sideLabelContent)) {
                sideLabel.setBackgroundResource(R.drawable.kk_bg_side_king)
                sideLabel.visibility = View.VISIBLE
                sideLabel.text = roomNode.sideLabelContent
            } else if (role == 6) {
                sideLabel.setBackgroundResource(R.drawable.kk_bg_side_king)
                sideLabel.visibility = View.VISIBLE
                sideLabel.setText(R.string.kk_channel_room_star)
            } else if (!TextUtils.isEmpty(roomNode.sideLabelContent)) {
                sideLabel.visibility = View.GONE
            } else {
                sideLabel.visibility = View.GONE
            }
        }

        override fun convert(holder: BaseViewHolder, item: RoomNode) {
            val thumbParams: ViewGroup.LayoutParams =
                holder.getView<View>(R.id.thumb_mask).layoutParams
            // The 25dp subtracted is the sum of the horizontal item offsets (10 + 2.5 + 2.5 + 10).
            // For example, with a window width of 1080px at density 3, width = (1080 - 75) / 2 =
            // 502 and height = 502 / 3.0 * 4 = 669, a 3:4 portrait cell.
            val width: Int =
                (Global.windowWidth - Util.dpToPxDensity(25f)) / 2
            thumbParams.width = width
            thumbParams.height = (width / 3.0f * 4).toInt()
            holder.getView<View>(R.id.thumb_mask).layoutParams = thumbParams

            val plachatTv = holder.getView<TextView>(R.id.plachat_tv)
            val side2Iv = holder.getView<ImageView>(R.id.side2_iv)
            val privilegeIv = holder.getView<ImageView>(R.id.privilege_iv)
            val thumbIv = holder.getView<CornerImageView>(R.id.thumb_iv)
            val modeIv = holder.getView<ImageView>(R.id.mode_iv)
            val personNumTv = holder.getView<TextView>(R.id.person_num_tv)
            val playTv = holder.getView<TextView>(R.id.play_tv)
            val nameTv = holder.getView<TextView>(R.id.name_tv)
            val themeTv = holder.getView<TextView>(R.id.theme_tv)
            val enterTv = holder.getView<ImageView>(R.id.enter_iv)
            val enterStatusTv = holder.getView<ImageView>(R.id.enter_status_tv)
            // Taken from roomIcon and used only as the role argument of setSideLabel.
            val role = item!!.roomIcon

            plachatTv.visibility = View.GONE
            setSide2Label(side2Iv, item)
            // The side label is set up only when there is no privilege label. Because plachatTv
            // was hidden just above, it stays hidden whenever a privilege label is shown.
            if (TextUtils.isEmpty(item.privilegeLabelPath)) {
                privilegeIv.visibility = View.GONE
                setSideLabel(plachatTv, item, role)
            } else {
                privilegeIv.visibility = View.VISIBLE
                GlideUtil.loadImage(privilegeIv, item.privilegeLabelPath)
            }

            if (TextUtils.isEmpty(item.modeLabelPath)) {
                modeIv.visibility = View.GONE
            } else {
                modeIv.visibility = View.VISIBLE
                GlideUtil.loadBackgroundUrl(modeIv, item.modeLabelPath)
            }

            (thumbIv.getTag(R.id.thumb_iv) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
            // The tag holds the CustomTarget of a still-frame load started for an earlier row.
            // Clearing it on the line above cancels that load, so its callback cannot start the
            // earlier row's animation in this recycled view.
            thumbIv.setTag(R.id.thumb_iv, null)
            // Loading happens in two steps. First a still bitmap is loaded, using room_gif_static
            // if present or roomThumb_small otherwise. That bitmap then serves as both placeholder
            // and error image for the animated load, so the card shows a still picture until the
            // animation arrives or if it fails.
            if (!TextUtils.isEmpty(item.room_gif)) {
                Glide.with(context).asBitmap().load(
                    if (TextUtils.isEmpty(item.room_gif_static)) item.roomThumb_small else item.room_gif_static
                )
                    .placeholder(R.drawable.kk_default_bg_img)
                    .error(R.drawable.kk_default_bg_img)
                    .override(GlideUtil.scaleResize(272), GlideUtil.scaleSize(272))
                    .clone()
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val drawable: Drawable = BitmapDrawable(context.resources, resource)
                            Glide.with(context).asDrawable().load(item.room_gif)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(drawable)
                                .error(drawable)
                                .override(GlideUtil.scaleResize(272), GlideUtil.scaleSize(272))
                                .clone()
                                .into(thumbIv.pictureView)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    }).also { thumbIv.setTag(R.id.thumb_iv, it) }
            } else {
                // Without an animated source, the small thumbnail is loaded directly, using the
                // same 272-based size and the default image for placeholder and error.
                GlideUtil.loadWithWrap(
                    thumbIv.pictureView, item.roomThumb_small,
                    { modifier -> modifier.resetSize(GlideUtil.scaleResize(272), GlideUtil.scaleSize(272)) },
                    { load ->
                        load.error(R.drawable.kk_default_bg_img)
                            .placeholder(R.drawable.kk_default_bg_img)
                            .noTransition()
                            .transition(GlideUtil.crossFadeOptions())
                    }
                )
            }

            val playState = item.playState

            // playState 0 shows the play text and hides the count; any other state shows the
            // count. The text depends on whether isPlaybackActor equals 1.
            if (playState == 0) {
                playTv.setText(if (item.isPlaybackActor == 1) R.string.kk_channel_night_auto else R.string.kk_channel_this_live)
                playTv.visibility = View.VISIBLE
                personNumTv.visibility = View.GONE
            } else {
                playTv.visibility = View.GONE
                personNumTv.visibility = View.VISIBLE
            }

            if (item.isEpisode) {
                // For episodes with playState 0, this hides the play text after the count was
                // already hidden, so neither of the two views is shown.
                playTv.visibility = View.GONE
            }

            if (playState != 0) {
                val personNumStr = Util.formatCountCompact(item.curMembers.toLong())
                val w = ResourceUtil.getStringById(R.string.kk_rank_ten_thousand)
                val y = ResourceUtil.getStringById(R.string.kk_rank_hundred_million)
                // When the compact count contains either unit string, every character but the last
                // is drawn at 14dp and the last at 10dp. For a 4-character result, characters 0 to
                // 2 are 14dp and character 3 is 10dp. The sizing is right only when the unit is a
                // single final character.
                if (personNumStr.contains(w) || personNumStr.contains(y)) {
                    val length = personNumStr.length
                    val builder = SpannableStringBuilder(personNumStr)
                    builder.setSpan(AbsoluteSizeSpan(Util.dpToPxDensity(14f)), 0, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.setSpan(AbsoluteSizeSpan(Util.dpToPxDensity(10f)), length - 1, personNumStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    personNumTv.text = builder
                } else {
                    personNumTv.text = personNumStr
                }
                // The typeface is created from the asset file on every bind of a row that shows a
                // count.
                personNumTv.typeface = Typeface.createFromAsset(context.assets, "fonts/DIN-Condensed-Bold-2.ttf")
                val drawable = ResourceUtil.getDrawable2(R.drawable.kk_square_chanllenge_hom)
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                personNumTv.setCompoundDrawables(drawable, null, null, null)
            }

            if (TextUtils.isEmpty(item.roomTheme)) {
                themeTv.visibility = View.GONE
            } else {
                themeTv.visibility = View.VISIBLE
                themeTv.text = item.roomTheme
            }

            var roomName = item.roomName
            // Names longer than 16 bytes are shortened by ellipsize with a limit of 7.
            if (!TextUtils.isEmpty(roomName) && Util.getByteLength(roomName) > 16) {
                // The shortened name replaces roomName only when the name is non-empty and over
                // the 16-byte limit; otherwise it is shown unchanged.
                roomName = IChatMessage.MessageFormat.ellipsize(roomName, 7)
            }
            nameTv.text = roomName
        }

        public override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            // The adapter base calls this to create its loadMoreModule, which is bound to this
            // adapter instance.
            return BaseLoadMoreModule(this)
        }
    }

}
