/*
 * Queries the canGetBox path on the NEW server for roomId and reads the reply into
 * NewcomerQualificationInfo. It uses the same raw flag value 144 as JoinBonusReq. It does not
 * override needSignature or the error codes, so both come from the base class.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.NewcomerQualificationInfo;

public class NewcomerQualificationsReq extends HttpTaskV2ErrorToast<ObjectValueParser<NewcomerQualificationInfo>> {

    @HttpParam
    private long roomId;

    @Override
    public ObjectValueParser<NewcomerQualificationInfo> createParser() {
        // The empty anonymous subclass keeps NewcomerQualificationInfo as a type argument in its
        // class signature.
        return new ObjectValueParser<NewcomerQualificationInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/newUserBox/newUserBox/canGetBox";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
