/*
 * Caches the application object, screen density and the screen's two pixel sides in static fields,
 * which stay null or zero until init runs.
 */
package com.galmeto.statistics;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

public class Constants {
	public static Application application;
	public static float density;
	public static int longerSide, shorterSide;
	public static void init(Context ctx) {
		application = (Application) ctx.getApplicationContext();
		DisplayMetrics metrics = application.getResources().getDisplayMetrics();
		density = metrics.density;
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Comparing the sides keeps the fields independent of orientation: 1080x1920 and 1920x1080
		// both give shorterSide 1080 and longerSide 1920.
		if (width > height) {
			// 横屏
			shorterSide = height;
			longerSide = width;
		} else {
			// 竖屏
			shorterSide = width;
			longerSide = height;
		}
	}
	
}
