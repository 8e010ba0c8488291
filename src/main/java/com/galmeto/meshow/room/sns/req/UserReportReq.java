/*
 * Files a user report by POSTing to /profileSecurity/report/newCommitReport on HTTP_SERVER_SG with
 * flag value 144. The constructor fills the fields from a CommitReportV2, with CommonSetting
 * supplying the reporter's own user id and nickname. Optional values are copied only when present;
 * otherwise they keep their defaults of 0 or null. Report error entries follow the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.CommitReportPrivateLetter;
import com.galmeto.kkcommon.struct.CommitReportV2;

import java.util.ArrayList;

public class UserReportReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    int reportType;

    @HttpParam
    long userId;

    @HttpParam
    String nickname;

    @HttpParam
    long toUserId;

    @HttpParam
    String toNickname;

    @HttpParam
    long roomId;

    @HttpParam
    int reportTag;

    @HttpParam
    long newsId;

    @HttpParam
    String reason;

    @HttpParam
    String evidenceUrls;

    @HttpParam
    int autoShot;

    @HttpParam
    String chatRecords;

    /**
     * Holds the same list object as req.privateLetters, not a copy, so later changes to that list
     * show up here.
     */
    @HttpParam(type = 3)
    ArrayList<CommitReportPrivateLetter> privateLetter;

    public UserReportReq(Context context, CommitReportV2 req, IHttpCallback<RcParser> callback) {
        super(context, callback);
        // Set to 0 explicitly; chatRecords has no assignment and stays null.
        autoShot = 0;
        reportTag = req.getReportType();
        userId = CommonSetting.getInstance().getUserId();
        nickname = CommonSetting.getInstance().getNickName();
        if (req.privateLetters != null) {
            privateLetter = req.privateLetters;
        }
        toUserId = req.getRoomId();
        // Writes back into the caller's req: a null or empty extra info becomes the room id as
        // text, e.g. room id 123 gives "123", so toNickname is never empty.
        if (TextUtils.isEmpty(req.getExtraInfo())) {
            req.setExtraInfo(String.valueOf(req.getRoomId()));
        }
        toNickname = req.getExtraInfo();
        reportType = req.getStatus();
        // Numeric values are copied only when positive: a target id of 0 or less leaves roomId at
        // 0, and the same holds for report time and newsId.
        if (req.getTargetId() > 0) {
            roomId = req.getTargetId();
        }
        if (req.getReportTime() > 0) {
            newsId = req.getReportTime();
        }
        if (!TextUtils.isEmpty(req.getTargetName())) {
            reason = req.getTargetName();
        }
        if (!TextUtils.isEmpty(req.getReportReason())) {
            evidenceUrls = req.getReportReason();
        }
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addReportErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/report/newCommitReport";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
