/*
 * Configures the base statistics manager for one case. It is always enabled, reports action type 1
 * and refresh-rate type 5, and uses the same Rule(3, 1) for both actions and refreshes. Each Rule
 * is built fresh on every call.
 */
package com.galmeto.meshow.room.statistics;

import com.galmeto.kkcommon.userstatistics.BaseUserActionStatisticManager;
import com.galmeto.kkcommon.userstatistics.Rule;

public class FollowPopStatistics extends BaseUserActionStatisticManager {
    @Override
    protected Rule getActionRule() {
        return new Rule(3, 1);
    }

    @Override
    protected Rule getRefreshRule() {
        return new Rule(3, 1);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getActionType() {
        return 1;
    }

    @Override
    public int getRefreshRateType() {
        return 5;
    }
}
