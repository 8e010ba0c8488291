package com.galmeto.meshow.room.struct;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;

import java.util.ArrayList;

/**
 * One ranking entry for a user in a room, with level, totals, rank and display data as public
 * fields.
 */
public class RoomRank {
	
	public long userId;
	public String userName;
	public int gender;
	public int level;
	public long totalValue;
	public int count;
	public int rank;
	public long roomId;
	/**
	 * userProps starts as an empty list and is reached only through its setter, while userMedals
	 * starts as null.
	 */
	private ArrayList<UserPropBean> userProps = new ArrayList<UserPropBean>();
	public ArrayList<UserMedal> userMedals;
	
	public String rankTitle;
	public String portrait;
	public long hvScore;
	public int openPlatform;
	public int nobleLevel;

	public void setUserProps(ArrayList<UserPropBean> userProps) {
		this.userProps = userProps;
	}

	public void setUserMedals(ArrayList<UserMedal> userMedals) {
		this.userMedals = userMedals;
	}
}
