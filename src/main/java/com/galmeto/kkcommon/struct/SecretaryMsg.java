/*
 * Message type that adds a secretary id and type to AbstractMsg.
 */
package com.galmeto.kkcommon.struct;

public class SecretaryMsg extends AbstractMsg {
    public long secretaryId;
    public int secretaryType;
}
