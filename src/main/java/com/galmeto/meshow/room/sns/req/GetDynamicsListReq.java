/*
 * Fetches record entries for a user through a URL built from type, userId, start and num, and
 * parses the reply into a RoomGiftRecordInfo. The four inputs are public fields and there is no
 * constructor, so callers assign them before the request runs. All four feed equals and hashCode.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.RoomGiftRecordInfo;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetDynamicsListReq extends HttpTaskWithErrorToast<ObjectValueParser<RoomGiftRecordInfo>> {

    public int type;
    public long userId;
    public int start;
    public int num;

    @Override
    public ObjectValueParser<RoomGiftRecordInfo> createParser(){
        return new ObjectValueParser<RoomGiftRecordInfo>(){};
    }

    @Override
    public String buildUrl(){
        return HtmlRequestFormer.getGameRecordUrl(type, userId, start, num);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true;
        }
        if (o == null || getClass() != o.getClass()) { return false;
        }

        if (!super.equals(o)) { return false;
        }

        GetDynamicsListReq that = (GetDynamicsListReq) o;

        if (type != that.type) { return false;
        }
        if (userId != that.userId) { return false;
        }
        if (start != that.start) { return false;
        }
        if (num != that.num) { return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode()*31 + type;
        // The long userId is folded to an int by XOR of its halves before it joins the
        // 31-multiplier chain. With a super hash of 0, type 2, userId 7, start 0 and num 10, the
        // result goes 2, 69, 2139, then 2139*31+10 = 66319.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + start;
        result = 31 * result + num;
        return result;
    }


    @Override
    public int getRequestType(){
        return 51160101;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
