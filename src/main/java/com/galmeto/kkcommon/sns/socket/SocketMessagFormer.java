/*
 * Builds the JSON text frames the client sends over the room socket: a gift message, the
 * enter-room message and the heart beat. Each builder fills a JSONObject and returns its string
 * form. A failing put is printed, and the fields added up to that point are still returned. The
 * enter-room message gathers login state, device id, release configuration, entry-source counters
 * and the room position from shared singletons.
 */
package com.galmeto.kkcommon.sns.socket;

import android.text.TextUtils;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.meshowfragment.MeshowFragmentService;
import com.galmeto.kkbasiclib.KKDefine;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.CountForm;
import com.galmeto.kkcommon.util.Util;

import org.json.JSONObject;

public class SocketMessagFormer {
  
    
    public static String buildGiftMessage(int giftId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MsgTag", 10010386);
            obj.put("giftId", giftId);
            obj.put("platform", 2);
            obj.put("softVersion", ReleaseConfig.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    

    /**
     * ignoreEnterRoomBroadcast is sent as an int; SocketMsgInOut passes 1 for true and 0 for
     * false.
     */
    public static String buildEnterRoomMessage(long room_id, int roomSource,int ignoreEnterRoomBroadcast) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MsgTag", MessageType.MSG_ROOM_ENTER_BATCH);
            obj.put("roomId", room_id);
            obj.put("roomSource", roomSource);
            obj.put("platform", 2);
            // User id and token are sent only when a token exists; otherwise neither key is
            // present.
            if (CommonSetting.getInstance().getToken() != null) {
                obj.put("userId", CommonSetting.getInstance().getUserId());
                obj.put("token", CommonSetting.getInstance().getToken());
            }
            // A visitor with a positive user id also sends that id as guestId, plus the stored
            // visitor name as nickname when that name is non-empty.
            if (CommonSetting.getInstance().isVisitor() && CommonSetting.getInstance().getUserId() > 0) {
                obj.put("guestId", CommonSetting.getInstance().getUserId());
                String visitorName = KKSpUtil.getSp().getString(KKDefine.ConfigKey.visitorNameKey, null);
                if(!TextUtils.isEmpty(visitorName))
                    obj.put("nickname", visitorName);
            }
            obj.put("ignoreEnterRoomBroadcast", ignoreEnterRoomBroadcast);
            obj.put("deviceId", DeviceInfo.getInstance().deviceUid);
            obj.put("appId", ReleaseConfig.channelId);
            obj.put("softVersion", ReleaseConfig.appId);
            obj.put("container",1);
            obj.put("enterFrom", CountForm.getInstance().getCategory());
            // The fragment service is looked up by its simple class name and may be absent, in
            // which case pos is left out.
            MeshowFragmentService fragmentService = (MeshowFragmentService)
                    Router.getInstance().getService(MeshowFragmentService.class.getSimpleName());
            if(fragmentService != null && fragmentService.getRoomPosition() >= 0){//因为pos需要从0开始
                obj.put("pos", fragmentService.getRoomPosition());
            }
            if(CountForm.getInstance().getIndex() > 0){//因为from需要从1开始
                obj.put("from", CountForm.getInstance().getIndex());
            }
            obj.put("c", CommonSetting.getInstance().getSourceCode());
            obj.put("V", Util.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Carries only the tag and softVersion; SocketMsgInOut sends it through the outbound thread on
     * a fixed timer.
     */
    public static String buildHeartBeatMessage() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("MsgTag", 10010299);
            obj.put("softVersion", ReleaseConfig.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public class MessageType {
        /** 进房间 **/
        public final static int MSG_ROOM_ENTER_BATCH = 10010201;
    }
    
    public class LiveType {
    }
    
    public class ChatType{
    }
    
    public class ContentType {
    }
}
