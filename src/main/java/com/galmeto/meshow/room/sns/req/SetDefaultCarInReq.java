/*
 * Context-based request task that builds its URL from a car id through
 * HtmlRequestFormer.getUcInfoUrl and parses the reply with RcParser. The id is a final boxed Long,
 * so it may be null, and equals and hashCode both handle that case.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SetDefaultCarInReq extends HttpTaskWithErrorToast<RcParser> {
    private final Long carId;

    public SetDefaultCarInReq(Context mContext, Long carId, IHttpCallback<RcParser> callback) {
        super(mContext, callback);
        this.carId = carId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUcInfoUrl(carId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SetDefaultCarInReq that = (SetDefaultCarInReq) o;

        // A null carId equals only another null carId. Otherwise Long.equals compares the values,
        // so 7L and 7L match even when they are different objects.
        return carId != null ? carId.equals(that.carId) : that.carId == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Null contributes 0, which keeps hashing in line with the equality rule above so that
        // equal tasks hash alike.
        result = 31 * result + (carId != null ? carId.hashCode() : 0);
        return result;
    }

    @Override
    public int getRequestType() {
        return 10005033;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
