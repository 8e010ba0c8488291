/*
 * Listens for an app-wide broadcast carrying an "isForeground" flag and reacts to the app entering
 * or leaving the background. Going to the background records the time once and pauses and flushes
 * statistics tracking. Coming back after more than a day in the background queues a fresh login:
 * an account/token login when a login type is set, or otherwise a cleared login followed by a
 * device login. The receiver registers itself in its constructor, so every instance must be paired
 * with a call to release to unregister it.
 */
package com.galmeto.meshow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galmeto.meshow.UserManager;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.task.TaskFactory;
import com.galmeto.meshow.task.TaskManager;
import com.galmeto.statistics.StatisticsManager;

import java.util.Timer;
import java.util.TimerTask;

public class AppStatusBroadcastReceiver extends BroadcastReceiver{

	private final static String TAG = AppStatusBroadcastReceiver.class.getSimpleName();
	private Context context;
	private Context receivedContext;
	private boolean isForeground = true;
	private Timer timer;
	private TimerTask timerTask;
	
	private TaskManager reporter = new TaskManager();
	
	/**
	 * 0 means the app is not currently in the background.
	 */
	long backgroundTime = 0;
	
	public AppStatusBroadcastReceiver(Context context){
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galmeto.meshow.util.StudioAppStatusBroadscast");
		this.context.registerReceiver(this, filter);
	}
	
	/**
	 * Statistics are paused and flushed here only when a timer was set.
	 */
	public final void release(){
		context.unregisterReceiver(this);
		context = null;
		if (timer != null) {
			Logger.log(TAG, "cancel timer.");
			timer.cancel();
			timer = null;
			StatisticsManager.getInstance().pauseTracking();
			StatisticsManager.getInstance().flush();
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		receivedContext = context;
		// A broadcast without the extra counts as foreground.
		boolean appIsForeground = intent.getBooleanExtra("isForeground", true);
		
		if (appIsForeground) {
			if(backgroundTime!=0){
				// Example: 25 hours away gives 90,000,000 ms, above the 86,400,000 ms threshold,
				// so a login is queued. The timestamp is cleared first, so each stay in the
				// background triggers at most one login.
				long time = System.currentTimeMillis() - backgroundTime;
				backgroundTime = 0;
				// log in again after more than a day in the background
				if(time>24*60*60*1000){
					if(UserManager.getInstance().getUser()!=null){
						// A login type of -1 takes the device-login branch instead of the
						// account/token login.
						if (UserManager.getInstance().getLoginType() != -1 ) {
							HttpTask task = TaskFactory
									.getInstance()
									.createLoginTask(
											UserManager.getInstance().getLoginType(), 
											UserManager.getInstance().getAccount(),
											UserManager.getInstance().getLoginToken());
							
							reporter.addTask(task);
						} else {
							UserManager.getInstance().clearLogin();
							HttpTask task = TaskFactory.getInstance().createDeviceLoginTask(
									UserManager.getInstance().getDeviceId());
							
							reporter.addTask(task);
						}
					}
				}
			}
		} else {
			// Only the first background broadcast sets the time, so repeated ones do not shorten
			// the measured absence.
			if(backgroundTime==0){
				backgroundTime = System.currentTimeMillis();
			}
			StatisticsManager.getInstance().pauseTracking();
			StatisticsManager.getInstance().flush();
		}
		 
		isForeground = appIsForeground;
	}
	
	
}
