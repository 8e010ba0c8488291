package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FamilyOperatorInfo implements Serializable {

	/** 家族id */
	public int familyId;
	/** 家族名称 */
	public String familyName;
	/** 管理员角色 */
	public int actorTag;
	/** 操作人id */
	public long operatorId;
	/** 操作人昵称 */
	public String operatorName;
}
