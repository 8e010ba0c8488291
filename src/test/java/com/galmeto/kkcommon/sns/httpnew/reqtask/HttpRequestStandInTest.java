package com.galmeto.kkcommon.sns.httpnew.reqtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.GetRoomPushUrlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RoomAllGiftLocalSaveParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.stubserver.StubData;
import com.galmeto.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// The app's requests sent through HttpTaskManager to the server stand-in, parsed by their own parsers.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = KKCommonApplication.class)
public class HttpRequestStandInTest {

    private StubServer server;
    private final BlockingQueue<Parser> results = new LinkedBlockingQueue<>();

    @Before
    public void routeToStandIn() throws Exception {
        server = StubServer.start();
        server.routeHttpHere();
        ReleaseConfig.isPreRelease = true;
        ReleaseConfig.isStatEnabled = false;
        // CommonSetting first: initNoNeedPermissions reads it (device level) before its own init of it.
        CommonSetting.init(RuntimeEnvironment.getApplication());
        KKCommon.initNoNeedPermissions(RuntimeEnvironment.getApplication(), 1, false); // as MeshowApp does
    }

    @After
    public void stop() {
        server.stop();
    }

    // Home banners: the parser holds the banners that the server gave.
    @Test
    public void bannerListIsLoadedFromTheServer() throws Exception {
        assertTrue(HttpTaskManager.getInstance().enqueueTask(new GetBannerListReq(results::add, 1, false)));
        BannerListParser parser = (BannerListParser) next();
        assertEquals(0, parser.getResultCode());
        assertEquals(server.data.banners.size(), parser.banners.size());
        StubData.Room room = server.data.rooms.get(10001L);
        assertEquals(50001, parser.banners.get(0).activityId);
        assertEquals(room.theme, parser.banners.get(0).activityTITLE);
        assertEquals(room.roomId, parser.banners.get(0).roomId);
    }

    // A FuncTag the server does not serve: the parser carries the failure code, and the request's
    // error toast shows the app's message for it.
    @Test
    public void unservedRequestGivesErrorCodeAndToast() throws Exception {
        assertTrue(HttpTaskManager.getInstance().enqueueTask(new GetFanFeedBackConfReq(results::add, 10001L)));
        Parser parser = next();
        assertEquals(10000000L, parser.getResultCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ErrorCode.getErrorMessage(10000000L), ShadowToast.getTextOfLatestToast());
        assertEquals("Request failed (10000000)", ShadowToast.getTextOfLatestToast());
    }

    // Gift config: the zip and the mp4 prefixes each keep their own place after the cache reload.
    @Test
    public void giftConfigKeepsZipAndMp4Prefixes() {
        new RoomAllGiftLocalSaveParser().parse("{\"TagCode\":\"0\",\"giftVersion\":1,\"iconUrl\":[],\"giftList\":[],"
                + "\"giftListResourceURL\":{\"androidZip_preURL\":\"https://z.example/zip/\",\"androidMp4PreURL\":\"https://z.example/mp4/\"}}");
        assertEquals("https://z.example/zip/", GiftDataManager.getInstance().extraGiftUrl);
        assertEquals("https://z.example/mp4/", GiftDataManager.getInstance().getHotGiftUrl());
    }

    // Push URL: the caller reads the address built from pushStream and pushCode, the redirect and the CDN type.
    @Test
    public void roomPushUrlParserGivesUrlRedirectAndCdnType() {
        GetRoomPushUrlParser parser = new GetRoomPushUrlParser();
        assertEquals(0, parser.parse("{\"TagCode\":\"0\",\"pushStream\":\"rtmp://p.example/live\",\"pushCode\":\"abc\",\"redirect\":1,\"cdnType\":2}"));
        assertEquals("rtmp://p.example/live/abc", parser.pushUrl);
        assertEquals(1, parser.redirect);
        assertEquals(2, parser.cdnType);
    }

    private Parser next() throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Parser p = results.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (p != null) return p;
        }
        assertNotNull("no response; server saw " + server.requests(), null);
        return null;
    }
}
