/*
 * Copies a notification payload into the NotifyInfo made in the constructor and returns 0 in every
 * case, even when the text is not JSON. All keys are read with opt methods, so missing ones yield
 * empty strings, 0 or false. A reused parser overwrites every field on each successful parse.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.NotifyInfo;

import org.json.JSONObject;

public class NotifyParser extends Parser {
    private NotifyInfo info;

    public NotifyParser() {
        info = new NotifyInfo();
    }

    public NotifyInfo getInfo(){
        return info;
    }

    @Override
    public long parse(String jsonStr) {
        try {
            // This is a local object, so the json field inherited from Parser stays unset.
            JSONObject json = new JSONObject(jsonStr);
            info.type = json.optString("type");
            info.gotos = json.optString("goto");
            info.userId = json.optLong("id");
            info.msg = json.optString("msg");
            info.versionCode = json.optInt("versioncode");
            info.feature = json.optString("feature");
            info.url = json.optString("url");
            info.title = json.optString("title");
            info.description = json.optString("description");

            info.fromId = json.optLong("fromId");
            info.fromNick = json.optString("fromNick");
            // The sender nickname falls back to the nickname key when fromNick is absent or empty.
            if (null == info.fromNick || "".equals(info.fromNick))
                info.fromNick = json.optString("nickname");
            info.portrait = json.optString("portrait");
            info.to = json.optLong("to");

            info.roomMode = json.optInt("mode"); // roomMode
            info.roomSource = json.optInt("roomSource");
            info.streamType = json.optInt("screenType");

            info.dynamicId = json.optLong("dynamicId");
            info.topicId = json.optLong("topicId");
            info.topicName = json.optString("topicName");
            info.actId = json.optString("actId");

            // ================== im通知 =================================
            info.isNotification = json.optBoolean("isNotification",false);
            // IM fields come from separate keys (content, from, roomId, senderName) rather than
            // the general ones above.
            info.imContent = json.optString("content");
            info.imFrom = json.optLong("from");
            info.imRoomId = json.optLong("roomId");
            info.imRoomName = json.optString("roomName");
            info.imStamp = json.optLong("stamp");
            info.imFromNick = json.optString("senderName");

        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
