/*
 * Returns a new RoomNodeParserFilter on every call; no instance is shared.
 */
package com.galmeto.kkcommon.sns.filter;

public class ParserFilterFactory {

    public static RoomNodeParserFilter create(){
       return new RoomNodeParserFilter();
    }
}
