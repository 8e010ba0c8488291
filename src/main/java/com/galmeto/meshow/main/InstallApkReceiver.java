/*
 * Hands every broadcast it receives to an ApkInstallTask and runs that task on one static
 * background thread instead of the main thread. Because all receivers share the thread's Handler,
 * tasks run one at a time in the order they arrive.
 */
package com.galmeto.meshow.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.galmeto.meshow.AppConfig;

public class InstallApkReceiver extends BroadcastReceiver {

    static final String apkPath = AppConfig.downloadDir + "91hiapk_AndroidPhone_1007026b.apk";
    
    private static Handler handler;
    
    static {
        // Started once when the class loads and never quit.
        HandlerThread thread = new HandlerThread("Open browser download async");
        thread.start();
        
        handler = new Handler( thread.getLooper() );
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if ( context == null ) return;
        
        ApkInstallTask task = new ApkInstallTask(context);
        
        handler.post(task);
        
    }

}
