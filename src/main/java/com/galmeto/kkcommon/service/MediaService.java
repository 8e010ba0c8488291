/*
 * A started service that registers a notification channel on Android 8.0 and later and promotes
 * itself to the foreground with a fixed notification whose texts describe screen capture. On
 * earlier versions onCreate does nothing beyond the base call. onBind throws, so the service
 * cannot be bound.
 */
package com.galmeto.kkcommon.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.galmeto.kkcommon.util.ResourceUtil;

public class MediaService extends Service {

    /**
     * The channel id and the channel name share the same value.
     */
    private final String channelId = "KKScreenCapture";
    private final String channelName = "KKScreenCapture";
    public MediaService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    public void showForegroundNotification() {
        // NotificationChannel exists only from API 26, so the whole setup is gated on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The intent targets this service but is wrapped with getActivity. Its flags are
            // FLAG_IMMUTABLE.
            Intent notificationIntent = new Intent(this, MediaService.class);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    ResourceUtil.getDrawableResOrDefault("app_icon"));

            builder.setLargeIcon(bitmap);
            // The small icon and the large bitmap both come from the same drawable, looked up by
            // name.
            builder.setSmallIcon(ResourceUtil.getDrawableResOrDefault("app_icon"));
            builder.setContentTitle("Starting Service");
            builder.setContentText("Starting Screen Capture service");
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            // The channel is created before startForeground so that the notification built for
            // this channel id can be posted. Creating a channel that already exists with the same
            // values has no effect.
            NotificationChannel msychannle = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(msychannle);
            // The notification id 1 is fixed. startForeground requires a non-zero id.
            startForeground(1, notification);

        }
    }
}
