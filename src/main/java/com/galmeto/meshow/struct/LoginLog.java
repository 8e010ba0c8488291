/*
 * Holds one login entry, with the time, IP and device all kept as strings.
 */
package com.galmeto.meshow.struct;

public class LoginLog {
    public String loginTime;
    public String loginIp;
    public String loginDevice;
}
