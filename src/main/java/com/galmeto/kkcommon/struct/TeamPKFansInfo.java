package com.galmeto.kkcommon.struct;

/**
 * The top fan of a team PK.
 */
public class TeamPKFansInfo {
}
