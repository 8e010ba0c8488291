/*
 * PK punishment: a type code plus reason and message text.
 */
package com.galmeto.kkcommon.struct;

public class PKPunishment {
    /**
     * 0删除  1改成  2提示
     */
    public int type;
    public String reason;
    public String message;
}
