/*
 * Wraps two HTTP requests, one for the label list and one for the trade list, each enqueued on
 * HttpTaskManager. Each callback passes the parsed list on only when the request succeeds, the
 * list is non-null and a listener was given. fetchTradeName fetches the trade list and reports the
 * name of the first entry whose id equals tradeId.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.LabelBean;
import com.galmeto.meshow.http.GetAllTradeReq;
import com.galmeto.meshow.http.GetLabelListReq;
import com.galmeto.meshow.struct.TradeBean;

import java.util.List;

public class TradeAndTagManager {

    public static void fetchLabelList(Context context, Callback1<List<LabelBean.ListDTO>>listener) {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetLabelListReq(context, rcParser -> {
                    if (rcParser.isSuccess()) {
                        LabelBean labelBean = rcParser.getData();
                        List<LabelBean.ListDTO> list = labelBean.list;
                        if (list != null && listener != null) {
                            listener.accept(list);
                        }
                    }
                }));
    }


    public static void fetchAll(Context context) {
        // With null listeners, both requests are sent but their results are not passed anywhere
        // from this method.
        fetchTradeList(context,null);
        fetchLabelList(context,null);
    }

    public static void fetchTradeName(Context context,int tradeId,Callback1<String> listener) {
        fetchTradeList(context,tradeList -> {
            // Reports nothing when the request fails or no id matches. The listener is called
            // without a null check, so it must be non-null.
            for (int i = 0; i < tradeList.size(); i++) {
                if (tradeList.get(i).id == tradeId) {
                    // The break stops the search at the first match, so duplicate ids report only
                    // the earliest name.
                    listener.accept(tradeList.get(i).name);
                    break;
                }
            }
        });
    }

    public static void fetchTradeList(Context context,Callback1<List<TradeBean.DataDTO>> listener) {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetAllTradeReq(context, rcParser -> {
                    if (rcParser.isSuccess()) {
                        TradeBean tradeBean = rcParser.getData();
                        List<TradeBean.DataDTO> list = tradeBean.list;
                        if (list != null && listener != null) {
                            listener.accept(list);
                        }
                    }
                }));
    }

}
