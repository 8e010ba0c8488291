/*
 * Headline record with a message id, a time, a title, a share image URL and a link.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class HeadLine {

    public long msgid;
    public long dtime;
    public String title;
    public String shareimgurl;
    public String url;
}
