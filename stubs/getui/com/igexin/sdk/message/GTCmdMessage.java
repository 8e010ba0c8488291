// Stand-in for the Getui push SDK (com.igexin.sdk), not served here.
package com.igexin.sdk.message;

/** The result of a push command. */
public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
