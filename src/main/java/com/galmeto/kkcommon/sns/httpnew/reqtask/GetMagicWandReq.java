/*
 * Loads the magic wand configuration through GetConfigInfoByKey under the magicWand key and parses
 * it into MagicWandRes. The task reports itself as cacheable. MagicWandRes then derives animation
 * URLs and tip text for a given wand id, reading them from the first MagicConfig in its list.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;

import java.util.List;

public class GetMagicWandReq extends GetConfigInfoByKey<GetMagicWandReq.MagicWandRes> {

    @Keep
    public static class MagicConfig {
        /**
         * Package-private, unlike the other fields. getMagicTip searches this list for a matching
         * wand id.
         */
        List<Magic> magicWandList;
        public String circleAnimPreApp;
        public String startAnimPreApp;
        public String topAnimPreApp;
        public String pathPrefix;
        public String suffixApp;
    }

    @Keep
    public static class Magic {
        public int magicWandId;
        public String magicWandTip;
    }

    /**
     * Every helper reads only value.get(0), so any further configs are ignored. value must be
     * non-null before any helper is called.
     */
    @Keep
    public static class MagicWandRes {
        public List<MagicConfig> value;

        /**
         * Joins the prefix, the animation prefix, the id and the suffix. For example, pathPrefix
         * "p/", animPre "c_", id 3 and suffixApp ".zip" give "p/c_3.zip". The public getters check
         * that the list is non-empty before calling this.
         */
        private String _getUrl(int magicId, String animPre) {
            return value.get(0).pathPrefix + animPre + magicId + value.get(0).suffixApp;
        }

        public String getCircleUrl(int magicId) {
            // An empty list returns null instead of reaching _getUrl, where get(0) would throw.
            if (value.size() > 0) {
                return _getUrl(magicId, value.get(0).circleAnimPreApp);
            }

            return null;
        }

        public String getStartUrl(int magicId) {
            if (value.size() > 0) {
                return _getUrl(magicId, value.get(0).startAnimPreApp);
            }

            return null;
        }

        public String getTopUrl(int magicId) {
            if (value.size() > 0) {
                return _getUrl(magicId, value.get(0).topAnimPreApp);
            }

            return null;
        }

        /**
         * Returns the tip of the first Magic whose id matches. An empty config list or no match
         * returns "" rather than null, unlike the URL getters.
         */
        public String getMagicTip(int magicId) {
            if (value.size() > 0) {
                for(int i = 0; i < value.get(0).magicWandList.size(); i ++) {
                    Magic magic = value.get(0).magicWandList.get(i);
                    if (magic.magicWandId == magicId) {
                        return magic.magicWandTip;
                    }
                }
            }

            return "";
        }
    }

    @Override
    public ObjectValueParser<MagicWandRes> createParser() {
        return new ObjectValueParser<MagicWandRes>() {
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getConfigKey() {
        return "magicWand";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
