package com.galmeto.kkcommon.sns.httpnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActivityAllListReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UserListReq;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.FriendsVideoPageReq;
import com.galmeto.meshow.http.NotesSendReq;
import com.galmeto.meshow.room.sns.req.DelCommonDeviceReq;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

// A request's URL, as HttpRequestFormer forms it, carries its FuncTag and the values it was given.
@RunWith(RobolectricTestRunner.class)
@Config(application = KKCommonApplication.class)
public class HttpRequestFormerTest {

    @Test
    public void urlCarriesFuncTagAndParameters() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        String url = new GetActivityAllListReq(null, 3, null).buildUrl();
        String decoded = URLDecoder.decode(url, "UTF-8");
        assertTrue(decoded, url.startsWith(MeshowServerConfig.HTTP_SERVER.getUrl()));
        JSONObject params = new JSONObject(decoded.substring(decoded.indexOf('{')));
        assertEquals(10002038, params.getInt("FuncTag"));
        assertEquals(3, params.getInt("pageIndex"));
        assertEquals(2, params.getInt("platform"));
        assertEquals(ReleaseConfig.channelId, params.getInt("a"));
    }

    @Test
    public void uploadUrlForFileWithoutDotHasEmptySuffix() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        String decoded = URLDecoder.decode(HttpRequestFormer.buildUploadUrl(1, "IMG_0001", false), "UTF-8");
        JSONObject params = new JSONObject(decoded.substring(decoded.indexOf('{')));
        assertEquals(52080101, params.getInt("FuncTag"));
        assertEquals("", params.getString("suffix"));
    }

    // The long-to-short link request sends the link it was made with.
    @Test
    public void shortLinkRequestSendsItsLink() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        String decoded = URLDecoder.decode(new UserListReq("https://l.example/page", null).buildUrl(), "UTF-8");
        JSONObject params = new JSONObject(decoded.substring(decoded.indexOf('{')));
        assertEquals(51090203, params.getInt("FuncTag"));
        assertEquals("https://l.example/page", params.getString("longUrl"));
    }

    // The video user page request sends the page asked for; the note request sends its text and type.
    @Test
    public void pageAndNoteRequestsSendWhatTheyAreMadeWith() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);
        CommonSetting.getInstance().setUserId(20001L);

        String page = new FriendsVideoPageReq(null, p -> { }, 2, 20, "7,8").buildUrl();
        assertTrue(page, page.endsWith("getMediaUserPage?audit=0&excludeUserIds=7%2C8&pageIndex=2&pageSize=20"));
        String note = new NotesSendReq("hello", 3).buildUrl();
        JSONObject body = new JSONObject(note.substring(note.indexOf('{')));
        assertEquals("hello", body.getString("content"));
        assertEquals(3, body.getInt("notesType"));
    }

    // The device removal request sends the id of the device it was made for.
    @Test
    public void deviceRemovalRequestSendsItsDeviceId() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);
        MeshowSetting.init(RuntimeEnvironment.getApplication());
        CommonSetting.getInstance().setUserId(20001L);
        CommonSetting.getInstance().setToken("t20001");

        String decoded = URLDecoder.decode(new DelCommonDeviceReq(null, "dev-7", null).buildUrl(), "UTF-8");
        JSONObject params = new JSONObject(decoded.substring(decoded.indexOf('{')));
        assertEquals(50001028, params.getInt("FuncTag"));
        assertEquals("dev-7", params.getString("deviceUId"));
    }
}
