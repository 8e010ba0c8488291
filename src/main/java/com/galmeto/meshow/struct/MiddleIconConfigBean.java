/*
 * Wraps a single MiddleIconBean behind a getter and a setter, and the field stays null until
 * setMiddleIcon is called. The nested bean holds an id, icon, title and URL as public fields.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class MiddleIconConfigBean extends BaseBean {
    public MiddleIconBean getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(MiddleIconBean middleIcon) {
        this.middleIcon = middleIcon;
    }

    private MiddleIconBean middleIcon;

    public static class MiddleIconBean extends BaseBean{

        public long id;
        public String icon;
        public String title;
        public String url;
    }
}
