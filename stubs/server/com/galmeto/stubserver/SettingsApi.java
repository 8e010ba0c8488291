/*
 * Stand-in for the app's servers (see ApiHandler): the answers about the base setup and settings: the device reports, the version check, the app's config, the welfare tasks.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class SettingsApi extends Area {

    SettingsApi(StubServer server) {
        super(server);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10007005: // the version under review: none
                r = ok("version", "");
                break;
            case 10007006: // the device's channel report
                device(p);
                r = ok();
                break;
            default:
                return null;
        }
        return r;
    }

    @Override
    Map<String, Object> gateway(String path, Map<String, Object> p, StubData.User me) {
        Map<String, Object> r;
        switch (path) {
            case "/setting/device/openDevice":
            case "/setting/device/uploadDeviceInfo":
            case "/setting/device/userSignAgreement":
                device(p);
                r = code(0);
                break;
            case "/config/user/getPopupSetting":
            case "/kk-sc-emotional-song-server/emotional/friend/white/list":
            case "/config/function/isEnable":
                r = code(0); // nothing set up for this device
                break;
            case "/config/white/userIdList":
                r = code(0, "userIds", new ArrayList<>());
                break;
            case "/config/getConfigInfoByKey":
                Object value = data.configByKey.get(p.get("key"));
                r = value == null ? code(CODE_FAILED) : code(0, "data", value);
                if (value instanceof Map) r.putAll((Map<String, Object>) value);
                break;
            case "/userApi/task/getUserTaskInfo": // the signed-in user's sign-in week and welfare tasks
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in")
                        : code(0, "data", data.userTasks(me, java.time.LocalDate.now()));
                break;
            case "/config/middleicon/getUserMiddleIcon": // the home tab bar's middle icon
                r = code(0, "middleIcon", data.middleIcon);
                break;
            default:
                return null;
        }
        return r;
    }

    void device(Map<String, Object> p) {
        String id = String.valueOf(p.getOrDefault("deviceUid", p.getOrDefault("deviceId", "device")));
        synchronized (data) {
            data.devices.computeIfAbsent(id, k -> new LinkedHashMap<>()).putAll(p);
        }
    }
}
