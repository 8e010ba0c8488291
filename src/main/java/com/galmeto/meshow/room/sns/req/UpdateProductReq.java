/*
 * Edits a live-shop product by POSTing the product fields to /liveshop/updateProduct on
 * HTTP_SERVER_NEW, keeping only the result code through an RcParser. UpdateAuctionProductReq
 * extends this class and inherits the parser, the coupon error entries, the POST method and the
 * flag value 144, swapping only the server and the path. Any change to those four here therefore
 * changes both requests.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class UpdateProductReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private long productId;

    @HttpParam
    private long catId;

    @HttpParam
    private String productName;

    @HttpParam
    private long productPrice;

    @HttpParam
    private long expressPrice;

    @HttpParam
    private int buyLimit;

    /**
     * Banner and detail image URLs are each a single string rather than a list; this class does
     * not define how several URLs are joined.
     */
    @HttpParam
    private String productBannerUrls;

    @HttpParam
    private int productType;

    @HttpParam
    private String productDetailUrls;

    @HttpParam
    private String productDetailDesc;

    @HttpParam
    private int stockNum;

    @HttpParam
    private int subordinateCommissionRate;//次级返利比例

    @HttpParam
    private int supportReturn;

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
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/updateProduct";
    }

}
