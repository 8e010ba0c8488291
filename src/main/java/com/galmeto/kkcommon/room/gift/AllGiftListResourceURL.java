/*
 * Holds a URL prefix and suffix string for each gift resource format: normal, small and
 * transparent icons, APNG, GIF, two zip sets, web SVGA, MP4, SVGA and SVGA music. Every field is
 * public and mutable. The initial values apply only to objects built with the constructor, because
 * a Java-deserialized instance takes its values from the stream instead.
 */
package com.galmeto.kkcommon.room.gift;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AllGiftListResourceURL implements Serializable {
	private static final long serialVersionUID = 4L;
	public String androidIcon_preURL = "https://res.example/live/icon/android/gift/icon/"; // 原始礼物图标
	public String androidIcon_sufURL = ".png";

	public String androidSmallIcon_preURL = "https://res.example/live/icon/android/gift/smallIcon/"; // 小尺寸图标
	public String androidSmallIcon_sufURL = ".png";

	public String androidTransparentIcon_preURL = "https://res.example/live/icon/android/gift/png_40/";//透明礼物效果图标
	public String androidTransparentIcon_sufURL = ".png";

	public String android_apng_preURL = "https://res.example/live/icon/android/gift/apng/";
	public String android_apng_sufURL = ".png";

	public String androidGif_preURL = "https://res.example/live/icon/android/gift/gif/"; // gif礼物
	public String androidGif_sufURL = ".gif";

	public String androidZip_preURL = "https://res.example/live/icon/iphone/gift/zip/";
	public String androidZip_sufURL = ".zip";

	public String androidZip2PreURL = "https://res.example/live/icon/iphone/gift/zip2/";
	public String androidZip2SufURL = ".zip";

	public String webSvg_preURL = "https://res.example/live/icon/web/gift/svg/"; // web svg礼物
	public String webSvg_sufURL = ".svga";

	/**
	 * Uses the same prefix as androidSvga2PreURL, so the suffix is the only thing that tells the
	 * MP4 resource from the SVGA one.
	 */
	public String androidMp4PreURL = "https://res.example/live/android/gift/svga2/";
	public String androidMp4SufURL = ".mp4";

	public String androidSvga2PreURL = "https://res.example/live/android/gift/svga2/";
	public String androidSvga2SufURL = ".svga";

	public String androidSvga2Mp3PreURL = "https://res.example/live/icon/android/gift/svga2mp3/";
	public String androidSvga2Mp3SufURL = ".mp3";
}
