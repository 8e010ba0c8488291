/*
 * Fetches data for a play tab page: a channel's column rooms, the current user's ladder record and
 * the current season. Each is a queued request whose callback pushes its result to the view. The
 * constructor keeps the application context, which the ladder and season requests use, while the
 * column requests use getContext().
 */
package com.galmeto.meshow.main.playtogether.presenter;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetCurrentSeasonInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetMyLadderMatchRecordReq;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.PlaySubView;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.struct.ColumnItem;

public class PlaySubPresenter extends BasePresenter<PlaySubView> {

  public PlaySubPresenter(Context context) {
    super();
    // Storing the application context rather than the passed one keeps the presenter from holding
    // on to an activity.
    this.context = context.getApplicationContext();
  }

  public void loadChannelColumn(int position, int channelId, int pageIndex, int pageSize) {
    // Positions 3 and 6 request with the API state, and every other position uses CDN_HAVE; e.g.
    // position 2 takes the CDN branch. Both branches report results identically.
    if (position == 3 || position == 6) {
      HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(getContext(), new IHttpCallback<RoomParser>() {
        @Override
        public void onResponse(RoomParser parser) {
          if (parser.isSuccess()) {
            getView().onRoomsLoaded(parser);
          } else {
            getView().showError(parser.getResultCode());
          }
        }
      }, channelId, ColumnItem.cdnState.API, pageIndex, pageSize));
    } else {
      HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(getContext(), new IHttpCallback<RoomParser>() {
        @Override
        public void onResponse(RoomParser parser) {
          if (parser.isSuccess()) {
            getView().onRoomsLoaded(parser);
          } else {
            getView().showError(parser.getResultCode());
          }
        }
      }, channelId, ColumnItem.cdnState.CDN_HAVE, pageIndex, pageSize));
    }
  }

  public void loadLadderRecord() {
    // Non-actors return before any request is made, so the view gets no rank call at all.
    if (!CommonSetting.getInstance().isActor())
      return;
    HttpTaskManager.getInstance()
        .enqueueTask(new GetMyLadderMatchRecordReq(this.context, CommonSetting.getInstance().getUserId(),
            new IHttpCallback<ObjectValueParser<UserRankMatchInfo>>() {
              @Override
              public void onResponse(ObjectValueParser<UserRankMatchInfo> parser) throws Exception {
                // A failed response is ignored, and no error reaches the view.
                if (parser.isSuccess()) {
                  getView().showUserRank(parser.getValue());
                }
              }
            }));
  }

  public void loadCurrentSeason() {
    HttpTaskManager.getInstance()
        .enqueueTask(new GetCurrentSeasonInfoReq(this.context, new IHttpCallback<ObjectValueParser<CurrentSeasonInfo>>() {
          @Override
          public void onResponse(ObjectValueParser<CurrentSeasonInfo> parser) throws Exception {
            CurrentSeasonInfo currentSeasonInfo = parser.getValue();
            // Success passes true with the season; code 10001001 passes false with whatever value
            // the parser held; other codes produce no view call.
            if (parser.isSuccess()) {
              getView().showSeasonInfo(true, currentSeasonInfo);
            } else if (parser.getResultCode() == 10001001) {
              getView().showSeasonInfo(false, currentSeasonInfo);
            }
          }
        }));
  }
}
