/*
 * Routes a URL string to an action: a clipboard copy, an in-app jump message, a component route, a
 * WeChat mini program, a live-room lookup or a web view. dispatchUrl is the single entry point: it
 * expands "$" templates, lets handleKkType claim URLs that carry a kkType query parameter, and
 * then matches prefixes in a fixed order. Results that need a screen go to an optional
 * UrlCheckerListener, or to the top Activity from KKCommonApplication when there is no listener.
 * Room URLs take an asynchronous path, where a live-status request decides between onRoomLive and
 * onEnterRoom. Many actions are posted as integer message ids through HttpMessageDump.
 */
package com.galmeto.kkcommon.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galmeto.complib.router.Router
import com.galmeto.complib.router.ui.UIRouter
import com.galmeto.compservice.kkmeshow.KKService
import com.galmeto.kkbasiclib.callbacks.Callback1
import com.galmeto.kkbasiclib.callbacks.Callback3
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.WebViewBuilder
import com.galmeto.kkcommon.cfg.ReleaseConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActorLiveStatusReq
import com.galmeto.kkcommon.struct.ActorLiveStatusModel
import com.galmeto.kkcommon.struct.CommonBean
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Holds no state of its own; every member works only on its arguments and app-wide singletons.
 */
object UrlChecker {
    /**
     * Dispatches without a listener, so screen results fall back to the top Activity, then records
     * the URL with the fixed codes "899" and "89"; the record is made even when dispatch returns
     * early for a blank URL.
     */
    fun handleUrl(url: String?) {
        dispatchUrl(url, null)
        MeshowUtilActionEvent.insertFilteredParams(
            "899",
            "89",
            url
        )
    }

    /**
     * Checks only the kkType value, which must be one of the two values handleKkType turns into
     * pop messages; a parse exception yields false.
     */
    fun isWebPopUrl(url: String): Boolean {
        try {
            val parse = Uri.parse(url)
            val kkType = parse.getQueryParameter("kkType")
            if (kkType.isNullOrEmpty())
                return false
            if (kkType == "webBottomPop")
                return true
            if (kkType == "webPop")
                return true
        } catch (e: Exception) {
        }
        return false
    }

    fun dispatchUrl(url: String?, listener: UrlCheckerListener?) {
        if (url.isNullOrBlank())
            return
        // Only strings containing '$' go through the KKScript template parser; all others pass
        // through unchanged.
        val urlTmp = if (url.contains('$')) {
            KKScript.KKScriptStringParser()
                .setTemplate(url)
                .result
        } else url
        if (handleKkType(urlTmp)) return
        // Prefix checks ignore case and the first match wins. Room URLs are checked before the
        // generic "http" branch, so an http room link reaches checkLiveRoom.
        if (urlTmp.startsWith("KKCopy://", true)) {
            copyToClipboard(urlTmp)
        } else if (urlTmp.startsWith("KKJump://", true)) {
            handleJumpUrl(urlTmp)
        } else if (urlTmp.startsWith("KKComp://", true)) {
            // Component URIs need an Activity, which getTopActivity supplies through a callback.
            KKCommonApplication.getInstance().getTopActivity(Callback1 { it ->
                openComponentUri(
                    urlTmp,
                    it
                )
            })
        } else if (urlTmp.startsWith("pages/miniactivity", true)) {
            launchMiniActivity(urlTmp)
        } else if (isRoomUrl(urlTmp)) {
            checkLiveRoom(urlTmp, listener)
        } else if (urlTmp.startsWith("KKMini://", true)) {
            handleMiniScheme(urlTmp)
        } else if (urlTmp.startsWith("http", true) ||
            urlTmp.startsWith("file:", true) ||
            urlTmp.startsWith("weixin:", true) ||
            urlTmp.startsWith("alipays:", true)
        ) {
            // Hands the URL to the listener if there is one, otherwise opens it in a web view.
            openUrl(urlTmp, listener)
        } else {
            // Any other scheme is only logged.
            Log.logNetwork("UrlChecker", "unknown url")
        }
    }

    /**
     * Adapts three optional callbacks to a UrlCheckerListener. A null url does nothing. Each null
     * callback is replaced by a fallback that uses the top Activity.
     */
    fun checkUrl(
        url: String?,
        roomCallback: Callback3<Long, Int, Int>?,
        enterRoomCallback: Callback1<Long>?,
        webCallback: Callback1<String>?
    ) {
        if (url != null) {
            dispatchUrl(url, object : UrlCheckerListener {
                override fun onOpenUrl(url: String) {
                    if (webCallback != null) {
                        webCallback.accept(url)
                    } else {
                        KKCommonApplication.getInstance().getTopActivity(Callback1 { it -> openWebPage(url, it) })
                    }
                }

                override fun onRoomLive(
                    roomId: Long,
                    roomSource: Int,
                    screenType: Int
                ) {
                    // Forwards the room id, source and screen type unchanged to roomCallback.
                    roomCallback?.accept(roomId, roomSource, screenType)
                        ?: KKCommonApplication.getInstance()
                            .getTopActivity(Callback1 { act ->  })
                }

                override fun onEnterRoom(id: Long) {
                    if (enterRoomCallback != null) {
                        enterRoomCallback.accept(id)
                    } else {
                        KKCommonApplication.getInstance()
                            .getTopActivity(Callback1 { act -> enterRoom(id, act) })
                    }
                }

                private fun openWebPage(url: String, it: Activity) {
                    WebViewBuilder().setContext(it).setUrl(url).open()
                }

                fun enterRoom(id: Long, it: Activity) {
                    // Uses the same arguments as actorUserRoomSeq, so both enter-room fallbacks
                    // behave alike.
                    Util.noOp(it, id, false, false, "", true)
                }
            })
        }
    }


    /**
     * The lazy group captures the text up to the first slash. For
     * "pages/miniactivity_buy/index?x=1" it captures "buy", and the path becomes
     * "pages/miniactivity_buy/index?x=1&fromApp=1". Only "buy" launches anything; any other name
     * does nothing.
     */
    private fun launchMiniActivity(urlTmp: String) {
        val pattern: Pattern = Pattern.compile("pages/miniactivity_(.*?)/")
        val matcher: Matcher = pattern.matcher(urlTmp)
        if (matcher.find()) {
            val activityName: String? = matcher.group(1)
            val pathTemp = if (urlTmp.contains("?")) "$urlTmp&fromApp=1" else "$urlTmp?fromApp=1"
            activityName?.let { activity ->
                if ("buy" == activity) {
                    // Builds the WeChat API directly instead of going through
                    // OtherAppInstallChecker as openMiniProgram does.
                    val wxApi = WXAPIFactory.createWXAPI(
                        KKCommonApplication.getInstance(),
                        "YOUR_WECHAT_APP_ID"
                    )
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID"
                    req.path = pathTemp
                    // Uses the same pre-release rule for the mini-program type as openMiniProgram.
                    if (ReleaseConfig.isPreRelease) {
                        req.miniprogramType = 2
                    } else {
                        req.miniprogramType = 0
                    }
                    wxApi.sendReq(req)
                }
            }
        }
    }

    /**
     * Takes the room id from the "roomid" query parameter first, then from a numeric path with its
     * slashes removed ("/123456" gives 123456). Otherwise it uses -1, which sends the URL to
     * openUrl. A non-numeric roomid, or a decimal path such as "12.5" that passes isRoomIdPath,
     * throws NumberFormatException; it is caught and printed, and nothing opens.
     */
    private fun checkLiveRoom(urlTmp: String, listener: UrlCheckerListener?) {
        val uri = Uri.parse(urlTmp)
        try {
            val queryParamValue = uri.getQueryParameter("roomid")
            val roomId = when {
                queryParamValue != null -> queryParamValue.toLong()
                isRoomIdPath(uri) -> uri.path?.replace("/", "")?.toLong()
                    ?: -1L
                else -> -1L
            }
            if (roomId != -1L) {
                // The request is asynchronous, and its result reaches onLiveStatusResult with the
                // same listener.
                HttpTaskManager.getInstance().enqueueTask(
                    GetActorLiveStatusReq(roomId) { res ->
                        onLiveStatusResult(roomId, listener, res)
                    }
                )
            } else {
                openUrl(urlTmp, listener)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * A null url is ignored. A listener takes precedence over the web-view fallback.
     */
    private fun openUrl(url: String?, listener: UrlCheckerListener?) {
        url?.let {
            listener?.onOpenUrl(it)
                ?: KKCommonApplication.getInstance().getTopActivity(Callback1 { act -> openWebView(url, act) })
        }
    }

    /**
     * Acts only when the request succeeded and returned non-null data; otherwise it does nothing.
     * The userId parameter is the room id parsed in checkLiveRoom.
     */
    private fun onLiveStatusResult(userId: Long, listener: UrlCheckerListener?, res: ObjectValueParser<*>) {
        if (res.isSuccess) {
            (res.getValue() as CommonBean<ActorLiveStatusModel>?)?.data?.let { data ->
                if (data.liveType > 0) {
                    // Uses resRoomId when it is positive, else the requested id. For example, a
                    // request for 123 with resRoomId 0 gives 123.
                    val roundId = if (data.resRoomId > 0) data.resRoomId else userId


                    listener?.onRoomLive(roundId, data.roomSource, data.screenType) ?: KKCommonApplication.getInstance()
                        .getTopActivity(Callback1 { act -> noOpRoom(act) })
                } else {
                    // When liveType is not positive, the originally requested id goes to
                    // onEnterRoom.
                    listener?.onEnterRoom(userId)
                        ?: KKCommonApplication.getInstance()
                            .getTopActivity(Callback1 { act -> actorUserRoomSeq(userId, act) })
                }
            }
        }
    }

    private fun actorUserRoomSeq(userId: Long, activity: Activity) {
        Util.noOp(activity, userId, false, false, "", true)
    }

    private fun noOpRoom(context: Activity) {

    }

    /**
     * Passes the whole URL unchanged to UIRouter, with null as the third argument.
     */
    private fun openComponentUri(urlTmp: String, it: Activity) {
        UIRouter.getInstance().openUri(
            it,
            urlTmp,
            null
        )
    }

    private fun handleJumpUrl(urlTmp: String) {
        if (urlTmp.contains("petPop", true)) {
            HttpMessageDump.getInstance().sendToCallback<Any>("BaseKKMeshowVertRoom", -65399)
        } else if (urlTmp.contains("fansPop", true)) {
            val uri = Uri.parse(urlTmp)
            val type = uri.getQueryParameter("type")
            // A missing type or "0" gives 1; any other value gives 0.
            val fansArguJump = if (type == null || type == "0") 1 else 0
            HttpMessageDump.getInstance().sendImmediate(-65230, fansArguJump)
        } else if (urlTmp.contains("Home", true)) {
            val uri = Uri.parse(urlTmp)
            val names = uri.queryParameterNames
            val nameValuePairs = hashMapOf<String, String?>()
            // Copies every query parameter; a repeated name keeps only the first value that
            // getQueryParameter returns.
            names.forEach { nameValuePairs[it] = uri.getQueryParameter(it) }
            openMainWithParams(nameValuePairs)
        } else if (urlTmp.contains("Follow", true)) {
            HttpMessageDump.getInstance().sendToCallback<Any>("BaseKKMeshowVertRoom", -65391)
        } else if (urlTmp.contains("ChatFreelyCard", true)) {
            HttpMessageDump.getInstance().sendImmediate<Any>(-202)
        } else if (urlTmp.contains("editData", true)) {
            KKCommonApplication.getInstance().getTopActivity(Callback1 { it ->
                openNameCardEdit(
                    it
                )
            })
        } else if (urlTmp.contains("systemNotification", true)) {
            // 系统通知不做处理
        } else if (urlTmp.contains("datingHall", true)) {
            HttpMessageDump.getInstance().sendImmediate<Any>(-301)
        } else if (urlTmp.contains("goCharge", true)) {
            val uri = Uri.parse(urlTmp)
            val userId = uri.getQueryParameter("userId")
            // userId stays a string until openUserRoom converts it.
            KKCommonApplication.getInstance().getTopActivity(Callback1 { act -> openUserRoom(userId, act) })
        } else if (urlTmp.contains("openImGift", true)) {
            HttpMessageDump.getInstance().sendImmediate<Any>(-210)
        } else if (urlTmp.contains("openRoomGift", true)) {
            val uri = Uri.parse(urlTmp)
            // A missing giftId sends null. A non-numeric one throws NumberFormatException out of
            // this method.
            val giftId = uri.getQueryParameter("giftId")?.toInt()
            HttpMessageDump.getInstance().sendToCallback("GiftPop", -65408, giftId)
        } else if (urlTmp.contains("giftCollection", true)) {
            val uri = Uri.parse(urlTmp)
            val actorId = uri.getQueryParameter("actorId")?.toLong()
            HttpMessageDump.getInstance().sendImmediate(-280, actorId)
        }
    }

    private fun openUserRoom(userId: String?, it: Activity) {
        // A missing userId becomes -1.
        Util.startPaymentForRoom(it, userId?.toLong() ?: -1L)
    }

    private fun openNameCardEdit(it: Activity) {
        RouteUtils.openUri2(it, "/MyNameCardEdit")
    }

    private fun handleMiniScheme(url: String) {
        var miniId=url.substring(9)
        var split = miniId.split(":")
        var originUrl = ""
        if (split.size>1) originUrl=split[1]
        openMiniProgram(originUrl,split[0]);
    }

    /**
     * The request is built and sent only inside the callback from checkWeChatInstalled, which
     * supplies the IWXAPI.
     */
    fun openMiniProgram(url: String, programId: String) {
        val ctx = KKCommonApplication.getInstance()
        OtherAppInstallChecker.checkWeChatInstalled(ctx, Callback1 { api: IWXAPI ->
            val req = WXLaunchMiniProgram.Req()
            req.userName = programId
            req.path = url
            if (ReleaseConfig.isPreRelease) {
                req.miniprogramType = 2
            } else {
                req.miniprogramType = 0
            }
            api.sendReq(req)
        })
    }

    private fun openWebView(urlTmp: String?, it: Activity) {
        WebViewBuilder().setContext(it).setUrl(urlTmp).open()
    }

    private fun copyToClipboard(urlTmp: String?) {
        val copyStr = urlTmp?.substring(9)
        copyStr?.let {
            Util.copyToClipboard(copyStr)
            Util.showShortToastRes(R.string.copy_success)
        }
    }

    private fun openMainWithParams(nameValuePairs: HashMap<String, String?>) {
        KKCommonApplication.getInstance().getTopActivity(Callback1 { it -> startMainActivity(nameValuePairs, it) })
    }

    /**
     * Loads MainActivity by name at runtime. A missing class is caught and printed, and nothing
     * starts.
     */
    private fun startMainActivity(nameValuePairs: HashMap<String, String?>, it: Activity) {
        try {
            val mainClass = Class.forName("com.galmeto.meshow.main.MainActivity")
            var intent = Intent(it, mainClass)
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            for ((key, value) in nameValuePairs) {
                // Every value is put as a String extra, so receivers must parse numbers
                // themselves.
                intent.putExtra(key, value)
            }
            it.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the URL has been consumed, which stops dispatchUrl. The news branches
     * return true whenever their id parses, even if the KKService lookup is null. Any exception,
     * such as a non-numeric popWidth, returns false and lets dispatchUrl continue.
     */
    private fun handleKkType(url: String?): Boolean {
        try {
            val parse = Uri.parse(url)
            val kkType = parse.getQueryParameter("kkType")
            if (kkType.isNullOrEmpty())
                return false
            when (kkType) {
                "webPop" -> {
                    return showWebPop(url, parse)
                }
                "webBottomPop" -> {
                    val popW = parse.getQueryParameter("popWidth")?.toInt()
                    val popH = parse.getQueryParameter("popHeight")?.toInt()
                    val seq = parse.getQueryParameter("seq")?.toLong()
                    Log.logNetwork("UrlChecker","webBottomPop url=$url,h=$popH,w=$popW,seq=$seq")
                    popW?.let {
                        // Sends the integer ratio popHeight*100/popWidth: 375 by 500 gives 133. A
                        // popWidth of 0 throws, which is caught and returns false. Without
                        // popWidth, only the url and seq are sent.
                        HttpMessageDump.getInstance().sendImmediate(-9, url, popH?.times(100)?.div(popW), seq)
                    } ?: HttpMessageDump.getInstance().sendImmediate(-9, url, seq)
                    return true
                }
                "newsTopic" -> {
                    val topicId = parse.getQueryParameter("topicId")?.toLong()
                    return topicId?.let {
                        (Router.getInstance()
                            .getService(KKService::class.java.simpleName) as KKService?)?.jumpToTopicActivity(
                            it
                        )
                        true
                    } ?: false
                }
                "newsPicture" -> {
                    val newsId = parse.getQueryParameter("newsId")?.toLong()
                    return newsId?.let {
                        (Router.getInstance()
                            .getService(KKService::class.java.simpleName) as KKService?)?.jumpToDynamicPictureDetail(
                            it
                        )
                        true
                    } ?: false
                }
                "newsVideo", "newsAudio" -> {
                    return jumpToDynamicVideo(parse)
                }
                else -> {
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Shared by newsVideo and newsAudio, which both open the same detail page.
     */
    private fun jumpToDynamicVideo(parse: Uri): Boolean {
        val newsId = parse.getQueryParameter("newsId")?.toLong()
        return newsId?.let {
            (Router.getInstance()
                .getService(KKService::class.java.simpleName) as KKService?)?.jumpToDynamicVideoDetail(
                it
            )
            true
        } ?: false
    }

    private fun showWebPop(url: String?, parse: Uri): Boolean {
        try {
            val popW = parse.getQueryParameter("popWidth")?.toInt()
            val popH = parse.getQueryParameter("popHeight")?.toInt()
            val seq = parse.getQueryParameter("seq")?.toLong()
            Log.logNetwork("UrlChecker","webPop url=$url,w=$popW,h=$popH,seq=$seq")
            popH?.let {
                // The ratio here is the inverse, popWidth*100/popHeight: 375 by 500 gives 75. When
                // popHeight is missing, the fixed value 77 is sent instead.
                HttpMessageDump.getInstance().sendImmediate(-10, url, popW?.times(100)?.div(it), seq)
            } ?: HttpMessageDump.getInstance().sendImmediate(-10, url, 77, seq)
        } catch (e: Exception) {
        }
        // Exceptions are swallowed above, so a webPop URL is always consumed.
        return true
    }

    /**
     * Matches by substring. The bare-host checks already cover the "?roomid=" forms, so any URL on
     * those hosts counts as a room URL.
     */
    fun isRoomUrl(url: String?): Boolean {
        return url?.let {
            it.contains("www.live1.example/m/?roomid=") || it.contains("www.live5.example/m/?roomid=")
                    || it.contains("www.live1.example/") || it.contains("www.live5.example/")
        } ?: false
    }

    /**
     * Removes every slash, then accepts an optional minus, digits and an optional decimal part.
     * "/123/" becomes "123" and matches.
     */
    fun isRoomIdPath(uri: Uri): Boolean {
        var pathStr = uri.path
        pathStr = pathStr?.replace("/", "")
        val pattern = "-?[0-9]+\\.?[0-9]*"//匹配整数与小数
        return Pattern.matches(pattern, pathStr)
    }

    /**
     * URL 处理结果回调
     */
    interface UrlCheckerListener {

        /**
         * Receives the URL after template expansion.
         */
        fun onOpenUrl(url: String)

        /**
         * roomId is resRoomId when that is positive, else the requested id.
         */
        fun onRoomLive(roomId: Long, roomSource: Int, screenType: Int)

        /**
         * Called with the requested id when the live type is not positive.
         */
        fun onEnterRoom(id: Long)

    }

}
