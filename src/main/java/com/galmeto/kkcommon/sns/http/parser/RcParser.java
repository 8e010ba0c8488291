/*
 * Runs a subclass hook before and after the base class extracts the tag code, and returns that
 * code unchanged.
 */
package com.galmeto.kkcommon.sns.http.parser;

public class RcParser extends Parser{

    /*
     *  (non-Javadoc)
     * @see com.galmeto.kkcommon.sns.http.parser.Parser#parse(java.lang.String)
     */
    @Override
    public long parse(final String jsonString) {
        onBeforeParse(jsonString);
        long tagCode = parseTagCode(jsonString);
        // onResult sees the same code that parse returns, including nonzero ones.
        onResult(tagCode);
        return tagCode;
    }

    protected void onBeforeParse(String string) {};//子类解析前需要做什么

    protected void onResult(long tagCode) {};//子类解析后需要做什么
}
