/*
 * Declares operations for clearing PK state and resetting HomeTabManager on logout, jumping to
 * topic, picture and video detail pages, saving or updating account data, starting login, camera
 * and multi-select pickers, server switching, and dialog and device-ID calls. Results that are not
 * returned directly come back through Callback1 listeners.
 */
package com.galmeto.compservice.kkmeshow;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.galmeto.kkbasiclib.callbacks.Callback1;

import java.util.List;

/**
 * KKmeshow APP 组件的方法
 */
@Keep
public interface KKService {
    /**
     * 退出登录时，清理pk状态
     */
    void toClearPkState();

    /**
     * 重置HomeTabManager状态
     */
    void resetHomeTabManager();

    /**
     * 跳转到话题页
     */
    void jumpToTopicActivity(long topicId);

    /**
     * 跳转到图文详情页
     */
    void jumpToDynamicPictureDetail(long dynamicId);

    /**
     * 跳转到视频详情页
     */
    void jumpToDynamicVideoDetail(long dynamicId);

    /**
     * 保存用户信息
     */
    void saveAccount(int type, long userId, String nickName, String userName, int sex, String phone, String password, String token, String countryCode, String countryName);

    /**
     * Unlike saveAccount, this takes only an account string and a sex code.
     */
    void updateAccount(String account, int sex);

    /**
     * The Intent result is handed back through the success callback rather than returned.
     */
    void startLogin(Context context, Callback1<Intent> success);


    /**
     * 服务器切换
     */
    void onServerChangeDebug();

    /**
     * Results come back through success as a list of strings.
     */
    void openCamara(Context context, Callback1<List<String>> success);

    void showRegisteredDialog(long userId, String nickName);

    /**
     * Selections come back through listener as a list of strings, with maxCount passed along as
     * the limit.
     */
    void showMultiSelect(Context context, int maxCount, Callback1<List<String>> listener);

    void sendClientId(String clientId);

    void gotoMateDialog();

    void prepareMateInfo();

    String getOAID();

    /**
     * 登录页回调
     */
    void onOneClickLoginManagerSetAuth(Context context, boolean isShowAuthLogin);

    /**
     * 是否在loadingActivity
     */
    boolean isLoadingActivity(Context activity);
}
