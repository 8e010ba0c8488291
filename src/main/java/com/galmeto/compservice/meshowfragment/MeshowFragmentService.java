/*
 * Declares room and live operations: destroying the room manager, logout, opening in-app web
 * pages, greetings, game-match requests, room position, starting live, room-entry preparation and
 * jumps to recharge and push pages. Results come back either as return values or through Callback1
 * and Callback2 listeners. The paired beforeOpenRoom and jumpToWebView overloads accept different
 * inputs for the same step.
 */
package com.galmeto.compservice.meshowfragment;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkbasiclib.pop.BaseBindPhonePoper;
import com.galmeto.kkbasiclib.struct.RoomNode;

/**
 * 个播组件接口
 */
@Keep
public interface MeshowFragmentService {

    /**
     * 销毁房间管理器
     **/
    void destroyRoomManager();


    /**
     * This is the only method here that hands back a pop-up object, a BaseBindPhonePoper for the
     * given Context.
     */
    BaseBindPhonePoper getBindPhonePop(Context context);

    /**
     * 退出登录
     */
    void logout();


    /***
     * 跳转到内嵌网页
     * @param context
     * @param strUrl
     */
    void jumpToWebView(Context context, String strUrl, String shareTitle, boolean enableShowReport);

    /***
     * 跳转到内嵌网页
     * @param context
     * @param strUrl
     * @param callback1 获取到url 里面的参数
     */
    void jumpToWebView(Context context, String strUrl, String shareTitle, boolean enableShowReport, Callback1<Intent> callback1);

    /***
     * 打招呼的请求
     */
    void sayHello();

    /**
     * The match result arrives through listener as a Long paired with a RoomNode.
     */
    void requestGameMatchInfo(final Context activity, final int gameType, final int activityId, final Callback2<Long, RoomNode> listener);

    /**
     * 获取当前房间位置
     */
    int getRoomPosition();

    /**
     * 开始直播
     *
     * @param activity
     */
    void startLive(Context activity);

    /**
     * 进房间前的准备
     */
    void beforeOpenRoom(RoomNode roomNode);

    /**
     * Overload of beforeOpenRoom for callers holding only a user id and anchor name instead of a
     * RoomNode.
     */
    void beforeOpenRoom(long userId, String anchorName);

    /**
     * 跳转到H5充值页
     * @param context
     */
    void jump2LargeAmountPayH5(Context context);

    void jump2Push(Context context);


}
