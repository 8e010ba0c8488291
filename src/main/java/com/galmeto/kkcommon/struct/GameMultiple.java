/*
 * Data holder for one game multiplier option, with its type, price, multiple and score, all
 * printed by toString.
 */
package com.galmeto.kkcommon.struct;

public class GameMultiple {
    public int type;	//类型
    public int price; //金额
	public int times; // 倍数
	public int score; // 积分

	@Override
	public String toString() {
		return "GameMultiple{" +
				"times=" + times +
				", price=" + price +
				", type=" + type +
				", score=" + score +
				'}';
	}
}
