/*
 * Adds no members to what it inherits from StatIdle.
 */
package com.galmeto.meshow.room.statistics;

import com.galmeto.statistics.StatIdle;

public class StatisticsUtil implements StatIdle {

}
