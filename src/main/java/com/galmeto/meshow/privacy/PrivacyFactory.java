/*
 * Lazily created singleton that chooses the privacy page address: the server-configured URL when
 * the app parameter flag is on, otherwise a page bundled in the app's assets.
 */
package com.galmeto.meshow.privacy;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.MeshowServerConfig;

public class PrivacyFactory implements IPrivacyFactory {

    public static PrivacyFactory getInstance() {
        return Builder.instance;
    }

    /**
     * Holder class: the JVM initializes it on the first getInstance call, so the instance is built
     * once, on first use.
     */
    static class Builder {
        static PrivacyFactory instance = new PrivacyFactory();
    }

    public String getPrivacyUrl() {
        if (Global.isAppParamEnabled()) {
            return MeshowServerConfig.KK_PRIVACY_URL.getUrl();
        } else {
            return "file:///android_asset/kktv/privacy.html";
        }
    }
}
