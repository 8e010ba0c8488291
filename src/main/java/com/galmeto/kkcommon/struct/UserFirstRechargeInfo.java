package com.galmeto.kkcommon.struct;

/**
 * The user's first recharge offer as the server returns it.
 */
public class UserFirstRechargeInfo {
}
