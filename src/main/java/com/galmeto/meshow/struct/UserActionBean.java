/*
 * Request body naming one user action; every new instance starts with both ids 0, actionName
 * REGISTER and an empty UserId.
 */
package com.galmeto.meshow.struct;

public class UserActionBean {
    public long bizId = 0L;
    public long appId = 0L;
    public Actions actions = new Actions();

    public static class UserId {
    }

    public static class Actions {
        public String actionName = "REGISTER";   //注册
        public UserId user = new UserId();

    }
}
