/*
 * Configures the base user action statistics manager with fixed action and refresh rules and type
 * codes, and reports itself enabled.
 */
package com.galmeto.meshow.main.playtogether.statistics;

import com.galmeto.kkcommon.userstatistics.BaseUserActionStatisticManager;
import com.galmeto.kkcommon.userstatistics.Rule;

public class ChannelMoreStatistics extends BaseUserActionStatisticManager {

  @Override
  protected Rule getActionRule() {
    return new Rule(3, 7);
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
    return 1;
  }

  @Override
  public boolean isEnabled() {
    // No condition is checked, so this manager is always on.
    return true;
  }
}
