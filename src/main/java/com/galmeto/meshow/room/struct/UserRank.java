/*
 * Adds an int rank, set through setRank, to the fields of AnchorBean.
 */
package com.galmeto.meshow.room.struct;

public class UserRank extends AnchorBean {
	
	 private int rank;

	
	 public void setRank(int rank) {	
		this.rank = rank;
	}
}
