/*
 * Guard data shown in a room: the room's guard level, name and icons, the level held outside the
 * room, ride id, left and expiry times, year icons, price options and a renewal discount. The two
 * level icons live in a nested GuardIcon that Gson fills from the JSON keys phone and web. The
 * icon getters return null while that object is absent, and the icon setters create it on first
 * use. The price list is read from the JSON key priceList.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GuardInfo {

    /**
     * Tier codes 1 to 6 in ascending value; guardLevel and goldGuardLevel are plain ints compared
     * against them.
     */
    public static final int GUARD_BRONZE = 1;
    public static final int GUARD_SILVER = 2;
    public static final int GUARD_XUANWU = 3;
    public static final int GUARD_ZHUQUE = 4;
    public static final int GUARD_BAIHU = 5;
    public static final int GUARD_QINGLONG = 6;
	private int guardId;
	private int guardLevel; //房间当前守护等级
	private String guardName; //房间当前守护等级名称
	/**
	 * Null until JSON fills it or one of the icon setters creates it.
	 */
	private GuardIcon guardIcon;
    private int guardCarId; // 坐骑ID
	private int goldGuardLevel; //非本房间守护等级
	private String goldGuardName; //非本房间守护等级名称
	private long guardLeftTime; //房间当前守护剩余时间
	private String guardPhoneIcon;//守护在房间内上角标
	private String goldGuardPhoneIcon;
	/**
	 * Starts as an empty list, so getGuardPriceList is non-null on a fresh object, but
	 * setGuardPriceList can store null.
	 */
	@SerializedName("priceList")
	private List<GuardPriceInfo>  guardPriceList= new ArrayList<GuardPriceInfo>();//守护价格
	private long guardExpireTime;//守护过期时间
    private long consumeCount;
    /**
     * These two are public and have no accessors, so callers read and write them directly.
     */
    public int remainDiscountDay;
    public float discount;//续费折扣
    private String guardYearPhoneIcon;
    private String guardYearIcon;
	
	
	public long getConsumeCount() {
		return consumeCount;
	}
	public int getGoldGuardLevel() {
		return goldGuardLevel;
	}
	public String getGoldGuardName() {
		return goldGuardName;
	}
	public String getGoldGuardPhoneIcon() {
		return goldGuardPhoneIcon;
	}
    public int getGuardCarId() {
        return guardCarId;
    }
    public long getGuardExpireTime() {
		return guardExpireTime;
	}
	public int getGuardId() {
		return guardId;
	}
	/**
	 * Returns the web icon, or null instead of throwing when no GuardIcon exists yet.
	 */
	public String getGuardLargeIcon() {
		if(guardIcon == null){
			return null;
		}
		return guardIcon.guardLargeIcon;
	}
	public long getGuardLeftTime() {
		return guardLeftTime;
	}
	public int getGuardLevel() {
		return guardLevel;
	}
	public String getGuardName() {
		return guardName;
	}
	public String getGuardPhoneIcon() {
		return guardPhoneIcon;
	}
	public List<GuardPriceInfo> getGuardPriceList() {
		return guardPriceList;
	}
	/**
	 * Follows the same null rule as the large icon, here for the phone icon.
	 */
	public String getGuardSmallIcon() {
		if(guardIcon == null){
			return null;
		}
		return guardIcon.guardSmallIcon;
	}
	public void setConsumeCount(long consumeCount) {
		this.consumeCount = consumeCount;
	}
	public void setGoldGuardLevel(int goldGuardLevel) {
		this.goldGuardLevel = goldGuardLevel;
	}
	public void setGoldGuardName(String goldGuardName) {
		this.goldGuardName = goldGuardName;
	}
	public void setGoldGuardPhoneIcon(String goldGuardPhoneIcon) {
		this.goldGuardPhoneIcon = goldGuardPhoneIcon;
	}

    public void setGuardCarId(int guardCarId) {
        this.guardCarId = guardCarId;
    }
    public void setGuardExpireTime(long guardExpireTime) {
		this.guardExpireTime = guardExpireTime;
	}
	public void setGuardId(int guardId) {
		this.guardId = guardId;
	}
	/**
	 * Creates GuardIcon lazily so this works on a fresh object; the phone icon inside it keeps
	 * whatever value it already had.
	 */
	public void setGuardLargeIcon(String guardLargeIcon) {
		if(guardIcon == null){
			guardIcon = new GuardIcon();
		}
		this.guardIcon.guardLargeIcon = guardLargeIcon;
	}
	public void setGuardLeftTime(long guardLeftTime) {
		this.guardLeftTime = guardLeftTime;
	}
	public void setGuardLevel(int guardLevel) {
		this.guardLevel = guardLevel;
	}
	public void setGuardName(String guardName) {
		this.guardName = guardName;
	}
	public void setGuardPhoneIcon(String guardPhoneIcon) {
		this.guardPhoneIcon = guardPhoneIcon;
	}
	public void setGuardPriceList(List<GuardPriceInfo> guardPriceList) {
		this.guardPriceList = guardPriceList;
	}
	/**
	 * Mirrors setGuardLargeIcon; calling both setters in either order fills one shared GuardIcon.
	 */
	public void setGuardSmallIcon(String guardSmallIcon) {
		if(guardIcon == null){
			guardIcon = new GuardIcon();
		}
		this.guardIcon.guardSmallIcon = guardSmallIcon;
	}

    public String getGuardYearIcon() {
        return guardYearIcon;
    }

    public void setGuardYearIcon(String guardYearIcon) {
        this.guardYearIcon = guardYearIcon;
    }

    public String getGuardYearPhoneIcon() {
        return guardYearPhoneIcon;
    }

    public void setGuardYearPhoneIcon(String guardYearPhoneIcon) {
        this.guardYearPhoneIcon = guardYearPhoneIcon;
    }

    @Keep
	private static class GuardIcon{
		@SerializedName("phone")
		public String guardSmallIcon;//守护等级角标
		@SerializedName("web")
		public String guardLargeIcon;//守护等级角标
	}

}
