/*
 * Shows placeholder text while a background timer task checks KKCommonApplication.dexLoaded every
 * 100 ms. Once the flag is set, it starts the activity class named by the "target" extra, reusing
 * the launching intent with its extras, and finishes itself.
 */
package com.galmeto.multidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingActivity extends BaseActivity {
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TextView tv = new TextView(this);
		tv.setText("wait for dex loading");
		
		setContentView(tv);
		waitForDexLoad();
		
	}
	
	private void waitForDexLoad()
	{
		final Intent intent = getIntent();
		final String target = intent.getStringExtra("target");
		timer = new Timer();
		// Runs on the Timer's own thread with no delay. The loop has no limit, so it waits for as
		// long as the flag stays false.
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				while(true){
					KKCommonApplication.getInstance();
					if (KKCommonApplication.dexLoaded) {
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.logInfo("mdx", "waiting");
				}
				
				
				//然後啟動目標Activity
            	intent.setClassName(getPackageName(), target);
            	WaitingActivity.this.startActivity(intent);
                
            	WaitingActivity.this.finish();
				
			}
			
		}, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel drops scheduled tasks but does not interrupt a task that is already running
		// its loop.
		if(timer != null)
			timer.cancel();
	}

}
