/*
 * Price option for a guard, with a period, current and original int prices and bonus days, all
 * private and used only through plain getters and setters.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class GuardPriceInfo {
	private int period;
	private int nowPrice;
	private int orgPrice; //开通价格
	private int extraDays; //赠送天数
	
	public int getExtraDays() {
		return extraDays;
	}
	
	public int getNowPrice() {
		return nowPrice;
	}
	
	public int getOrgPrice() {
		return orgPrice;
	}
	
	public int getPeriod() {
		return period;
	}
	
	public void setExtraDays(int extraDays) {
		this.extraDays = extraDays;
	}
	
	public void setNowPrice(int nowPrice) {
		this.nowPrice = nowPrice;
	}
	
	public void setOrgPrice(int orgPrice) {
		this.orgPrice = orgPrice;
	}
	
	public void setPeriod(int period) {
		this.period = period;
	}
}
