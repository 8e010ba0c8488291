/*
 * Keeps the raw reply text in body and returns 0 without inspecting it.
 */
package com.galmeto.kkcommon.sns.http.parser;

public class EmptyParser extends Parser {

    String body;

    @Override
    public long parse(String jsonStr) {
        body = jsonStr;
        return 0;
    }
}
