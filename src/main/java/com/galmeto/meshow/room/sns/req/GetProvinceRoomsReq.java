/*
 * Request task for a page of rooms in one province and city, read by a RoomParser. The four final
 * constructor values feed both buildUrl and equals/hashCode, so two tasks for the same province,
 * city, page and page size compare equal when their base state also matches.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetProvinceRoomsReq extends HttpTask<RoomParser>{
    
    private final int provinceId;
    private final int pageNum;
    private final int pageSize;
    private final int cityId;
    
    /**
     * Arguments come in the order province, city, page number, page size, but the fields are
     * assigned in a different order, so take care when editing by position.
     */
    public GetProvinceRoomsReq(int provinceId, int cityId, int pageNum, int pageSize, IHttpCallback<RoomParser> callback) {
        super(callback);
        this.provinceId = provinceId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.cityId = cityId;
    }
    
    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }
    
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getAreaRoomListUrl(provinceId, cityId, pageNum, pageSize);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        GetProvinceRoomsReq that = (GetProvinceRoomsReq) o;
        
        // cityId is compared here and hashed below, so requests that differ only in city stay
        // distinct.
        if (provinceId != that.provinceId) return false;
        if (cityId != that.cityId) return false;
        if (pageNum != that.pageNum) return false;
        return pageSize == that.pageSize;
        
    }
    
    @Override
    public int hashCode() {
        // Each field is folded onto the base hash with factor 31. For example, base 7, province 3,
        // page 1, size 20 and city 0 give 7 → 220 → 6,821 → 211,471 → 6,555,601.
        int result = super.hashCode();
        result = 31 * result + provinceId;
        result = 31 * result + pageNum;
        result = 31 * result + pageSize;
        result = 31 * result + cityId;
        return result;
    }
    
    @Override
    public int getRequestType() {
        return 10002037;
    }
}
