/*
 * Holds the RoomNode to SearchInterestBean conversion, which SearchPresenter also calls
 * statically. It also holds a callback type that forwards room results, or an error message, to an
 * attached ISearchResultView.
 */
package com.galmeto.meshow.main.search.presenter;

import android.content.Context;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.search.ISearchResultView;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

/**
 * @module 兴趣搜索结果presenter
 */
public class SearchResultPresenter extends BasePresenter<ISearchResultView> {

    private Context context;

    /**
     * Builds one bean per room in list order; a null list is not accepted, since size() is called
     * on it. The bean's liveType comes from the room's playState and its gender from sex, which
     * the adapter passes to the avatar loader.
     */
    public static ArrayList<SearchInterestBean> toInterestBeans(ArrayList<RoomNode> rooms) {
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

    @Override
    public void detachView() {
        super.detachView();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void attachView(ISearchResultView view) {
        super.attachView(view);
    }

    /**
     * Reads its presenter field on every response, so the field must be set before the callback is
     * queued; results reach the view only while one is attached.
     */
    static class RoomResultCallback implements IHttpCallback<RoomParser> {
        SearchResultPresenter presenter;
        @Override
        public void onResponse(RoomParser more) {
            if (more.isSuccess()) {
                if (presenter.isViewAttached()) {
                    presenter.getView().showResultList(SearchResultPresenter.toInterestBeans(more.getRoomNodes()));
                }
            } else {
                if (presenter.isViewAttached()) {
                    presenter.getView().showResultError(ErrorCode.getErrorMessage(more.getResultCode()));
                }
            }
        }
    }
}
