/*
 * POSTs a shop product to "/liveshop/saveProduct" on the HTTP_SERVER_NEW host with the flag value
 * 144 and reads the reply with RcParser. The product carries its id, name, category, prices,
 * stock, URL strings, description and its return, distribution, commission and buy-limit settings.
 * SaveAuctionProductReq extends this class and replaces only the host and path, so any change here
 * to the parser, errors, method or flags also applies to auction products.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class SaveProductReq extends HttpTaskV2ErrorToast<RcParser> {
    /**
     * 产品id
     */
    @HttpParam
    private long productId;
    @HttpParam
    private String productName;
    /**
     * 产品分类
     */
    @HttpParam
    private long catId;
    /**
     * 产品原价
     */
    @HttpParam
    private long productPrice;
    /**
     * 快递费
     */
    @HttpParam
    private long expressPrice;
    @HttpParam
    private int stockNum;
    @HttpParam
    private String productBannerUrls;
    @HttpParam
    private String productDetailUrls;
    @HttpParam
    private String productDetailDesc;

    /**
     * 产品类型
     */
    @HttpParam
    private int productType;

    /**
     * 可退换货
     */
    @HttpParam
    private int supportReturn;
    /**
     * 分销支持
     */
    @HttpParam
    private int supportDistribution;
    /**
     * 下级佣金比
     */
    @HttpParam
    private int subordinateCommissionRate;
    /**
     限购
     */
    @HttpParam
    private int buyLimit;


    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // The coupon errors registered here are also inherited by SaveAuctionProductReq.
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
        // The fixed value 144 is the same one used by ReceiveOrderReq, RemoveProductReq and
        // RubFodderReq, unlike the NormalParam combination that SaveCouponReq builds.
        return 144;
    }

    /**
     * if want to override the default desc, then please return desc
     * which begins with '/'
     * */
    @Override
    protected String getOverrideDesc() {
        return "/liveshop/saveProduct";
    }


}
