/*
 * A static logger used in place of calling android.util.Log directly. Each call checks the master
 * switch and the level filter, prefixes the caller's file, line, method and thread id, and prints
 * to logcat. When saving is on, the same text is also appended with a timestamp to a file in the
 * chosen directory. The file writer is shared static state kept open between calls, and the file
 * is rotated into a single backup once it passes the size limit. setLog(true) must already be in
 * effect when enableSaveLog runs, or no file is set and nothing reaches disk.
 */
package com.galmeto.engine.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 支持log级别，可保存log到本地，替换Android系统Log <br>
 * 可设置是否开启log和保存log到本地
 */
public class KkLog {
	private static String TAG = "KKEngine";
	public static final int LOG_LEVEL_ALL 	   = 0;
	public static final int LOG_LEVEL_INFO 	   = 1;
	public static final int LOG_LEVEL_DEBUG    = 2;
	public static final int LOG_LEVEL_WARNING  = 3;
	public static final int LOG_LEVEL_ERROR    = 4;
	public static final int LOG_LEVEL_NONE     = 5;
	/**
	 * A message is emitted only when logLevel is at or below its method's constant. With this
	 * default, error (4) passes while debug (2), info (1) and warning (3) are dropped. INFO sits
	 * below DEBUG, so level DEBUG keeps debug but drops info.
	 */
	private static int logLevel = LOG_LEVEL_ERROR;
	private static boolean bStartLog = true;//是否输出log
	
	private static String logFileName = "kkEngine.log";
	private static String logFileName_backup = "kkEngine_backup.log";
	private static File logFile;
	private static FileWriter fw;
	private static String logtxt_path = "";
	/**
	 * In bytes; the size is checked before each write, so the file can exceed it by one line
	 * before it is rotated.
	 */
	private static final int MAX_LOG_FILESIZE= 10000000;//占用空间最大值
	private static boolean bSaveLog = false;//是否保存log
	public static void setLog(boolean openLog){
		bStartLog = openLog;
	}
	
	/***
	 * 保存log到本地
	 *
	 * @param _logtxt_path log保存路径
	 */
	public static void enableSaveLog(String _logtxt_path){
		// A null or empty path turns saving off; logFile is left as it was.
		if (!TextUtils.isEmpty(_logtxt_path)){
			bSaveLog = true;
			logtxt_path = _logtxt_path;
		} else {
			bSaveLog = false;
		}
		
		if(bStartLog && bSaveLog){
			Log.e(TAG, "enable logcat save to " + logtxt_path);
			// Only the File object is made here; the file itself is created on the first write.
			logFile = new File(logtxt_path + File.separator + logFileName);
		}
	}
	
	/***
	 * get log path
	 */
	public static String getLogPath() {
		return logtxt_path;
	}
	
	/** set log level */
	public static void setLogLevel(int level) {
		logLevel = level;
	}
	/** get current level */
	public static int getLogLevel() {
		return logLevel;
	}

	public static void debug(String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_DEBUG)
			return;

		msg = getFileLineMethod() + msg;
		Log.d(TAG, msg);
		if (bSaveLog) {
			try {
				write_to_txt("debug", TAG, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_DEBUG)
			return;

		// The tag argument becomes the logcat tag, while TAG moves into the message after the
		// caller prefix.
		msg = new StringBuilder(getFileLineMethod()).append(TAG).append(" ").append(msg).toString();
		Log.d(tag, msg);
		if (bSaveLog) {
			try {
				write_to_txt("debug", tag, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void info(String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_INFO)
			return;

		msg = getFileLineMethod() + msg;
		Log.i(TAG, msg);
		if (bSaveLog) {
			try {
				write_to_txt("info", TAG, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void info(String tag, String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_INFO)
			return;

		msg = new StringBuilder(getFileLineMethod()).append(TAG).append(" ").append(msg).toString();
		Log.i(tag, msg);
		if (bSaveLog) {
			try {
				write_to_txt("info", tag, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void warning(String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_WARNING)
			return;

		msg = getFileLineMethod() + msg;
		Log.w(TAG, msg);
		if (bSaveLog) {
			try {
				write_to_txt("warning", TAG, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void warning(String tag, String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_WARNING)
			return;

		msg = getFileLineMethod() + TAG + msg;
		Log.w(tag, msg);
		if (bSaveLog) {
			try {
				write_to_txt("warning", tag, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void error(Object object) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_ERROR)
			return;
		// A null object throws NullPointerException here.
		String msg = object.toString();
		msg = getFileLineMethod() + msg;
		Log.e(TAG, msg);
		if (bSaveLog) {
			try {
				write_to_txt("error", TAG, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void error(String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_ERROR)
			return;
		msg = getFileLineMethod() + msg;
		Log.e(TAG, msg);
		if (bSaveLog) {
			try {
				write_to_txt("error", TAG, msg);
			} catch (Exception e) {
			}
		}
	}

	public static void error(String tag, String msg) {
		if (!bStartLog) {
			return;
		}
		if (logLevel > LOG_LEVEL_ERROR)
			return;

		msg = getFileLineMethod() + TAG + msg;
		Log.e(tag, msg);
		if (bSaveLog) {
			try {
				write_to_txt("error", tag, msg);
			} catch (Exception e1) {
			}
		}
	}

	// 调用者的文件名、行号、方法名和线程id
	private static String getFileLineMethod() {
		// Index 0 is this method and 1 the KkLog method that called it, so 2 is that method's
		// caller; calling this from anywhere else shifts the result. Output looks like
		// (Foo.java:42)(onCreate-1)#.
		StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
		return String.format(Locale.CHINA, "(%s:%d)(%s-%d)#",
				traceElement.getFileName(), traceElement.getLineNumber(),
				traceElement.getMethodName(), Thread.currentThread().getId());
	}

	public static void write_to_txt(String level, String tag, String msg)
			throws IOException {
		// Null until enableSaveLog has run with logging on and a non-empty path.
		if (logFile == null) {
			return;
		}
		if (!logFile.exists()) {
			// An IOException from here reaches the caller; every logging method in this class
			// swallows it.
			logFile.createNewFile();
		}

		long length = logFile.length();
		if (MAX_LOG_FILESIZE < length) {
			// The writer must be closed before the rename, so the next write opens a fresh writer
			// on the new file.
			if (fw != null) {
				fw.close();
				fw = null;
			}
			File kkf = new File(logtxt_path + File.separator
					+ logFileName_backup);
			// Deleting the old backup keeps at most one earlier file, so disk use stays near twice
			// the limit.
			if (kkf.exists()) {
				kkf.delete();
			}
			logFile.renameTo(kkf);
			logFile = new File(logtxt_path + File.separator + logFileName);
		}
		// Each line has the form year-month-day-hour:minute:second---level/tag:message, with no
		// zero padding.
		String res = get_nowTime() + "---" + level + "/" + tag + ":" + msg;
		try {
			if (fw == null) {
				// Opened in append mode and kept open across calls; each line is flushed after
				// writing.
				fw = new FileWriter(logFile, true);
			}

			fw.write(res + "\r\n");
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String get_nowTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January becomes 1.
		int mouth = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		return String.valueOf(year) + "-" + String.valueOf(mouth) + "-"
				+ String.valueOf(day) + "-" + String.valueOf(hour) + ":"
				+ String.valueOf(minute) + ":" + String.valueOf(second);
	}
}
