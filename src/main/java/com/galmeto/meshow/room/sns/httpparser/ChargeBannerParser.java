/*
 * Builds a ChargeBanner from a JSON reply once TagCode is 0. show is true only when isComplete
 * equals 1. The optional hotBanner and roomBanner objects become an ActivityInfo and a
 * RoomBannerInfo attached to the banner. getChargeBanner returns null until a parse has reached
 * that point.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.meshow.room.struct.ChargeBanner;
import com.galmeto.meshow.room.struct.RoomBannerInfo;

import org.json.JSONObject;

public class ChargeBannerParser extends Parser{
	
	private ChargeBanner chargeBanner;
	
	public ChargeBanner getChargeBanner() {
		return chargeBanner;
	}
	@Override
	public long parse(String jsonStr) {
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				if(ret != 0){
					return ret;
				}
				chargeBanner = new ChargeBanner();
				chargeBanner.show = (json.optInt("isComplete") == 1);
				if(json.has("hotBanner")){
					JSONObject hotBannerObj = json.optJSONObject("hotBanner");
					if(hotBannerObj != null){
						ActivityInfo activityInfo = new ActivityInfo();
						activityInfo.topMobileURL = hotBannerObj.optString("androidBannerPath");
						activityInfo.activityTITLE = hotBannerObj.optString("bannerTitle");
						activityInfo.activityURL = hotBannerObj.optString("linkPath");
						// Unlike the opt reads around it, getString throws when bannerTitle is
						// missing. The catch then ends parsing with ret still 0, no activity set
						// and roomBanner left unread.
						activityInfo.shareContent = hotBannerObj.getString("bannerTitle");
						activityInfo.shareImage = hotBannerObj.optString("androidBannerPath");
						chargeBanner.activity = activityInfo;
					}
				}
				if(json.has("roomBanner")){
					JSONObject roomBannerObj = json.optJSONObject("roomBanner");
					if(roomBannerObj != null){
						RoomBannerInfo roomBanner = new RoomBannerInfo();
						roomBanner.linkTo = roomBannerObj.optString("linkTo");
						roomBanner.picUrl = roomBannerObj.optString("picUrl");
						roomBanner.title = roomBannerObj.optString("bannerTitle");
						roomBanner.description = roomBannerObj.optString("bannerTitle");
						// Every room banner built from this reply gets action 1.
						roomBanner.action = 1;
						chargeBanner.roomBanner = roomBanner;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	
}
