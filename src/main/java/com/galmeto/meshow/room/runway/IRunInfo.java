package com.galmeto.meshow.room.runway;

/**
 * Runway接口
 */
public interface IRunInfo {
}
