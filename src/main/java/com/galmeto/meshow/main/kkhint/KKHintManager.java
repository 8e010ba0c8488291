/*
 * Maps typed command words to debug and test actions, such as toggling stored flags, switching
 * servers or opening test screens. getInstance builds one shared manager on its first call and
 * registers every hint in a fixed order. That order is both the priority dispatch uses and the
 * numbering kk-help prints. dispatch walks the list and runs the first hint whose key equals the
 * word ignoring case, or, for prefix hints, starts the word. Many actions read their input from
 * the clipboard rather than from the typed word, and most report their result with a toast.
 */
package com.galmeto.meshow.main.kkhint;

import android.content.Intent;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.engine.common.KkLog;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.RoomAllGiftLocalSaveParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKScript;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ScanUtil;
import com.galmeto.kkcommon.util.SecurityFunctionsUtil;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.permission.KKPermissions;
import com.galmeto.kkcommon.util.permission.OnPermission;
import com.galmeto.magic.Magic;
import com.galmeto.meshow.main.SvgaTestActivity;
import com.galmeto.meshow.main.more.ClearPKStateActivity;
import com.galmeto.statistics.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KKHintManager {
    /**
     * Created and filled only by registerHints, so it stays null until the first getInstance call.
     */
    static KKHintManager instance;
    /**
     * Registration order decides which hint wins when several could match, and the numbering
     * kk-help shows.
     */
    List<KKHint> hints = new ArrayList<>();

    /**
     * Returns this so registerHints can chain every registration in one expression.
     */
    private KKHintManager addHint(KKHint hint) {
        hints.add(hint);
        return this;
    }

    /**
     * The first call builds and fills the instance; later calls return the same object with the
     * same list.
     */
    public static KKHintManager getInstance() {
        if (null == instance) {
            registerHints();
        }
        return instance;
    }

    private static void registerHints() {
        // The instance is assigned before any hint is added, so actions that call getInstance
        // later, like kk-help, find it already populated.
        instance = new KKHintManager();
        instance.addHint(new KKHint("kk-sp", "设置Sp，剪切板k=v", str -> {
            // Does nothing when the clipboard is empty; otherwise it expects exactly one '=', and
            // any other split length is ignored without a toast.
            KKNullCheck.ifNotNull(Util.getClipboardText(), s -> {
                String[] split = s.split("=");
                if (split.length == 2) {
                    // Value types are chosen in order: literal true or false becomes a boolean, an
                    // integer becomes an int, and anything else a string; for example "volume=5"
                    // stores int 5, while "ratio=0.5" fails parseInt and is stored as a string.
                    if (split[1].equals("true")) {
                        KKSpUtil.getSp().putBoolean(split[0], true);
                    } else if (split[1].equals("false")) {
                        KKSpUtil.getSp().putBoolean(split[0], false);
                    } else {
                        try {
                            int i = Integer.parseInt(split[1]);
                            KKSpUtil.getSp().putInt(split[0], i);
                        } catch (Exception e) {
                            KKSpUtil.getSp().putString(split[0], split[1]);
                        }
                    }
                    Util.showToast("set sp k=" + split[0] + ",v=" + split[1]);
                }
            });
        }))
                .addHint(new KKHint("kk-camera-back", "设置默认摄像头", str -> {
                    // The key's presence, not its value, is the flag: the first run stores "1" and
                    // the toast reports the back camera, the next run removes it and reports the
                    // front one.
                    if (ConfigMapDatabase.getInstance().getString2("camera-back") == null) {
                        ConfigMapDatabase.getInstance().putValue("camera-back", "1");
                        Util.showToast("默认使用后置摄像头（Back）");
                    } else {
                        ConfigMapDatabase.getInstance().remove2("camera-back");
                        Util.showToast("默认使用前置摄像头（Front）");
                    }
                }))
                .addHint(new KKHint("kk-call", "模拟旧版接口", str -> {
                    try {
                        KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                            // Fills the $UserId and $Token placeholders in the clipboard URL with
                            // the current login before requesting it.
                            hintWord = hintWord.replace("$UserId", CommonSetting.getInstance().getUserId() + "")
                                    .replace("$Token", CommonSetting.getInstance().getToken());

                            // 根据 hintwork 调用接口
                            String finalHintWord = hintWord;
                            // The URL is sent unchanged as a full address (isFullUrl) and its
                            // reply goes to an RcParser; finalHintWord exists because hintWord is
                            // reassigned and the anonymous task can capture only an effectively
                            // final variable.
                            HttpTaskManager.getInstance().enqueueTask(new HttpTask<Parser>() {

                                @Override
                                public String buildUrl() {
                                    return finalHintWord;
                                }


                                @Override
                                public Parser createParser() {
                                    return new RcParser();
                                }

                                public boolean isFullUrl() {
                                    return true;
                                }


                                @Override
                                public int getRequestType() {
                                    return 0;
                                }
                            });
                        });

                    } catch (Exception e) {
                    }
                }))
                .addHint(new KKHint("kk-script", "KK脚本较验", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        // Evaluates the clipboard text as a boolean KKScript expression and echoes
                        // the text with the result.
                        if (KKScript.newBoolParser(hintWord).evaluate()) {
                            Util.showToast(String.format("%s = true", hintWord));
                        } else {
                            Util.showToast(String.format("%s = false", hintWord));
                        }
                    });
                }))
                .addHint(new KKHint("kktiyan", "KK体验服", str -> {
                    boolean isTiyan = false;
                    // Outside debug mode, only a logged-in user whose id is listed in the config's
                    // tiyanIds may go on; in debug mode the check is skipped and isTiyan stays
                    // false.
                    if (!ReleaseConfig.getDebugMode()) {
                        // only whitelisted, logged-in users may switch
                        if (!CommonSetting.getInstance().isVisitor()) {
                            String[] source = AppConfig.getInstance().getConfig().tiyanIds;
                            if (source != null) {
                                for (int i = 0; i < source.length; i++) {
                                    // Ids are compared as strings, so a listed entry must match
                                    // the decimal form of the user id exactly.
                                    if (source[i].equals(String.valueOf(CommonSetting.getInstance().getUserId()))) {
                                        isTiyan = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // A refusal returns before the server change, so nothing is stored.
                        if (!isTiyan) {
                            Util.showToast("没有体验权限");
                            return;
                        }
                    }
                    // Without a registered KKService the hint stops here and leaves the stored
                    // flag untouched.
                    KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                    if (null == kkService) {
                        return;
                    }
                    kkService.onServerChangeDebug();
                    // The stored flag and the dialog text both follow isTiyan, so a run in debug
                    // mode records false and reports the switch back.
                    KKSpUtil.getSp().putBoolean("isTiyan", isTiyan);
                    // The dialog cannot be cancelled, and its only button ends the process, since
                    // the message says the change takes effect after a restart.
                    new KKDialog.Builder(KKCommonApplication.getInstance().getCurrentActivity()).setMessage(isTiyan ? "已切换体验服，重启app生效" : "已切回正式服，重启app生效")
                            .setCancelable(false)
                            .setMainButton("退出App", new KKDialog.OnClickListener() {
                                @Override
                                public void onClick(KKDialog dialog) {
                                    dialog.dismiss();
                                    Log.d("hint", "System.exit---2");
                                    System.exit(0);
                                }
                            })
                            .create2()
                            .show();
                }))
                .addHint(new KKHint("kk-beta", "Beta服", str -> {
                    // Flips the stat flag in memory, persists it, and then uploads stat data with
                    // the new value.
                    ReleaseConfig.isStatEnabled = !ReleaseConfig.isStatEnabled;
                    CommonSetting.getInstance().saveBetaStatus(ReleaseConfig.isStatEnabled);
                    ReleaseConfig.uploadStatData();
                    Util.showToast("Beta Mode = " + ReleaseConfig.isStatEnabled);
                }))
                .addHint(new KKHint("kk-agora", "kk-agora", str -> {
                    // Enabling forceAgora first removes forceUrtc, and kk-urtc does the reverse,
                    // so these two hints never leave both keys set; running the same hint again
                    // clears its own key.
                    boolean isOpen = KKSpUtil.getSp().getBoolean("forceAgora", false);
                    if (isOpen) {
                        Util.showToast("cancel force Agora");
                        KKSpUtil.getSp().remove("forceAgora");
                    } else {
                        Util.showToast("set force Agora");
                        KKSpUtil.getSp().remove("forceUrtc");
                        KKSpUtil.getSp().putBoolean("forceAgora", true);
                    }
                }))
                .addHint(new KKHint("kk-urtc", "kk-urtc", str -> {
                    boolean isOpen = KKSpUtil.getSp().getBoolean("forceUrtc", false);
                    if (isOpen) {
                        Util.showToast("cancel force Urtc");
                        KKSpUtil.getSp().remove("forceUrtc");
                    } else {
                        Util.showToast("set force Urtc");
                        KKSpUtil.getSp().remove("forceAgora");
                        KKSpUtil.getSp().putBoolean("forceUrtc", true);
                    }
                }))
                .addHint(new KKHint("kk-mini", "跳小程序（path,pid）", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        try {
                            // Expects "path,pid"; text without a comma makes s[1] throw, the catch
                            // absorbs it, and nothing opens.
                            String[] s = hintWord.split(",");
                            UrlChecker.INSTANCE.openMiniProgram(s[0], s[1]);
                        }catch (Exception e){
                        }
                    });
                }))
                .addHint(new KKHint("kk-test", str -> {
                    UrlChecker.INSTANCE.dispatchUrl("KKComp://app/testT?info=angel", null);
                }))
                .addHint(new KKHint("kk-switch", str -> {
                    UrlChecker.INSTANCE.dispatchUrl("KKComp://app/switch", null);
                }))
                .addHint(new KKHint("kk-roomurl", "进房toast拉流地址", str -> {
                    // Stores the flag under listen-roomurl in the application object; this hint
                    // only sets it to "1" and never clears it.
                    KKCommonApplication.getInstance().putString("listen-roomurl", "1");
                    Util.showToast("toast room video url");
                }))
                .addHint(new KKHint("kk-sandbox", "灰度服", str -> {
                    // Follows the kk-beta pattern for the internal flag: flip it, persist it,
                    // upload stat data, then toast.
                    ReleaseConfig.isInternal = !ReleaseConfig.isInternal;
                    CommonSetting.getInstance().saveSandBoxStatus(ReleaseConfig.isInternal);
                    ReleaseConfig.uploadStatData();
                    Util.showToast("SandBox Mode = " + ReleaseConfig.isInternal);
                }))
                .addHint(new KKHint("kk-debug", "测试服", str -> {
                    // Unlike kktiyan, this asks the service to change server with no whitelist
                    // check and no stored flag.
                    KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                    if (null == kkService) {
                        return;
                    }
                    kkService.onServerChangeDebug();
                }))
                .addHint(new KKHint("kk-cdn", "是否强制使用cdn", str -> {
                    // The stored value, defaulting to the current field, is negated and written to
                    // both the field and storage, so the two agree after each run; the toast shows
                    // CDN mode as the inverse of forceNotCdn.
                    ReleaseConfig.forceNotCdn = !KKSpUtil.getSp().getBoolean("force_not_cdn", ReleaseConfig.forceNotCdn);
                    KKSpUtil.getSp().putBoolean("force_not_cdn", ReleaseConfig.forceNotCdn);
                    Util.showToast("CDN Mode = " + !ReleaseConfig.forceNotCdn);
                }))
                .addHint(new KKHint("kk-showlog", "打印log", str -> {
                    ReleaseConfig.isLogEnabled = !ReleaseConfig.isLogEnabled;
                    Util.showToast("Show log = " + ReleaseConfig.isLogEnabled);
                    // The log level follows the flag: 0 when logging is on, 4 when it is off.
                    KkLog.setLogLevel(ReleaseConfig.isLogEnabled ? 0 : 4);
                }))
                .addHint(new KKHint("kk-svga", "svga test", str -> {
                    // Opens the test screen from whatever activity is on top.
                    KKCommonApplication.getInstance().getTopActivity(c -> {
                        Intent intent = new Intent(c, SvgaTestActivity.class);
                        c.startActivity(intent);
                    });
                }))
                .addHint(new KKHint("kk-qa", "qa测试使用", str -> {
                    // kk-qa, kk-pushlog and kk-ui follow the kk-camera-back pattern: the key's
                    // presence in ConfigMapDatabase is the flag, and each run toggles it.
                    if (ConfigMapDatabase.getInstance().getString2("kk-qa") == null) {
                        ConfigMapDatabase.getInstance().putValue("kk-qa", "1");
                        Util.showToast("kk-qa ok");
                    } else {
                        ConfigMapDatabase.getInstance().remove2("kk-qa");
                        Util.showToast("kk-qa cancel");
                    }
                    Util.showToast("video guide & can cancel follow");
                }))
                .addHint(new KKHint("kk-pushlog", "屏幕上输入开播log", str -> {
                    if (ConfigMapDatabase.getInstance().getString2("kk-pushlog") == null) {
                        ConfigMapDatabase.getInstance().putValue("kk-pushlog", "1");
                        Util.showToast("kk-pushlog ok");
                    } else {
                        ConfigMapDatabase.getInstance().remove2("kk-pushlog");
                        Util.showToast("kk-pushlog cancel");
                    }
                }))

                .addHint(new KKHint("kk-magic", "magic.fire(剪切板)", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        Util.showToast(Magic.firing(hintWord));
                    });
                }))

                .addHint(new KKHint("kk-magic2", "magic.em5(剪切板)", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        Util.showToast(Magic.em5(hintWord, ""));
                    });
                }))

                .addHint(new KKHint("kk-magic3", "magic.em5(剪切板json)", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        try {
                            // The clipboard text must be a JSON object; invalid JSON prints a
                            // stack trace and shows no toast.
                            Util.showToast(SecurityFunctionsUtil.sign(new JSONObject(hintWord)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }))
                .addHint(new KKHint("kk-ui", "UI测试透明视频使用", str -> {
                    if (ConfigMapDatabase.getInstance().getString2("kk-ui") == null) {
                        ConfigMapDatabase.getInstance().putValue("kk-ui", "1");
                        Util.showToast("kk-ui ok");
                    } else {
                        ConfigMapDatabase.getInstance().remove2("kk-ui");
                        Util.showToast("kk-ui cancel");
                    }
                }))

                .addHint(new KKHint("kk-svga", "UI测试SVGA使用", str -> {
                    // Stores the clipboard text itself as the value rather than "1"; a later run
                    // removes it.
                    if (ConfigMapDatabase.getInstance().getString2("kk-svga") == null) {
                        KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                            ConfigMapDatabase.getInstance().putValue("kk-svga", hintWord);
                        });
                        Util.showToast("kk-svga ok");
                    } else {
                        ConfigMapDatabase.getInstance().remove2("kk-svga");
                        Util.showToast("kk-svga cancel");
                    }
                }))
                .addHint(new KKHint("kk-qa1", "qa测试使用", str -> {
                    // Sets the imnuDays parameter to "9999" on every run, with no toggle and no
                    // toast.
                    ConfigMapDatabase.getInstance().putValue(KKType.AppParamType.imnuDays, "9999");
                }))
                .addHint(new KKHint("kk-oaid", "获取oaid，imei", str -> {
                    Util.showToast("oaid=" + DeviceInfo.getInstance().oaid + ",imei=" + DeviceInfo.getInstance().imei);

                }))
                .addHint(new KKHint("-model", "读取手机model", str -> {
                    Util.showLongToast(Util.getSystemProperty("ro.product.model"));
                }))
                .addHint(new KKHint("kk-abi", "读取手机abi架构", str -> {
                    Util.showLongToast(Util.getSystemProperty("ro.product.cpu.abi"));
                }))
                .addHint(new KKHint("kk-url", "解析剪切板中链接", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        UrlChecker.INSTANCE.handleUrl(hintWord);
                    });
                }))
                .addHint(new KKHint("kk-web", "跳转剪切板中网页", str -> {
                    KKNullCheck.ifNotNull(Util.getClipboardText(), hintWord -> {
                        KKCommonApplication.getInstance().getCurrentActivity(c -> {
                            // Opens the clipboard text as a URL in a WebView built on the current
                            // activity.
                            new WebViewBuilder().setContext(c).setUrl(hintWord).open();
                        });
                    });
                }))
                .addHint(new KKHint("kk-gift", "查询礼物（=giftID）", str -> {
                    // For a prefix hint, dispatch passes the whole typed word as str[0], so
                    // "kk-gift=123" splits into ["kk-gift", "123"] and loads gift 123; a word with
                    // no '=' does nothing, and the text after '=' must parse as a long.
                    if (null != str) {
                        String[] s = str[0].split("=");
                        if (s.length > 1) {
                            Gift gift = GiftDataManager.getInstance().loadGift(Long.parseLong(s[1]));
                            // Also reports the gift version read from the saved file in the gift
                            // debug directory.
                            Util.showLongToast("gift got =" + (gift != null ? gift.getName() : "false") + ",version=" +
                                    Util.readSerializableFromFile(Global.getGiftDebugDir(), RoomAllGiftLocalSaveParser.giftVersionFile));
                        }
                    }
                }, true))
                .addHint(new KKHint("kk-channel", "修改渠道号（=channelId）", str -> {
                    if (null != str) {
                        // "kk-channel=abc" stores abc under kk-channel; plain "kk-channel" splits
                        // into one part and removes the stored channel instead.
                        String[] s = str[0].split("=");
                        if (s.length > 1) {
                            KKSpUtil.getSp().putString("kk-channel", s[1]);
                            Util.showLongToast("channel=" + s[1]);
                        } else {
                            KKSpUtil.getSp().remove("kk-channel");
                            Util.showLongToast("channel set cancel");
                        }
                    }
                }, true))
                .addHint(new KKHint("kk-statistic", "埋点悬浮框", str -> {
                    KKCommonApplication.getInstance().getCurrentActivity(context -> {
                        if (null != context) {
                            // The stat dialog is enabled only after the overlay permission is
                            // granted; a denial leaves it off and shows no message.
                            KKPermissions.with(context).setOptions(true, false).permission("android.permission.SYSTEM_ALERT_WINDOW")
                                    .request(new OnPermission() {
                                        @Override
                                        public void onDenied(List<String> permissions) {

                                        }

                                        @Override
                                        public void onGranted(List<String> permissions, boolean isAll) {
                                            StatService.getInstance().enableDialog(true);
                                        }
                                    });
                        }
                    });
                }))
                .addHint(new KKHint("kk-beauty", str -> {
                    // Inverts the stored push-beauty setting, then reads it back for the toast.
                    CommonSetting.getInstance().savePushBeauty(!CommonSetting.getInstance().getPushBeauty());
                    Util.showToast("Beauty engine = " + CommonSetting.getInstance().getPushBeauty());
                }))


                .addHint(new KKHint("kk-help", "帮助", item -> {
                    // Lists every hint as "n:key description", numbered from 1 in registration
                    // order; a hint created without a description shows just its key.
                    StringBuffer sb = new StringBuffer();
                    // Reads the shared instance's list, which is complete by the time any action
                    // can run.
                    List<KKHint> hints = KKHintManager.getInstance().hints;
                    for (int i = 0; i < hints.size(); i++) {
                        sb.append(i + 1).append(":").append(hints.get(i).key).append(" ").append(hints.get(i).description).append("\n");
                    }
                    Util.showLongToast(sb.toString());
                }))
                .addHint(new KKHint("kk-pk", "pk状态查询和清理", str -> {
                    KKCommonApplication.getInstance().getCurrentActivity(c -> {
                        Intent i = new Intent(c, ClearPKStateActivity.class);
                        c.startActivity(i);
                    });
                }))
                .addHint(new KKHint("kk-examine", "审核模式切换", str -> {
                    // Treats isAppParamEnabled as the current mode: when it reports true,
                    // isExamineVersion is set to 0, otherwise to 1, and the toast names the new
                    // mode.
                    if (Global.isAppParamEnabled()) {
                        KKCommonApplication.getInstance().putInt(KKType.AppParamType.isExamineVersion, 0);
                        Util.showToast("切换至正常模式");
                    } else {
                        KKCommonApplication.getInstance().putInt(KKType.AppParamType.isExamineVersion, 1);
                        Util.showToast("切换至审核模式");
                    }
                }))
                .addHint(new KKHint("kk-scan", "任意门", item -> {
                    KKCommonApplication.getInstance().getCurrentActivity(c -> {
                        ScanUtil.startScan(c);
                    });
                }))
                .addHint(new KKHint("kk-socket", "房间socket错误日志", str -> {
                    // Reads the current setting and writes its opposite.
                    if (CommonSetting.getInstance().isShowRoomSocketError()) {
                        CommonSetting.getInstance().showRoomSocketError(false);
                        Util.showToast("关闭socket错误日志");
                    } else {
                        CommonSetting.getInstance().showRoomSocketError(true);
                        Util.showToast("打开socket错误日志");
                    }
                }))
        ;
    }

    /**
     * hintWord must be non-null: exact keys use equalsIgnoreCase, which returns false for null,
     * but the first prefix hint calls startsWith on it.
     */
    public boolean dispatch(String hintWord) {
        for (int i = 0; i < hints.size(); i++) {
            KKHint hint = hints.get(i);
            // Prefix keys match case-sensitively and receive the full word as their only
            // parameter, for example "kk-channel=7"; exact keys match ignoring case and are called
            // with no parameters, so their str is an empty array.
            if (hint.prefixMatch) {
                if (hintWord.startsWith(hint.key)) {
                    hint.action.execute(hintWord);
                    // Only the first matching hint in list order runs.
                    return true;
                }
            } else {
                if (hint.key.equalsIgnoreCase(hintWord)) {
                    hint.action.execute();
                    return true;
                }
            }

        }

        // False tells the caller that no hint claimed the word.
        return false;
    }
}
