/*
 * Requests one page of column rooms for a channel through the shared task queue and reports the
 * parsed rooms, or the failure result code, to the attached view.
 */
package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.PlayListView;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.struct.ColumnItem;

public class PlayListPresenter extends BasePresenter<PlayListView> {

  public void loadColumnData(int channelId, ColumnItem.cdnState cdnState, int page, int pageSize) {
    // cdnState is passed through unchanged, so the caller picks the source; the anonymous callback
    // keeps a reference to this presenter until the response arrives.
    HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(getContext(), new IHttpCallback<RoomParser>() {
      @Override
      public void onResponse(RoomParser parser) {
        if (parser.isSuccess()) {
          getView().onRoomsLoaded(parser);
        } else {
          getView().showError(parser.getResultCode());
        }
      }
    }, channelId, cdnState, page, pageSize));
  }

}
