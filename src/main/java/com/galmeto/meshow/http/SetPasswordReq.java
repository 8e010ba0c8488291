/*
 * Builds a request that updates the account password; the value given to the constructor feeds
 * both buildUrl and createParser, so both see the same password.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SetPasswordReq extends HttpTask<Parser> {
    private String password;

    public SetPasswordReq(Context context,
                          String new_pwd) {
        super(context);
        this.password=new_pwd;
    }

    @Override
    public String buildUrl() {

        return HtmlRequestFormer.getPasswordUpdateUrl(password);
    }

    @Override
    public Parser createParser() {
        Parser p = new RcParser();
        // The password is attached to the parser as the extra "pwd", so whoever reads the parsed
        // result can get the submitted password back with it.
        p.putExtra("pwd",password);
        return p;
    }

    @Override
    public int getRequestType() {
        return 40000012;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
