package com.galmeto.kkcommon.struct;

/**
 * The fans list of a team PK as the server returns it.
 */
public class TeamPKFansDataInfo {
}
