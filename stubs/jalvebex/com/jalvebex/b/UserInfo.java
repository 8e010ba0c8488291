// Stand-in for the Jalvebex login SDK (com.jalvebex.b, com.jalvebex.c), not served here.
package com.jalvebex.b;

/** The account being signed in and, once signed in, its profile (empty: no one is). */
public class UserInfo {
    private String account;
    private String password;
    private int errorCode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void clear() {
        account = null;
        password = null;
        errorCode = 0;
    }

    public long getUserId() {
        return 0L;
    }

    public String getNickname() {
        return "";
    }

    public int getGender() {
        return 0;
    }

    public int getAge() {
        return 0;
    }

    public String getBirthday() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getSignature() {
        return "";
    }

    public String getHeadIcon() {
        return "";
    }

    public String getHeadIcon400x400() {
        return "";
    }
}
