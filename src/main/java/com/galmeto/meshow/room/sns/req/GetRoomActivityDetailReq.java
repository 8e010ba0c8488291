/*
 * Request task for a room's banner list, built on the V2 base. roomId and familyId are marked
 * @HttpParam, getServerUrl and getOverrideDesc choose the host and the path, and the response is
 * read into a RoomBanner that holds a list of RoomBannerInfo. equals and hashCode add both ids to
 * the base state.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.RoomBannerInfo;

import java.util.ArrayList;

public class GetRoomActivityDetailReq extends HttpTaskV2ErrorToast<ObjectValueParser<GetRoomActivityDetailReq.RoomBanner>> {
    
    @Override
    public ObjectValueParser<RoomBanner> createParser() {
        // The empty braces create an anonymous subclass, so the RoomBanner type argument stays in
        // its generic superclass and can be read at runtime.
        return new ObjectValueParser<RoomBanner>() {
        };
    }
    
    @Keep
    public static class RoomBanner {
        public ArrayList<RoomBannerInfo> roomBannerList;
    }
    
    
    @HttpParam
    public long roomId;
    @HttpParam
    public long familyId;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        GetRoomActivityDetailReq that = (GetRoomActivityDetailReq) o;
        
        if (roomId != that.roomId) return false;
        return familyId == that.familyId;
        
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded to an int by xoring its two halves. For example, roomId
        // 4,294,967,297 has high half 1 and low half 1, so it folds to 0.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (int) (familyId ^ (familyId >>> 32));
        return result;
    }
    
    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }
    
    @Override
    public int getRequestFlags() {
        return 16;
    }
    
    
    @Override
    protected String getOverrideDesc() {
        return "/config/banner/getRoomBannerList";
    }
    
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
