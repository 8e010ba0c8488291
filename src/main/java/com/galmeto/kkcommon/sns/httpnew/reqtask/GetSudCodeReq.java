/*
 * Requests a code for the user in userId and parses it as a SudCode. It uses the
 * MeshowServerConfig.HTTP_SERVER_SG server, the path "/game/sudGame/getCode" and flag value 144.
 * No constructor is declared, so the implicit one calls the base no-arg constructor and userId
 * starts at 0.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.SudCode;

public class GetSudCodeReq extends HttpTaskV2ErrorToast<ObjectValueParser<SudCode>> {

    @HttpParam
    private long userId;

    @Override
    public ObjectValueParser<SudCode> createParser() {
        // The anonymous subclass keeps SudCode in its generic superclass type, which erasure would
        // otherwise drop.
        return new ObjectValueParser<SudCode>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/game/sudGame/getCode";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
