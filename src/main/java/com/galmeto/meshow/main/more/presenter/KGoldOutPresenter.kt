/*
 * Sends two requests through HttpTaskManager and hands each result to the attached KGoldOutView.
 * requestGoldOutResult sends the given type with its request and reports only whether it
 * succeeded, through showProgress2. loadGoldOutInfo passes both the success flag and the parsed
 * KGoldOutInfo data to onGoldOutResult. Both use the presenter's context and view, so a view must
 * be attached before either call.
 */
package com.galmeto.meshow.main.more.presenter

import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.ui.BasePresenter
import com.galmeto.meshow.http.KGoldOutInfoReq
import com.galmeto.meshow.http.KGoldOutResultReq
import com.galmeto.meshow.main.more.view.KGoldOutView
import com.galmeto.meshow.struct.KGoldOutInfo

class KGoldOutPresenter : BasePresenter<KGoldOutView>() {

    fun requestGoldOutResult(type: Long) {
        HttpTaskManager.getInstance().enqueueTask(KGoldOutResultReq(context, IHttpCallback<RcParser> {
            view.showProgress2(it.isSuccess)
        }, type))
    }

    fun loadGoldOutInfo() {
        HttpTaskManager.getInstance().enqueueTask(KGoldOutInfoReq(context, IHttpCallback<DataValueParser<KGoldOutInfo>> {
            view.onGoldOutResult(
                it.isSuccess,
                it.data
            )
        }))
    }
}
