/*
 * Builds statistics events from page and action codes plus optional remark data, and hands them to
 * the StatService singleton. Most entry points either build a HashMap and pass it to sendEvent, or
 * build a JSONObject themselves and call StatService directly. sendEvent turns the map into a JSON
 * remark, picks the recording call by Global.startTime, and then updates the shared
 * currentPageName; the direct calls skip that page tracking. A static ParamsFilter holds callbacks
 * that can rewrite the positional parameters built by insertFilteredParams before they are sent,
 * and the class's static block registers one such callback.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkbasiclib.callbacks.Callback3;
import com.galmeto.kkcommon.Global;
import com.galmeto.statistics.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshowUtilActionEvent {
    private static final String TAG = MeshowUtilActionEvent.class.getSimpleName();
    /**
     * Page code kept across calls. It is set when an event with action "99" goes through
     * sendEvent, or directly by insertPageState. Action "97" or "98" clears it, and
     * resolvePageName reads it.
     */
    private static String currentPageName;

    static {
        // Runs once when the class is initialised, so the callback is in place before
        // insertFilteredParams can dispatch. For page "694" and action "69402" with exactly one
        // parameter, e.g. {param1=x}, it adds param2="0", giving two parameters.
        ParamsFilter.instance.addCallback((pageId, actionId, hashMap) -> {
            if ("694".equals(pageId) && "69402".equals(actionId) && hashMap != null && hashMap.size() == 1) {
                hashMap.put("param2", "0");
            }
        });
    }

    public class Page {
    }

    public class Action {
    }

    public class OpTag {
    }

    public static class ShareRemark {
    }

    /**
     * Only actions "99", "97" and "98" change the stored page; any other action leaves it as it
     * was. Called from sendEvent after the event is recorded.
     */
    private static void updateCurrentPage(String pName, String aName) {
        if ("99".equals(aName)) {
            currentPageName = pName;
        } else if ("97".equals(aName) || "98".equals(aName)) {
            currentPageName = null;
        }
    }

    /**
     * Maps a category name to an action code under page "407" by exact, case-sensitive match. Null
     * or empty gives "40701" and "rabbit" gives "40702". A name that matches none of the listed
     * values gives an empty action string, which is still sent.
     */
    public static void recordCategory(String name) {
        String actionName = TextUtils.isEmpty(name) ? "40701" : name.equals("rabbit") ? "40702" : name.equals("mrrmed") ? "40707" : name.equals("xxn") ? "40708" :
                name.equals("cmls") ? "40703" : name.equals("fhmed") ? "40709" :
                        name.equals("emed") ? "40704" : name.equals("hg") ? "40710" :
                                name.equals("ax") ? "40705" : name.equals("hmmj") ? "40711" :
                                        name.equals("axls") ? "40706" : "";
        insertEvent("407", actionName);
    }

    public static void insertEvent(String pName, String aName) {
        sendEvent(pName, aName, null);
    }

    public static void insertPosCateRemark(String pName, String aName, int pos, int cateId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pos", pos);
        map.put("cateId", cateId);
        sendEvent(pName, aName, map);
    }

    /**
     * Sets the user id and user type flag on the stats service. A fresh session id, taken from the
     * current time string, is set only when changeSession is true; otherwise the existing session
     * continues.
     */
    public static void setStatUser(long userId, boolean changeSession) {
        StatService.getInstance().setUserId(userId);
        StatService.getInstance().setVersion(Util.getUserTypeFlag());
        if (changeSession) {
            StatService.getInstance().setSessionId(Util.getCurrentTimeString());
        }
    }

    public static void insertNormalPage(Context context, String pName, String aName) {
        Log.logTaskMessage(TAG, "==insertNormalPage ========> pName=" + pName + "," + aName);
        sendEvent(pName, aName, null);
    }

    /**
     * 把event发给stat中心
     */
    private static void sendEvent(String PageName, String ActionName, HashMap<String, Object> map) {
        // An event without a map is sent with an empty remark rather than null. With a map, each
        // entry becomes a key in a JSON object, e.g. {pos=3, cateId=7} becomes a JSON string with
        // those two keys.
        String remark = "";
        String startTime = String.valueOf(Global.startTime);
        try {
            if (map != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                remark = jsonObject.toString();
            }

            // A positive Global.startTime selects recordEvent, with that start time as its third
            // argument; otherwise the time is left out and recordActionWithRemark is used.
            if (Global.startTime > 0) {
                StatService.getInstance().recordEvent(PageName, ActionName, startTime, remark);
            } else {
                StatService.getInstance().recordActionWithRemark(PageName, ActionName, remark);
            }
            // Page tracking runs only after recording succeeds. If anything above throws, the
            // exception is printed and currentPageName keeps its old value.
            updateCurrentPage(PageName, ActionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls StatService directly rather than sendEvent, so it always uses recordActionWithRemark
     * whatever Global.startTime is, and never changes currentPageName. The family, topic, comment
     * and news variants work the same way.
     */
    public static void insertProfileRemark(Context context, String pName, String aName, long targetId) {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", targetId);

            Log.logTaskMessage(TAG, "==insertProfileRemark---" + pName + ":" + aName);

            StatService.getInstance().recordActionWithRemark(pName, aName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //key:value
    public static void insertParams(String p, String a, String... keyValue) {
        if (keyValue.length == 0) {
            sendEvent(p, a, null);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        // Arguments are read as key, value pairs: the index is bumped inside the loop to fetch the
        // value, so ("k1","v1","k2","v2") yields {k1=v1, k2=v2}. An odd count reads past the end
        // and throws ArrayIndexOutOfBoundsException, which is not caught here. A repeated key
        // keeps its last value.
        for (int i = 0; i < keyValue.length; i++) {
            params.put(keyValue[i], keyValue[++i]);
        }

        sendEvent(p, a, params);

    }

    public static void insertFamilyRemark(Context context, String pName, String aName, long familyId) {
        try {
            JSONObject object = new JSONObject();
            object.put("familyId", familyId);
            Log.logTaskMessage(TAG, "==insertFamilyRemark---" + pName + ":" + aName);
            StatService.getInstance().recordActionWithRemark(pName, aName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面状态变化的事件记录
     *
     * @param aName   上一个页面
     */
    public static void insertPageState(Context context, String pName, String aName, boolean isAppear, boolean isFinish) {

        // Records pName with "98" when appearing or "97" otherwise; either way sendEvent clears
        // currentPageName.
        insertNormalPage(context, pName, isAppear ? "98" : "97");
        // Either branch leaves currentPageName equal to aName. With isFinish it comes from
        // recording aName with action "99"; without it the field is set directly and no second
        // event is sent.
        if (isFinish) {
            insertNormalPage(context, aName, "99");
        } else {
            currentPageName = aName;
        }
    }

    public static void insertTopicRemark(Context context, String pName, String aName, long topicId, String topic, String position) {
        try {
            JSONObject object = new JSONObject();
            object.put("topicId", topicId);
            if (!TextUtils.isEmpty(topic)) {
                object.put("topic", topic);
            }
            if (!TextUtils.isEmpty(position)) {
                object.put("pos", position);
            }

            Log.logTaskMessage(TAG, "==insertDynamicRemark---" + pName + ":" + aName);

            StatService.getInstance().recordActionWithRemark(pName, aName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void insertKeyRemark(String pName, String aName, String key) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        sendEvent(pName, aName, params);
    }

    public static void insertTimeRemark(String pName, String aName, boolean isStart, String time) {
        HashMap<String, Object> params = new HashMap<>();
        if (isStart) {
            params.put("sTime", time);
        } else {
            params.put("eTime", time);
        }
        sendEvent(pName, aName, params);
    }

    public static void insertRoomRemark(Context context, String pName, String aName, long targetId, String cateId, String pos) {
        try {
            JSONObject object = new JSONObject();
            object.put("roomId", targetId);
            object.put("netType", Util.getNetworkType());
            if (!TextUtils.isEmpty(cateId))
                object.put("cateId", cateId);
            if (!TextUtils.isEmpty(pos))
                object.put("pos", pos);
            Log.logTaskMessage(TAG, "==insert2RoomRemark---" + pName + ":" + aName+":"+cateId+":"+pos);

            // Unlike sendEvent, the third argument passed to recordEvent is the room id as text,
            // not Global.startTime, and recordEvent is used whatever the start time is.
            StatService.getInstance().recordEvent(pName, aName, targetId + "", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty remark sends nothing at all, rather than an event with an empty remark.
     */
    public static void insertNonEmptyRemark(String pName, String aName, String remark) {
        if (!TextUtils.isEmpty(remark)) {
            StatService.getInstance().recordActionWithRemark(pName, aName, remark);
        }
    }

    /**
     * Falls back to the caller's page code when no page is tracked, that is, when currentPageName
     * is null or empty.
     */
    public static String resolvePageName(String pName) {
        return TextUtils.isEmpty(currentPageName) ? pName : currentPageName;
    }
    public static void insertRoomTypeRemark(Context context, String pName, String aName, long targetId, String cateId, String pos, int type) {
        try {
            JSONObject object = new JSONObject();
            object.put("roomId", targetId);
            object.put("netType", Util.getNetworkType());
            // The type key is added only when type is positive; zero or negative leaves it out, so
            // the remark has the same keys as insertRoomRemark's.
            if(type > 0){
                object.put("type", type);
            }
            if (!TextUtils.isEmpty(cateId))
                object.put("cateId", cateId);
            if (!TextUtils.isEmpty(pos))
                object.put("pos", pos);
            Log.logTaskMessage(TAG, "==insert2RoomRemark---" + pName + ":" + aName+":"+cateId+":"+pos+":"+type);

            StatService.getInstance().recordEvent(pName, aName, targetId + "", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void insertActivityRemark(Context context, String pName, String aName, int actyId, String actyUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("actyId", actyId);
        params.put("actyUrl", actyUrl);
        sendEvent(pName, aName, params);
    }

    /**
     * Holds an ordered list of callbacks that may change the parameter map before it is sent. The
     * list is created on the first addCallback, and addCallback returns this so registrations can
     * be chained.
     */
    public static class ParamsFilter{
        static ParamsFilter instance = new ParamsFilter();

        List<Callback3<String, String, HashMap>> callbacks;

        public ParamsFilter addCallback(Callback3<String, String, HashMap> callback3){
            if(callbacks == null){
                callbacks = new ArrayList<>();
            }

            callbacks.add(callback3);
            return this;
        }

        /**
         * Runs every callback in registration order on the same map, so later callbacks see
         * earlier changes. The list is null until a callback is added. It is non-null when reached
         * through insertFilteredParams, because the outer class's static block registers one
         * before any of its static methods run.
         */
        public void dispatch(String pageId, String actionId, HashMap keys){
            for(int i = 0; i < callbacks.size(); i++){
                callbacks.get(i).accept(pageId, actionId, keys);
            }
        }
    }

    public static void insertFilteredParams(String p, String a, String... kv) {
        if (kv.length == 0) {
            sendEvent(p, a, null);
            return;
        }
        if(kv.length > 0){
            HashMap<String, Object> params = new HashMap<>();
            // Values get positional keys starting at param1: the pre-increment makes i the key
            // suffix and i - 1 the index read, so ("a","b") becomes {param1=a, param2=b}.
            for (int i = 0; i < kv.length; ) {
                params.put("param" + ++i, kv[i - 1]);
            }

            // Filters run before sending, so their changes to params, such as an added param2, end
            // up in the recorded remark.
            ParamsFilter.instance.dispatch(p, a, params);
            sendEvent(p,a, params);

        }

    }

    public static void insertCommentRemark(Context context, String pName, String aName, long targetId, String comment) {
        try {
            JSONObject object = new JSONObject();
            object.put("commentId", targetId);
            if (!TextUtils.isEmpty(comment))
                object.put("comment", comment);
            Log.logTaskMessage(TAG, "==insertDynamicCommentRemark---" + pName + ":" + aName);

            StatService.getInstance().recordActionWithRemark(pName, aName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void insertNewsRemark(Context context, String pName, String aName, long targetId) {
        try {
            JSONObject object = new JSONObject();
            object.put("newsId", targetId);
            Log.logTaskMessage(TAG, "==insertDynamicRemark---" + pName + ":" + aName);

            StatService.getInstance().recordActionWithRemark(pName, aName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
