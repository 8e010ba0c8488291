/*
 * Holds a list of family summaries and a total count, which Gson fills from the JSON keys
 * familyTotal and familyList.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkcommon.struct.FamilyInfo;

import java.util.ArrayList;

@Keep
public class FamilyInfoList {

	@SerializedName("familyTotal")
	public int familyCount;
	/**
	 * Starts as an empty list, so an instance built in code has a non-null list.
	 */
	@SerializedName("familyList")
	public ArrayList<FamilyInfo> familyInfos = new ArrayList<FamilyInfo>();

	/** 登录接口返回的此字段 */
	public String pathPrefix;
}
