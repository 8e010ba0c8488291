/*
 * Keeps one process-wide manager, built in the static initializer. Its getFilter creates a
 * LoginFilter on first use and returns that same instance after that.
 */
package com.galmeto.kkcommon.sns.filter;

public class HttpFilterManager {

    static HttpFilterManager instance;

    static {
        instance = new HttpFilterManager();
    }


    IHttpFilter filter;


    public static HttpFilterManager getInstance() {
        return instance;
    }


    public IHttpFilter getFilter() {
        if (filter == null) {
            filter = new LoginFilter();
        }
        return filter;
    }


}
