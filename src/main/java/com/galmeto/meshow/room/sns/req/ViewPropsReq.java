/*
 * Fetches a user's assets by user id and, after parsing, merges them into one propList. The list
 * holds props (type 1), cars (type 5), tickets (type 7) and the top-level userPropList, in that
 * order. Expired props, cars and tickets are removed along the way. The user id is the only state
 * of its own and takes part in equals and hashCode.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.CarsAsset;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.PropsAsset;
import com.galmeto.meshow.room.struct.TicketsAsset;
import com.galmeto.meshow.room.struct.UserAssetInfo;

import java.util.ArrayList;

/**
 * 查看用户的道具、座驾、门票列表
 */
public class ViewPropsReq extends HttpTaskWithErrorToast<ObjectValueParser<UserAssetInfo>> {
	private final long userId;

	public ViewPropsReq(Context ctx, long userId, IHttpCallback<ObjectValueParser<UserAssetInfo>> callback) {
		super(ctx, callback);
		this.userId = userId;
	}

	@Override
	public int getRequestType() {
		return 10005019;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUserFollowUrl(userId);
	}

	@Override
	public ObjectValueParser<UserAssetInfo> createParser() {
		return new ObjectValueParser<UserAssetInfo>() {
			@Override
			protected void onParsed(UserAssetInfo object) {
				if (null == object)
					return;
				// A null result returns before this, and propList is rebuilt from scratch on each
				// parse.
				object.propList = new ArrayList<>();
				ArrayList<Prop> temp;
				PropsAsset props = object.props;
				// 用户的道具列表
				if (props != null && null != (temp = props.userPropList)
						&& temp.size() > 0) {

					// 过滤到期的道具
					for (int j = temp.size() - 1; j >= 0; j--) {
						// Iterating from the end lets remove(j) drop an entry without shifting the
						// ones not yet visited; type is set before the expiry check, and removals
						// change the response's own list.
						Prop prop = temp.get(j);
						prop.type = 1;
						if (prop.leftTime == 0L) {
							temp.remove(j);
						}
					}
					object.propList.addAll(temp);
				}

				CarsAsset cars = object.cars;
				if (cars != null && null != (temp = cars.carList)
						&& temp.size() > 0) {

					// 过滤到期的座驾
					for (int j = temp.size() - 1; j >= 0; j--) {
						Prop prop = temp.get(j);
						prop.type = 5;
						if (prop.leftTime == 0L) {
							temp.remove(j);
						} else {
							// The unexpired car whose ucId equals cars.ucId gets propState 1 and
							// every other unexpired car gets 2.
							if (object.cars.ucId == prop.ucId) {
								prop.propState = 1;
							} else {
								prop.propState = 2;
							}
						}
					}
					object.propList.addAll(temp);
				}
				TicketsAsset tickets = object.tickets;
				if (tickets != null && null != (temp = tickets.ticketList)
						&& temp.size() > 0) {
					for (int j = temp.size() - 1; j >= 0; j--) {
						Prop mProp = temp.get(j);
						mProp.type = 7;
						// Ticket lifetimes are recomputed rather than taken from the response: if
						// endTime is 5000 ms past now, leftTime is 5000 and the ticket stays; if
						// endTime has passed, max clamps it to 0 and the ticket is removed.
						mProp.leftTime = Math.max(mProp.endTime - System.currentTimeMillis(), 0L);
						if (mProp.leftTime == 0L) {
							temp.remove(j);
						}
					}
					object.propList.addAll(temp);
				}

				// This list is not filtered by expiry and its null entries are skipped; it is
				// appended even when empty.
				if (null != (temp = object.userPropList)) {
					if (temp != null && temp.size() > 0) {
						// 拼接完整的图片地址
						for (int j = temp.size() - 1; j >= 0; j--) {
							Prop prop = temp.get(j);
							if (prop != null) {
								// Each relative image path is joined with the response's
								// pathPrefix, so the URLs become full addresses.
								prop.smallUrl = Util.joinUrl(object.pathPrefix, prop.smallUrl);
								prop.app_largeUrl = Util.joinUrl(object.pathPrefix, prop.app_largeUrl);
							}
						}
					}
					object.propList.addAll(temp);
				}
			}
		};
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		ViewPropsReq that = (ViewPropsReq) o;

		return userId == that.userId;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

}
