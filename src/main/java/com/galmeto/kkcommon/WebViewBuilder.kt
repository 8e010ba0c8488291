/*
 * Collects the settings for a web page screen through chained setters and, on launch, hands the
 * url to UrlChecker.dispatchUrl along with a listener. When the listener is told to open the url,
 * it builds an Intent for ActionWebview with the collected values as extras and starts it, either
 * plainly or for a result. When told to enter a room, it passes the room id to Util.noOp. Setters
 * must run before launch, since the listener reads the fields only when its callbacks run.
 */
package com.galmeto.kkcommon

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmeto.kkcommon.util.UrlChecker
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.ActionWebview

class WebViewBuilder {
    /**
     * Every listener callback checks this through currentContext(); while it is null, launch still
     * dispatches the url but opens nothing.
     */
    private var context: Context? = null
    private var url: String? = null
    private var title: String? = null
    private var rightUrl: String? = null
    private var rightTitle: String? = null
    private var shareContent: String? = null
    private var enterFrom: String? = null

    /**
     * 是否显示Url内容中的web title
     */
    private var isShowH5Title = false
    /**
     * Sent as ActionWebview.isShow; it starts true and only hideAction changes it, so once hidden
     * it cannot be turned back on.
     */
    private var isShow = true
    /**
     * Runs after every built-in extra has been put, so it can add extras or overwrite any of them.
     */
    private var intentCallback: ((Intent) -> Unit)? = null
    private var immersionMode = false

    fun setContext(from: Context): WebViewBuilder {
        context = from
        return this
    }

    fun setUrl(url: String?): WebViewBuilder {
        this.url = url
        return this
    }

    fun setTitle(title: String?): WebViewBuilder {
        this.title = title
        return this
    }

    fun setActionTitle(rightTitle: String?): WebViewBuilder {
        this.rightTitle = rightTitle
        return this
    }

    fun setActionUrl(rightUrl: String?): WebViewBuilder {
        this.rightUrl = rightUrl
        return this
    }

    fun shareContent(shareContent: String?): WebViewBuilder {
        this.shareContent = shareContent
        return this
    }

    /**
     * 是否显示Url内容中的web title
     */
    fun isShowH5Title(isShowH5Title: Boolean): WebViewBuilder {
        this.isShowH5Title = isShowH5Title
        return this
    }

    /**
     * The title as the page handed it over: with none, the page shows its own html title.
     */
    fun setOriginalTitle(title: String?): WebViewBuilder {
        // A null or empty title gives true: setOriginalTitle("") makes the page show its own
        // title, while setOriginalTitle("News") sets the flag false; the title itself is not
        // stored.
        return isShowH5Title(title.isNullOrEmpty())
    }

    fun setEnterFrom(enterFrom: String?): WebViewBuilder {
        this.enterFrom = enterFrom
        return this
    }

    fun hideAction(): WebViewBuilder {
        isShow = false
        return this
    }

    fun currentContext(): Context? {
        return context
    }

    fun setIntentExtras(builder: (Intent) -> Unit): WebViewBuilder {
        intentCallback = builder
        return this
    }

    fun immersionMode(mode: Boolean): WebViewBuilder {
        this.immersionMode = mode
        return this
    }

    @JvmOverloads
    fun launch(requestCode: Int = -999) {
        url?.let {
            UrlChecker.dispatchUrl(
                it,
                object : UrlChecker.UrlCheckerListener {
                    private fun openActivity(context: Context) {
                        val intent = Intent(context, ActionWebview::class.java)
                        // Writes the dispatched url back to the builder before it is put as an
                        // extra.
                        url = it
                        url?.let { url ->
                            intent.putExtra("ActionWebview.url", url)
                        }
                        title?.let { title ->
                            intent.putExtra("ActionWebview.title", title)
                        }
                        rightUrl?.let { rightUrl ->
                            intent.putExtra("ActionWebview.rightUrl", rightUrl)
                        }
                        rightTitle?.let { rightTitle ->
                            intent.putExtra("ActionWebview.rightTitle", rightTitle)
                        }
                        shareContent?.let { shareContent ->
                            intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", shareContent)
                        }
                        enterFrom?.let { enterFrom ->
                            intent.putExtra("enterFrom", enterFrom)
                        }
                        // These three are always put, with their current or default values, unlike
                        // the null-checked extras above.
                        intent.putExtra("ActionWebview.isShowH5Title", isShowH5Title)
                        intent.putExtra("ActionWebview.isShow", isShow)
                        intent.putExtra("ActionWebview.mImmersionModel", immersionMode)
                        intentCallback?.invoke(intent)
                        if(requestCode == -999){
                            context.startActivity(intent)
                        }else{
                            (context as Activity).startActivityForResult(intent, requestCode)
                        }
                    }

                    // Opens the screen with the url captured at launch; the url passed in here is
                    // not read.
                    override fun onOpenUrl(url: String) {
                        currentContext()?.let { context ->
                            openActivity(context)
                        }
                    }

                    override fun onEnterRoom(roomId: Long) {
                        currentContext()?.let { context ->
                            Util.noOp(context, roomId, false, false, "", true)
                        }
                    }

                    override fun onRoomLive(roomId: Long, type: Int, live: Int) {
                        currentContext()
                    }
                })
        }
    }

    @JvmOverloads
    fun start(requestCode: Int = -999) {
        launch(requestCode)
    }

    fun open() {
        launch()
    }
}
