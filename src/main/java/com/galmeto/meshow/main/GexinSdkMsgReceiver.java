/*
 * Handles broadcasts from the push SDK, branching on the integer "action" extra. Action 10001
 * carries a payload. If push is enabled and the time falls outside the do-not-disturb window, the
 * payload is parsed into a PushMessage and posted as a system notification. Tapping that
 * notification opens TransActivity with the message. Before posting, the previous notification of
 * the same kind is cancelled, and the tag and id depend on the message type. Action 10002 delivers
 * a client id, which is stored and uploaded unless it is locked or was already uploaded for the
 * same user.
 */
package com.galmeto.meshow.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.PushMessage;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.parser.MessageParser;
import com.galmeto.meshow.room.NameFormatter;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.studio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 
 * 个推消息接收
 * 
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

    /** 通知管理 */
    private NotificationManager notificationManager;
    /**
     * Used to read the ringer mode, so the notification sound is only attached in normal ringer
     * mode.
     */
    private AudioManager audioManager;
    /**
     * Static request code for the PendingIntents, shared by every instance of this receiver; each
     * notification gets the next value, and it wraps to 0 once it passes 100.
     */
    private static int notifyCounter;
    /**
     * Index 0 to 3 are matched against the message type and also used as the notification tags, so
     * each kind only replaces notifications of its own kind.
     */
    private final String[] messageTypes = { "activity", "private", "playing", "immsg" };

    /**
     * Replaced by each parse; only the message currently being handled is kept.
     */
    private PushMessage message = new PushMessage();

    private final String payloadKey = "payload";
    private final String clientIdKey = "clientid";

    // note id
    private int notifyId = 2536;
    /**
     * Ids of immsg notifications posted by this instance, oldest first; the oldest is cancelled
     * and removed once five are listed.
     */
    private ArrayList pushedNotifyIds = new ArrayList();

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Bundle intentData = intent.getExtras();
        int flag = intentData.getInt("action");
        Logger.info("GexinSdkMsgReceiver", "onReceive() action=" + flag);
        switch (flag) {
        case 10001: // 透传消息数据
            if (UserManager.getInstance().isPushEnabled()) {

                // Starts as true, so when do-not-disturb is off every message may be shown.
                boolean canNotify = true;
                if (!UserManager.getInstance().isNoDisturbEnabled()) {

                } else {

                    Calendar now = Calendar.getInstance(TimeZone.getDefault());
                    int nowHour = now.get(Calendar.HOUR_OF_DAY);
                    int nowMinute = now.get(Calendar.MINUTE);

                    int fromHour = UserManager.getInstance().getNoDisturbStartHour();
                    int fromMinute = UserManager.getInstance().getNoDisturbStartMinute();
                    int toHour = UserManager.getInstance().getNoDisturbEndHour();
                    int toMinute = UserManager.getInstance().getNoDisturbEndMinute();

                    // Identical start and end times are treated as a window covering the whole
                    // day, so nothing is shown.
                    if (fromHour == toHour && fromMinute == toMinute) { // 一样
                        canNotify = false;
                    } else if (fromHour < toHour || (fromHour == toHour && fromMinute < toMinute)) { // 免打扰时段在同一天内
                        if (nowHour < fromHour || (nowHour == fromHour && nowMinute < fromMinute)) {
                            canNotify = true;
                        } else if (nowHour > toHour || (nowHour == toHour && nowMinute > toMinute)) {
                            canNotify = true;
                        } else {
                            canNotify = false;
                        }
                    } else { // 免打扰时段跨越午夜
                        // Same hour with a start minute after the end minute, for example 23:40 to
                        // 23:10: only 23:11 through 23:39 are allowed, and every other hour of the
                        // day is blocked.
                        if (fromHour == toHour) { // 同一小时
                            if (nowHour == fromHour && (nowMinute < fromMinute && nowMinute > toMinute)) {
                                canNotify = true;
                            } else {
                                canNotify = false;
                            }
                        } else { // 不同小时
                            // Different hours, for example 22:30 to 07:15: 22:10 and 07:20 are
                            // allowed by the edge checks, 12:00 is allowed because it lies between
                            // hours 7 and 22, and 22:45, 03:00 and 07:10 are blocked.
                            if (nowHour == fromHour && nowMinute < fromMinute) {
                                canNotify = true;
                            } else if (nowHour == toHour && nowMinute > toMinute) {
                                canNotify = true;
                            } else {
                                if (nowHour > toHour && nowHour < fromHour) {
                                    canNotify = true;
                                } else {
                                    canNotify = false;
                                }
                            }
                        }
                    }
                }
                if (canNotify) {
                    byte[] payload = intentData.getByteArray(payloadKey);

                    if (payload != null) {
                        // Decoded with the platform default charset.
                        String data = new String(payload);
                        Logger.info("GexinSdkMsgReceiver", "onReceive data:" + data);
                        MessageParser parser = new MessageParser();
                        parser.parse(data);

                        message = parser.getMessage();

                        // The parser yields null for data it cannot read, and then nothing is
                        // posted.
                        if (message == null) {
                            Logger.error("GexinSdkMsgReceiver", "can't notify..data has error");
                            return;
                        }
                        // Messages with an empty type go to the "empty" log branch.
                        if (!TextUtils.isEmpty(message.getType())) {
                            // Tapping the notification opens TransActivity, which receives the
                            // whole PushMessage under "mesObject".
                            Intent msgIntent = new Intent(context, TransActivity.class);

                            msgIntent.putExtra("mesObject", message);

                            // clear
                            String type = message.getType();
                            if (notificationManager != null && type != null) {
                                // Private messages: the single existing private notification is
                                // removed before the new one is posted with the same id.
                                if (type.equals(messageTypes[1])) {// 私聊消息, only one
                                                                   // notify, increase
                                                                   // continually
                                    notificationManager.cancel(messageTypes[1], notifyId);
                                } else if (type.equals(messageTypes[2]) && message != null) {

                                    // Playing notifications are keyed by the room id cast to int,
                                    // so a newer one for the same room replaces the older one.
                                    notificationManager.cancel(messageTypes[2], (int) message.getRoomId());// 收藏开始播出的动态通知
                                } else if (type.equals(messageTypes[0]) && message != null) {
                                    // 活动推荐//just cancel the last
                                    notificationManager.cancel(messageTypes[0], message.getContent().hashCode());
                                } else if (messageTypes[3].equals(type)) {
                                    // Example: with ids [a,b,c,d,e] listed, a is cancelled and
                                    // removed, and the new id is appended further down, leaving
                                    // [b,c,d,e,f].
                                    if (pushedNotifyIds.size() >= 5) { // most 5, clear the
                                                                       // first if
                                                                       // more than 5
                                        notificationManager.cancel(messageTypes[3], (Integer) pushedNotifyIds.get(0));
                                        pushedNotifyIds.remove(0);
                                    }
                                }
                            }

                            String messageType = message.getType();
                            boolean isInBackground = AppUtil.isAppInBackground(context);
                            // A "launch" message is dropped while the app is in the background,
                            // after the cancelling step above has already run.
                            if (messageType.equals("launch") && isInBackground) {
                                return;
                            }
                            String tickerText = "";
                            // immsg tickers show the sender name, a colon and the formatted
                            // message text; every other type uses the content.
                            if (messageTypes[3].equals(message.getType())) {
                                tickerText = message.getSenderName() + ":" + NameFormatter.format(context, message.getMessageText());
                            } else {
                                tickerText = message.getContent();
                            }
                            String title = "";
                            if (messageTypes[3].equals(message.getType())) {
                                title = message.getImTitle();
                            } else {
                                title = message.getTitle();
                            }
                            // Reset happens only after the counter exceeds 100, so request codes 0
                            // through 100 are used before it wraps.
                            if (notifyCounter > 100) { // clear counter
                                notifyCounter = 0;
                            }
                            // Falls back to the app name when the message has no title.
                            if (TextUtils.isEmpty(title)) {
                                title = context.getString(R.string.kk_app_name);
                            }
                            // A distinct request code keeps FLAG_UPDATE_CURRENT from overwriting
                            // the extras of another notification's still-pending intent, since
                            // intents that differ only in extras count as the same PendingIntent.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyCounter++, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Notification notification = new Notification(R.drawable.app_icon, tickerText, System.currentTimeMillis());
                            notification.setLatestEventInfo(context, title, tickerText, pendingIntent);

                            // Vibration depends only on the user setting, while sound also
                            // requires the normal ringer mode.
                            boolean normal = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);

                            if (UserManager.getInstance().isVibrateEnabled()) {
                                long[] vib = { 100, 250, 100, 500 };
                                notification.vibrate = vib;
                            }
                            if (UserManager.getInstance().isSoundEnabled() && normal)
                                notification.sound = Uri.fromFile(new File(AppConfig.resourceDir + "notification.aac"));
                            // Assignment replaces any earlier flags; auto-cancel removes the
                            // notification once it is tapped.
                            notification.flags = Notification.FLAG_AUTO_CANCEL;

                            // can notify
                            if (message.getType().equals(messageTypes[1])) {// 私聊消息, only one notify,
                                                                      // increase continually
                                notificationManager.notify(messageTypes[1], notifyId, notification);
                            } else if (message.getType().equals(messageTypes[2])) {// 收藏开始播出的动态通知
                                notificationManager.notify(messageTypes[2], (int) message.getRoomId(), notification);
                            } else if (messageTypes[3].equals(message.getType())) {// 即时消息
                                // An instant message is shown only when its receiver is the
                                // current user; otherwise nothing is posted and no id is recorded.
                                if (message.getReceiverId() == UserManager.getInstance().getUserId()) {// current room
                                    String idstr = String.valueOf(message.getMessageId());
                                    Logger.info("GexinSdkMsgReceiver", "idstr = " + idstr);
                                    // The id comes from the hash of the message id's decimal
                                    // string, for example "12345".hashCode() for message id 12345,
                                    // and is recorded so the cap of five can cancel it later.
                                    int id = idstr.hashCode();
                                    Logger.info("GexinSdkMsgReceiver", "id = " + id);
                                    notificationManager.notify(messageTypes[3], id, notification);
                                    pushedNotifyIds.add(id);
                                }
                            } else {// 活动推荐
                                // Every remaining type, including "launch" while in the
                                // foreground, is posted under the activity tag with the ticker's
                                // hash as id.
                                notificationManager.notify(messageTypes[0], tickerText.hashCode(), notification);
                            }
                        } else {
                            Logger.error("GexinSdkMsgReceiver", "message type is empty");
                        }
                    }
                } else {
                    Logger.info("GexinSdkMsgReceiver", "can't notify.");
                }
            } else {
                Logger.info("GexinSdkMsgReceiver", "can't notify.");
            }
            break;
        case 10002:
            // To get CID, after saving, upload it to meshow server
            String clientId = intentData.getString(clientIdKey);
            Logger.info("GexinSdkMsgReceiver", "client id=" + clientId);
            // While the client id is locked, newly delivered ids are ignored and nothing is
            // uploaded.
            if (!UserManager.getInstance().isClientIdLocked()) {
                UserManager.getInstance().setClientId(clientId);
                // Built after storing the new id; the upload is repeated whenever this
                // "clientId_userId" string differs from the one recorded as uploaded, so a changed
                // user id also triggers an upload.
                String infoString = UserManager.getInstance().getClientId() + "_" + UserManager.getInstance().getUserId();
                if (TextUtils.isEmpty(UserManager.getInstance().getUploadedClientInfo()) || !TextUtils.equals(UserManager.getInstance().getUploadedClientInfo(), infoString)) {
                    TaskFactory.getInstance().uploadClientId(clientId);
                }
            }
            break;
        default:
            break;
        }
    }

}
