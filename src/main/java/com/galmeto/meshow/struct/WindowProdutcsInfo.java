/*
 * Pairs a list of ProductInfo entries with a separate count field; nothing in this class ties
 * count to the list size.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.ProductInfo;

import java.util.ArrayList;

@Keep
public class WindowProdutcsInfo {
	/**
	 * 主播所有的橱窗的商品列表
	 */
	public ArrayList<ProductInfo> windowProduct;
	
	/**
	 * 主播所有的橱窗的商品数
	 */
	public int count;
}
