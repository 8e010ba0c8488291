/*
 * Holds an apply record with applicant, contact, location, category, license, ID-card image and
 * review fields (checkStatus, auditReason). Image and sub-category fields arrive as
 * comma-separated strings. setItemImges, setShopImages and setLessCategoryIdsN split them into
 * lists. They must be called after setItemImg, setShopImg and setLessCategoryIds, or the list
 * getters return null or a list built from an earlier string.
 */
package com.galmeto.meshow.struct;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLatestUnPassApplyBean extends BaseBean {

    private long userId;
    private String applyName;
    private String mobilePhone;
    private long inviter;
    private long applyId;
    private String locationDesc;
    private int applyType; //1:商品，2：店铺
    private String provinceCode;
    private String cityCode;
    private int mainCategoryId;
    /**
     * Comma-separated integer ids; setLessCategoryIdsN parses this string into lessCategoryIdsN.
     */
    private String lessCategoryIds;
    private int checkStatus; //审核状态 0待审核 1审核通过 2审核不通过
    private String auditReason;
    /**
     * Comma-separated image entries, which setShopImages splits into shopImages.
     */
    private String shopImg;
    private String businesslicense;
    private String foodLicense;
    private String idcardFront;
    private String idcardReverse;
    /**
     * Comma-separated image entries, which setItemImges splits into itemImges.
     */
    private String itemImg;
    private long createTime;
    private String pathPrefix;

    /**
     * These derived lists stay null until their no-argument setter runs on a non-empty source
     * string, and they are not refreshed when the source string changes later.
     */
    private List<String> itemImges;
    private List<Integer> lessCategoryIdsN;
    private List<String> shopImages;

    public long getApplyId() {
        return applyId;
    }

    public String getApplyName() {
        return applyName;
    }

    public int getApplyType() {
        return applyType;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public String getBusinesslicense() {
        return businesslicense;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCityCode() {
        return cityCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFoodLicense() {
        return foodLicense;
    }

    public String getIdcardFront() {
        return idcardFront;
    }

    public String getIdcardReverse() {
        return idcardReverse;
    }

    public long getInviter() {
        return inviter;
    }

    public String getItemImg() {
        return itemImg;
    }

    public List<String> getItemImges() {
        return itemImges;
    }

    public String getLessCategoryIds() {
        return lessCategoryIds;
    }

    public List<Integer> getLessCategoryIdsN() {
        return lessCategoryIdsN;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public int getMainCategoryId() {
        return mainCategoryId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getShopImg() {
        return shopImg;
    }

    public List<String> getShopImges() {
        return shopImages;
    }

    public long getUserId() {
        return userId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public void setBusinesslicense(String businesslicense) {
        this.businesslicense = businesslicense;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFoodLicense(String foodLicense) {
        this.foodLicense = foodLicense;
    }

    public void setIdcardFront(String idcardFront) {
        this.idcardFront = idcardFront;
    }

    public void setIdcardReverse(String idcardReverse) {
        this.idcardReverse = idcardReverse;
    }

    public void setInviter(long inviter) {
        this.inviter = inviter;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    /**
     * Splits itemImg on commas into a fixed-size list backed by the split array, so calling add or
     * remove on the result throws UnsupportedOperationException. String.split drops trailing empty
     * pieces: "a.png,b.png," gives two entries, while "a.png,,b.png" keeps an empty middle entry.
     * A null or empty itemImg leaves itemImges as it was.
     */
    public void setItemImges() {
        if (!TextUtils.isEmpty(itemImg)) {
            itemImges = Arrays.asList(itemImg.split(","));
        }
    }

    public void setLessCategoryIds(String lessCategoryIds) {
        this.lessCategoryIds = lessCategoryIds;
    }

    /**
     * Parses each comma-separated piece of lessCategoryIds as an int, so "3,12,40" gives [3, 12,
     * 40]. Pieces are not trimmed: "3, 12", or the empty first piece of ",3", makes
     * Integer.valueOf throw NumberFormatException after lessCategoryIdsN has already been replaced
     * by a new, partly filled list. A null or empty source leaves the old list in place.
     */
    public void setLessCategoryIdsN() {
        if (!TextUtils.isEmpty(lessCategoryIds)) {
            String[] id = lessCategoryIds.split(",");
            lessCategoryIdsN = new ArrayList<>();
            for (int i = 0; i < id.length; i++) {
                // The inner valueOf parses the string; the outer call gets that Integer
                // auto-unboxed to an int and boxes it again, so the stored value equals the parsed
                // one.
                lessCategoryIdsN.add(Integer.valueOf(Integer.valueOf(id[i])));
            }
        }
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setMainCategoryId(int mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Uses the same splitting rules as setItemImges, applied to shopImg; the result is read
     * through getShopImges.
     */
    public void setShopImages() {
        if (!TextUtils.isEmpty(shopImg)) {
            shopImages = Arrays.asList(shopImg.split(","));
        }
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
