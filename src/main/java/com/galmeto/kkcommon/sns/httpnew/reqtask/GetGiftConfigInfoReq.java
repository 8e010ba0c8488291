/*
 * Downloads gift configuration from /gift/gift/giftConfigInfo on the new HTTP server, sending the
 * caller's version number and parsing the reply with RoomAllGiftLocalSaveParser. It reports
 * isDebugOnly as false. It supplies a secret key except in pre-release builds.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomAllGiftLocalSaveParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetGiftConfigInfoReq extends HttpTaskV2ErrorToast<RoomAllGiftLocalSaveParser> {

	/**
	 * The default of 0 is always replaced, because the only constructor assigns the caller's
	 * version.
	 */
	@HttpParam
	private int version = 0;

	public GetGiftConfigInfoReq(int version) {
		super();
		this.version = version;
	}

	@Override
	public RoomAllGiftLocalSaveParser createParser() {
		return new RoomAllGiftLocalSaveParser();
	}

    @Override
    public String getSecretKey(){
        // Pre-release builds get null here, so no secret key is supplied for them; every other
        // build gets the fixed key string.
        if (ReleaseConfig.isPreRelease){
            return null;
        }
        return "M/10";
    }

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	protected String getOverrideDesc() {
		return "/gift/gift/giftConfigInfo";
	}

	@Override
	public boolean isDebugOnly() {
		return false;
	}

}
