/*
 * Fetches one user's profile and honor-wall medals through HttpTaskManager and hands each parsed
 * result to the attached UserInfoViewImp. Each request method queues its own task, and the
 * response callback forwards to showNameCard or handleHonorWall.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.room.sns.httpparser.GetRoomHonorWallParser;
import com.galmeto.meshow.room.sns.req.GetRoomHonorWallReq;

import java.util.ArrayList;

public class UserInfoPresenter extends BasePresenter<UserInfoViewImp> {

    private void showNameCard(ProfileParser parser) throws Exception {
        getView().showNameCard(parser.profile);
    }

    // 只有返回的房间与请求的用户一致时才展示勋章，失败时展示空列表
    private void handleHonorWall(long userId, GetRoomHonorWallParser parser) throws Exception {
        if (0 == parser.getResultCode()) {
            long roomId = parser.getRoomId();
            ArrayList<UserMedal> medals = parser.getMedals();

            // When the result code is 0 but the room id differs from the requested user id, the
            // view is left unchanged.
            if (roomId == userId) {
                getView().showMedals(medals);
            }
        } else {
            getView().showMedals(new ArrayList<>());
        }
    }

    /**
     * 申请荣誉墙数据
     */
    public void requestHonorWall(long userId) {
        HttpTaskManager.getInstance().enqueueTask(new GetRoomHonorWallReq(parser -> handleHonorWall(userId, parser), userId));
    }

    public void requestPersonInfo(long userId) {
        // Unlike the honor-wall request, this task also takes the presenter's context.
        HttpTaskManager.getInstance().enqueueTask(new GetPersonInfoReq(context, userId, parser -> showNameCard(parser)));
    }

}
