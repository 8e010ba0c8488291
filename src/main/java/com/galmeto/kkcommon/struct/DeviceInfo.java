/*
 * Collects device, app and identifier details into a lazily created singleton that request
 * builders and the statistics formatter both read. getInstance builds the object through Builder.
 * The constructor reads build values, the ids cached in KKSpUtil preferences and the install
 * source, then registers appendDeviceInfo with Rule. Every getInstance call retries the oaid
 * request while oaid is empty, and saveOaid persists the result under the key the constructor
 * reads back. initDeviceInfo must be called separately to set deviceUid, ipVersion and
 * versionName; until then those keep their constructor values.
 */
package com.galmeto.kkcommon.struct;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.util.KKScriptHelper;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.magic.Magic;
import com.galmeto.statistics.Rule;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	public String imei;// 设备标识
	public String deviceUid = "";// 设备唯一id
	public String screenWidth = String.valueOf(KKCommonApplication.getInstance().getResources().getDisplayMetrics().widthPixels),
			screenHeight = String.valueOf(KKCommonApplication.getInstance().getResources().getDisplayMetrics().heightPixels);// 屏幕宽度，屏幕高度
	public String model;// 设备型号
	public String sdkVersion;// sdk版本
	public String versionName;// app版本
	public String release;// 手机系统版本
	public int ipVersion;// app版本号
	public String ipSource = "deviceInfo ini";// 分包来源
	public String packageName;// 包名
	public String appName;// app名称
	public int network;// 使用网络类型
	public int batteryLevel = 0;//电池电量百分比,0 - 100
	public long batteryUpdateTime = 0;
	public String brand;//厂商品牌
	public String oaid;
	public ActivityManager.MemoryInfo memoryInfo;

	/**
	 * Filled by KKSpUtil.getStringOrCompute under UUID_KEY, with a random UUID from the supplier
	 * when one is needed; putDeviceInfo sends it as kkuuid.
	 */
	public String uuid = KKSpUtil.getStringOrCompute(UUID_KEY, () -> UUID.randomUUID().toString());

	/**
	 * Adds ids to a request body and skips deviceUid, imei and oaid when they are empty; imei is
	 * passed through Magic.enp, and kkuuid is always written. deviceUid goes under the key
	 * deviceUId, and each getInstance call here may trigger another oaid request.
	 */
	public static void putDeviceInfo(JSONObject object) throws JSONException {
		if(!TextUtils.isEmpty(DeviceInfo.getInstance().deviceUid )) {
			object.put("deviceUId", DeviceInfo.getInstance().deviceUid);
		}
		if(!TextUtils.isEmpty(DeviceInfo.getInstance().imei)) {
			object.put("imei", KKNullCheck.mapIfNotNull(DeviceInfo.getInstance().imei, Magic::enp) );
		}
		if(!TextUtils.isEmpty(DeviceInfo.getInstance().oaid)) {
			object.put("oaid", DeviceInfo.getInstance().oaid );
		}
		object.put("kkuuid", DeviceInfo.getInstance().uuid );
	}

	/**
	 * Statistics formatter registered by the constructor. It appends an empty slot, the encoded
	 * imei or an empty string, and the battery level, giving for example ||<encoded imei>|87. It
	 * then stores the current time in the app cache under insertWithAutoParamTime.
	 */
	private void appendDeviceInfo(StringBuilder sb) {
		sb.append("|");
		sb.append("");
		sb.append("|");
		sb.append(!TextUtils.isEmpty(imei) ? Magic.enp(imei) : "");
		sb.append("|");
		sb.append(readBatteryLevel());

		KKCommonApplication.getInstance().putCache(KKType.AppParamType.insertWithAutoParamTime, System.currentTimeMillis());
	}

	/**
	 * Sixteen-entry lookup table for appendCheckChars, indexed by a running sum modulo 16.
	 */
	private byte[] hexChars = "01239a48bcd567ef".getBytes();

	private static final String DEVICE_ID_KEY = "KEY_DEVICE_ID";
	private static final String UUID_KEY = "KEY_UUID";

	static DeviceInfo instance;

	/**
	 * Creates the instance on the first call; every call, including the first, then retries the
	 * oaid request while oaid is still empty.
	 */
	public static DeviceInfo getInstance() {
		if(instance == null){
			instance = new Builder().build();
		}
		instance.ensureOaid();
		return instance;
	}
	public void ensureOaid(){
		if( TextUtils.isEmpty(oaid)){
			requestOaid();
		}
	}
	/**
	 * Looks up KKService through Router by its simple class name and asks it for the oaid only
	 * while the app is in the foreground. A non-null result is saved through handleOaid, and the
	 * log line runs whether or not a value came back.
	 */
	private void requestOaid(){
		KKService service = (KKService)Router.getInstance().getService(KKService.class.getSimpleName());
		if(service != null){
			//request oaid
			if(KKCommonApplication.getInstance().getForeground()) {
				KKNullCheck.ifNotNull(service.getOAID(), s -> {
					handleOaid(s);
				});
				Log.logNetwork("DeviceInfo", "deviceInit oaid->" + oaid);
			}

		}
	}
	private void handleOaid(String oaid){
		saveOaid(oaid);
	}
	static class Builder {

		DeviceInfo build() {
			return new DeviceInfo();
		}

	}
	/**
	 * @param context
	 * @return 手机唯一标示
	 */
	private String loadAndroidDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// 无效或已知的重复android id时改用本地保存的uuid
		if (null == androidId || androidId.equals("9774d56d682e549c")) {
			androidId = CommonSetting.getInstance().getUUID();
			if (TextUtils.isEmpty(androidId)) {
				androidId = UUID.randomUUID().toString();
				CommonSetting.getInstance().setUUID(androidId);
			}
		}

		// The result is two characters longer than the raw id because of the check characters.
		return appendCheckChars(androidId);
	}

	private String buildDeviceId(){
		// The id with its check characters is passed through Magic.enp before it becomes
		// deviceUid.
		return Magic.enp(loadAndroidDeviceId(KKCommonApplication.getInstance()));
	}
	public void initDeviceInfo() {
		// Uses the same preference key that the constructor reads, with buildDeviceId as the
		// supplier for getStringOrCompute.
		deviceUid = KKSpUtil.getStringOrCompute(DEVICE_ID_KEY, () -> buildDeviceId());
		ipVersion = Util.getVersionCode();
		versionName = Util.getVersionName(KKCommonApplication.getInstance());

		KKScriptHelper.delayInit();
	}

	/**
	 * Stores the oaid in the field and in preferences under KEY_OAAID, which the constructor reads
	 * back the next time an instance is created.
	 */
	void saveOaid(String oaid){
		this.oaid = oaid;
		KKSpUtil.getSp().putString("KEY_OAAID", oaid);
		Log.logNetwork("DeviceInfo", "setOaid oaid->" + oaid);
	}

	private DeviceInfo() {

		model = Build.MODEL;
		if (!TextUtils.isEmpty(model) ) {
			// Strips all whitespace, so a model such as Pixel 7 becomes Pixel7.
			model = model.replaceAll("\\s*", "");
		}

		sdkVersion = Build.VERSION.SDK;
		release = Build.VERSION.RELEASE;
		network = Util.getNetworkTypeCode(KKCommonApplication.getInstance());

		// Only reads a saved id; initDeviceInfo sets it later through the same key.
		deviceUid = KKSpUtil.getSp().getString("KEY_DEVICE_ID", "");
		oaid = KKSpUtil.getSp().getString("KEY_OAAID", "");
		// Requests the oaid immediately when none was saved earlier.
		if(TextUtils.isEmpty(oaid)){
			requestOaid();
		}

		ActivityManager manager = (ActivityManager) KKCommonApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Snapshot taken once at construction and never refreshed; toString prints it.
		memoryInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);

		packageName = KKCommonApplication.getInstance().getPackageName();

		// If the package lookup throws, the exception is swallowed and appName stays null.
		try {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			packageManager = KKCommonApplication.getInstance().getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(KKCommonApplication.getInstance().getPackageName(), 0);
			appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
		} catch (Exception e) {

		}
		// Reads the install source from the APK once and caches it in CommonSetting; later
		// instances reuse the cached value.
		if(TextUtils.isEmpty(CommonSetting.getInstance().getSourceCode())){
			ipSource = Util.readApkSource(KKCommonApplication.getInstance());
			CommonSetting.getInstance().setSourceCode(ipSource);
		}else{
			ipSource = CommonSetting.getInstance().getSourceCode();
		}
		brand = Build.BRAND;

		// Registers appendDeviceInfo, bound to this instance, as the statistics formatter.
		Rule.setFormatter(this::appendDeviceInfo);

	}

	// 加两个校验码
	public String appendCheckChars(String id) {
		// Returns null for null or empty input; otherwise it appends two characters picked from
		// hexChars.
		if (null == id || id.length() <= 0) {
			return null;
		}
		int sum = 0;
		int len = id.length();
		// The first check character comes from the characters at even indices. For abcd, 97 plus
		// 99 is 196, and 196 mod 16 is 4, so hexChars[4] is appended.
		for (int i = 0; i < len; i += 2) {
			sum += id.charAt(i);
		}
		// 第二个校验码由第0位和第9位参与计算
		String newId = id + (char)hexChars[sum%16];
		sum += newId.charAt(0);
		// Uses index 8 when the id is longer than 8 characters, otherwise the last original
		// character. For abcd this adds 97 and 100 to 196, giving 393, and 393 mod 16 selects
		// hexChars[9].
		sum += newId.charAt(len<=8?len-1:8);
		newId += (char)hexChars[sum%16];
		return newId;
	}

	@Override
	public String toString() {
		return "DeviceInfo{" +
				"imei='" + imei + '\'' +
				", screenWidth='" + screenWidth + '\'' +
				", screenHeight='" + screenHeight + '\'' +
				", model='" + model + '\'' +
				", sdkVersion='" + sdkVersion + '\'' +
				", versionName='" + versionName + '\'' +
				", release='" + release + '\'' +
				", ipVersion=" + ipVersion +
				", ipSource='" + ipSource + '\'' +
				", packageName='" + packageName + '\'' +
				", appName='" + appName + '\'' +
				", network=" + network +
				", deviceUid='" + deviceUid + '\'' +
				", brand='" + brand + '\'' +
				", memoryInfo=" + memoryInfo.toString() +
				'}';
	}
	/**
	 * 系统电池电量模块
	 */
	public int readBatteryLevel()
	{
		//缓存5分钟
		if (System.currentTimeMillis() - batteryUpdateTime > 5 * 60 * 1000) {
			// Refreshes only when the cached value is more than five minutes old.
			// batteryUpdateTime starts at 0, so the first call always reads a fresh value.
			BatteryManager batteryManager = (BatteryManager) KKCommonApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);

			// API 21 and newer read the capacity percentage directly; older versions read the
			// sticky battery-changed broadcast returned by registerReceiver with a null receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			} else{
				Intent intent = KKCommonApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
				if(scale != 100) {
					// Integer division happens before the float cast, so the result is truncated.
					// For example, level 150 on scale 200 gives 75, and 7 on 15 gives 46.
					float percent = batteryLevel * 100 / scale;
					batteryLevel = (int)percent;
				}
			}
			batteryUpdateTime = System.currentTimeMillis();
		}
		return batteryLevel;
	}
}
