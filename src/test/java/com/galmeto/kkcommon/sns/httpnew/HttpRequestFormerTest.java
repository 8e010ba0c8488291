/*
 * Checks the URLs that request objects build, without sending them. Each test sets the pre-release
 * flag, runs CommonSetting.init and then KKCommon.initNoNeedPermissions in that order, and builds
 * a request's URL. Most tests then URL-decode it and read everything from the first '{' as one
 * JSON object of parameters. The asserts check the FuncTag, any values the former adds on its own,
 * and that each constructor argument lands under its own key. Settings such as the user id and
 * token live in the CommonSetting singleton, so a test sets them before building the requests that
 * read them.
 */
package com.galmeto.kkcommon.sns.httpnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActivityAllListReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UserListReq;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.FriendsVideoPageReq;
import com.galmeto.meshow.http.NotesSendReq;
import com.galmeto.meshow.room.sns.req.DelCommonDeviceReq;
import com.galmeto.meshow.room.sns.req.GetConfActivityEmotionReq;
import com.galmeto.meshow.room.sns.req.GetRedEvelopeRecordsReq;
import com.galmeto.meshow.room.sns.req.GetUserBaseInfoReq;
import com.galmeto.meshow.room.sns.req.GetUserFollowListReq;
import com.galmeto.meshow.room.sns.req.PartInWordsDrawReq;
import com.galmeto.meshow.room.sns.req.SendAddRedEvelopeAmountReq;
import com.galmeto.meshow.room.sns.req.SingRankReq;
import com.galmeto.meshow.room.sns.req.UpdateProfileReq;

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
        // Set before both init calls so that the settings they create see the pre-release
        // configuration.
        ReleaseConfig.isPreRelease = true;
        // CommonSetting is set up before KKCommon, in the same order as the setup in
        // HttpRequestStandInTest.
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        // Only buildUrl is called and the request is never enqueued, so the null arguments beside
        // the page index 3 are not used to deliver anything.
        String url = new GetActivityAllListReq(null, 3, null).buildUrl();
        String decoded = URLDecoder.decode(url, "UTF-8");
        // The prefix is checked on the raw URL, because only the parameters are encoded; the
        // decoded form is the failure message.
        assertTrue(decoded, url.startsWith(MeshowServerConfig.HTTP_SERVER.getUrl()));
        // The base URL must hold no '{', or the JSON would be cut in the wrong place.
        JSONObject params = new JSONObject(decoded.substring(decoded.indexOf('{')));
        assertEquals(10002038, params.getInt("FuncTag"));
        assertEquals(3, params.getInt("pageIndex"));
        // Neither platform nor "a" was passed to the constructor, so these show values the former
        // adds to the request itself.
        assertEquals(2, params.getInt("platform"));
        assertEquals(ReleaseConfig.channelId, params.getInt("a"));
    }

    @Test
    public void uploadUrlForFileWithoutDotHasEmptySuffix() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        // "IMG_0001" has no dot, so there is no extension to take as the suffix.
        String decoded = URLDecoder.decode(HttpRequestFormer.buildUploadUrl(1, "IMG_0001", false), "UTF-8");
        JSONObject params = new JSONObject(decoded.substring(decoded.indexOf('{')));
        assertEquals(52080101, params.getInt("FuncTag"));
        // getString throws on a missing key, so this proves the suffix is sent and is empty, not
        // left out.
        assertEquals("", params.getString("suffix"));
    }

    // The long-to-short link request sends the link it was made with.
    @Test
    public void shortLinkRequestSendsItsLink() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);

        // The link is compared after decoding, so its ':' and '/' must come back unchanged from
        // the encoding.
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
        // A user id is set before these two requests are built; the asserts below do not read it.
        CommonSetting.getInstance().setUserId(20001L);

        String page = new FriendsVideoPageReq(null, p -> { }, 2, 20, "7,8").buildUrl();
        // This URL is a plain query string rather than JSON, so it is checked by its end: audit=0
        // is added, "7,8" is encoded as 7%2C8, and the keys come in alphabetical order.
        assertTrue(page, page.endsWith("getMediaUserPage?audit=0&excludeUserIds=7%2C8&pageIndex=2&pageSize=20"));
        String note = new NotesSendReq("hello", 3).buildUrl();
        // The note URL is parsed without decoding, so its JSON body must already be readable as it
        // stands.
        JSONObject body = new JSONObject(note.substring(note.indexOf('{')));
        assertEquals("hello", body.getString("content"));
        assertEquals(3, body.getInt("notesType"));
    }

    // The room requests send the ids and page they were made with (device removal, emotion config,
    // red envelope records, user base info, follow list, word draw, red envelope amount,
    // sing rank) and the profile update sends the new nickname.
    @Test
    public void roomRequestsSendWhatTheyAreMadeWith() throws Exception {
        ReleaseConfig.isPreRelease = true;
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false);
        // The room requests also need MeshowSetting and a token, set here before any of them is
        // built.
        MeshowSetting.init(RuntimeEnvironment.getApplication());
        CommonSetting.getInstance().setUserId(20001L);
        CommonSetting.getInstance().setToken("token20001");

        // The device removal request is given only the device id; the nulls are its callbacks.
        JSONObject device = params(new DelCommonDeviceReq(null, "dev-7", null).buildUrl());
        assertEquals(50001028, device.getInt("FuncTag"));
        assertEquals("dev-7", device.getString("deviceUId"));
        JSONObject emotion = params(new GetConfActivityEmotionReq(null, p -> { }, 5, 2).buildUrl());
        assertEquals(50002014, emotion.getInt("FuncTag"));
        assertEquals(5, emotion.getInt("pageIndex"));
        assertEquals(2, emotion.getInt("countPerPage"));
        // The argument order maps to roomId 901, userLevelHistId 20002, start 2 and num 10.
        JSONObject records = params(new GetRedEvelopeRecordsReq(null, p -> { }, 901L, 20002L, 2, 10).buildUrl());
        assertEquals(901, records.getLong("roomId"));
        assertEquals(20002, records.getLong("userLevelHistId"));
        assertEquals(2, records.getInt("start"));
        assertEquals(10, records.getInt("num"));
        JSONObject user = params(new GetUserBaseInfoReq(null, p -> { }, 20003L).buildUrl());
        assertEquals(51010101, user.getInt("FuncTag"));
        assertEquals(20003, user.getLong("userId"));
        // 20001 is the user id set above; only the page and page size are checked.
        JSONObject follows = params(new GetUserFollowListReq(null, p -> { }, 20001, 3, 20).buildUrl());
        assertEquals(10003021, follows.getInt("FuncTag"));
        assertEquals(3, follows.getInt("pageIndex"));
        assertEquals(20, follows.getInt("countPerPage"));
        JSONObject draw = params(new PartInWordsDrawReq(null, p -> { }, 10001L, 33L).buildUrl());
        assertEquals(10001, draw.getLong("roomId"));
        assertEquals(33, draw.getLong("actorDrawId"));
        // Here the first argument, 50, is addShowMoney and the second, 901, is userLevelHistId.
        JSONObject amount = params(new SendAddRedEvelopeAmountReq(null, p -> { }, 50L, 901L).buildUrl());
        assertEquals(52010902, amount.getInt("FuncTag"));
        assertEquals(50, amount.getLong("addShowMoney"));
        assertEquals(901, amount.getLong("userLevelHistId"));
        JSONObject sing = params(new SingRankReq(null, p -> { }, 2, 20).buildUrl());
        assertEquals(51060302, sing.getInt("FuncTag"));
        assertEquals(2, sing.getInt("pageIndex"));
        assertEquals(20, sing.getInt("countPerPage"));
        // Only the nickname is set, so it is the one field the update is checked to carry.
        UserProfile profile = new UserProfile();
        profile.setNickName("Neo");
        JSONObject update = params(new UpdateProfileReq(null, profile, null).buildUrl());
        assertEquals(10005002, update.getInt("FuncTag"));
        assertEquals("Neo", update.getString("nickname"));
    }

    /** The JSON parameters that a request's URL carries after it is decoded. */
    private static JSONObject params(String url) throws Exception {
        // The same decoding the earlier tests do inline: decode, then read from the first '{'.
        String decoded = URLDecoder.decode(url, "UTF-8");
        return new JSONObject(decoded.substring(decoded.indexOf('{')));
    }
}
