/*
 * Builds a modal room popup from the im_chat_freely_card_pop layout and keeps handles to its text,
 * button and container views in private fields. The Context given to the secondary constructor is
 * used for inflating, loading the amount font, building the icon and opening the protocol link.
 * The no-arg constructor leaves that Context null. InitDescText1 is a span that opens the protocol
 * web page when tapped. The view fields stay null until getView runs, and each later call rebinds
 * them to a newly inflated view.
 */
package com.galmeto.meshow.chatfreely

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.galmeto.kkbasiclib.pop.PopableChecks
import com.galmeto.kkbasiclib.pop.RoomPopable
import com.galmeto.kkcommon.WebViewBuilder
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R

class IMChatFreelyCardPop() : RoomPopable {

    // 协议链接：点击打开协议网页，文字不带下划线
    inner class InitDescText1 : ClickableSpan() {
        override fun onClick(v: View) {
            //用webView
            val context = context
            // With no Context the click is ignored.
            if (context != null) {
                WebViewBuilder().setContext(context)
                    .setUrl(MeshowServerConfig.CHAT_FREELY_CARD_PROTOCOL.url)
                    .setTitle(ResourceUtil.getStringById(R.string.chat_freely_card_protocol))
                    .start()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Overrides the default link color with the chat_freely_protocol_link resource color.
            ds.color = ResourceUtil.getColor2(R.color.chat_freely_protocol_link)
            ds.isUnderlineText = false
        }
    }


    /**
     * This constructor is the only way to set the Context, because the property's setter is
     * private.
     */
    constructor(context: Context) : this() {
        this.context = context
    }


    /**
     * Stays null when the popup is built with the no-arg constructor.
     */
    var context: Context? = null
        private set

    override fun isShowing2(): Boolean {
        return PopableChecks.isDismissable(this)
    }

    override fun isModal(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return PopableChecks.isPopable(this)
    }


    override fun getPriority(): Int {
        return 0
    }


    override fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }


    override fun getHeight(): Int {
        // Height is fixed at 440 dp, converted to pixels for the current screen density, while the
        // width fills the parent.
        return Util.dpToPxDensity(440f)
    }

    override fun getIcon(): Drawable? {
        // Returns a transparent color drawable, or null when there is no Context.
        return context?.resources?.getDrawable(android.R.color.transparent)
    }

    override fun getTag(): String? {
        return null
    }

    override fun getView(): View {
        // Inflates without a parent, so every call makes a new view tree and the fields below
        // point at the most recent one.
        val view: View = LayoutInflater.from(context).inflate(R.layout.im_chat_freely_card_pop, null)
        buttonLayout = view.findViewById(R.id.button_layout)
        contentView = view.findViewById(R.id.content_view)
        cancelView = view.findViewById(R.id.cancel_view)
        confirmView = view.findViewById(R.id.confirm_view)
        levelText = view.findViewById(R.id.level_text)
        amountText = view.findViewById(R.id.amount_text)
        // The condensed bold font is loaded from the app assets each time the view is built.
        amountText?.typeface =
            Typeface.createFromAsset(
                context?.assets,
                "fonts/DIN-Condensed-Bold-2.ttf"
            )
        countText = view.findViewById(R.id.count_text)
        descText = view.findViewById(R.id.desc_text)
        closeView = view.findViewById(R.id.close_view)
        infoText = view.findViewById(R.id.info_text)
        return view
    }

    override fun release() {

    }

    override fun getGravity(): Int {
        return 0
    }

    override fun getOffsetX(): Int {
        return R.style.ChatFreelyCardPop
    }

    /**
     * These are cached by getView and stay null until it has run.
     */
    private var infoText: TextView? = null
    private var levelText: TextView? = null
    private var amountText: TextView? = null
    private var countText: TextView? = null
    private var contentView: View? = null
    private var buttonLayout: View? = null
    private var cancelView: View? = null
    private var confirmView: View? = null
    private var descText: TextView? = null
    private var closeView: View? = null
}
