/*
 * Reads the background music list for video recording into MusicInfo objects, building each track
 * URL from videoURL plus the track's own path. Every track is marked as remote, not playing and at
 * load state 0. If TagCode is present and non-zero, parse returns before any data is read; if it
 * is absent, the list is still parsed but -1 is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.MusicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoMusicParser extends Parser {
    private List<MusicInfo> musicList = new ArrayList<MusicInfo>();
    private int totalCount = 0;
    private String videoUrl;

    public VideoMusicParser() {
    }

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage("VideoMusicParser", jsonString);
        long tagcode = -1;
        try {
            json = new JSONObject(jsonString);
            // An absent TagCode does not stop parsing, so the list may be filled while -1 is
            // returned.
            if (json.has("TagCode")) {
                final String ret = json.getString("TagCode");
                if (ret != null)
                    tagcode = Long.parseLong(ret);
                if (tagcode != 0)
                    return tagcode;
            }
            // getInt throws when totalCount is missing, which skips the music list and returns the
            // already-read tagcode.
            totalCount = json.getInt("totalCount");
            videoUrl = json.optString("videoURL");
            // The array is read as text and parsed again, so a missing or empty videoBgms just
            // leaves musicList empty.
            String musicListJsonStr = json.optString("videoBgms");
            if (!TextUtils.isEmpty(musicListJsonStr)) {
                JSONArray musicListArray = new JSONArray(musicListJsonStr);
                int appCount = musicListArray.length();
                for (int i = 0; i < appCount; i++) {
                    MusicInfo musicInfo = new MusicInfo();
                    // The cast throws ClassCastException for a non-object entry, and the catch
                    // below does not cover it, so it reaches the caller.
                    JSONObject musicJsonObj = (JSONObject) musicListArray.get(i);
                    musicInfo.setMusicType(musicJsonObj.optInt("bgmId"));
                    musicInfo.setMusicAuthor(musicJsonObj.optString("bgmAuthor"));
                    musicInfo.setMusicName(musicJsonObj.optString("bgmName"));
                    musicInfo.setMusicTag(musicJsonObj.optString("bgmTag"));
                    // A plain join, for example prefix/ + a.mp3 gives prefix/a.mp3. A missing
                    // videoURL leaves just the track path.
                    musicInfo.setUrl(videoUrl + musicJsonObj.optString("bgmUrl"));
                    musicInfo.setLocal(false);
                    musicInfo.setPlaying(false);
                    musicInfo.setLoadState(0);
                    musicList.add(musicInfo);
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return tagcode;
    }

}
