/*
 * Reads a game list from a JSON reply and appends one GameInfo per element of gameList to the
 * public games list. The reply must carry TagCode: a non-zero code is returned as is, and a
 * missing one, unparsable JSON or an absent gameList key gives -1. Each present key is copied into
 * the setter written beside it, with pathPrefix put in front of the icon value.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.GameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取游戏列表
 */
public class GameListParser extends Parser {
    private static final String logTag = GameListParser.class.getSimpleName();

    /**
     * Holds the entry being filled; after parse it refers to the last element read.
     */
    private GameInfo currentGame = null;
    public List<GameInfo> games = new ArrayList<GameInfo>();
    
    public GameListParser() {
    }

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);

        try {
            json = new JSONObject(jsonString);

            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                long result = resultCode != null ? Long.parseLong(resultCode) : -1;
                if (result != 0) {
                    return result;
                }

                // Defaults to empty so the icon is used unchanged when no prefix is sent; with
                // prefix "img/" and icon "a.png" the stored value is "img/a.png".
                String pathPrefix = "";
                if (json.has("pathPrefix")) {
                    pathPrefix = json.getString("pathPrefix");
                }

                // getString throws when gameList is absent, which sends control to the outer catch
                // and yields -1 before any game is added.
                String gameListString = json.getString("gameList");
                if (!TextUtils.isEmpty(gameListString)) {
                    JSONArray recommendroomarray = new JSONArray(gameListString);
                    for (int i = 0; i < recommendroomarray.length(); i++) {
                        currentGame = new GameInfo();
                        JSONObject obj = (JSONObject) recommendroomarray.get(i);
                        if (obj.has("recommendType")) {
                            // Only recommendType has its own guard: a bad value leaves the rank
                            // unset and the element is still added.
                            try {
                                currentGame.setRank(obj.getInt("recommendType"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (obj.has("roomSource")) {
                            // A non-integer value in any other integer field throws to the outer
                            // catch, so parse returns -1 while games keeps the elements added
                            // before it.
                            currentGame.setType(obj.getInt("roomSource"));
                        }

                        if (obj.has("type")) {
                            currentGame.setGameId(obj.getInt("type"));
                        }


                        if (obj.has("onlineCount")) {
                            currentGame.setState(obj.getInt("onlineCount"));
                        }

                        if (obj.has("supportVersion")) {
                            currentGame.setStatus(obj.getInt("supportVersion"));
                        }

                        if (obj.has("downloadUrl")) {
                            currentGame.setSubtitle(obj.getString("downloadUrl"));
                        }

                        if (obj.has("name")) {
                            currentGame.setIconUrl(obj.getString("name"));
                        }

                        if (obj.has("icon")) {
                            currentGame.setDescription(pathPrefix + obj.getString("icon"));
                        }

                        if (obj.has("packageName")) {
                            currentGame.setTitle(obj.getString("packageName"));
                        }

                        if (obj.has("startName")) {
                            currentGame.setBanner(obj.getString("startName"));
                        }

                        if (obj.has("description")) {
                            currentGame.setUrl(obj.getString("description"));
                        }

                        games.add(currentGame);
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
}
