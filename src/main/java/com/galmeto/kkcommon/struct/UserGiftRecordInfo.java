package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * One entry of a room gift record rank.
 */
public class UserGiftRecordInfo implements Serializable {
}
