/*
 * Holds one parking record: car name, icon and thumbnail, owner name and id, prices, duration and
 * state. Identity rests on only three fields, icon URL, thumbnail URL and owner id. Both equals
 * and hashCode use just these, so two records that differ only in price, name, duration or state
 * count as the same.
 */
package com.galmeto.meshow.room.struct;

public class RoomPark {

	/**车的名称*/
	public String carName;
	
	/**车的持有者*/
	public String userName;
	
	/**车的价格*/
	public long carPrice;
	
	/**车的图标*/
	public String carIconUrl;
	
	/**车的缩略图*/
	public String carThumbUrl;
	
	/**当前价格*/
	public int parkPrice;
	
	/**每次增加价格*/
	public int priceIncrement;
	
	/**总停车时长*/
	public long parkDuration;
	
	/**车的持有者的userId*/
	public int userId;
	
	/**本条记录的状态*/
	public int state;

	public RoomPark() {
		super();
	}

	@Override
	public String toString() {
		// The owner id is printed under the label userid, not userId.
		return "RoomPark{carName='" + carName + "', userName='" + userName
				+ "', carPrice=" + carPrice + ", carIconUrl='" + carIconUrl
				+ "', carThumbUrl='" + carThumbUrl + "', parkPrice=" + parkPrice
				+ ", priceIncrement=" + priceIncrement + ", parkDuration="
				+ parkDuration + ", userid=" + userId + ", state=" + state
				+ "}";
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		if(obj == null){
			return false;
		}
		if(getClass() != obj.getClass()){
			return false;
		}
		final RoomPark other = (RoomPark) obj;
		// Null-safe match: two null URLs are equal, while one null and one non-null are not.
		if(carIconUrl == null){
			if(other.carIconUrl != null){
				return false;
			}
		}else if(!carIconUrl.equals(other.carIconUrl)){
			return false;
		}
		if(carThumbUrl == null){
			if(other.carThumbUrl != null){
				return false;
			}
		}else if(!carThumbUrl.equals(other.carThumbUrl)){
			return false;
		}
		return userId == other.userId;
	}

	@Override
	public int hashCode() {
		// Mixes the same three fields as equals, so equal records hash alike; e.g. both URLs null
		// and userId 7 gives 31*(31*(31*1+0)+0)+7 = 29798.
		final int prime = 31;
		int result = 1;
		result = prime * result + (carIconUrl == null ? 0 : carIconUrl.hashCode());
		result = prime * result + (carThumbUrl == null ? 0 : carThumbUrl.hashCode());
		result = prime * result + userId;
		return result;
	}


}
