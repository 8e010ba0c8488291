/*
 * Submits an ID number together with front and back photos. All three constructor values go into
 * HttpRequestFormer.buildIdCardPicturesUrl, the reply is parsed by an RcParser and passed to the
 * callback, and getIgnoredErrorCodes names the codes the base task is told to ignore.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 上传身份证信息
 */

public class UploadIDPhotoReq extends HttpTaskWithErrorToast<RcParser> {
    /**
     * These fields are package-private and set only in the constructor; buildUrl reads all three
     * when the request is built.
     */
    String idNumber, frontPhoto, backPhoto;

    /**
     * @param context
     * @param idNumber 身份证号码
     * @param frontPhoto    身份证正面照
     * @param backPhoto     身份证反面照
     */
    public UploadIDPhotoReq(Context context, String idNumber, String frontPhoto, String backPhoto, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.idNumber = idNumber;
        this.frontPhoto = frontPhoto;
        this.backPhoto = backPhoto;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildIdCardPicturesUrl(idNumber, frontPhoto, backPhoto);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // The codes returned here are the ones the base task is told to ignore for this request: 0
        // plus five server codes. Adding or removing a code changes which replies the base error
        // handling skips.
        return new long[]{0L,
                10000001L,
                10000000L,
                30001038L,
                53010601L,
                53010605L};
    }

    @Override
    public int getRequestType() {
        return 51010602;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
