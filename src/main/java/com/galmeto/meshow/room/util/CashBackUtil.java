/*
 * Holds two fixed public tables of numeric ids, three entries and two entries long.
 */
package com.galmeto.meshow.room.util;

public class CashBackUtil {
	
	public static final long[] cashBackIds = {3024, 153227468, 139543393};
	public static final long[] cashBackAltIds = {10006800, 10003231};
	
}
