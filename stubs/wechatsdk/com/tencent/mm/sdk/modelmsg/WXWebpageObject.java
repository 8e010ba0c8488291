// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served here.
package com.tencent.mm.sdk.modelmsg;

/** A shared web page. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
