package com.galmeto.compservice.im;

import androidx.annotation.Keep;

/**
 * im组件的接口
 */
@Keep
public interface IMService {
    /**
     * 登录im
     * @param userId
     */
    void login(long userId);

    /**
     * 注销im
     */
    void logout();
    /**
     * IM中切换账号时，清除一些内部数据
     */
    void clearByChangeAccount();
}
