/*
 * Registers the "app" host's route table: initMap maps each path string to an activity class in
 * routeMapper. For some of those classes it also records in paramsMapper the parameter names the
 * route carries, each paired with an integer code. getHost supplies the host string that goes with
 * these paths, and initMap builds on the base class's mapping by calling it first.
 */
package com.galmeto.gen.router;

import com.galmeto.complib.router.ui.BaseCompRouter;
import com.galmeto.meshow.growing.AnchorGrowingActivity;
import com.galmeto.meshow.main.KKHelpActivity;
import com.galmeto.meshow.main.TestActivity;
import com.galmeto.meshow.main.VideoGuideActivity;
import com.galmeto.meshow.main.faceauth.FaceAuthDescActivity;
import com.galmeto.meshow.main.faceauth.FaceAuthSuccessActivity;
import com.galmeto.meshow.main.homeFrag.HallRoomListActivity;
import com.galmeto.meshow.main.more.BigEventSettingActivity;
import com.galmeto.meshow.main.more.BindActivity;
import com.galmeto.meshow.main.more.MobileJiFenGoodsActivity;
import com.galmeto.meshow.main.mynamecard.DynamicActivity;
import com.galmeto.meshow.main.mynamecard.KKEditMyDesc;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.meshow.main.registeredit.RegisterEditInfoActivity;
import com.galmeto.meshow.payee.verifyIdCard.VerifyIdCardActivity;
import com.galmeto.meshow.userreport.UserReport;

import java.util.HashMap;

public class AppUiRouter extends BaseCompRouter {

    @Override
    public void initMap() {
        // Runs the base mapping before any entry below is added.
        super.initMap();

        routeMapper.put("/anchorGrowing", AnchorGrowingActivity.class);

        // Route keys need not match the class name, as here and for /SettingSafe, so look a page
        // up by its key.
        routeMapper.put("/switch", KKHelpActivity.class);

        routeMapper.put("/SettingSafe", BindActivity.class);

        routeMapper.put("/mobileCredit", MobileJiFenGoodsActivity.class);

        routeMapper.put("/dynamic", DynamicActivity.class);
        // Double-brace initialization: an anonymous HashMap subclass whose instance initializer
        // does the put, keyed by activity class rather than by path.
        paramsMapper.put(DynamicActivity.class, new HashMap<String, Integer>() {{
            // Both userId entries, here and for ProfileActivity, use code 4.
            put("userId", 4);
        }});

        routeMapper.put("/editMyDesc", KKEditMyDesc.class);
        paramsMapper.put(KKEditMyDesc.class, new HashMap<String, Integer>() {{
            put("desc", 8);
        }});

        routeMapper.put("/MyNameCardEdit", MyNameCardEdit.class);
        paramsMapper.put(MyNameCardEdit.class, new HashMap<String, Integer>() {{
            put("cityOw", 8);
        }});

        routeMapper.put("/profile", ProfileActivity.class);
        paramsMapper.put(ProfileActivity.class, new HashMap<String, Integer>() {{
            put("userId", 4);
        }});

        routeMapper.put("/testT", TestActivity.class);
        paramsMapper.put(TestActivity.class, new HashMap<String, Integer>() {{
            put("info", 8);
        }});

        // Routes with no paramsMapper entry, like this one, register no parameter names.
        routeMapper.put("/videoGuide", VideoGuideActivity.class);

        routeMapper.put("/verifyIdCardActivity", VerifyIdCardActivity.class);
        paramsMapper.put(VerifyIdCardActivity.class, new HashMap<String, Integer>() {{
            put("certName", 8);
        }});

        routeMapper.put("/report", UserReport.class);

        routeMapper.put("/FaceAuthDescActivity", FaceAuthDescActivity.class);
        // The avatar page's result route: the real-person check's result page, with the failed
        // check's TagCode (a long) or REAL_CERCIFICATE (an int) as the avatar page sends them.
        routeMapper.put("/FaceAuthResultActivity", FaceAuthSuccessActivity.class);
        paramsMapper.put(FaceAuthSuccessActivity.class, new HashMap<String, Integer>() {{
            put("TagCode", 4);
            // A class can list several parameters; this one takes two, each with its own code.
            put("REAL_CERCIFICATE", 3);
        }});

        routeMapper.put("/hallRoomListActivity", HallRoomListActivity.class);
        paramsMapper.put(HallRoomListActivity.class, new HashMap<String, Integer>() {{
            put("cid", 8);
        }});

        routeMapper.put("/bigEventSetting", BigEventSettingActivity.class);

        routeMapper.put("/RegisterEditInfoActivity", RegisterEditInfoActivity.class);
    }

    @Override
    public String getHost() {
        // The host string reported for this router; every path key above begins with a slash.
        return "app";
    }
}
