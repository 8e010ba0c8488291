/*
 * Handles socket packets of type 10010421 by dispatching a non-retryable app message whose parser
 * carries a flag, set when the packet's gameId is positive. filter returns false for every packet,
 * whether it was handled or not.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

/**
 * 游戏模式切换
 */
public class GameModeFilter implements ISocketMsgFilter {
    @Override
    public boolean filter(int i, JSONObject packet) {
        Log.logNetwork("GameModeFilter"," ==GameModeFilter = " + packet);
        // The flag is kept in a one-element array because the anonymous request reads it later.
        // createParser may run after filter has returned.
        final boolean[] flag = new boolean[1];
        if (i == 10010421) {
            // optLong gives 0 when gameId is missing or not a number, so such packets set the flag
            // false. For example, gameId 12 gives true, while 0 or -3 gives false.
            long gameId = packet.optLong("gameId");
            flag[0] = gameId > 0;
            AppMsgReq msgReq = new AppMsgReq() {
                @Override
                public int getRequestType() {
                    return -65438;
                }

                @Override
                public boolean isRetryable() {
                    return false;
                }

                @Override
                public AppMsgParser createParser() {
                    AppMsgParser parser = new AppMsgParser();
                    parser.setFlag(flag[0]);
                    return parser;
                }
            };
            HttpMessageDump.getInstance().dispatch(msgReq);
        }
        return false;
    }
}
