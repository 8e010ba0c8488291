/*
 * Routes messages to android.util.Log at debug, error, info or warn level behind one static
 * switch; every method drops a null message before checking the switch.
 */
package com.galmeto.statistics;

/**
 * 日志工具类
 * 
 */
public class Log{
	/**
	 * Defaults to false, so nothing is written until setEnabled(true) is called.
	 */
	private static boolean enabled;

	/**
	 * @param enabled
	 *            是否启用日志记录
	 */
	public static void setEnabled(boolean enabled) {
		Log.enabled = enabled;
	}

	
	public static void debug(String tag,String msg){
		if(msg == null)
			return;
		if (enabled) {
			android.util.Log.d(tag, msg);
		}
		
	}
	
	public static void error(String tag,String msg) {
		if (msg == null)
			return;
		if (enabled) {
			android.util.Log.e(tag, msg);
		}
	}
	
	public static void info(String tag,String msg) {
		if (msg == null)
			return;
		if (enabled) {
			android.util.Log.i(tag, msg);
		}
	}
	
	public static void warn(String tag,String msg) {
		if (msg == null)
			return;
		if (enabled) {
			android.util.Log.w(tag, msg);
		}
	}
}
