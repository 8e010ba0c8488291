/*
 * Loads the delayed red-packet list for a room from the new HTTP server, sending roomId as the
 * annotated parameter. After the base parser fills a DelayBonusBean, the override copies the
 * bean's systemTime into every DelayRedPacket in its list. Equality and hash code use roomId and
 * seqId on top of the base class state.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.DelayBonusBean;
import com.galmeto.kkcommon.struct.DelayRedPacket;

public class GetDelayRedPacketReq extends HttpTaskV2ErrorToast<ObjectValueParser<DelayBonusBean>> {
	@HttpParam
	private long roomId;
	private long seqId;

	@Override
	public ObjectValueParser<DelayBonusBean> createParser() {
		return new ObjectValueParser<DelayBonusBean>() {
			@Override
			protected void onParsed(DelayBonusBean value) {
				// The base parse runs first, so the value and its list are filled before the loop
				// reads them. value.list must be non-null here, or the loop throws.
				super.onParsed(value);
				for (DelayRedPacket redPacket : value.list) {
					redPacket.systemTime = value.systemTime;
				}
			}
		};
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		GetDelayRedPacketReq that = (GetDelayRedPacketReq) o;
		if (roomId != that.roomId) return false;
		return seqId == that.seqId;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (int) (roomId ^ (roomId >>> 32));
		result = 31 * result + (int) (seqId ^ (seqId >>> 32));
		return result;
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	public int getRequestFlags() {
		return 144;
	}

	@Override
	protected String getOverrideDesc() {
		return "/redEnvelopNew/getDelayRedEnveloperListByRoomId";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
