/*
 * Holds only the empty nested class COMPETITION_TYPE.
 */
package com.galmeto.kkcommon.struct;

public class KKPlayType {
	//比赛类型
	public static class COMPETITION_TYPE {
	}
}
