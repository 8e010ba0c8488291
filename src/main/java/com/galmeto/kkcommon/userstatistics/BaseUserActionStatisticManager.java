/*
 * Base for statistics on one kind of user action. Each subclass supplies a refresh-rate type, an
 * action type and two rules, and the constructor passes the type pair and the action rule to the
 * shared statistics database. The field initializers call these abstract getters before any
 * subclass constructor body runs, so the getters must not rely on subclass fields.
 */
package com.galmeto.kkcommon.userstatistics;

import android.content.Context;

import com.galmeto.kkcommon.KKCommonApplication;

/**
 * 用户动作的统计
 */
public abstract class BaseUserActionStatisticManager {

    /**
     * 刷新频率类型
     */
    int refreshRateType = getRefreshRateType();
    /**
     * 动作类型
     */
    int actionType = getActionType();
    /**
     * 刷新规则（多少毫秒刷新一次）
     */
    Rule refreshRule = getRefreshRule();
    /**
     * 触发规则（在触发刷新的几秒内，如果达到该触发次数，则通知刷新）
     */
    Rule actionRule = getActionRule();

    private final boolean enabled = isEnabled();
    UserActionStatisticsDatabase database;

    public BaseUserActionStatisticManager() {
        // Delegates with the application instance as the context.
        this(KKCommonApplication.getInstance());
    }

    public BaseUserActionStatisticManager(Context context) {
        database = UserActionStatisticsDatabase.getInstance();
        // The field initializers have already run at this point, so refreshRateType, actionType
        // and actionRule are filled in.
        database.applyRule(refreshRateType, actionType, actionRule);
    }

    /**
     * 刷新频率类型
     * @return {@link Constant.RefreshRateType}
     */
    @Constant.RefreshRateType
    public abstract int getRefreshRateType();

    /**
     * 动作类型
     * @return {@link Constant.ActionType}
     */
    @Constant.ActionType
    public abstract int getActionType();

    /**
     * 刷新规则
     */
    abstract protected Rule getRefreshRule();

    /**
     * 尝试触发刷新规则
     */
    abstract protected Rule getActionRule();

    /**
     * 统计必填
     * @return true:启用统计， false: 禁用统计
     */
    public boolean isEnabled() {
        // Statistics stay disabled unless a subclass overrides this.
        return false;
    }
}
