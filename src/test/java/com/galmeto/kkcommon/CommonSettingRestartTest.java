/*
 * Each test writes values through CommonSetting's shared instance, calls reset and init again, and
 * reads the values from the new instance. So the values can only come back from what init loads
 * from storage.
 */
package com.galmeto.kkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.galmeto.kkcommon.struct.NameCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The signed-in user, saved as the account sign-in saves it, is read back by the next start's settings.
@RunWith(RobolectricTestRunner.class)
@Config(application = KKCommonApplication.class)
public class CommonSettingRestartTest {

    @Test
    public void signedInUserIsKeptAcrossRestart() {
        CommonSetting.init(RuntimeEnvironment.getApplication());
        CommonSetting before = CommonSetting.getInstance();
        NameCardInfo me = new NameCardInfo();
        me.setUserId(20001L);
        me.setNickName("Viewer");
        before.saveMyProfile(me);
        before.setUP("secret");
        before.setAccountName("13800000000");

        CommonSetting.reset(); // drops the loaded settings: the next init reads them anew, as a new start does
        CommonSetting.init(RuntimeEnvironment.getApplication());
        CommonSetting after = CommonSetting.getInstance();

        // A different object proves that the values below were reloaded, not just kept in memory.
        assertNotSame(before, after);
        assertEquals(20001L, after.getUserId());
        assertEquals("Viewer", after.getNickName());
        assertEquals("13800000000", after.getAccountName());
        assertEquals("secret", after.getUP());
        // After a saved user id and password, isVisitorExcludeToken must read false.
        assertFalse(after.isVisitorExcludeToken());
    }

    @Test
    public void lastOrientationIsKeptAcrossRestart() {
        CommonSetting.init(RuntimeEnvironment.getApplication());
        // Only the orientation is written here, so it must survive on its own, without a saved
        // profile.
        CommonSetting.getInstance().setLastOrientation(1);

        CommonSetting.reset();
        CommonSetting.init(RuntimeEnvironment.getApplication());

        assertEquals(1, CommonSetting.getInstance().getLastOrientation());
    }
}
