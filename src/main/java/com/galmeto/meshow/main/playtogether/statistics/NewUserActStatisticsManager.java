/*
 * Supplies the base statistics manager with identical action and refresh rules and fixed type
 * codes; isEnabled is not overridden, so the inherited behavior applies.
 */
package com.galmeto.meshow.main.playtogether.statistics;

import com.galmeto.kkcommon.userstatistics.BaseUserActionStatisticManager;
import com.galmeto.kkcommon.userstatistics.Rule;

public class NewUserActStatisticsManager extends BaseUserActionStatisticManager {

  @Override
  protected Rule getActionRule() {
    return new Rule(3, 1);
  }

  @Override
  protected Rule getRefreshRule() {
    return new Rule(3, 1);
  }

  @Override
  public int getActionType() {
    return 1;
  }

  @Override
  public int getRefreshRateType() {
    return 3;
  }
}
