package com.galmeto.kkcommon.room;

/**
 * The operations a room offers its fragments (BaseKKFragment.action).
 */
public interface ICommonAction {
}
