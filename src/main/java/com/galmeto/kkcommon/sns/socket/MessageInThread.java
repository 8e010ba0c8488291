/*
 * Takes raw socket packets as JSON text, reads each one's numeric message tag and turns it into a
 * call on a RoomMessageListener. doTask handles one packet: it drops the packet if the connection
 * is CLOSED, parses the JSON, reads the tag, and offers the message to SocketMessageCache. Only
 * messages the cache does not keep are passed straight to dispatchMessage. dispatchMessage first
 * lets the SocketFilters veto the message. If none does, a switch on the tag builds the matching
 * parser or pulls plain fields and calls one or more listener callbacks. connectState is shared
 * with whoever calls setConnectState, and every callback is guarded because the listener may be
 * null.
 */
package com.galmeto.kkcommon.sns.socket;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.sns.http.parser.RoomCustomGiftParser;
import com.galmeto.kkcommon.sns.socket.parser.ActivityGiftListParser;
import com.galmeto.kkcommon.sns.socket.parser.ActivityGiftRedIconParser;
import com.galmeto.kkcommon.sns.socket.parser.ActivityGiftTimeParser;
import com.galmeto.kkcommon.sns.socket.parser.ForceExitParser;
import com.galmeto.kkcommon.sns.socket.parser.GuestInOutParser;
import com.galmeto.kkcommon.sns.socket.parser.HornParser;
import com.galmeto.kkcommon.sns.socket.parser.MessageParser;
import com.galmeto.kkcommon.sns.socket.parser.MoneyUpdateParser;
import com.galmeto.kkcommon.sns.socket.parser.OpenBoxParser;
import com.galmeto.kkcommon.sns.socket.parser.RedPacketArriveParser;
import com.galmeto.kkcommon.sns.socket.parser.RichLevelGiftListParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomAIReplayParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomBackgroundStateParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomBoxParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomConfigParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomDanMaParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomEmoInfoParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomGiftCatalogIdListParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomGiftIconParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomGiftRankParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomGiftRecordingAllParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomIntimacyChangeParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomLevelUpParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomLoginParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomLuckyGiftParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomMemberParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomMessageTaskAwardParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomMessageTaskParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomOwnerParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomSendGiftParser;
import com.galmeto.kkcommon.sns.socket.parser.RoomTipsParser;
import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;
import com.galmeto.kkcommon.sns.socket.parser.StockGiftListParser;
import com.galmeto.kkcommon.sns.socket.parser.StockGiftParser;
import com.galmeto.kkcommon.sns.socket.parser.SystemMsgParser;
import com.galmeto.kkcommon.sns.socket.parser.ToastMsgParser;
import com.galmeto.kkcommon.sns.socket.parser.UnlockGiftListParser;
import com.galmeto.kkcommon.struct.Box;
import com.galmeto.kkcommon.struct.DelayRedPacket;
import com.galmeto.kkcommon.struct.MixGiftInfo;
import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SongDetailInfo;
import com.galmeto.kkcommon.struct.WelfareLotteryInfo;
import com.galmeto.kkcommon.struct.WelfareLotteryResultInfo;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MessageThread and overrides its doTask hook; the name field set in the constructor is
 * inherited and used as the log tag throughout.
 */
public class MessageInThread extends MessageThread {

    /**
     * Passed to the stock gift parsers and the three channel-gated activity parsers; no other
     * branch uses it.
     */
    protected Context context;
    /**
     * Package-private and possibly null; every branch below checks it before calling back, and
     * with no listener most branches still run their parsers.
     */
    RoomMessageListener listener;

    /**
     * The listener may be null; all dispatch code tolerates that.
     */
    public MessageInThread(Context context, RoomMessageListener listener) {
        name = "MessageInThread";
        this.context = context;
        this.listener = listener;
        // Registers this instance with SocketMessageCache; messages later handed back from that
        // cache arrive through the -110076 branch of dispatchMessage.
        SocketMessageCache.setMessageThread(this);
    }


    /**
     * Setting CLOSED makes doTask drop every later packet; any other state lets packets through
     * again.
     */
    public void setConnectState(SocketMsgInOut.CONNECT_STATE connectState) {
        this.connectState = connectState;
    }

    /**
     * Starts as CONNECTED, so packets are processed before any state has been set.
     */
    private SocketMsgInOut.CONNECT_STATE connectState = SocketMsgInOut.CONNECT_STATE.CONNECTED;

    @Override
    protected void doTask(String packet) {
        // The check comes before parsing, so a packet that arrives after close is discarded
        // silently, with no log line.
        if (connectState == SocketMsgInOut.CONNECT_STATE.CLOSED) {
            return;
        }

        // Lowers the priority of whichever thread runs doTask to background; this is repeated for
        // every packet.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        int msgTag;
        JSONObject jsonObject = null;
        // A parse failure is logged and leaves jsonObject null, which the check below turns into
        // an early return.
        try {
            jsonObject = new JSONObject(packet);
        } catch (JSONException e) {
            Log.logWarning(name, "JSONObject format error:" + e.getMessage());
            e.printStackTrace();
        }

        if (jsonObject == null) {
            Log.logWarning(name, "what msg ?!! ->" + packet);
            return;
        }

        // A tag of -1 is only kept out of the task log below; such a message still goes through
        // caching and dispatch like any other.
        msgTag = SocketBaseParser.getMsgTag(jsonObject);

        if (msgTag != -1) {
            Log.logTaskMessage(msgTag + " doTask->msgIn", "doTask->msgIn " + packet);
        }
        // cacheMessage returning true means the cache kept the message, so it is not dispatched
        // now; false means it is dispatched at once on this thread.
        if (!SocketMessageCache.cacheMessage(msgTag, jsonObject)) {
            dispatchMessage(jsonObject, msgTag);
        }

        // After each packet, whatever the application cache yields under "qa-node" is run through
        // doTask recursively. That nested packet gets the same closed check, caching and dispatch,
        // and the recursion goes on while the cache keeps returning a non-null value.
        String nodePacket = (String) KKCommonApplication.getInstance().removeCache("qa-node");
        if (nodePacket != null) {
            doTask(nodePacket);
        }

    }

    /**
     * Generic marker interface bounded to SocketBaseParser; it declares no methods.
     */
    public interface IAction<T extends SocketBaseParser> {
    }

    /**
     * Given a parsed message and its tag, lets the filters claim it, then matches the tag to a
     * parser and listener callback; unknown tags fall to the default branch.
     */
    public void dispatchMessage(JSONObject jsonObject, int msgTag) {
        if (msgTag == -110076) {
            // 从缓存中取出的消息，重新读取真实tag
            msgTag = SocketBaseParser.getMsgTag(jsonObject);
            Log.logNetwork("hsw", "socket cache message out from cache " + msgTag);
        }

        // 先交给过滤器拦截，被拦截的消息不再分发
        AtomicBoolean weChatInterfaceat = new AtomicBoolean(false);
        // The lambda below needs an effectively final copy because msgTag may have been reassigned
        // in the cache branch above.
        int filterTag = msgTag;
        // Each filter gets the tag and JSON; the first one whose filter returns true sets the
        // flag, and returning true reports that claim back to forEachFilter.
        SocketFilters.forEachFilter(iAction -> {
            if (iAction.filter(filterTag, jsonObject)) {
                weChatInterfaceat.set(true);
                return true;
            }
            return false;
        });
        if (weChatInterfaceat.get()) {
            return;
        }
        // The cases share one switch scope. Variables declared in one unbraced case, such as
        // memberParser, sendGiftParser, stockGiftParser, box and toastParser, are reassigned in
        // later cases. Bracing or reordering those cases would stop this from compiling.
        switch (msgTag) {
            // Plain chat-style message: parsed, then handed to onMessage.
            case 60000001: {
                MessageParser parser = new MessageParser(jsonObject);
                parser.parseMessage();
                if (listener != null) {
                    listener.onMessage(parser);
                }
                break;
            }

            case 10027000: {
                MessageParser parser = new MessageParser(jsonObject);
                parser.parseMessage();
                // handled is set after parsing and before the listener sees the parser, so the
                // listener always receives it as true for this tag.
                parser.handled = true;
                if (listener != null) {
                    listener.onMessageReceived(parser);
                }
                break;
            }
            // This tag and 20020122 both parse only the counts; they differ only in calling
            // onGuestInOut versus onGuestLeft.
            case 20020112: {
                GuestInOutParser guestParser = new GuestInOutParser(jsonObject);
                guestParser.parseCounts();
                if (listener != null) {
                    listener.onGuestInOut(guestParser);
                }
                break;
            }
            case 20020122: {
                GuestInOutParser guestParser = new GuestInOutParser(jsonObject);
                guestParser.parseCounts();
                if (listener != null) {
                    listener.onGuestLeft(guestParser);
                }
                break;
            }
            // memberParser is declared here and reused by 10032000 and 20020123, which differ only
            // in the callback (enter, update, leave).
            case 20020113:
                RoomMemberParser memberParser = new RoomMemberParser(jsonObject);
                memberParser.parse();
                if (listener != null) {
                    listener.onMemberEnter(memberParser);
                }
                break;
            case 10032000:
                memberParser = new RoomMemberParser(jsonObject);
                memberParser.parse();
                if (listener != null) {
                    listener.onMemberUpdate(memberParser);
                }
                break;
            case 20020123:
                memberParser = new RoomMemberParser(jsonObject);
                memberParser.parse();
                if (listener != null) {
                    listener.onMemberLeave(memberParser);
                }
                break;
            // Every tag in this group is forwarded as a volume change, with the tag itself as the
            // first argument and a fixed -1 as the second.
            case 49:
            case 20020101:
            case 20020103:
            case 20020104:
            case 20020105:
            case 20020106:
            case 20020107:
            case 20020109:
            case 20020110:
            case 20020111:
            case 20020114:
            case 20020115:
            case 20020118:
            case 20020130:
            case 20020131:
            case 20020133:
            case 50010202:
                if (listener != null) {
                    listener.onVolumeChanged(msgTag, -1);
                }
                break;
            // Tags 5 and 8 to 11 are passed on unchanged as the mode value; nothing is parsed from
            // the JSON.
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
                if (listener != null) {
                    listener.onModeChanged(msgTag);
                }
                break;

            case 21:
                // parse runs before the callback and afterParse after it, so the listener sees the
                // parser between the two steps; afterParse runs even when there is no listener.
                RoomTipsParser parser = new RoomTipsParser(jsonObject);
                parser.parse();
                if (listener != null) {
                    listener.onRoomTips(parser);
                }
                parser.afterParse();
                break;
            case 10010201: {
                // parse, callback, then release. release is called after the callback returns,
                // whether or not a listener exists.
                RoomLoginParser loginParser = new RoomLoginParser(jsonObject);
                loginParser.parse();
                if (listener != null) {
                    listener.onRoomLogin(loginParser);
                }
                loginParser.release();
                break;
            }
            // sendGiftParser is declared here; 10011456 reuses it with the extra true constructor
            // flag and the same onSendGift callback.
            case 10010208:
                RoomSendGiftParser sendGiftParser = new RoomSendGiftParser(jsonObject);
                sendGiftParser.parse();
                if (listener != null) {
                    listener.onSendGift(sendGiftParser);
                }
                sendGiftParser.release();
                break;
            case 10011456: {
                sendGiftParser = new RoomSendGiftParser(jsonObject, true);
                sendGiftParser.parse();
                if (listener != null) {
                    listener.onSendGift(sendGiftParser);
                }
                sendGiftParser.release();
                break;
            }
            case 10010209:
                MessageParser messageParser = new MessageParser(jsonObject);
                messageParser.parseMessage();
                if (listener != null) {
                    listener.onMessageReceived(messageParser);
                }
                break;
            case 62000001:
                if (listener != null) {
                    // optInt yields 0 for a missing roomMode or type, so absent fields reach the
                    // listener as 0.
                    listener.onScoreChanged(jsonObject.optInt("roomMode"), jsonObject.optInt("type"));
                }
                break;
            case 10034400:
                // In stealth mode only onHeartbeat fires and the JSON is not parsed. Otherwise the
                // order is onRoomClosed, then the gift catalog parse, then onStateSync, so the
                // sync callback comes after the catalog has been read.
                if (CommonSetting.getInstance().isStealth()) {
                    if (listener != null) {
                        listener.onHeartbeat();
                    }
                } else {
                    if (listener != null) {
                        listener.onRoomClosed();
                    }
                    RoomCustomGiftParser giftParser = new RoomCustomGiftParser(jsonObject);
                    giftParser.parseCatalog();
                    if (listener != null) {
                        listener.onStateSync();
                    }
                }
                break;
            case 10010238:
                // The money fields are parsed before the callback, so the listener gets a filled
                // parser.
                MoneyUpdateParser moneyUpdateParser = new MoneyUpdateParser(jsonObject);
                moneyUpdateParser.parseMoney();
                if (listener != null) {
                    listener.onMoneyUpdate(moneyUpdateParser);
                }
                break;
            case 10010265:
                RoomConfigParser configParser = new RoomConfigParser(jsonObject);
                configParser.parseConfig();
                if (listener != null) {
                    listener.onRoomConfig(configParser);
                }
                break;
            case 10010266:
                // Unlike the other stock gift tags, the list parser is not given to the listener;
                // onPollComplete only signals that parsing finished.
                StockGiftListParser stockGiftListParser = new StockGiftListParser(jsonObject, context);
                stockGiftListParser.parse();
                if (listener != null) {
                    listener.onPollComplete();
                }
                break;
            case 10010267:
                // 10010267 and 10010268 build the same parser and differ only in calling
                // onStockGift versus onStockGiftUpdated.
                StockGiftParser stockGiftParser = new StockGiftParser(jsonObject, context);
                stockGiftParser.parse();
                if (listener != null) {
                    listener.onStockGift(stockGiftParser);
                }
                break;
            case 10010268:
                stockGiftParser = new StockGiftParser(jsonObject, context);
                stockGiftParser.parse();
                if (listener != null) {
                    listener.onStockGiftUpdated(stockGiftParser);
                }
                break;
            case 10010384:
                // Only channelId 1 handles this tag; on other channels the message is dropped
                // without parsing or callback, as are 10010385, 10010387 and 10010439.
                if (ReleaseConfig.channelId == 1) {
                    new ActivityGiftListParser(jsonObject, context).parseBody();
                    if (listener != null) {
                        listener.onClosed();
                    }
                }
                break;
            case 10010385:
                if (ReleaseConfig.channelId == 1) {
                    new ActivityGiftTimeParser(jsonObject, context).parseBody();
                    if (listener != null) {
                        listener.onClear();
                    }
                }
                break;
            case 10010387:
                if (ReleaseConfig.channelId == 1) {
                    new ActivityGiftRedIconParser(jsonObject, context).parseBody();
                    if (listener != null) {
                        listener.onStateReset();
                    }
                }
                break;
            case 10010539:
                // The parsed list is not passed on; the listener only gets onRefresh afterwards.
                RichLevelGiftListParser richLevelGiftListParser = new RichLevelGiftListParser(jsonObject);
                richLevelGiftListParser.parseRichLevelGiftList();
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case 10010439:
                if (ReleaseConfig.channelId == 1) {
                    UnlockGiftListParser unlockGiftListParser = new UnlockGiftListParser(jsonObject);
                    unlockGiftListParser.parseFields();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            case 10010300:
                RoomDanMaParser roomDanMaParser = new RoomDanMaParser(jsonObject);
                // parseDanMa, callback, then release, in that order, whether or not a listener
                // exists.
                roomDanMaParser.parseDanMa();
                if (listener != null) {
                    listener.onDanMa(roomDanMaParser);
                }
                roomDanMaParser.release();
                break;
            case 30000003:  // 被动踢出房间
                // The parser is built and released only when a listener exists, so without one
                // this message is not parsed at all.
                if (listener != null) {
                    ForceExitParser forceExitParser = new ForceExitParser(jsonObject);
                    forceExitParser.parseBody();
                    if (listener != null) {
                        listener.onForceExit(forceExitParser);
                    }
                    forceExitParser.onRelease();
                }

                break;
            case 10010373:
                if (listener != null) {
                    // The raw JSON object itself goes to the listener, with nothing parsed first.
                    listener.onJsonEvent(jsonObject);
                }
                break;
            case 10023001:
                // The rank data is parsed before onGiftRank, so the listener gets a filled parser.
                RoomGiftRankParser rankParser = new RoomGiftRankParser(jsonObject);
                rankParser.parseRank();
                if (listener != null) {
                    listener.onGiftRank(rankParser);
                }
                break;
            case 10010376:
                // 10010376, 10010377 and 10010378 share the same parse and release steps and
                // differ only in onLevelUp, onLevelUpdated and onLevelUpNotify.
                RoomLevelUpParser levelParser = new RoomLevelUpParser(jsonObject);
                levelParser.parse();
                if (listener != null) {
                    listener.onLevelUp(levelParser);
                }
                levelParser.release();
                break;
            case 10010377:
                RoomLevelUpParser levelUpdateParser = new RoomLevelUpParser(jsonObject);
                levelUpdateParser.parse();
                if (listener != null) {
                    listener.onLevelUpdated(levelUpdateParser);
                }
                levelUpdateParser.release();
                break;
            case 10010378:
                RoomLevelUpParser levelNoticeParser = new RoomLevelUpParser(jsonObject);
                levelNoticeParser.parse();
                if (listener != null) {
                    listener.onLevelUpNotify(levelNoticeParser);
                }
                levelNoticeParser.release();
                break;
            case 10024000:
                // count is passed as the first argument and total as the second; a missing field
                // is read as 0.
                int memberCount = jsonObject.optInt("count");
                int rank = jsonObject.optInt("total");
                if (listener != null) {
                    listener.onSizeChanged(memberCount, rank);
                }
                break;
            case 10010375:
                RoomEmoInfoParser emoInfoParser = new RoomEmoInfoParser(jsonObject);
                // The list goes into CommonSetting only when it is non-null, but the listener is
                // called either way and may receive null.
                emoInfoParser.parseEmoInfoMessage();
                ArrayList<RoomEmoInfo> emoInfos = emoInfoParser.getEmoInfos();
                if (emoInfos != null) {
                    CommonSetting.getInstance().setRoomEmoList(emoInfos);
                }
                if (listener != null) {
                    listener.onEmoList(emoInfos);
                }
                break;
            case 10038000:
                // A missing sortLiveId is read as 0 and a missing song as an empty string; the
                // string goes first in the callback.
                long lastSongId = jsonObject.optLong("sortLiveId");
                String songId = jsonObject.optString("song");
                if (listener != null) {
                    listener.onStringLong(songId, lastSongId);
                }
                break;
            case 10038001:
                String song = jsonObject.optString("song");
                if (listener != null) {
                    listener.onStringMessage(song);
                }
                break;
            case 10034000:
                // A missing actorIncome reaches the listener as 0.
                long anchorProfit = jsonObject.optLong("actorIncome");
                if (listener != null) {
                    listener.onLongValue(anchorProfit);
                }
                break;
            case 10034200:
            case 10034201:
                // Both tags are handled the same way: the parser's status and backgroundInfo
                // fields are passed on, not the parser itself.
                RoomBackgroundStateParser backgroundStateParser = new RoomBackgroundStateParser(jsonObject);
                backgroundStateParser.parseBackgroundState();
                if (listener != null) {
                    listener.onBackgroundChanged(backgroundStateParser.status, backgroundStateParser.backgroundInfo);
                }
                break;
            case 10010824:
                RoomBoxParser boxParser = new RoomBoxParser(jsonObject);
                boxParser.parseBox();
                // The box is read out before the callback; clearJsonObject runs after the
                // callback, whether or not a listener exists.
                Box box = boxParser.getBox();
                if (listener != null) {
                    listener.onBoxOpened(box);
                }
                boxParser.clearJsonObject();
                break;
            case 10010825:
                OpenBoxParser openBoxParser = new OpenBoxParser(jsonObject);
                openBoxParser.parseBox();
                // Reuses the box variable declared in the 10010824 case; this tag calls onBox, not
                // onBoxOpened.
                box = openBoxParser.getBox();
                if (listener != null) {
                    listener.onBox(box);
                }
                break;
            case 10010800:
            case 10010898:
                RedPacketArriveParser arriveParser = new RedPacketArriveParser(jsonObject);
                arriveParser.parseData();
                RedPacketDetailInfo detailInfo = arriveParser.getDetailInfo();
                // redType is overwritten with the arriving tag, 10010800 or 10010898, so the
                // listener can tell the two apart; whatever the parser set there is lost.
                detailInfo.redType = msgTag;
                if (listener != null) {
                    listener.onRedPacketDetail(detailInfo);
                }
                arriveParser.release();
                break;
            case 10041012:
                // Falls through into the next cases with no break, so a 10041012 message fires
                // onDelayRedPacket here and then onRedPacketScheduled below. The JSON is
                // deserialized a second time there into a separate object.
                DelayRedPacket demiseRedPacket = GsonUtil.fromJson(jsonObject.toString(), DelayRedPacket.class);
                if (listener != null) {
                    listener.onDelayRedPacket(demiseRedPacket);
                }
                // 继续按延时红包处理
            case 10040003:
            case 10041011:
                // The other two tags enter here directly and skip the onDelayRedPacket call above.
                DelayRedPacket delayRedPacket = GsonUtil.fromJson(jsonObject.toString(), DelayRedPacket.class);
                if (listener != null) {
                    listener.onRedPacketScheduled(delayRedPacket);
                    // The sendId and secretKey pair is forwarded only for a non-null packet with a
                    // positive redType; a redType of 0, for example, skips it.
                    if (delayRedPacket != null && delayRedPacket.redType > 0) {
                        listener.onStringPairUpdate(jsonObject.optString("sendId"), jsonObject.optString("secretKey"));
                    }
                }
                break;
            case 10040006:
                // The same two fields, read directly and forwarded with no type check, unlike the
                // red packet branch above.
                String sendId = jsonObject.optString("sendId");
                String secretKey = jsonObject.optString("secretKey");
                if (listener != null) {
                    listener.onStringPairUpdate(sendId, secretKey);
                }
                break;
            case 10060001:
                // Missing fields default to an empty string, 0 and false before reaching the
                // listener.
                String inviteUid = jsonObject.optString("inviteUid");
                long sendUid = jsonObject.optLong("sendUserId");
                boolean isFree = jsonObject.optBoolean("isFree");
                if (listener != null) {
                    listener.onStringLongBool(inviteUid, sendUid, isFree);
                }
                break;
            case 10060000:  // 亲密度变化消息
                RoomIntimacyChangeParser intimacyChangeParser = new RoomIntimacyChangeParser(jsonObject);
                intimacyChangeParser.parse();
                if (listener != null) {
                    listener.onIntimacyChange(intimacyChangeParser);
                }
                break;
            case 10070000:
                // The task data is parsed before onMessageTask, so the listener gets a filled
                // parser.
                RoomMessageTaskParser messageTaskParser = new RoomMessageTaskParser(jsonObject);
                messageTaskParser.parseData();
                if (listener != null) {
                    listener.onMessageTask(messageTaskParser);
                }
                break;
            case 10070001:
                RoomMessageTaskAwardParser messageTaskAwardParser = new RoomMessageTaskAwardParser(jsonObject);
                // The award data is parsed but not passed on; the listener only gets onSync.
                messageTaskAwardParser.parseData();
                if (listener != null) {
                    listener.onSync();
                }
                break;
            case 10010382:
                if (listener != null) {
                    // onRoomClosed fires before the parser is created; the parser is then released
                    // without any parse call, and onRefresh follows.
                    listener.onRoomClosed();
                }
                RoomLuckyGiftParser luckyGiftParser = new RoomLuckyGiftParser(jsonObject);
                luckyGiftParser.release();
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case 61000030:
                // A missing type or roomId is read as 0 and a missing mobileUrl as an empty
                // string.
                int eventType = jsonObject.optInt("type");
                long eventRoomId = jsonObject.optLong("roomId");
                String mobileUrl = jsonObject.optString("mobileUrl");
                if (listener != null) {
                    listener.onTypedEvent(eventType, eventRoomId, mobileUrl);
                }
                break;
            case 10040312:
                // Uses the opposite style to the channel checks above, an early break, with the
                // same effect: only channelId 1 reaches onConnected.
                if (ReleaseConfig.channelId != 1) {
                    break;
                }
                if (listener != null) {
                    listener.onConnected();
                }
                break;
            case 10040344:
                // This tag and 10040342 read the same three fields and differ only in the callback
                // they call.
                long drawId = jsonObject.optLong("actorDrawId");
                long partInGiftNum = jsonObject.optLong("partInGiftNum");
                long partInUserNum2 = jsonObject.optLong("partInUserNum");
                if (listener != null) {
                    listener.onThreeLongUpdate(drawId, partInGiftNum, partInUserNum2);
                }
                break;
            case 10040342:
                long actorDrawId = jsonObject.optLong("actorDrawId");
                long partInGiftNum1 = jsonObject.optLong("partInGiftNum");
                long partInUserNum = jsonObject.optLong("partInUserNum");
                if (listener != null) {
                    listener.onTripleLongChanged(actorDrawId, partInGiftNum1, partInUserNum);
                }
                break;
            case 10040343:
                // The whole JSON is re-serialized to a string and mapped by GsonUtil onto the
                // result type; 10040341 does the same for the lottery info type.
                WelfareLotteryResultInfo lotteryResultInfo = GsonUtil.fromJson(jsonObject.toString(), WelfareLotteryResultInfo.class);
                if (listener != null) {
                    listener.onWelfareLotteryResult(lotteryResultInfo);
                }
                break;
            case 10040341:
                WelfareLotteryInfo lotteryInfo = GsonUtil.fromJson(jsonObject.toString(), WelfareLotteryInfo.class);
                if (listener != null) {
                    listener.onWelfareLottery(lotteryInfo);
                }
                break;
            case 10040345:
                if (listener != null) {
                    // No fields are read; the tag alone triggers onResume.
                    listener.onResume();
                }
                break;
            case 10010804:
                if (listener != null) {
                    // Same order as 10010382: onRoomClosed, then parsing the gift icons, then
                    // onRefresh.
                    listener.onRoomClosed();
                }
                new RoomGiftIconParser(jsonObject).parseGiftIcon();
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case 10010407:
            case 10010409:
                // Both tags parse the catalog id list and then trigger onRefresh; the parsed data
                // is not passed on.
                new RoomGiftCatalogIdListParser(jsonObject).parseCatalogs();
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case 10040321:
                // A missing times field reaches the listener as 0.
                int times = jsonObject.optInt("times");
                if (listener != null) {
                    listener.onCountChanged(times);
                }
                break;
            // These two tags are explicitly ignored, so they never reach the default branch and
            // its onJsonMessage call.
            case 10010207:
            case 10023000:
                break;
            case 50010101:
                // The horn data is parsed before onHorn, so the listener gets a filled parser.
                HornParser hornParser = new HornParser(jsonObject);
                hornParser.parseHorn();
                if (listener != null) {
                    listener.onHorn(hornParser);
                }
                break;
            case 10034100:
                if (listener != null) {
                    // A missing code is passed as 0 and a missing message as an empty string.
                    listener.onCodeMessage(jsonObject.optInt("code"), jsonObject.optString("message"));
                }
                break;
            case 10300001:
                // Only the replay info taken from the parser is passed on, not the parser.
                RoomAIReplayParser replay = new RoomAIReplayParser(jsonObject);
                replay.parse();
                if (listener != null) {
                    listener.onAIReplay(replay.getReplayInfo());
                }
                break;
            case 10010204:
                RoomOwnerParser ownerParser = new RoomOwnerParser(jsonObject);
                // loadRoomOwner runs before the callback, so the listener gets a filled parser.
                ownerParser.loadRoomOwner();
                if (listener != null) {
                    listener.onOwnerChanged(ownerParser);
                }
                break;
            case 10010320:
                // The nested parser builds a RoomMember, which is passed on; release runs after
                // the callback, whether or not a listener exists.
                ActivityGiftRedIconParser.RoomUserInfoParser userInfoParser = new ActivityGiftRedIconParser.RoomUserInfoParser(jsonObject);
                userInfoParser.parseBody();
                RoomMember member = userInfoParser.getMember();
                if (listener != null) {
                    listener.onRoomMember(member);
                }
                userInfoParser.release();
                break;
            case 10010353:
                // chance falls back to -1 when absent, not 0, so the listener can tell a missing
                // value from zero; leftTime falls back to 0.
                int chance = jsonObject.optInt("chance", -1);
                int leftTime = jsonObject.optInt("leftTime");
                if (listener != null) {
                    listener.onRankChanged(chance, leftTime);
                }
                break;
            case 10010354:
                // A Gift is built from three fields of the message; the count is passed next to
                // it, not stored in the gift.
                Gift gift = new Gift();
                gift.setId(jsonObject.optInt("giftId"));
                gift.setName(jsonObject.optString("giftName"));
                gift.setUnit(jsonObject.optString("unit"));
                int giftCount = jsonObject.optInt("count");
                if (listener != null) {
                    listener.onGiftSent(gift, giftCount);
                }
                break;
            case 10010370:
                // The two values are read total first but passed as all, total; swapping the
                // arguments would swap their meaning for the listener.
                long total = jsonObject.optLong("total", 0L);
                long all = jsonObject.optLong("all", 0L);
                if (listener != null) {
                    listener.onLongPair(all, total);
                }
                break;
            case 10010440:
                if (listener != null) {
                    // Only the nickname string is forwarded, as an empty string when absent.
                    listener.onNotice(jsonObject.optString("nickname"));
                }
                break;
            case 10010441:
                if (listener != null) {
                    // userCount and guestCount go in that order, each 0 when missing.
                    listener.onIntPair(jsonObject.optInt("userCount"), jsonObject.optInt("guestCount"));
                }
                break;
            case 10026000:
                // The JSON is re-serialized and mapped by GsonUtil onto MixGiftInfo before the
                // callback.
                MixGiftInfo mixGiftInfo = GsonUtil.fromJson(jsonObject.toString(), MixGiftInfo.class);
                if (listener != null) {
                    listener.onMixGift(mixGiftInfo);
                }
                break;
            case 10026001:
                if (listener != null) {
                    // Only the code is forwarded, 0 when missing; 10028001 reads the same field
                    // but calls onTypeChanged.
                    listener.onStatusCode(jsonObject.optInt("code"));
                }
                break;
            case 10028000:
                // uuid goes first and content second, each an empty string when missing.
                String uuid = jsonObject.optString("uuid");
                String content = jsonObject.optString("content");
                if (listener != null) {
                    listener.onStringPair(uuid, content);
                }
                break;
            case 10028001:
                if (listener != null) {
                    listener.onTypeChanged(jsonObject.optInt("code"));
                }
                break;
            case 10038002:
                // ticket and totalTicket go as a pair, each 0 when absent.
                int ticket = jsonObject.optInt("ticket");
                int totalTicket = jsonObject.optInt("totalTicket");
                if (listener != null) {
                    listener.onProgress(ticket, totalTicket);
                }
                break;
            case 10038003:
                // Mapped by GsonUtil from the re-serialized JSON, like the other whole-object
                // tags.
                SongDetailInfo songDetailInfo = GsonUtil.fromJson(jsonObject.toString(), SongDetailInfo.class);
                if (listener != null) {
                    listener.onSongDetail(songDetailInfo);
                }
                break;
            case 20020132:
                // parse, callback, then release, in that order, whether or not a listener exists.
                GiftWinParser giftWinParser = new GiftWinParser(jsonObject);
                giftWinParser.parse();
                if (listener != null) {
                    listener.onGiftWin(giftWinParser);
                }
                giftWinParser.release();
                break;
            case 30000001:
                SystemMsgParser systemMsgParser = new SystemMsgParser(jsonObject);
                systemMsgParser.parse();
                // Logs the content and whether a listener exists before the check below, so system
                // messages that are skipped still appear in the log.
                Log.logNetwork("hsw", "addSystem msg get " + systemMsgParser.getContent() + (listener != null));
                // A system message with null or empty content is parsed but never delivered.
                if (listener != null && !TextUtils.isEmpty(systemMsgParser.getContent())) {
                    listener.onSystemMsg(systemMsgParser);
                }
                break;
            case 40000001:
                // The three toast tags 40000001 to 40000003 parse the same way and map to onToast,
                // onToastShown and onToastHidden.
                ToastMsgParser toastParser = new ToastMsgParser(jsonObject);
                toastParser.parseFields();
                if (listener != null) {
                    listener.onToast(toastParser);
                }
                break;
            case 40000002:
                toastParser = new ToastMsgParser(jsonObject);
                toastParser.parseFields();
                if (listener != null) {
                    listener.onToastShown(toastParser);
                }
                break;
            case 40000003:
                toastParser = new ToastMsgParser(jsonObject);
                toastParser.parseFields();
                if (listener != null) {
                    listener.onToastHidden(toastParser);
                }
                break;
            case 60000002:
                // Uses the same parser as the 60000001 chat tag but delivers through
                // onCustomMessage.
                MessageParser noticeParser = new MessageParser(jsonObject);
                noticeParser.parseMessage();
                if (listener != null) {
                    listener.onCustomMessage(noticeParser);
                }
                break;
            case 62000002:
                if (listener != null) {
                    // Reads the same two fields as 62000001 but calls onSeatChanged instead of
                    // onScoreChanged.
                    listener.onSeatChanged(jsonObject.optInt("roomMode"), jsonObject.optInt("type"));
                }
                break;
            case 62000015:
                // Each of the four layout values defaults to 0 when missing.
                int templateId = jsonObject.optInt("templateId");
                int width = jsonObject.optInt("width");
                int height = jsonObject.optInt("height");
                int streamType = jsonObject.optInt("streamType");
                if (listener != null) {
                    listener.onGridUpdate(templateId, width, height, streamType);
                }
                break;
            case 100103831:
                // The recording data is parsed before onGiftRecordingAll, so the listener gets a
                // filled parser.
                RoomGiftRecordingAllParser recordingParser = new RoomGiftRecordingAllParser(jsonObject);
                recordingParser.parse();
                if (listener != null) {
                    listener.onGiftRecordingAll(recordingParser);
                }
                break;
            default:
                // Any tag not matched above goes to the listener as a raw tag and JSON. With no
                // listener it is only logged as a warning, so it is never dropped silently.
                if (listener != null) {
                    listener.onJsonMessage(msgTag, jsonObject);
                } else {
                    Log.logWarning(name, "uncache msgtag->" + msgTag);
                }
                break;
        }
    }
}
