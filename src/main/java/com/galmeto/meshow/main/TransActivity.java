/*
 * Turns a notification record into the matching screen and then finishes itself. onCreate builds a
 * NotifyInfo from the intent, either a serialized extra or a parsed string, and passes it to
 * launch with finish as the callback. launch checks whether the main or loading screen is already
 * up. If neither is, it cold-starts Loading and caches the record. Otherwise it dispatches on
 * info.type to a topic page, a dynamic-detail dialog, a URL handler, a no-op for live types, or a
 * main or loading screen. Every path of launch invokes the callback once when one is given.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.NotifyParser;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.struct.NewsTopic;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class TransActivity extends BaseActivity {

    private final static String simpleName = TransActivity.class.getSimpleName();

    private NotifyInfo notifyInfo;

    /**
     * Does nothing for null info. Otherwise it only logs an error when info.userId is zero or
     * negative.
     */
    private static void checkRoomId(Context context, NotifyInfo info) {
        if (info != null) {
            if (info.userId > 0) {
            } else {
                Log.e(simpleName, "push message has an error no roomid");
            }
        }
    }

    public static void launch(Context context, NotifyInfo info, final Callback0 finishCallback) {
        //判断主页是否已被启动过
        Intent intent;
        // True if either screen has been started, which decides between dispatching now and a cold
        // start through Loading.
        boolean loadActivityExisted = MainActivity.mainActivityAlive || Loading.isLaunched;

        if (loadActivityExisted) {
            // With no record, the existing MainActivity is brought forward rather than a new one
            // created.
            if (info == null) {
                intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                // For these four types no screen is started. The callback fires and the method
                // returns before any intent extras are added.
                if (TextUtils.equals(info.type, "playing") ||
                        TextUtils.equals(info.type, "new") ||
                        TextUtils.equals(info.type, "star") ||
                        TextUtils.equals(info.type, "peer")) {
                    checkRoomId(context, info);
                    if (finishCallback != null) {
                        finishCallback.invoke();
                        return;
                    }
                    return;
                } else if (TextUtils.equals(info.type, "dynamic")) {
                    openDynamic(context, info);
                    if (finishCallback != null) {
                        finishCallback.invoke();
                        return;
                    }
                    return;
                } else if (TextUtils.equals(info.type, "topic")) {
                    openTopic(context, info);
                    if (finishCallback != null) {
                        finishCallback.invoke();
                        return;
                    }
                    return;
                } else if (TextUtils.equals(info.type, "activity")) {
                    openWebUrl(context, info);
                    if (finishCallback != null) {
                        finishCallback.invoke();
                        return;
                    }
                    return;
                } else {
                    if (!MainActivity.mainActivityAlive) {
                        intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    } else {
                        intent = new Intent(context, Loading.class);
                    }
                }
            }
        } else {
            // For a cold start the record, which may be null, is cached under launcherPush as well
            // as sent as an extra.
            intent = new Intent(context, Loading.class);
            KKCommonApplication.getInstance().putCache(KKType.AppParamType.launcherPush, info);
        }
        // A "launch" record is not attached, so the opened screen receives only the two flags
        // below.
        if (info != null && !TextUtils.equals(info.type, "launch")) {
            intent.putExtra("mesObject", info);
        }
        intent.putExtra("enterFrom", EnterFromManager.FromItem.System_Rec);
        intent.putExtra("networkTip", true);
        context.startActivity(intent);
        // The callback runs after startActivity, so the caller finishes once the next screen has
        // been requested.
        if (finishCallback != null) {
            finishCallback.invoke();
        }
    }

    private static void openTopic(Context context, NotifyInfo info) {
        if (info != null) {
            // A topicId of 0 means no topic, and nothing opens.
            if (0 != info.topicId) {
                Intent intent = new Intent(context, TopicActivity.class);
                NewsTopic newsTopic = new NewsTopic();
                newsTopic.topicId = info.topicId;
                newsTopic.title = info.topicName;
                intent.putExtra("key_data", newsTopic);
                context.startActivity(intent);
            }
        }
    }

    /**
     * info is dereferenced without a null check. The only shown caller reaches this with a
     * non-null record.
     */
    private static void openWebUrl(Context context, NotifyInfo info) {
        UrlChecker.INSTANCE.dispatchUrl(info.url, new UrlChecker.UrlCheckerListener() {
            @Override
            public void onOpenUrl(@NotNull String url) {
                // The web view opens info.url with info.title, not the url parameter passed to
                // this callback.
                new WebViewBuilder()
                    .setContext(context)
                    .setUrl(info.url)
                    .setTitle(info.title)
                    .open();
            }

            @Override
            public void onEnterRoom(long roomId) {
                Util.enterRoom(context, roomId, false, false, null, false);
            }

            // Left empty, so the dispatcher's live-room case opens nothing.
            @Override
            public void onRoomLive(long roomId, int liveCloseTips, int liveType) {
            }
        });

    }

    private static void openDynamic(Context context, NotifyInfo info) {
        if (info != null) {
            if (0 != info.dynamicId) {
                UserNews userNews = new UserNews();
                // The detail dialog gets a UserNews whose only field set is publishTime, which
                // holds the dynamicId.
                userNews.publishTime = info.dynamicId;
                new DynamicDetailDialog(context).createDialog(userNews)
                        .showCurrentNews();
            }
        }
    }

    private void finishActivity() {
        finish();
    }

    private void parseIntent() {
        // A serialized record takes precedence. Only when it is absent is the "mesStr" string
        // extra parsed, and its result may be null.
        Serializable mesObject = getIntent().getSerializableExtra("mesObject");
        if (mesObject != null) {
            this.notifyInfo = (NotifyInfo) mesObject;
        } else {
            String mesStr = getIntent().getStringExtra("mesStr");
            NotifyParser parser = new NotifyParser();
            parser.parse(mesStr);
            this.notifyInfo = parser.getInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494058);
        parseIntent();
        // Since launch always invokes this callback, the activity always finishes after
        // dispatching.
        launch(this, notifyInfo, TransActivity.this::finishActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
