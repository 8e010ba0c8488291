/*
 * Requests auction qualification data from the HTTP_SERVER_SG host at the path
 * /liveshop/getAuctionQualification and parses the reply into an EvidenceBean. It has no request
 * parameters of its own; it only supplies the host, the path and the parser to
 * HttpTaskV2ErrorToast.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.EvidenceBean;

public class GetEvidenceReq extends HttpTaskV2ErrorToast<ObjectValueParser<EvidenceBean>> {
    @Override
    public ObjectValueParser<EvidenceBean> createParser() {
        // The trailing {} makes an anonymous subclass, so EvidenceBean is recorded in its generic
        // superclass and can still be read at runtime despite erasure.
        return new ObjectValueParser<EvidenceBean>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getAuctionQualification";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
