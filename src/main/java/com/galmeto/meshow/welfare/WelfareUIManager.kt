/*
 * Builds and drives a welfare panel shown in a room pop stack, with a gold count, a task list and
 * sign-in, reward and lottery actions. The constructor inflates the layout, connects a
 * RecyclerView to a WelfareAdapter and registers this object for HTTP broadcast messages under the
 * "goldTask" alias. The adapter reports taps through the inner WelfareListener. Its handlers
 * enqueue sign-up, award and extra-award requests, then refresh the gold count and task list, and
 * also the K money balance after a compensation sign-up. Results appear as dialog pops or toasts.
 * Call loadAll to fill the panel, and call release to drop the message registration taken in init.
 */
package com.galmeto.meshow.welfare

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.pop.LuckyDrawPanPop
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.sns.http.parser.GetUserGoldCoinParser
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.http.parser.Parser
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserGoldCoinReq
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.goldtask.traintask.TrainPetActivity
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.sns.req.GetKMoneyBalanceReq
import com.galmeto.meshow.room.struct.KMoneyBanalceData
import com.galmeto.meshow.welfare.adapter.WelfareAdapter
import com.galmeto.meshow.welfare.dialog.BOUNCE
import com.galmeto.meshow.welfare.dialog.NONE
import com.galmeto.meshow.welfare.dialog.WelfareDialogPop
import com.galmeto.meshow.welfare.dialog.manager.WelfareComplementSignDialogManager
import com.galmeto.meshow.welfare.dialog.manager.WelfareCongratulateDialogManager
import com.galmeto.meshow.welfare.dialog.manager.WelfareExtraDialogManager
import com.galmeto.meshow.welfare.model.NormalTaskData
import com.galmeto.meshow.welfare.model.SignData
import com.galmeto.meshow.welfare.model.SignModel
import com.galmeto.meshow.welfare.model.TaskAward
import com.galmeto.meshow.welfare.model.TaskAwardModel
import com.galmeto.meshow.welfare.model.UserTaskModel
import com.galmeto.meshow.welfare.request.GetTaskAwardReq
import com.galmeto.meshow.welfare.request.GetTaskExtraAwardReq
import com.galmeto.meshow.welfare.request.IsBlindBoxSaleReq
import com.galmeto.meshow.welfare.request.TaskSignUpReq
import com.galmeto.meshow.welfare.util.TaskDotManager

/**
 * The money argument is not stored as a property; it is captured only by the lottery recharge
 * callback inside the listener.
 */
class WelfareUIManager(
    val context: Context?,
    val popStack: RoomPopStack?,
    money: Long,
    val isAnchor: Boolean,
    val clickListener: WelfareManager.OnClickListener?
) : IHttpCallback<Parser> {
    /**
     * Key returned by the broadcast registration in init; release passes it back to unregister, so
     * it must stay unchanged after construction.
     */
    private var requestKey: String? = null
    val rootView: View
    private var backgroundImage: RoundedImageView
    private var recyclerView: RecyclerView
    private var adapter: WelfareAdapter? = null
    private var luckyDrawPop: LuckyDrawPanPop? = null
    private var signRulePop: RoomSignRulePop? = null
    private var awardDialogPop: WelfareDialogPop? = null
    private var complementDialogPop: WelfareDialogPop? = null
    private var goldText: TextView? = null
    /**
     * Balance taken from the blind box sale response; the adapter reads it through
     * WelfareListener.getBalance. It stays 0 until a successful response arrives.
     */
    private var kMoneyBalance = 0

    /**
     * Single listener object handed to the adapter in init. The private showKCoinBuried overloads
     * and notifyVisibilityChanged also call it, so all dialog and request flows run through these
     * handlers.
     */
    private val listener: WelfareListener = object : WelfareListener {
        override fun showCongratulation(awards: ArrayList<TaskAward>) {
            // Created on first use and then reused, so showCongratulation and
            // showExtraCongratulationPop share one dialog instance. Each call only replaces its
            // content view.
            if (awardDialogPop == null) {
                awardDialogPop = WelfareDialogPop(context, popStack)
            }
            // With no pop stack the dialog is never pushed, but its content view is still built
            // below.
            if (popStack != null) {
                popStack!!.setPushOptions(true, true)
                    ?.show(awardDialogPop)?.showCurrentAtLocation()
            }
            awardDialogPop?.createContentView(
                WelfareCongratulateDialogManager(
                    context,
                    popStack,
                    awards
                ), "kk_congratulate_animation.svga", BOUNCE
            )
        }

        override fun showExtraCongratulationPop(type: Int, awards: ArrayList<TaskAward>) {
            if (awardDialogPop == null) {
                awardDialogPop = WelfareDialogPop(context, popStack)
            }
            if (popStack != null) {
                popStack!!.setPushOptions(true, true)
                    ?.show(awardDialogPop)?.showCurrentAtLocation()
            }
            awardDialogPop?.createContentView(
                WelfareExtraDialogManager(
                    context,
                    popStack,
                    awards,
                    object : WelfareExtraDialogManager.ViewClickListener {
                        override fun onChoose(isCheck: Boolean) {
                            // The extra-award dialog forwards its checkbox state here;
                            // notifyVisibilityChanged passes it on with !isAnchor as the visitor
                            // flag.
                            notifyVisibilityChanged(isCheck)
                        }
                    },
                    type
                ),
                "kk_congratulate_animation.svga",
                BOUNCE
            )
        }

        // Intentionally a no-op here, so the checkbox choice from the extra-award dialog has no
        // effect in this class.
        override fun onVisibilityChanged(visitor: Boolean, visible: Boolean) {
        }

        override fun dismiss() {
            if (popStack != null) {
                popStack!!.dismissCurrent()
            }
        }

        // Lets the adapter show the balance stored by the blind box sale handler without holding a
        // reference to this manager.
        override fun getBalance(): Int {
            return kMoneyBalance
        }

        override fun onGoldLottery() {
            // The recharge page is recorded before the pop stack check, so it is set even when no
            // lottery pop can be shown.
            CommonSetting.getInstance().setRechargePage("634")
            if (popStack == null) {
                return
            }
            // The lottery pop is built once and reused on later taps.
            if (luckyDrawPop == null) {
                luckyDrawPop =
                    LuckyDrawPanPop(context, popStack, object : LuckyDrawPanPop.ILuckyDrawPanPopListener {
                        override fun onVisitorLogin() {
                        }

                        override fun onRecharge() {
                            // Uses the money value from construction, not the latest balance, and
                            // passes 10 as the second argument.
                            Util.startPaymentWithMoney(context, money, 10)
                        }
                    })
            }
            if (luckyDrawPop != null) {
                luckyDrawPop!!.show(null)
            }
            MeshowUtilActionEvent.insertNormalPage(context, "630", "63003")
        }

        override fun onPetClick() {
            // Anchors hand the tap to the outer click listener; everyone else opens
            // TrainPetActivity with the current user's id and nickname. The event below is logged
            // in both cases.
            if (isAnchor) {
                clickListener?.onClick()
            } else {
                val intent = Intent(
                    context, TrainPetActivity::class.java
                )
                intent.putExtra(
                    "key_user_id",
                    MeshowSetting.getInstance().userId
                )
                intent.putExtra(
                    "key_user_name",
                    MeshowSetting.getInstance().nickName
                )
                context?.startActivity(intent)
            }
            MeshowUtilActionEvent.insertFilteredParams(
                "630",
                "63002"
            )
        }

        override fun onExtraAwardClick(type: Int) {
            // After a successful claim, refreshData(false) reloads gold and tasks but not the K
            // money balance, and the type decides which dialog shows the awards.
            HttpTaskManager.getInstance().enqueueTask(
                GetTaskExtraAwardReq(
                    context, type
                ) { parser ->
                    if (parser.isSuccess) {
                        refreshData(false)
                        val result = parser.value as TaskAwardModel
                        val awards = result.data?.awards
                        showKCoinBuried(type, awards)
                    } else if (!TextUtils.isEmpty(parser.message)) {
                        Util.showShortToastAsync(parser.message)
                    }
                }
            )
        }

        override fun onComplementSignClick(data: SignData?, model: SignModel?) {
            if (complementDialogPop == null) {
                complementDialogPop = WelfareDialogPop(context, popStack)
            }
            if (popStack != null) {
                popStack!!.setPushOptions(true, true)
                    ?.show(complementDialogPop)?.showCurrentAtLocation()
            }
            // The complement-sign dialog calls back into onSignUpClick with isCompensate = true.
            // That makes refreshData also reload the K money balance.
            complementDialogPop?.createContentView(
                WelfareComplementSignDialogManager(
                    context, popStack, data, model
                ) { onSignUpClick(it, true) }, null, NONE
            )
        }

        override fun onSignUpClick(data: SignData?, isCompensate: Boolean) {
            // Logs the day's condition value and whether this is a compensation sign-up as "1" or
            // "0".
            MeshowUtilActionEvent.insertFilteredParams(
                "631", "63101",
                "${data?.conditionValue}", if (isCompensate) "1" else "0"
            )
            //参加签到福利
            HttpTaskManager.getInstance().enqueueTask(
                TaskSignUpReq(
                    context, data?.signDay
                ) { parser ->
                    if (parser.isSuccess) {
                        // Refresh runs before the award display, so the list and gold count update
                        // even when the response carries no awards.
                        refreshData(isCompensate)

                        //第七天签到的奖励单独展示
                        if (data?.conditionValue == 7 && data?.continuousSingUpSix == false) {
                            val result = parser.value as TaskAwardModel
                            val awards = result.data?.awards
                            showKCoinBuried(awards)
                            return@TaskSignUpReq
                        }
                        // Missing sign data falls back to taskId -1 and category 1. Category 1
                        // selects the "631"/"63103" event in the four-argument showKCoinBuried.
                        val taskId = data?.taskId ?: -1
                        val taskCategory = data?.taskCategory ?: 1
                        val result = parser.value as TaskAwardModel
                        val awards = result.data?.awards

                        showKCoinBuried(taskId, taskCategory, awards)
                    } else if (!TextUtils.isEmpty(parser.message)) {
                        Util.showShortToastAsync(parser.message)
                    }
                }
            )
        }

        override fun onTaskAwardClick(data: NormalTaskData) {
            HttpTaskManager.getInstance().enqueueTask(
                GetTaskAwardReq(
                    context, data.taskId
                ) { parser ->
                    if (parser.isSuccess) {
                        // Same flow as the sign-up path: refresh without the balance, then show
                        // the awards using the task's own id and category for event logging.
                        refreshData(false)
                        val result = parser.value as TaskAwardModel
                        val awards = result.data?.awards

                        showKCoinBuried(data.taskId, data.taskCategory, awards)
                    } else if (!TextUtils.isEmpty(parser.message)) {
                        Util.showShortToastAsync(parser.message)
                    }
                }
            )
        }

        override fun onSignRuleClick() {
            //直播间签到规则
            if (signRulePop == null) {
                // The rule pop is created once and then pushed again on every tap while a pop
                // stack is available.
                signRulePop = RoomSignRulePop(context, popStack)
            }
            if (popStack != null) {
                popStack!!.setPushOptions(true, true)?.show(signRulePop)
                    ?.showAtGravity(17)
            }
        }
    }

    init {
        // Registration happens before any request is sent, so broadcasts reaching onResponse are
        // received as soon as the object exists.
        requestKey =
            HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "goldTask")
        rootView =
            LayoutInflater.from(context).inflate(R.layout.kk_welfare_pop, null)
        val closeBtnView = rootView.findViewById<View>(R.id.welfare_close)
        closeBtnView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (popStack != null) {
                    popStack!!.dismissCurrent()
                }
            }
        })

        // Only the anchor variant shows a close button; it dismisses the current pop on the stack.
        closeBtnView.visibility = if (isAnchor)
            View.VISIBLE
        else
            View.GONE

        val backgroundImage = rootView.findViewById<View>(R.id.welfare_background)
        this.backgroundImage = backgroundImage as RoundedImageView
        // For anchors the two corners at indexes 0 and 1 are rounded to 16dp.
        if (isAnchor) {
            //上方两个圆角
            this.backgroundImage.setCornerRadius(
                0,
                Util.dpToPxDensity(16f)
            )
            this.backgroundImage.setCornerRadius(
                1,
                Util.dpToPxDensity(16f)
            )
        }
        val recyclerView = rootView.findViewById<View>(R.id.welfare_recycler)
        this.recyclerView = recyclerView as RecyclerView
        this.recyclerView.setLayoutManager(
            LinearLayoutManager(
                context
            )
        )
        val itemAnimator = this.recyclerView.getItemAnimator()
        // Change animations are off, so notifyItemChanged(0) after a balance update redraws the
        // row without a cross-fade.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
        adapter = WelfareAdapter(context, listener)
        this.recyclerView.setAdapter(adapter)
        goldText = rootView.findViewById(R.id.welfare_gold)
        // The gold count uses a font loaded from app assets; a null context leaves no asset
        // manager to load from.
        goldText?.setTypeface(
            Typeface.createFromAsset(
                context?.assets,
                "fonts/DIN-Condensed-Bold-2.ttf"
            )
        )
    }

    /**
     * Its only callback is the parser overload of showKCoinBuried, which stores the balance. It
     * runs from loadAll and on each -65388 broadcast.
     */
    private fun IsBlindBoxSale() {
        HttpTaskManager.getInstance().enqueueTask(
            IsBlindBoxSaleReq(
                context
            ) { parser -> showKCoinBuried(parser!!) }
        )
    }

    //任务列表
    private fun getUserTaskList() {
        // When the response succeeds, the adapter gets the returned task list, which may be null.
        // If the data also reports no new award, a -65389 message is sent at once and
        // TaskDotManager's dot flag is cleared. A failed or null response changes nothing.
        TaskDotManager.lazyInstance
            .requestUserTask(context, { parser ->
                if (parser != null && parser.isSuccess()) {
                    if (adapter != null) {
                        adapter!!.setItems((parser.getValue() as UserTaskModel?)?.data?.list)
                    }

                    val userTaskData = (parser.getValue() as UserTaskModel?)?.data
                    if (userTaskData != null && !userTaskData.hasNewAward()) {
                        //没有新奖励时取消红点
                        HttpMessageDump.getInstance()
                            .sendImmediate<Any>(-65389)
                        TaskDotManager.lazyInstance.setShowDot(false)
                    }
                }
            }, null, false)
    }

    private fun notifyVisibilityChanged(visible: Boolean) {
        listener.onVisibilityChanged(!isAnchor, visible)
    }

    private fun showKCoinBuried(parser: ObjectValueParser<*>) {
        if (parser.isSuccess) {
            // The response is read as a CommonBean of Int; a null data field sets the balance to
            // 0.
            val result = parser.getValue() as CommonBean<Int?>
            kMoneyBalance = result.data ?: 0
            // The update is posted to the RecyclerView so notifyItemChanged runs on its UI thread
            // after the network callback. It assumes the balance appears in row 0.
            recyclerView.post(Runnable {
                if (adapter != null) {
                    adapter!!.notifyItemChanged(0)
                }
            })
        }
    }

    //额外奖励弹窗
    private fun showKCoinBuried(type: Int, awards: ArrayList<TaskAward>?) {
        if (awards != null) {
            if (type == 1) {
                listener.showCongratulation(awards)
            } else {
                listener.showExtraCongratulationPop(type, awards)
            }
        }
    }

    //连续签到七天的奖励
    private fun showKCoinBuried(awards: ArrayList<TaskAward>?) {
        // The fixed entry is inserted at index 0 of the response's own list, so it appears first
        // in the dialog. Nothing is shown if the list is null.
        val dayAward = TaskAward(
            1,
            "",
            4,
            null,
            "连续签到7天才能开启"
        )
        if (awards != null) {
            awards.add(0, dayAward)
            listener.showCongratulation(awards)
        }
    }

    private fun showKCoinBuried(
        taskId: Int,
        taskCategory: Int,
        awards: ArrayList<TaskAward>?
    ) {
        // Several awards open the congratulation dialog. A single award produces only a toast and
        // analytics, and an empty or null list does nothing.
        if (awards != null) {
            if (awards.size > 1) {
                listener.showCongratulation(awards)
            } else if (awards.isNotEmpty()) {
                val award = awards[0]
                // Only propType 0 and 1 get a toast, and awardName is overwritten with the
                // matching label first. For example, propType 0 with count 50 shows the gold label
                // with 50.
                if (award.propType == 0 || award.propType == 1) {
                    val name = if (award.propType == 0) "金币" else "秀币"
                    award.awardName = name
                    Util.showToastAt("获得" + award.count + award.awardName, Gravity.CENTER, 0, 0)
                }
                // Only propType 0 is logged. Category 1 goes to "631"/"63103" with count and task
                // id. Other categories go to "630"/"63009" with a mapped code: 2 to "1", 3 to "2",
                // 4 to "3", anything else "0". For example, category 3 and task 12 send "2", "12"
                // and the count.
                if (award.propType == 0) {
                    if (taskCategory == 1) {
                        MeshowUtilActionEvent.insertFilteredParams(
                            "631", "63103",
                            "${award.count}", "$taskId"
                        )
                    } else {
                        MeshowUtilActionEvent.insertFilteredParams(
                            "630",
                            "63009", if (taskCategory == 2
                            ) "1" else if (taskCategory == 3
                            ) "2" else if (taskCategory == 4
                            ) "3" else "0", "$taskId", "${award.count}"
                        )
                    }
                }
            }
        }
    }

    private fun getUserValueExchangeGetSuccess(parser: ObjectValueParser<*>) {
        if (parser.isSuccess) {
            // Stored money changes only when kcoin is positive. Any exception from the cast or
            // read is caught, which leaves the stored money unchanged.
            try {
                val result = parser.getValue() as KMoneyBanalceData
                if (result.data != null && result.data.kcoin > 0) CommonSetting.getInstance()
                    .setMoney(result.data.kcoin)
            } catch (e: Exception) {
            }
        }
    }

    private fun getUserGoldCoinGetSuccess(parser: GetUserGoldCoinParser) {
        if (parser.isSuccess) {
            // Both the label and the shared CommonSetting gold value take the new count. The -201
            // branch of onResponse later reads CommonSetting to redraw the label.
            goldText?.setText("${parser.goldCoin}")
            CommonSetting.getInstance().gold = parser.goldCoin
        }
    }

    /**
     * Called after each successful claim or sign-up; the K money balance is reloaded only when
     * isCompensate is true.
     */
    private fun refreshData(isCompensate: Boolean) {
        loadGoldCoin()
        getUserTaskList()
        if (isCompensate) {
            loadKMoneyBalance()
        }
    }

    private fun loadGoldCoin() {
        HttpTaskManager.getInstance().enqueueTask(
            GetUserGoldCoinReq(
                context
            ) { parser -> getUserGoldCoinGetSuccess(parser) }
        )
    }

    private fun loadKMoneyBalance() {
        HttpTaskManager.getInstance().enqueueTask(
            GetKMoneyBalanceReq(
                context
            ) { parser -> getUserValueExchangeGetSuccess(parser) }
        )
    }

    override fun onResponse(parser: Parser?) {
        // A -65388 broadcast triggers a fresh blind box sale request. A -201 broadcast only
        // redraws the gold label from CommonSetting, with no network call.
        if (parser != null && parser.getExpectedCode() == -65388) {
            IsBlindBoxSale()
        }
        if (parser != null && parser.getExpectedCode() == -201) {
            goldText?.setText(CommonSetting.getInstance().gold.toString())
        }
    }

    /**
     * Fills the panel from scratch with gold, tasks and blind box sale data, then logs the open
     * event with "0" for anchors and "1" otherwise.
     */
    fun loadAll() {
        loadGoldCoin()
        getUserTaskList()
        IsBlindBoxSale()
        MeshowUtilActionEvent.insertFilteredParams(
            "630", "63001", if (isAnchor) "0" else "1"
        )
    }

    fun release() {
        // Without this call the registration from init stays active, and onResponse keeps
        // receiving broadcasts after the panel is gone.
        HttpMessageDump.getInstance().unregisterCallbackAsync(requestKey)
    }

    /**
     * Callback surface shared by the adapter and this manager. Dialog methods take non-null award
     * lists, so callers check for null before calling them.
     */
    interface WelfareListener {
        fun showCongratulation(awards: ArrayList<TaskAward>)
        fun showExtraCongratulationPop(type: Int, awards: ArrayList<TaskAward>)
        fun onVisibilityChanged(visitor: Boolean, visible: Boolean)

        fun dismiss()

        fun getBalance(): Int

        fun onGoldLottery()

        fun onPetClick()

        fun onExtraAwardClick(type: Int)

        fun onComplementSignClick(data: SignData?, model: SignModel?)

        fun onSignUpClick(data: SignData?, isCompensate: Boolean)

        fun onTaskAwardClick(data: NormalTaskData)

        fun onSignRuleClick()
    }
}
