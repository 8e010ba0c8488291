/*
 * Login task on the older HttpTask base, with two constructors that pick the request type. One
 * takes an account and uses 40000021; the other takes loginName, password and token and uses
 * 40000002. buildUrl passes every field to HttpRequestFormer.buildLoginUrl, so any field a
 * constructor did not set goes in as null. The task runs immediately and lists 0, 1130121 and
 * 1130120 as ignored error codes.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class LoginReq extends HttpTask<LoginParser> {

    private String account;
    private String loginName;
    private String password;
    private String token;
    /**
     * Fixed by whichever constructor was used and returned as-is by getRequestType.
     */
    private int requestCode;
    private int  loginType;
    public LoginReq(String account, int loginType, IHttpCallback<LoginParser> callback){
        super(callback);
        this.account = account;
        this.requestCode=40000021;
        this.loginType = loginType;
    }

    @Override
    public LoginParser createParser() {
        return new LoginParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildLoginUrl(loginType,account,loginName,password,token);
    }

    @Override
    public int getRequestType() {
        return requestCode;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L,1130121L,1130120L};
    }

    @Override
    public boolean isRunImmediate() {
        return true;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    public LoginReq(int  loginType,String loginName,String password,String token, IHttpCallback<LoginParser> callback) {
        super(callback);
        this.loginName=loginName;
        this.password=password;
        this.token=token;
        this.requestCode=40000002;
        this.loginType = loginType;
    }

}
