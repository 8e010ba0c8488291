/*
 * Submits a seller application by POST to /liveshop/applyForSeller on HTTP_SERVER_NEW. It carries
 * the applicant's name, phone, license and image strings, category ids and region codes as
 * @HttpParam fields. The reply is read through RcParser, coupon errors are layered on the base
 * error set, and the flags are built from named constants instead of a literal.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 认证开店
 */
public class ApplyForSellerReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private int applyType;
    @HttpParam
    private String name; //名称
    @HttpParam
    private String mobilePhone; //手机号
    @HttpParam
    private String idCardFront; //身份证正面
    @HttpParam
    private String idCardReverse; //身份证反面
    @HttpParam
    private String businessLicense; //营业执照
    @HttpParam
    private String foodLicense; //餐饮经营许可证
    @HttpParam
    private String itemImg;  //商品图片
    @HttpParam
    private String shopImg; //店铺认证图片
    @HttpParam
    private int mainCategoryId; //一级类目id
    /**
     * The field is a String, so a list of second-level ids has to be packed into a single string
     * before it is set; the format is not decided here.
     */
    @HttpParam
    private String lessCategoryIds; //二级类目id列表
    @HttpParam
    private String provinceCode; //省代码
    @HttpParam
    private String cityCode; //城市代码

    @Override
    public int getRequestFlags() {
        // A bitwise OR merges the two constants, so the user id flag and the token flag are both
        // set in one int.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/applyForSeller";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
