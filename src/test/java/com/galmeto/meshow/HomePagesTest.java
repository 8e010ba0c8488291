/*
 * Drives pages of the app against the stub server and checks each shows or sends what the server's
 * data holds. Each test starts the app with AppStart, opens a screen directly, by a route or by an
 * outside link, and waits with idle for its data. It reads the screen's text with AppStart.texts,
 * and finds a row with find, climbing to the first parent that takes clicks. It then asserts the
 * started intent, the result, the settings saved or the requests the server logged. openLink
 * resolves a link through the manifest as the system would, and find searches a view tree for a
 * visible text.
 */
package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galmeto.meshow.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.kkcommon.widget.BaseWebInterface;
import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.account.PasswordSignInTest;
import com.galmeto.meshow.fillmoney.RechargeTest;
import com.galmeto.meshow.growing.AnchorGrowingDetailDataActivity;
import com.galmeto.meshow.headline.HeadlineDetailWebView;
import com.galmeto.meshow.headline.HeadlineListActivity;
import com.galmeto.meshow.main.PostersListActivity;
import com.galmeto.stubserver.StubData;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

// The pages reached from home's links and the actor's pages, each showing what the stand-in holds.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePagesTest {

    @Test
    public void anAreaPickedListsItsRooms() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // The area screen is started for a result from home, so picking an area can set a
            // result code on it.
            start.current.startActivityForResult(new Intent(start.current, AreaSelectActivity.class), 11);
            // RechargeTest.next hands back the activity started next.
            Activity areas = RechargeTest.next();
            idle(2_000);
            // The texts of the whole window are the failure message when Shanghai is not shown.
            View shanghai = find(areas.getWindow().getDecorView(), "Shanghai");
            assertTrue(AppStart.texts(areas.getWindow().getDecorView()), shanghai != null);
            while (!shanghai.hasOnClickListeners()) shanghai = (View) shanghai.getParent();
            // The click is made on the first parent with a listener, found by the loop above.
            shanghai.performClick();
            assertTrue(areas.isFinishing());
            // Picking an area finishes the screen with result code 10 and stores the area's id 2
            // and name below.
            assertEquals(10, shadowOf(areas).getResultCode());
            assertEquals(2, MeshowSetting.getInstance().getAreaId());
            assertEquals("Shanghai", MeshowSetting.getInstance().getAreaName());

            // The detail page reads the area just saved.
            start.current.startActivity(new Intent(start.current, com.galmeto.meshow.area.AreaDetailActivity.class));
            Activity detail = RechargeTest.next();
            String shown = "";
            // Waits up to 50 rounds of 100 ms for room 10002's actor to show, which marks the list
            // as loaded.
            for (int i = 0; i < 50 && !shown.contains(start.server.data.rooms.get(10002L).actor.nickname); i++) {
                idle(100);
                shown = AppStart.texts(detail.getWindow().getDecorView());
            }
            assertTrue(shown, shown.contains("Shanghai"));
            // Each live room's actor is shown exactly when his city is Shanghai, so rooms of other
            // cities must be absent.
            for (StubData.Room r : start.server.data.liveRooms(0)) {
                assertEquals(shown, "Shanghai".equals(r.actor.city), shown.contains(r.actor.nickname));
            }
        } finally {
            start.stop();
        }
    }

    @Test
    public void anActorSeesHisPosterAndGrowth() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            StubData.User actor = start.server.data.users.get(10002L);
            // The actor is given a token before sign-in, as the signed-in user's requests need
            // one.
            actor.token = "stub-token-10002";
            RechargeTest.signIn(actor);

            start.current.startActivity(new Intent(start.current, PostersListActivity.class));
            Activity posters = RechargeTest.next();
            idle(2_000);
            // The grid holds one poster, the signed-in actor's.
            assertEquals(1, ((GridView) posters.findViewById(R.id.posters_grid_home)).getCount());

            // the growth page's own route
            com.galmeto.kkcommon.util.UrlChecker.INSTANCE.dispatchUrl("KKComp://app/anchorGrowing", null);
            // The route starts the growth page, which next picks up.
            Activity growing = RechargeTest.next();
            idle(2_000);
            String shown = AppStart.texts(growing.getWindow().getDecorView());
            // The greeting is built around the signed-in actor's nickname.
            assertTrue(shown, shown.contains("Go live at the same hour each day, " + actor.nickname + "."));
            // The detail link starts the growth data page, checked by class name below.
            growing.findViewById(R.id.detail).performClick();
            assertEquals(AnchorGrowingDetailDataActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

            // the first two lessons, and "view all" opens the others; a lesson watched is counted (no user is sent)
            assertTrue(shown, shown.contains("Lighting your room") && shown.contains("Greeting newcomers") && !shown.contains("Planning a show"));
            // tap is used instead of performClick; the lesson row below is tapped the same way.
            PasswordSignInTest.tap(growing.findViewById(R.id.view_all));
            Activity lessons = RechargeTest.next();
            idle(2_000);
            // "Planning a show" is the lesson not shown among the first two, so it can only be
            // found on the full list.
            View last = find(lessons.getWindow().getDecorView(), "Planning a show");
            assertTrue(AppStart.texts(lessons.getWindow().getDecorView()), last != null);
            while (!last.hasOnClickListeners()) last = (View) last.getParent();
            PasswordSignInTest.tap(last);
            // The server's request log shows the watch was sent and answered with 0.
            assertTrue(start.server.requests().toString(), start.server.requests().contains("gateway /actorGrowUp/advice/hitVideo -> 0"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aHeadlineOpensItsPage() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            start.current.startActivity(new Intent(start.current, HeadlineListActivity.class));
            Activity list = RechargeTest.next();
            idle(2_000);
            StubData.Room newest = start.server.data.rooms.get(10001L); // the last to go live
            // A headline row reads the actor's nickname, " is live: " and the room's theme.
            View row = find(list.getWindow().getDecorView(), newest.actor.nickname + " is live: " + newest.theme);
            assertTrue(AppStart.texts(list.getWindow().getDecorView()), row != null);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // The click opens the headline's own web page, whose URL extra is checked below.
            Activity page = PasswordSignInTest.open(HeadlineDetailWebView.class);
            // The page URL is built from the headline's id.
            assertEquals("http://res.example/stub/headline/71001", page.getIntent().getStringExtra("ActionWebview.url"));
            // the page's close reads Close, and a finger on it closes the page
            TextView close = page.findViewById(R.id.right_text);
            assertEquals("Close", close.getText().toString());
            // press is used instead of performClick, so the close is reached through a touch.
            PasswordSignInTest.press(close);
            assertTrue(page.isFinishing());
        } finally {
            start.stop();
        }
    }

    @Test
    public void aLinkWithARoomIdEntersTheRoom() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // A link in the app's own scheme with a roomId goes straight to the room.
            Activity launcher = openLink("meshow://open?roomId=10003");
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The room is named by its class name as a string.
            assertEquals("com.galmeto.meshow.room.ChatRoom", opened.getComponent().getClassName());
            assertEquals(10003L, opened.getLongExtra("roomId", 0));
            // The screen that took the link finishes once it has passed the room on.
            assertTrue(launcher.isFinishing());
        } finally {
            start.stop();
        }
    }

    @Test
    public void aPlateListsItsRoomsAndARoomOpens() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // The plate is given id 5 and the title "Evening", which the page shows.
            start.current.startActivity(new Intent(start.current, com.galmeto.meshow.main.PlateRoomActivity.class)
                    .putExtra("plateInfo", new com.galmeto.meshow.model.PlateInfo(5, "Evening")));
            Activity plate = RechargeTest.next();
            idle(2_000);
            String shown = AppStart.texts(plate.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Evening"));
            // Every live room of plate 5 is listed, and room 10001, not in it, is not.
            for (StubData.Room r : start.server.data.liveRooms(5)) assertTrue(shown, shown.contains(r.theme));
            assertFalse(shown, shown.contains(start.server.data.rooms.get(10001L).theme));
            StubData.Room first = start.server.data.liveRooms(5).get(0);
            View row = find(plate.getWindow().getDecorView(), first.theme);
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", opened.getComponent().getClassName());
            // RoomEnterHelper reads the room id from the intent the click started.
            assertEquals(first.roomId, com.galmeto.meshow.room.RoomEnterHelper.getRoomId(opened));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aColumnListsItsRoomsAndARoomOpens() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // as the column's "more" link (ChannelZeroFunctionView) opens it
            start.current.startActivity(new Intent(start.current, com.galmeto.meshow.main.ChannelZeroListActivity.class));
            Activity column = RechargeTest.next();
            idle(2_000);
            String shown = AppStart.texts(column.getWindow().getDecorView());
            // Rooms 10005 and 10006 are in the column and room 10001 is not.
            StubData.Room elm = start.server.data.rooms.get(10005L);
            assertTrue(shown, shown.contains(elm.actor.nickname) && shown.contains(start.server.data.rooms.get(10006L).actor.nickname));
            assertFalse(shown, shown.contains(start.server.data.rooms.get(10001L).actor.nickname));
            View mask = null; // the room's picture, in the row that shows its name
            // Climbs from the nickname's text until a parent holds the room's picture; the
            // picture, not the text, takes the click.
            for (View v = find(column.getWindow().getDecorView(), elm.actor.nickname); mask == null; v = (View) v.getParent()) mask = v.findViewById(R.id.thumb_mask);
            mask.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", opened.getComponent().getClassName());
            assertEquals(elm.roomId, com.galmeto.meshow.room.RoomEnterHelper.getRoomId(opened));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aRoomPageLinkOpensTheRoom() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // A web page link with a lower-case roomid query also reaches the room, by the same
            // manifest lookup.
            Activity launcher = openLink("http://www.live1.example/m/?roomid=10003");
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.galmeto.meshow.room.ChatRoom", opened.getComponent().getClassName());
            assertEquals(10003L, com.galmeto.meshow.room.RoomEnterHelper.getRoomId(opened));
            assertTrue(launcher.isFinishing());
        } finally {
            start.stop();
        }
    }

    @Test
    public void anEventPageReachesTheBridgesAndAPageOfAnotherSiteDoesNot() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(5_000L);
            // Signs in as user 20001, whose token the event page should be able to read.
            RechargeTest.signIn(start.server.data.users.get(20001L)); // token stub-token-20001
            // A nickname with an apostrophe and double quotes checks that the page gets it whole.
            CommonSetting.getInstance().setNickName("Ann's \"page\"");
            // the stand-in's event page, as home's banners open it
            start.current.startActivity(new Intent(start.current, ActionWebview.class).putExtra(ActionWebview.WEB_URL, "http://res.example/stub/event/61001"));
            WebView web = RechargeTest.next().findViewById(R.id.web_view);
            // The page's two script bridges are the objects registered under "Application" and
            // "gameAPIJava".
            BaseWebInterface app = (BaseWebInterface) shadowOf(web).getJavascriptInterface("Application");
            Object game = shadowOf(web).getJavascriptInterface("gameAPIJava");
            // The bridge methods are called by reflection, with access forced, as the bridge's
            // class type is not named here.
            java.lang.reflect.Method info = game.getClass().getMethod("getNativeInfo");
            info.setAccessible(true);
            // On the event page the bridge opens the screen it is asked for.
            app.startCustomActivity(AreaSelectActivity.class.getName(), null, null);
            assertEquals(AreaSelectActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            // The native info read by the event page carries the signed-in token.
            assertTrue((String) info.invoke(game), ((String) info.invoke(game)).contains("stub-token-20001"));
            // the page is handed the nickname whole, quotes and all
            java.lang.reflect.Method property = game.getClass().getMethod("getProperty", String.class);
            property.setAccessible(true);
            // getProperty answers by loading a javascript: URL, so the test idles and then reads
            // the last URL loaded.
            property.invoke(game, "nickName");
            idle(100);
            String js = shadowOf(web).getLastLoadedUrl();
            // The argument between "javascript:gameAPIJS.dataProperty(" and the closing ")" is a
            // JSON string holding a JSON object with a "data" key.
            String arg = (String) new JSONTokener(js.substring("javascript:gameAPIJS.dataProperty(".length(), js.length() - 1)).nextValue();
            assertEquals(js, "Ann's \"page\"", new JSONObject(arg).getString("data"));
            // a link followed to another site: that page opens no screen and reads no token
            web.loadUrl("http://other.example/");
            // onPageStarted is called directly, so the web client sees the other site as the
            // current page.
            shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/", null);
            app.startCustomActivity(AreaSelectActivity.class.getName(), null, null);
            // Off the event page the same call starts no activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse((String) info.invoke(game), ((String) info.invoke(game)).contains("stub-token-20001"));
            // Neither the native info nor the user info carries the token on the other site.
            assertFalse(app.getUserInfo(), app.getUserInfo().contains("stub-token-20001"));
        } finally {
            start.stop();
        }
    }

    /** Opens a link from outside the app, as the system does: the activity whose intent filter in the manifest takes it. */
    private static Activity openLink(String link) throws Exception {
        // ACTION_VIEW with the browsable category is how a browser hands a link to an app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest's intent filters decide which activity takes the link; null fails the
        // assert.
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertTrue("nothing takes " + link, found != null);
        // The resolved activity is named explicitly, and NEW_TASK is needed to start from the
        // application context.
        RuntimeEnvironment.getApplication().startActivity(view.setClassName(found.activityInfo.packageName, found.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Returns the activity that took the link, so the test can check it finishes.
        return RechargeTest.next();
    }

    public static View find(View view, String text) {
        // contentEquals compares the text as a CharSequence, so a styled text still matches;
        // isShown is false for a view under any hidden parent.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // The search is depth-first and returns the first match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // null when no visible TextView in the tree has exactly this text.
        return null;
    }
}
