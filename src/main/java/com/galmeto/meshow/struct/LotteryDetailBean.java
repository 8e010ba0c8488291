/*
 * Carries the full detail of one draw as public fields and lists, and can be serialized and
 * cloned. The fixed serialVersionUID keeps serialized forms readable across builds for as long as
 * the fields stay compatible. Every list starts empty rather than null.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;
import com.galmeto.kkcommon.struct.ProductBannerInfo;
import com.galmeto.kkcommon.struct.ProductDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LotteryDetailBean extends BaseBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 4793380079548731167L;

    // 商家主播 自动开奖现金 开奖时间
    public long actorId, drawId, drawingTime, drawPrice, expressPrice,groupId;
    public String drawName, drawDesc, orderNo;
    /**
     * status defaults to 2, so a new instance reads 2 until it is set, while the other ints here
     * default to 0.
     */
    public int status = 2, prizeCount, isUserIn, numberOfDrawing, isLuck;
    // 是否团抽  开奖方式  领奖地址   奖品详情图片
    public int isGroup;
    public String pathPrefix;
    // 奖品图片  中奖名单
    public List<ProductBannerInfo> drawImgUrlsBannerUrls = new ArrayList<ProductBannerInfo>();
    public List<LotteryListBean> luckUsers = new ArrayList<LotteryListBean>();
    public List<ProductDetailInfo> prizeImgs = new ArrayList<ProductDetailInfo>();
    public List<String> drawImg = new ArrayList<String>();
    public List<String> drawImgPath = new ArrayList<>();
    public List<String> prizeImgPath = new ArrayList<>();
    // 拼接完整的图片url
    public List<String> prizeImg = new ArrayList<String>();
    public long startTime;

    /**
     * Stays protected and delegates to super.clone(); Cloneable lets Object.clone run instead of
     * throwing, and Object.clone copies references, so a clone made that way shares its lists with
     * the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
