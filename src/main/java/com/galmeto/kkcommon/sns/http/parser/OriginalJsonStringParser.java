/*
 * Keeps the raw response text in originalJson unparsed; parse always returns -1.
 */
package com.galmeto.kkcommon.sns.http.parser;

/**
 * 返回原始json字符串(只要服务端返回json字符串就返回原字符串不解析)
 *
 */
public class OriginalJsonStringParser extends Parser {

    public String originalJson;

    @Override
    public long parse(String response) {
        originalJson = response;
        return -1;
    }
}
