// Stand-in for the Getui push SDK (com.igexin.sdk), not served here.
package com.igexin.sdk.message;

/** A pass-through push message: its payload. */
public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
