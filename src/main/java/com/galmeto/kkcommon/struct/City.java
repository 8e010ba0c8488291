/*
 * City record holding an id, a parent id and a name, sortable by cityId.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 城市信息类
 */
public class City implements Comparable<City>, Serializable {

	// 城市ID
	public int cityId;
	// 国家/省份ID
	public int parentId;
	// 城市名称
	public String cityName;

	public City(int cityId, int parentId, String cityName) {
		this.cityId = cityId;
		this.parentId = parentId;
		this.cityName = cityName;
	}

	/**
	 * Returns -1 when the other cityId is larger and 1 in every other case, including equal ids;
	 * for two cities both with id 3, each direction returns 1.
	 */
	@Override
	public int compareTo(City another) {
		if(another.cityId > cityId) {
			return -1;
		}
		return 1;
	}
}
