/*
 * Holds a version string and a tag code; each setter replaces the field that the matching getter
 * returns.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class ExamineCodeBean {
    private String version;

    private String TagCode;

    public String getTagCode(){
        return TagCode;
    }

    public String getVersion(){
        return version;
    }

    public void setTagCode(String tagCode) {
        TagCode = tagCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
