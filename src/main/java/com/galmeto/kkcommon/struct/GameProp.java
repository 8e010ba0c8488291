/*
 * Data holder for a game prop, with its type, price, purchase limit and performance value, all
 * printed by toString.
 */
package com.galmeto.kkcommon.struct;

public class GameProp {
	public int type;
	public int price;
	public int maxCount;//限制购买数量
	public int richLive;// 豪气表演值
	
	@Override
	public String toString() {
		return "GameProp{" +
				"maxCount=" + maxCount +
				", price=" + price +
				", type=" + type +
				", richLive=" + richLive +
				'}';
	}
}
