/*
 * Holds a draw result: a luck flag, path prefix, order number, prize description, prize count and
 * a list of LotteryListBean entries, all private behind accessors. The list starts empty, and
 * getList returns the stored list itself, so changes made by a caller show up in the bean.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class LotteryResultBean extends BaseBean
{
	

	private int isLuck;
	private String pathPrefix;
	private long orderNo;
	private String prizeDesc;
	private int prizeCount;
	private List<LotteryListBean> list = new ArrayList<LotteryListBean>();

	public int getIsLuck() {
		return isLuck;
	}

	public List<LotteryListBean> getList() {
		return list;
	}

	public long getOrderNo() {
		return orderNo;
	}

	public String getPathPrefix() {
		return pathPrefix;
	}

	public int getPrizeCount() {
		return prizeCount;
	}

	public String getPrizeDesc()
	{
		return prizeDesc;
	}

    public void setIsLuck(int isLuck) {
        this.isLuck = isLuck;
    }

    public void setList(List<LotteryListBean> list) {
        this.list = list;
    }

    /**
     * Takes an int that is widened to long when stored, so only values within int range can be set
     * this way, while getOrderNo returns a long.
     */
    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }

    public void setPrizeDesc(String prizeDesc) {
        this.prizeDesc = prizeDesc;
    }

	/**
	 * Empty static nested class with no fields or methods.
	 */
	public static class ListBean {
	}
}
