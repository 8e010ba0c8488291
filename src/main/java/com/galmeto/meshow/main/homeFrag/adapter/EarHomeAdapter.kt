/*
 * Binds a home list that mixes item types, registers a layout for each of types 0, 1 and 2, and
 * supports load more. Type 1 rows show a game tile. A throttled click on the tile asks the server
 * whether the user already has a game. If existGame is 1, a dialog offers to open that game's room
 * URL. Otherwise a match request is sent, and a bottom popup appears when its result code is not
 * 31000000. Type 2 rows show a recommended room with its hot count, title, gender badge and
 * avatar, and clicking the avatar opens a profile. One lazily created RoomPoper is shared by every
 * match popup.
 */
package com.galmeto.meshow.main.homeFrag.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.complib.router.ui.UIRouter
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.pop.RoomPoper
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetSudExistGameReq
import com.galmeto.kkcommon.sns.httpnew.reqtask.MatchSudGameReq
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.kkcommon.struct.SudExistGame
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.KKDialog
import com.galmeto.kkcommon.util.QuickClickHelper
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.UrlChecker
import com.galmeto.kkcommon.widget.WearAvatarView
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.main.homeFrag.bean.AppHallBean
import com.galmeto.meshow.main.homeFrag.bean.AppHallItemEntity
import com.galmeto.meshow.main.homeFrag.bean.RoomRecommendBean
import com.galmeto.meshow.widget.GameMatchPop
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkHallCellItemBinding
import com.galmeto.studio.databinding.KkHallMenuItemBinding

class EarHomeAdapter :
    BaseMultiItemQuickAdapter<AppHallItemEntity, BaseViewHolder>(null),
    LoadMoreModule {
    /**
     * The type numbers here must match the branches in convert, which picks the binding by the
     * same itemType values.
     */
    init {
        addItemType(0, R.layout.kk_hall_gre_item)
        addItemType(1, R.layout.kk_hall_menu_item)
        addItemType(2, R.layout.kk_hall_cell_item)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, itemEntity: AppHallItemEntity) {
        when (itemEntity.itemType) {
            1 -> {
                //游戏专区
                val binding = KkHallMenuItemBinding.bind(holder.itemView)
                // A null hallBean stops binding here, so the image and click listener stay as the
                // recycled view already had them.
                val cell = itemEntity.hallBean ?: return
                GlideUtil.loadSquare(
                    context,
                    500,
                    cell.matchPic,
                    binding.iconImage
                )
                // The click hands the adapter and this row's bean to the companion handler, which
                // throttles and then calls checkSudExistGame with the bean's gameType.
                binding.iconImage.setOnClickListener { v: View ->
                    onMenuItemClick(this, cell, v)
                }
            }

            2 -> {
                val binding = KkHallCellItemBinding.bind(holder.itemView)
                // The font is loaded from assets on every bind of a type 2 row, before the null
                // check below.
                binding.labelText.typeface =
                    Typeface.createFromAsset(context.assets, "fonts/DIN-Condensed-Bold-2.ttf")
                // A null roomRecommend stops binding here, after only the font has been set.
                val appCell = itemEntity.roomRecommend ?: return
                binding.labelText.text = appCell.hot.toString()
                // A null or empty theme falls back to the nickname plus the 的小屋 suffix, so
                // nickname "A" gives "A的小屋".
                appCell.roomTheme.run {
                    if (isNullOrEmpty()) {
                        binding.valueText.text = appCell.nickname + "的小屋"
                    } else {
                        binding.valueText.text = appCell.roomTheme
                    }
                }
                binding.subtitleText.text = appCell.nickname
                (binding.imageView.tag as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
                // The target saved in the tag here is what the previous line clears on the next
                // bind, so a recycled row does not receive the earlier row's bitmap.
                binding.imageView.tag = Glide.with(context).asBitmap().load(appCell.icon)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            val para = binding.imageView.layoutParams
                            val width = resource.width
                            val height = resource.height
                            // Normally the width is scaled to keep the bitmap's aspect ratio at
                            // the current layout height, so a 200x100 bitmap at height 150 gets
                            // width 300. If either dimension is zero, the bitmap height is copied
                            // into the layout height instead.
                            if (width == 0 || height == 0) {
                                para.height = height
                            } else {
                                para.width = (width.toFloat() / height * para.height).toInt()
                            }
                            binding.imageView.layoutParams = para
                            binding.imageView.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                binding.rootCopy.setOnClickListener { v: View ->
                    onFirstPlaceholderClick(v)
                }

                binding.actionText.setOnClickListener { v: View ->
                    onSecondPlaceholderClick(v)
                }
                // The avatar click opens the profile route keyed by this row's roomId.
                binding.avatarView.setOnClickListener { v: View ->
                    onRoomAvatarClick(
                        this, appCell, v
                    )
                }
                // Only gender 1 gets the boy background and icon. Any other value uses the girl
                // ones.
                if (appCell.gender == 1) {
                    binding.titleText.setBackgroundResource(R.drawable.kk_bg_palyer_age_boy)
                    binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtil.getDrawable2(R.drawable.icon_room_boy_white), null, null, null
                    )
                } else {
                    binding.titleText.setBackgroundResource(R.drawable.kk_bg_palyer_age_girl)
                    binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtil.getDrawable2(R.drawable.icon_room_girl_white),
                        null,
                        null,
                        null
                    )
                }
                val wearAvatarView: WearAvatarView = binding.avatarView
                // The same gender rule picks the drawable used as both the placeholder and the
                // error image for the avatar.
                val errRes: Int = if (appCell.gender == 1) {
                    R.drawable.icon_avatar_boy_live_room_pre
                } else {
                    R.drawable.icon_avatar_gril_live_room_pre
                }
                // A null or empty avatar is replaced by an empty string before the load.
                val avatarPath =
                    if (appCell.avatar.isNullOrEmpty()) "" else appCell.avatar
                // Glide is bound to the application instance here rather than the adapter's
                // context, so this request follows the application's lifecycle, not the screen's.
                KKCommonApplication.getInstance().run {
                    Glide.with(this).asBitmap().load(avatarPath)
                        .placeholder(errRes).error(errRes).into(wearAvatarView.avatarView)
                }
            }
        }
    }

    /**
     * This is built on first access from the adapter's RecyclerView and then reused for every
     * match popup.
     */
    private val roomPoper: RoomPoper? by lazy { RoomPoper(recyclerView) }

    // 点击头像的事件
    private fun onRoomAvatarClick(
        adapter: EarHomeAdapter,
        item: RoomRecommendBean,
        view: View
    ) {
        // roomId is sent as the userId query value, so roomId 42 yields "...profile?userId=42".
        UIRouter.getInstance()
            .openUri(adapter.context, "KKComp://app/profile?userId=" + item.roomId, null)
    }


    /**
     * @param position 游戏类型
     */
    private fun requestSudGameMatch(position: Int) {
        // This sends a match request for the game type. A result code other than 31000000 builds a
        // GameMatchPop from the parser, attaches it to the shared RoomPoper and shows it at the
        // bottom. A result code of 31000000 shows nothing.
        HttpTaskManager.getInstance()
            .enqueueTask(
                MatchSudGameReq(context, position) { parser: ObjectValueParser<CommonBean<SudExistGame>> ->
                    if (parser.resultCode != 31000000L) {
                        val tipsText = GameMatchPop(context, roomPoper, parser)
                        roomPoper?.attachPopable(tipsText)
                        roomPoper?.showWithGravity(Gravity.BOTTOM)
                    }
                }
            )
    }

    private fun onFirstPlaceholderClick(view: View) {
    }

    //点击第二个占坑位
    private fun onSecondPlaceholderClick(v: View) {
    }

    // 游戏类型,弹出匹配框
    fun checkSudExistGame(
        gameType: Int,
        context: Context
    ) {
        // Without a familyId no request is sent, so tapping a game tile has no visible effect.
        if (MeshowSetting.getInstance().familyId == null) {
            return
        }
        // This asks whether the current user already has a game, then passes the parsed result and
        // the requested game type on to handleSudExistGame.
        HttpTaskManager.getInstance().enqueueTask(
            GetSudExistGameReq(context, CommonSetting.getInstance().getUserId())
            { parser: ObjectValueParser<CommonBean<SudExistGame>> ->
                handleSudExistGame(context, this, gameType, parser)
            }
        )
    }

    companion object {
        private fun onMenuItemClick(
            mTAdapter: EarHomeAdapter,
            item: AppHallBean,
            tag: View
        ) {
            // Repeated quick clicks are dropped by QuickClickHelper before any request is made.
            if (QuickClickHelper.canClick()) {
                mTAdapter.checkSudExistGame(item.gameType, mTAdapter.context)
            }
        }

        private fun openGameRoomUrl(
            gameExist: SudExistGame,
            dialog: KKDialog
        ) {
            // Only the existing game's jump URL is used. It is handed to UrlChecker to open.
            UrlChecker.handleUrl(gameExist.gameRoomJumpUrl)
        }

        private fun handleSudExistGame(
            context: Context,
            adapter: EarHomeAdapter,
            gameType: Int,
            parser: ObjectValueParser<CommonBean<SudExistGame>>
        ) {
            // A null parser value ends handling with no dialog and no match request. A null data
            // field below does the same.
            var gameExistCommonBean =
                parser.value as CommonBean<SudExistGame>? ?: return
            val exitGameStruct = gameExistCommonBean.data
            exitGameStruct?.run {
                // An existGame of 1 offers a cancel button and a join button that opens the
                // existing room. Any other value starts a new match for gameType.
                if (this.existGame == 1) {
                    KKDialog.Builder(context)
                        .setMessageRes(R.string.kk_exist_game_msg)
                        .setSecondButtonTextRes(R.string.cancel)
                        .setFirstButtonRes2(R.string.join_game_room)
                        { dialog: KKDialog -> openGameRoomUrl(this, dialog) }
                        .create2().show()
                } else {
                    adapter.requestSudGameMatch(gameType)
                }
            }
        }

    }
}
