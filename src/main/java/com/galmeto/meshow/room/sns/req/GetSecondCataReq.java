/*
 * Request task for the detail menu of one category. buildUrl passes cataId to
 * HtmlRequestFormer.getColumnDetailUrl, and replies go to a CataDetailedMenuParser. equals and
 * hashCode key on cataId plus the base state, so two tasks for the same id compare equal when
 * their base state also does.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.CataDetailedMenuParser;

public class GetSecondCataReq extends HttpTask<CataDetailedMenuParser> {
    private int cataId;
    
    public GetSecondCataReq(IHttpCallback<CataDetailedMenuParser> callback, int cataId) {
        super(callback);
        this.cataId = cataId;
    }
    
    @Override
    public CataDetailedMenuParser createParser() {
        return new CataDetailedMenuParser();
    }
    
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getColumnDetailUrl(cataId);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        GetSecondCataReq that = (GetSecondCataReq) o;
        
        return cataId == that.cataId;
        
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, base hash 1 and cataId 12 give 1*31+12 = 43.
        result = 31 * result + cataId;
        return result;
    }
    
    @Override
    public int getRequestType() {
        return 20010303;
    }
    
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
