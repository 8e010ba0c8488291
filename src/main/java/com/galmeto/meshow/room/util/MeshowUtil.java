/*
 * Gathers static helpers for the room screens on top of the common Util: formatting of amounts,
 * counts, dates and elapsed times with localized suffixes from resources; opening web pages and
 * the customer service page through WebViewBuilder; starting a video player activity by class
 * name; package checks; thumbnail decoding; and reporting a share to the server. The methods share
 * no state except the log tag. formatTimeAgo only delegates to formatRelativeDate, and formatCount
 * depends on roundTwoDecimals for its decimal output.
 */
package com.galmeto.meshow.room.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.RecordRoomShareReq;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MeshowUtil extends Util {

	private static final String	logTag	= "MeshowUtil";

	/**
	 * English locales subtract 5 and all others subtract 2, so an offset of 20 gives 15 in English
	 * and 18 otherwise.
	 */
	public static int getLanguageOffset(Context context, int offset) {
		if (context.getApplicationContext().getResources().getConfiguration().locale.getLanguage().equals("en")) {
			return offset - 5;
		} else {
			return offset - 2;
		}
	}
	
	/**
	 * Translates the caller's type code and channel code into server values and enqueues a
	 * RecordRoomShareReq only when both translations succeed; any unmatched code leaves its value
	 * at 0 and nothing is sent.
	 */
	public static void sendRecordRoomShare(final Context context, int type, final int channel, final long userId, long consumeUserId, long roomId,long replayId) {
		int shareType = 0;
		// Type codes outside these six cases keep shareType at 0, which blocks the request.
		switch (type) {
			case 10086:
				shareType = 5;
				break;
			case 10088:
				shareType = 13;
				break;
			case 10085:
				shareType = 1;
				break;
			case 10084:
				shareType = 11;
				break;
			case 10083:
				shareType = 3;
				break;
			case 10082:
				shareType = 7;
				break;
		}

		int shareTypeValue = 0;
		// Channels of 256 and above map by subtraction, so channel 259 gives 3; channel 256 itself
		// gives 0 and is therefore not sent.
		if (channel >= 256){
			shareTypeValue = channel - 256;
		} else if(channel == 4) {
			shareTypeValue = 1;
		} else {
			// Channels 20 and 21 map to 16 and 15, out of sequence with the others; unlisted
			// channels stay 0.
			switch (channel){
				case 10:
					shareTypeValue = 4;
					break;
				case 9:
					shareTypeValue = 5;
					break;
				case 11:
					shareTypeValue = 6;
					break;
				case 12:
					shareTypeValue = 7;
					break;
				case 14:
					shareTypeValue = 8;
					break;
				case 15:
					shareTypeValue = 9;
					break;
				case 16:
					shareTypeValue = 10;
					break;
				case 17:
					shareTypeValue = 11;
					break;
				case 18:
					shareTypeValue = 12;
					break;
				case 19:
					shareTypeValue = 13;
					break;
				case 21:
					shareTypeValue = 15;
					break;
				case 20:
					shareTypeValue = 16;
					break;
			}
		}

		if (shareType != 0 && shareTypeValue != 0) {
			// The lambda needs an effectively final copy of shareTypeValue for its log message.
			final int finalType = shareTypeValue;
			HttpTaskManager.getInstance().enqueueTask(new RecordRoomShareReq(context,
					shareType,
					userId,
					shareTypeValue,
					roomId, replayId, (RcParser parser) -> {
						        Log.logTaskMessage(
								        logTag,
								        "onShareSuccess resp = " + parser.getResultCode() + ", shareTypeValue = "
										        + finalType
										        + ", shareUserId = "
										        + userId);
								// For channel 15 only, the response result code is also dispatched
								// through HttpMessageDump with message id -65439.
								if (channel == 15) {
									HttpMessageDump.getInstance().sendImmediate(-65439, new Long[]{parser.getResultCode()});
								}
				        }));
		}
	}


	/**
	 * 格式化余额
	 *
	 * @param amount
	 * @return
	 */
	public static String formatAmount2(long amount) {
		// The pattern groups thousands and always prints two decimals in the default locale's
		// symbols, so 1234567 gives "1,234,567.00"; since the integer part is optional, 0 gives
		// ".00".
		DecimalFormat df = new DecimalFormat("#,###.00");
		return df.format(amount);
	}

	/**
	 * 格式化为相对当前时间的日期描述
	 * @param context
	 * @param time
	 * @return
	 */
	public static String formatRelativeDate(Context context, long time) {
		// A zero time or a time later than now returns null instead of a description.
		long curTime = System.currentTimeMillis();
		if(time == 0)
			return null;
		long interval = curTime - time;
		
		if (interval < 0)
			return null;
		
		//now date
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(curTime));
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		
		//original date
		c.setTime(new Date(time));
		int orgYear = c.get(Calendar.YEAR);
		int orgMonth = c.get(Calendar.MONTH) + 1;
		int orgDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		
		//interval calculation
		int intervalDays = (int) (interval / 24 / 60 / 60 / 1000);
		int intervalHours = (int) ((interval % (24 * 60 * 60 * 1000)) / 60 / 60 / 1000);
		int intervalMinutes = (int) ((interval % (60 * 60 * 1000)) / 60 / 1000);
		
		StringBuilder str = new StringBuilder();
		
//		avoid confusion when one date is 2015 and the other is 2016
		if(curYear == orgYear) {
			// A gap of a day or more says yesterday only for a one-day difference inside the same
			// month, a day count for differences up to 7 in the same month, and MM/dd otherwise,
			// so 31 Oct to 1 Nov prints 10/31.
			if(intervalDays > 0) {
//				avoid confusion when one date is 11.1 and the other is 10.31
				if( curMonth == orgMonth && curDayOfMonth - orgDayOfMonth == 1) {
					str.append(context.getString(R.string.yesterday));
				} else {
					if (curMonth == orgMonth && (curDayOfMonth - orgDayOfMonth) <= 7) {
						str.append(curDayOfMonth - orgDayOfMonth + context.getString(R.string.days_ago_suffix));
					} else {
						str.append(new SimpleDateFormat("MM/dd").format(new Date(time)));
					}
				}
			} else if(intervalHours > 0) {
				str.append(intervalHours).append(context.getString(R.string.hours_ago_suffix));
			} else if(intervalMinutes > 0) {
				str.append(intervalMinutes).append(context.getString(R.string.minutes_ago_suffix));
			} else {
				str.append(context.getString(R.string.just_now));
			}
		} else {
			str.append(new SimpleDateFormat("yyyy/MM/dd").format(new Date(time)));
		}
		return str.toString();
	}

	public static String loadRuleText(Context context) {
		StringBuilder rulesText = new StringBuilder();
		try {
			// The buffer is sized from available() and filled by one read; any exception is
			// printed and leaves the builder empty, so the method returns "".
			InputStream assetIs = context.getResources().getAssets().open("kktv/rule.dat");
			int availableBytes = assetIs.available();
			byte[] buffer = new byte[availableBytes];
			assetIs.read(buffer);
			assetIs.close();
			rulesText.append(new String(buffer, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rulesText.toString();
	}

	/**
	 * 格式化时间 如 yyyy-MM-dd HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String formatDateTime(long time) {
		// A new formatter per call, using the default time zone and locale, avoids sharing
		// SimpleDateFormat across threads.
		SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formattedDate.format(new Date(time));
	}

	/**
	 * 格式化时间 如 yyyy-MM-dd
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {
		SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
		return formattedDate.format(new Date(time));
	}
	/**
	 * 打开客服链接
	 * @param context
	 */
	public static void openCustomerService(Context context) {
		// Visitors get the bare service URL; signed-in users get partnerId and uname from
		// CommonSetting appended after "&".
		new WebViewBuilder().setContext(context)
				.setUrl(CommonSetting.getInstance().isVisitor() ?
						MeshowServerConfig.KK_NEW_CUSTOMER_SYSTEM.getUrl() :
						MeshowServerConfig.KK_NEW_CUSTOMER_SYSTEM.getUrl() + "&partnerId=" +
								CommonSetting.getInstance().getUserId() + "&uname=" +
								CommonSetting.getInstance().getNickName())
				.open();
	}
	public static String wrapWithHash2(String content) {
		// "abc" becomes "#abc#"; a null content gives "#null#".
		return "#" + content + "#";
	}
	public static double roundTwoDecimals(double value) {
		// BigDecimal takes the exact binary value of the double and rounds half up to two places,
		// so 12.3456 gives 12.35.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 跳转到视屏播放页
	 * @param cxt
	 * @param mediaDur
	 * @param mediaUrl
	 * @param imgUrl
	 * @param mediaType
	 */
	public static void openNewsVideoPlayer(Context cxt, int mediaDur,String mediaUrl, String imgUrl, int mediaType) {
		try {
			// The activity class is looked up by name at runtime; if it cannot be found the
			// exception is printed and nothing starts.
			Intent intent = new Intent(cxt, Class.forName("com.galmeto.meshow.dynamic.NewsVideoPlayerActivity"));
			intent.putExtra("mediaDur", mediaDur);
			intent.putExtra("mediaUrl", mediaUrl);
			intent.putExtra("imgUrl", imgUrl);
			intent.putExtra("mediaType", mediaType);
			cxt.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 格式化数量显示
	 *
	 * @param context
	 * @param followCnt
	 */
	public static String formatCount(Context context, int followCnt) {
		String str = "";
		if (followCnt < 0)
			return str;
		// Negative counts give "". Above one hundred million the count is divided by 1E8 and
		// rounded, so 123456789 gives 1.23 plus the hundred-million unit; exact 100000000 and
		// 10000 print "1" with their unit; between them 15000 gives 1.5 plus the ten-thousand
		// unit; 10000 down to 0 print the plain count and unit.
		if (followCnt > 100000000) {
			str = roundTwoDecimals((double) followCnt / 1E8) + context.getString(R.string.count_unit_hundred_million);
		} else if (followCnt == 100000000) {
			str = "1" + context.getString(R.string.count_unit_hundred_million);
		} else if (followCnt > 10000) {
			str = roundTwoDecimals((double) followCnt / 10000) + context.getString(R.string.count_unit_ten_thousand);
		} else if (followCnt == 10000) {
			str = "1" + context.getString(R.string.count_unit_ten_thousand);
		} else {
			str = followCnt + context.getString(R.string.count_unit);
		}
		
		return str;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which is caught
            // and leaves packageInfo null, so the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        }
        return packageInfo != null;
    }

	public static void openWebUrl(Context context, String title, String url) {
    	// A null or empty URL returns without opening anything.
    	if(TextUtils.isEmpty(url))
    		return;
		new WebViewBuilder().setContext(context)
				.setTitle(title)
				.setUrl(url)
				.open();
	}

	public static String formatMonthDay(long time) {
		// Zero-padded month and day each followed by a literal character, e.g. 03月07日.
		SimpleDateFormat formattedDate = new SimpleDateFormat("MM月dd日");
		return formattedDate.format(new Date(time));
	}

	/**
	 * 将毫秒数转换成易阅读的时间格式描述字符串
	 * @param context
	 * @param time  毫秒
	 * @return 字符串描述
	 */
	public static String formatElapsedTime(Context context, long time){
		// Returns null for a zero time; otherwise describes the gap to now as "ago" or "later"
		// using resource format strings.
		final long currentTimeMillis = System.currentTimeMillis();
		int curTimeD = 0;
		if(time == 0) {
			return null;
		}
		// 经历的时长
		long elapsTime = currentTimeMillis - time;
		// Future times are turned into a positive gap and flagged so the later strings are chosen.
		if(elapsTime < 0){
			elapsTime = 0 - elapsTime;
			curTimeD = 1;
		}
		// 分钟数
		int minutes = (int)(elapsTime % 3600000 / 60000);
		// 小时数
		int hours = (int)(elapsTime / 3600000);
		// 天数
		int date = hours / 24;
		// 不足一分钟按一分钟计
		if (minutes == 0 && hours == 0) {
			minutes = 1;
		}
		
		StringBuilder str = new StringBuilder();
		// Days win whenever one or more full days have passed, so the 25-hour example prints only
		// "1" day; only the past branch has a distinct one-minute string.
		if(curTimeD == 0){
			if(date > 0){
				str.append(context.getString(R.string.elapsed_days_ago, "" + date));
			}else if(hours > 0 && minutes > 0){
				str.append(context.getString(R.string.elapsed_hours_minutes_ago, "" + hours, "" + minutes));
			}else if(hours == 0 && minutes > 0){
				if(minutes == 1){
					str.append(context.getString(R.string.elapsed_one_minute_ago));
				}else{
					str.append(context.getString(R.string.elapsed_minutes_ago, "" + minutes));
				}
			}else if(hours > 0 && minutes == 0){
				str.append(context.getString(R.string.elapsed_hours_ago, "" + hours));
			}
		} else {
			if(date > 0){
				str.append(context.getString(R.string.elapsed_days_later, "" + date));
			}else if(hours > 0 && minutes > 0){
				str.append(context.getString(R.string.elapsed_hours_minutes_later, "" + hours, "" + minutes));
			}else if(hours == 0 && minutes > 0){
				str.append(context.getString(R.string.elapsed_minutes_later, "" + minutes));
			}else if(hours > 0 && minutes == 0){
				str.append(context.getString(R.string.elapsed_hours_later, "" + hours));
			}
		}

		return str.toString();
	}

	public static String formatTimeAgo(Context context, long startTime) {
		// Same null results and wording as formatRelativeDate.
		return formatRelativeDate(context, startTime);
	}

	public static void openCustomerServiceWithTitle(Context context) {
		// Builds the URL exactly as openCustomerService does and adds the customer service title.
		new WebViewBuilder().setContext(context)
				.setUrl(CommonSetting.getInstance().isVisitor() ?
						MeshowServerConfig.KK_NEW_CUSTOMER_SYSTEM.getUrl() :
						MeshowServerConfig.KK_NEW_CUSTOMER_SYSTEM.getUrl() + "&partnerId=" +
								CommonSetting.getInstance().getUserId() + "&uname=" +
								CommonSetting.getInstance().getNickName())
				.setTitle(context.getString(R.string.customer_service_title))
				.open();
	}

	public static Bitmap decodeThumbnail(String path, int width, int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size, and decodeFile returns null in this mode.
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;

			int originWidth = options.outWidth;
			int originHeight = options.outHeight;

			// Taking the smaller ratio keeps the decoded bitmap at least as large as the target in
			// both directions; a 4000x3000 image for 400x400 gives ratios 10 and 7 and samples by
			// 7.
			int widthScale = originWidth / width;
			int heightScale = originHeight / height;

			int scale = widthScale < heightScale ? widthScale : heightScale;
			options.inSampleSize = scale > 0 ? scale : 1; // 设置缩放比例

			// The full decode is then cropped and scaled by extractThumbnail to exactly width by
			// height, recycling the intermediate bitmap.
			bitmap = BitmapFactory.decodeFile(path, options);

			// crop the bitmap to desired aspect ratio
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		} catch (Exception e) {
			// Any exception, including division by a zero width or height, is printed, and the
			// method returns the last bitmap assigned, null if no decode produced one.
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 单位转换ms -> day(-1无限期，0：表示<1day ,n:n天)
	 */
	public static long toDayCount(long millis) {
		// Converts milliseconds to days: -1 (unlimited) and 0 pass through unchanged, and other
		// values are truncated to whole days.
		if(millis == -1) {
			return -1;
		} else if (millis == 0) {
			return 0;
		} else {
			// The l suffix makes the divisor a long; 200,000,000 ms gives 2, and any positive
			// value under one day gives 0.
			int day = (int) (millis / (24 * 60 * 60 * 1000l));
			Log.logTaskMessage(logTag, "day=" + day);
			return day;
		}
	}

}
