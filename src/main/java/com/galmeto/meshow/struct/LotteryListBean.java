/*
 * Holds one lottery participant (nickname, portrait, gender, time and user id), exposed both as
 * public fields and through getters and setters that read and write those same fields, so a change
 * made either way shows through both.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class LotteryListBean extends BaseBean
{
	public String nickname, portrait;
	public int gender;
	public long time,userId;

	public int getGender()
	{
		return gender;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getPortrait()
	{
		return portrait;
	}

	public long getTime()
	{
		return time;
	}

	public long getUserId() {
		return userId;
	}

	public void setGender(int gender)
	{
		this.gender = gender;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setPortrait(String portrait)
	{
		this.portrait = portrait;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
