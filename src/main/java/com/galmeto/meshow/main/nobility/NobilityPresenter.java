/*
 * Fetches the user's nobility over HTTP for NobilityActivity. fetchNobility queues a
 * GetUserNobilityReq on the shared task manager, and a successful parse is passed to the view's
 * showNobility.
 */
package com.galmeto.meshow.main.nobility;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.room.sns.req.GetUserNobilityReq;
import com.galmeto.meshow.room.struct.Nobility;

public class NobilityPresenter extends BasePresenter<NobilityViewImp> {
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void fetchNobility(){
        HttpTaskManager.getInstance().enqueueTask(new GetUserNobilityReq(new IHttpCallback<ObjectValueParser<Nobility>>() {
            @Override
            public void onResponse(ObjectValueParser<Nobility> result) throws Exception {
                // Failed responses are dropped, so the view keeps whatever it already showed.
                if(result.isSuccess()){
                    getView().showNobility(result.getValue());
                }
            }
        }));
    }

}
