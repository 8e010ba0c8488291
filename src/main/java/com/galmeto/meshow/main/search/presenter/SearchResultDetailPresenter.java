/*
 * Loads one page of detail search results for a keyword and turns each RoomNode into a
 * SearchInterestBean. It passes either the beans with the total record count, or an error message,
 * to the attached ISearchResultDetailView. Each call to loadSearchDetail also records an action
 * event carrying the keyword. detachView drops the stored context along with the view.
 */
package com.galmeto.meshow.main.search.presenter;

import android.content.Context;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.main.search.ISearchResultDetailView;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.room.sns.req.GetSearchDetailListReq;

import java.util.ArrayList;

/**
 * @module 兴趣搜索结果presenter
 */
public class SearchResultDetailPresenter extends BasePresenter<ISearchResultDetailView> {

    private Context context;

    public SearchResultDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * Copies the room fields one to one into a new bean per room, keeping list order; the list
     * must be non-null because size() is called on it. playState becomes liveType, which the
     * adapter's live checks read.
     */
    private ArrayList<SearchInterestBean> toInterestBeans(ArrayList<RoomNode> rooms) {
        ArrayList<SearchInterestBean> beans = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            SearchInterestBean bean = new SearchInterestBean();
            RoomNode node = rooms.get(i);
            bean.nickname = node.roomName;
            bean.liveType = node.playState;
            bean.actorLevel = node.actorLevel;
            bean.richLevel = node.richLevel;
            bean.onlineCount = node.curMembers;
            bean.portrait_path_48 = node.avatar;
            bean.lastTime = node.liveendtime;
            bean.roomSource = node.roomSource;
            bean.screenType = node.streamType;
            bean.setRoomId(node.roomId);
            bean.fansCount = node.fansMembers;
            bean.userId = node.userId;
            bean.gender = node.sex;
            bean.actorTag = node.actorTag;
            bean.roomThumb_small = node.roomThumb_small;
            beans.add(bean);
        }
        return beans;
    }

    public void loadSearchDetail(String word, int page) {
        HttpTaskManager.getInstance().enqueueTask(new GetSearchDetailListReq(context, new IHttpCallback<RoomParser>() {
            @Override
            public void onResponse(RoomParser more) {
                // On failure the result code is mapped to a message through ErrorCode; in both
                // cases the view is used only if it is still attached when the response arrives.
                if (more.isSuccess()) {
                    if (isViewAttached()) {
                        getView().showDetailResults(toInterestBeans(more.getRoomNodes()), more.getRecordCount());
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showDetailError(ErrorCode.getErrorMessage(more.getResultCode()));
                    }
                }
            }
        }, word, page));
        // The event is recorded as soon as the request is queued, whatever the request's outcome.
        MeshowUtilActionEvent.insertKeyRemark("45", "4503", word);
    }

    @Override
    public void attachView(ISearchResultDetailView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (context != null) {
            context = null;
        }
    }
}
