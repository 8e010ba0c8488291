/*
 * One process-wide instance shared by add, show and resume. add posts each notice under a new id
 * counted by posted, and resume cancels exactly those ids and resets the count. getInstance
 * replaces the stored context on every call, so all three methods use the most recent caller's
 * context.
 */
package com.galmeto.meshow.util.notify;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galmeto.meshow.util.dialog.DialogInfo;

/**
 * The room's notices: add posts one in the status bar (seen while the room is in the background),
 * show opens it as a dialog in the room, and resume clears the posted ones once the user is back.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "room_notice";
    /**
     * Notices take ids from NOTICE_ID upward, one per add since the last resume.
     */
    private static final int NOTICE_ID = 0x7100;

    private static NotificationHelper instance;

    private Context context;
    /**
     * Stays 0 until setIcon is called, and Android rejects a notification without a valid small
     * icon, so setIcon must come before add.
     */
    private int icon;
    private int posted;

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        instance.context = context;
        return instance;
    }

    public NotificationHelper setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public void add(DialogInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notice needs a channel. Creating the same channel on every add is
            // allowed, and the channel's display name comes from the notice's title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, info.title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setTicker(info.ticker)
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setAutoCancel(true);
        // Three adds post ids NOTICE_ID, NOTICE_ID + 1 and NOTICE_ID + 2, so none replaces an
        // earlier one. Auto-cancel removes a notice when it is tapped, and resume cancelling that
        // id again does no harm.
        manager.notify(NOTICE_ID + posted, builder.build());
        posted++;
    }

    public void show(DialogInfo info, DialogInterface.OnClickListener listener) {
        // Only the OK button runs listener; with a null listener, OK just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(info.title)
                .setMessage(info.content)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public void resume() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only what was posted since the last resume, then counting starts again from
        // NOTICE_ID.
        for (int i = 0; i < posted; i++) {
            manager.cancel(NOTICE_ID + i);
        }
        posted = 0;
    }
}
