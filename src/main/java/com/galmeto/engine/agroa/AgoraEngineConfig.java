package com.galmeto.engine.agroa;

/**
 * Package-private constructor, so only this package can create one.
 */
public class AgoraEngineConfig{
	public String mChannel; // Channel Name for the current call
	public int mClientRole;
	public int mVideoProfile;
	public int mUid;

	/**
	 * Only the channel name is cleared; role, profile and uid keep their values.
	 */
	public void reset() {
		mChannel = null;
	}

	AgoraEngineConfig(){
	}
}
