/*
 * Receives push SDK callbacks and turns transmitted payloads into system notifications. Each
 * callback first lazily fetches the notification and audio services from the Context it is given.
 * onReceiveMessageData checks the push switch and quiet hours, parses the payload into the shared
 * notifyInfo field, cancels any earlier notification of the same kind, skips "launch" messages
 * while the app is in front, and then calls showNotification. cancelNotification and
 * showNotification both read notifyInfo, so they rely on it being set by the parse just before.
 * The type string chooses both the notification tag and its id, so a new message of one kind
 * replaces or limits older ones.
 */
package com.galmeto.meshow.pushserver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.net.http.parser.MessageParser;
import com.galmeto.kkcommon.room.chat.ChatMessageHelper;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.UserConfig;
import com.galmeto.meshow.main.TransActivity;
import com.galmeto.meshow.room.sns.SnsRequestManager;
import com.galmeto.studio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GexinReceiver extends GTIntentService {
    // 通知消息类型
    private final String[] notifyTypes = {"activity", "private", "playing", "immsg", "dynamic", "topic", "signin"};

    /**
     * Static, so all instances share one counter. showNotification cycles it through 0–100 and
     * uses it as the PendingIntent request code.
     */
    private static int notifyRequestCode = 0;

    private NotificationManager notificationManager; // 通知服务管理
    private AudioManager audioManager;

    /**
     * Overwritten by every parsed message and read afterwards by cancelNotification and
     * showNotification.
     */
    private NotifyInfo notifyInfo = new NotifyInfo();
    /**
     * Reset to true in showNotification before each use, so the branches that clear vibrate and
     * sound never run in the shown code.
     */
    private boolean alertEnabled = true;
    /**
     * Read once when the receiver object is created, and written back to UserConfig whenever a
     * "playing" notification is shown.
     */
    private long sessionTime = UserConfig.getInstance().getNotifyTime();

    private String clientIdKey = "clientid";

    // 私信通知ID
    private int notifyBaseId = 2536;
    
    // 即时通讯id列表
    private ArrayList<Integer> pendingNotifyIds = new ArrayList<Integer>();
    
    /**
     * Fetches each service only once per instance. It is called at the top of every callback
     * except onReceiveCommandResult, because the Context first arrives there.
     */
    private void initSystemServices(Context context) {
        // 通知管理
    	if ( notificationManager == null ) {
    		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	}
    	
    	if (audioManager == null) {
    		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	}
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.v("GexinReceiver", "onReceiveServicePid -> pid = " + pid);
        
        // 初始化服务管理器
        initSystemServices(context);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.v("GexinReceiver", "onReceiveClientId -> pid = " + clientId);

        // 初始化服务管理器
        initSystemServices(context);

        // 保存客户端标识符
        Logger.info("GexinReceiver", "client id=" + clientId);
        // The client id is stored only the first time one is seen. Later ids are ignored while
        // hasClientId is true.
        if(!UserConfig.getInstance().hasClientId()){//保存客户端id
            UserConfig.getInstance().setClientId(clientId);
            // The bound key has the form deviceId_userId, so device "d1" and user 5 give "d1_5".
            // The id is uploaded when no key is bound or the bound key differs.
            String userId = UserConfig.getInstance().getDeviceId() + "_" + UserConfig.getInstance().getUserId();
            if(TextUtils.isEmpty(UserConfig.getInstance().getBoundClientKey())
                || !TextUtils.equals(UserConfig.getInstance().getBoundClientKey(),userId)){//上报客户端id
                SnsRequestManager.getInstance().uploadClientId(clientId);
            }
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Logger.warn("GexinReceiver", "onReceiveMessageData -> GTTransmitMessage msg = " + msg.toString());
        
        // 初始化服务管理器
        initSystemServices(context);
        
        // Messages that arrive while pushes are disabled or during quiet hours are dropped, not
        // queued.
        if (!isNotifyAllowedNow()) {
            Logger.info("GexinReceiver", "can't notify.");
            return;
        }
        
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The payload bytes are decoded with the platform default charset.
            String data = new String(payload);
            Logger.info("GexinReceiver", "onReceive data:" + data);

            // 解析数据，生成对象
            final MessageParser messageParser = new MessageParser();
            messageParser.parse(data);
            // Replaces the field before the null check, so a failed parse leaves notifyInfo null
            // until the next message.
            notifyInfo = messageParser.getNotifyInfo();
            
            // 数据
            if (notifyInfo == null) {
                Logger.warn("GexinReceiver", "can't notify..data has error");
                return;
            }
            
            // 消息类型
            if (notifyInfo.type == null || TextUtils.isEmpty(notifyInfo.type)) {
                Logger.warn("GexinReceiver", "message type is empty");
                return;
            }
            
            Intent intent = new Intent(context, TransActivity.class);
            intent.putExtra("mesObject", notifyInfo);
            
            // Cancelling comes before the foreground check, so a "playing", "activity" or
            // "private" message can remove an older notification even when it shows nothing new.
            cancelNotification(notifyInfo.type);
            
            // 如果是当前要启动的是首页，且app在前台的话不弹通知
            String msgType = notifyInfo.type;
            boolean isInForeground = isAppInForeground(context);
            // Only "launch" messages are suppressed in the foreground; every other type is shown
            // either way.
            if (msgType.equals("launch") && isInForeground) {
                return;
            }
            
            String content = "";
            if (notifyTypes[3].equals(notifyInfo.type)) {
                // Instant messages show nickname, a colon and the parsed text, and use imTitle for
                // the title. Every other type uses content and title directly.
                content = notifyInfo.imNickname + ":" + ChatMessageHelper.getInstance(context).parseText((CharSequence) notifyInfo.imContent);
            } else {
                content = notifyInfo.content;
            }
            
            String title = notifyTypes[3].equals(notifyInfo.type) ? notifyInfo.imTitle : notifyInfo.title;
            showNotification(context, intent, title, content);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean isOnline) {
        Logger.warn("GexinReceiver", "onReceiveOnlineState -> online = " + isOnline);

        // 初始化服务管理器
        initSystemServices(context);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        Logger.warn("GexinReceiver", "onReceiveCommandResult -> GTCmdMessage msg = " + msg.toString());
    }
    
    /**
     * app是否运行在前台
     */
    private boolean isAppInForeground(Context context) {
        // Looks only at the first of up to three running tasks and treats the app as in front when
        // that task's base activity belongs to this package.
        boolean isRunningFrontground = false;

        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(3);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
                if (taskInfo != null && taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                    isRunningFrontground = true;
                }
            } else {
                isRunningFrontground = false;
            }
        } else {
            isRunningFrontground = false;
        }

        return isRunningFrontground;
    }

    /**
     * 当前时间能否弹出通知
     */
    private boolean isNotifyAllowedNow() {
        // 是否允许推送通知
        if (!UserConfig.getInstance().isPushEnabled()) {
            // The push switch takes priority, and quiet hours are consulted only when pushes are
            // on.
            return false;
        }

        // 免打扰是否设置时间段
        if (!UserConfig.getInstance().isQuietTimeEnabled()) {
            return true;
        }

        // 开启免打扰，并已经设置了时间段
        boolean isInNotifyTime = true;
        // From here, true means the current time is outside the quiet range, so a notification may
        // show.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY); // 24小时
        int currentMinute = calendar.get(Calendar.MINUTE);

        int startHour = UserConfig.getInstance().getQuietStartHour();
        int startMinute = UserConfig.getInstance().getQuietStartMinute();
        int endHour = UserConfig.getInstance().getQuietEndHour();
        int endMinute = UserConfig.getInstance().getQuietEndMinute();

        // 开始时间和结束时间相等，永开启
        if (startHour == endHour && startMinute == endMinute) {
            // Equal start and end means quiet all day, so nothing is shown.
            isInNotifyTime = false;
        } else if (startHour < endHour || (startHour == endHour && startMinute < endMinute)) {
            // 开始时间小于结束时间，不跨天的情况
            
            if (currentHour < startHour) {
                // Same-day range, for example quiet 13:30–14:10. At 13:10 the start-hour minute
                // test allows it, at 13:50 nothing matches so it is blocked, and at 14:20 the
                // end-hour test allows it. At exactly 14:10 it is still blocked.
                isInNotifyTime = true;
            } else if (currentHour == startHour && currentMinute < startMinute){
                isInNotifyTime = true;
            } else if(currentHour > endHour) {
                isInNotifyTime = true;
            } else if(currentHour == endHour && currentMinute > endMinute) {
                isInNotifyTime = true;
            } else {
                isInNotifyTime = false;
            }
        } else {
            // 开始时间大于结束时间，跨天的情况
            if (startHour == endHour
                    ? currentHour == startHour && currentMinute > endMinute && currentMinute < startMinute
                    : (currentHour == startHour && currentMinute < startMinute)
                    || (currentHour == endHour && currentMinute > endMinute) || (currentHour > endHour && currentHour < startHour)) {
                // Overnight range: 22:00–07:00 blocks 23:00 and allows 12:00. When both times
                // share an hour, as in start 08:40 and end 08:10, only 08:11–08:39 is allowed. The
                // ternary's else operand is the whole OR chain.
                isInNotifyTime = true;
            } else {
                isInNotifyTime = false;
            }
        }

        return isInNotifyTime;
    }
    
    /**
     * 依照设置，对通知对象施加振动和声音
     */
    private void applyVibrationAndSound(Notification notification, boolean hasSound) {
        // 如果开启了允许振动
        if (UserConfig.getInstance().isVibrateEnabled()) {
            // The setting gates any change. When vibration is off, the vibrate field is left as
            // the builder set it.
            if (alertEnabled) {
                // Android vibrate pattern: wait 100 ms, vibrate 250 ms, pause 100 ms, vibrate 500
                // ms.
                long[] pattern = {100, 250, 100, 500};
                notification.vibrate = pattern;
            } else {
                notification.vibrate = null;
            }
        }
        
        // 如果开启了允许声音
        if (UserConfig.getInstance().isSoundEnabled()) {
            // 特定通知是否有声音
            if (hasSound) {
                // hasSound is passed in as whether the ringer is in normal mode, so silent or
                // vibrate mode leaves the sound unset.
                if (alertEnabled) {
                    notification.sound = Uri.fromFile(new File(AppConstants.SOUND_DIR + "notification.aac"));
                } else {
                    notification.sound = null;
                }
            }
        }
    }
    
    /**
     * 取消之前的同类型通知
     * 
     * @param notifyType 通知类型
     */
    private void cancelNotification(String notifyType) {
        // With no NotificationManager yet or no type, nothing is cancelled.
        if (notificationManager == null || notifyType == null) {
            return;
        }
        
        // Each branch cancels with the same tag and id that showNotification posts with, so the
        // new message replaces the old one.
        if (notifyType.equals(notifyTypes[1])) {
            //接收新的私信，取消之前通知栏未受的私信
            notificationManager.cancel(notifyTypes[1], notifyBaseId);
        } else if (notifyType.equals(notifyTypes[2]) && notifyInfo != null) {
            //如果是直播提醒,直接取消同id的提醒
            notificationManager.cancel(notifyTypes[2], (int) notifyInfo.liveId);
        } else if (notifyType.equals(notifyTypes[0]) && notifyInfo != null) {
            //如果是活动提醒,直接取消通知
            notificationManager.cancel(notifyTypes[0], notifyInfo.content.hashCode());
        } else if (notifyTypes[3].equals(notifyType)) {
            // With five or more recorded ids, the oldest is cancelled and removed. The caller then
            // adds the new id, so at most five immsg notifications stay posted.
            if(pendingNotifyIds.size() >= 5){
                notificationManager.cancel(notifyTypes[3], pendingNotifyIds.get(0));
                pendingNotifyIds.remove(0);
            }
        }
    }
    
    protected void showNotification(Context ctx, Intent intent, String title, String content) {
        // The check runs before the increment, so request codes go 0…100 and then start again at
        // 0. Distinct codes keep FLAG_UPDATE_CURRENT from overwriting the extras of a recent
        // PendingIntent.
        if (notifyRequestCode > 100) {
            notifyRequestCode = 0;
        }
        
        // An empty title, or exactly the fixed string checked below, is replaced by the app-name
        // resource.
        if (TextUtils.isEmpty(title)) {
            title = ctx.getString(R.string.kk_app_name);
        } else if (TextUtils.equals("KK唱响", title)) {
            title = ctx.getString(R.string.kk_app_name);
        }
        
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notifyRequestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(ctx)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.galmeto.kkpush.R.drawable.app_icon)
                .setContentIntent(pendingIntent).build();
        // Set to true just before applying, so vibration and sound depend only on the user
        // settings and the ringer mode.
        alertEnabled = true;
        applyVibrationAndSound(notification, audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
        
        // Assignment replaces all other flags with auto-cancel only, so a tap on the notification
        // dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (notifyInfo.type.equals(notifyTypes[1])) {
            //私信
            notificationManager.notify(notifyTypes[1], notifyBaseId, notification);
        } else if (notifyInfo.type.equals(notifyTypes[2])) {
            //直播提醒通知
            Intent cancelIntent = new Intent(ctx, GexinReceiver.class);
            // The delete intent carries action clear_all_notify and extra -101 and is sent when
            // the user dismisses a "playing" notification.
            cancelIntent.setAction("clear_all_notify");
            cancelIntent.putExtra("action", -101);
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(ctx, 0, cancelIntent, 0);
            notification.deleteIntent = cancelPendingIntent;

            //保存消息时间
            UserConfig.getInstance().setNotifyTime(sessionTime);
            // 依照设置，施加振动和声音
            applyVibrationAndSound(notification, audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
            // Tagged "playing" with liveId truncated to int, the same key cancelNotification uses
            // for replacement.
            notificationManager.notify(notifyTypes[2], (int)notifyInfo.liveId, notification);
        } else if (notifyTypes[3].equals(notifyInfo.type)) {
            String idstr = String.valueOf(notifyInfo.imId);
            Logger.info("GexinReceiver", "idstr = " + idstr);
            // The id is the hashCode of the imId text, so repeated messages with the same imId
            // replace one notification. Each one still appends the id to pendingNotifyIds.
            int id = idstr.hashCode();
            Logger.info("GexinReceiver", "id = " + id);
            notificationManager.notify(notifyTypes[3], id, notification);
            pendingNotifyIds.add(id);
        } else if (notifyTypes[4].equals(notifyInfo.type)) {
            //动态
            notificationManager.notify(notifyTypes[4], (int)notifyInfo.dynamicId, notification);
        } else if (notifyTypes[5].equals(notifyInfo.type)) {
            notificationManager.notify(notifyTypes[4], (int)notifyInfo.topicId, notification);
        } else if (notifyTypes[6].equals(notifyInfo.type)) {
            //签到
            notificationManager.notify(notifyTypes[6], content.hashCode(), notification);
        } else {
            //活动
            notificationManager.notify(notifyTypes[0], content.hashCode(), notification);
        }
    }
}
