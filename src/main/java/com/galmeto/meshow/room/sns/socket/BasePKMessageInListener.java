/*
 * Turns PK-related room socket messages into typed callbacks. onJsonMessage first offers each
 * message to the FilterRoomMsgListener superclass, and only if that returns false does it switch
 * on the numeric message type. Most cases wrap jMsg in a parser, run its parse step, pass the
 * parsed fields or the parser itself to one abstract callback, then run the parser's cleanup step,
 * so the callback always sees the parsed data before cleanup. Several parser classes serve more
 * than one type, and the case decides which of their fields reach which callback. Every callback
 * runs synchronously inside onJsonMessage, and a subclass must implement all of them.
 */
package com.galmeto.meshow.room.sns.socket;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.socket.FilterRoomMsgListener;
import com.galmeto.kkcommon.sns.socket.parser.AcceptInvitePKParser;
import com.galmeto.kkcommon.sns.socket.parser.CancelPKMatchParser;
import com.galmeto.kkcommon.sns.socket.parser.ChoosePKPunishmentParser;
import com.galmeto.kkcommon.sns.socket.parser.CommonPKEndParser;
import com.galmeto.kkcommon.sns.socket.parser.CommonPKInfoParser;
import com.galmeto.kkcommon.sns.socket.parser.InvitePKParser;
import com.galmeto.kkcommon.sns.socket.parser.OpenPKMatchParser;
import com.galmeto.kkcommon.sns.socket.parser.OpenPKPropsBoxParser;
import com.galmeto.kkcommon.sns.socket.parser.PKBuffOnlyHappyPKParser;
import com.galmeto.kkcommon.sns.socket.parser.PKBuffParser;
import com.galmeto.kkcommon.sns.socket.parser.PKCleanParser;
import com.galmeto.kkcommon.sns.socket.parser.PKEndParser;
import com.galmeto.kkcommon.sns.socket.parser.PKInfoParser;
import com.galmeto.kkcommon.sns.socket.parser.PKMatchSuccessParser;
import com.galmeto.kkcommon.sns.socket.parser.PKPropsListParser;
import com.galmeto.kkcommon.sns.socket.parser.PKPunishmentContentParser;
import com.galmeto.kkcommon.sns.socket.parser.PKPunishmentListParser;
import com.galmeto.kkcommon.sns.socket.parser.PKScoreParser;
import com.galmeto.kkcommon.sns.socket.parser.RequestCommonPKMatchParser;
import com.galmeto.kkcommon.sns.socket.parser.TeamPKInfoParser;
import com.galmeto.kkcommon.sns.socket.parser.TeamPKStepParser;
import com.galmeto.kkcommon.sns.socket.parser.TeamPKUpdateValueParser;
import com.galmeto.kkcommon.sns.socket.parser.ThreeInvitePKCancelParser;
import com.galmeto.kkcommon.sns.socket.parser.UpdatePKInfoParser;
import com.galmeto.kkcommon.sns.socket.parser.UpdatePKUserInfoParser;
import com.galmeto.kkcommon.sns.socket.parser.UsePKPropsParser;
import com.galmeto.kkcommon.sns.socket.parser.UserChoosePKPunishmentParser;
import com.galmeto.kkcommon.struct.CommonPKInfo;
import com.galmeto.kkcommon.struct.PKBuff;
import com.galmeto.kkcommon.struct.PKInfo;
import com.galmeto.kkcommon.struct.PKProp;
import com.galmeto.kkcommon.struct.PKPunishment;
import com.galmeto.kkcommon.struct.PKScoreInfo;
import com.galmeto.kkcommon.struct.PKTeamInfo;
import com.galmeto.kkcommon.struct.TeamPKInfo;
import com.galmeto.kkcommon.struct.TeamPKStep;
import com.galmeto.kkcommon.struct.TeamPKValue;
import com.galmeto.kkcommon.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 可用于解析 “pk”相关 消息的基类
 *
 */
public abstract class BasePKMessageInListener extends FilterRoomMsgListener {

    /**
     * Returns true when the message was handled, either by the superclass or by one of the cases
     * below, and false only for a type that matches no case. The superclass check comes first, so
     * a type it handles never reaches this switch, even if a case for it exists here.
     */
    @Override
    public boolean onJsonMessage(int msgType, JSONObject jMsg) {
        if (super.onJsonMessage(msgType, jMsg)) {
            return true;
        }

        // Each case keeps one order: build the parser on jMsg, parse, call back, then clean up.
        // The parse and cleanup method names differ by parser class (parseData/release,
        // parseFields/onParseDone, onParseStart/onParseDone, parseBody/onRelease,
        // parse/afterParse), so a new case should follow the pairing used here for the same parser
        // class.
        switch (msgType) {

            case 10010429:
                PKPropsListParser parser_plist = new PKPropsListParser(jMsg);
                parser_plist.parseData();
                // Only the prop list is forwarded here; the 10022014 case uses the same parser
                // class and also forwards its propResource.
                onPKPropsListUpdated(parser_plist.propList);
                parser_plist.release();
                break;

            case 10022018:
                // contentList arrives as a JSON string nested inside the message and is
                // deserialized through Gson with a TypeToken, which keeps the String element type
                // despite erasure; the result is then cast to ArrayList without a check.
                ArrayList<String> contentList = (ArrayList<String>) GsonUtil.fromJsonType(jMsg.optString("contentList"),
                        new TypeToken<ArrayList<String>>() {
                        }.getType());
                onPKContentList(contentList);
                break;

            case 10010405:
                UpdatePKInfoParser updatePKParser = new UpdatePKInfoParser(jMsg);
                updatePKParser.parseFields();
                // The callback receives the whole parser rather than extracted fields, so any
                // reads it makes happen after parseFields and before onParseDone runs on return.
                onUpdatePKInfo(updatePKParser);
                updatePKParser.onParseDone();
                break;

            case 10010431:
                UsePKPropsParser usePkParser = new UsePKPropsParser(jMsg);
                usePkParser.onParseStart();
                // Same parser class as the 10022015 case, but here the parser's code field is not
                // passed on; the team variant forwards it as the first argument.
                onPKPropsUsed(usePkParser.userId, usePkParser.nickname, usePkParser.propId, usePkParser.actorId);
                usePkParser.onParseDone();
                break;

            case 10022015:
                UsePKPropsParser usePkParser2 = new UsePKPropsParser(jMsg);
                usePkParser2.onParseStart();
                onTeamPKPropsUsed(usePkParser2.code, usePkParser2.userId, usePkParser2.nickname, usePkParser2.propId, usePkParser2.actorId);
                usePkParser2.onParseDone();
                break;

            case 10010519:
                PKScoreParser pkScore = new PKScoreParser(jMsg);
                pkScore.parseData();
                onPKScoreUpdate(pkScore.scoreInfo);
                pkScore.release();
                break;

            case 10010399:
                PKInfoParser pkParser = new PKInfoParser(jMsg);
                pkParser.parseData();
                onPKInfo(pkParser.pkInfo);
                pkParser.release();
                break;

            case 10010432:
                ChoosePKPunishmentParser choosePMParser = new ChoosePKPunishmentParser(jMsg);
                choosePMParser.parseBody();
                onPKPunishmentChosen(choosePMParser.userId, choosePMParser.nickname);
                choosePMParser.onRelease();
                break;

            case 10010433:
                PKPunishmentListParser pmListParser = new PKPunishmentListParser(jMsg);
                pmListParser.parseData();
                onPKPunishmentList(pmListParser.punishmentList);
                pmListParser.release();
                break;

            case 10010401:
                PKEndParser pkEndParser = new PKEndParser(jMsg);
                pkEndParser.parseData();
                onPKEnd(pkEndParser.pkId, pkEndParser.resultList);
                pkEndParser.release();
                break;

            case 10010406:
                PKCleanParser pkCleanParser = new PKCleanParser(jMsg);
                pkCleanParser.parseData();
                onPKClean(pkCleanParser.pkId, pkCleanParser.actorId);
                pkCleanParser.release();
                break;

            case 10010434:

                UserChoosePKPunishmentParser usrChoosePMParser = new UserChoosePKPunishmentParser(jMsg);
                usrChoosePMParser.onParseStart();
                onUserPKPunishmentChosen(usrChoosePMParser.userId, usrChoosePMParser.nickname, usrChoosePMParser.punishmentContent);
                usrChoosePMParser.onParseDone();
                break;

            case 10010435:
                PKPunishmentContentParser pmCtListParser = new PKPunishmentContentParser(jMsg);
                pmCtListParser.parseData();
                // The parser's actorId is passed into the onPKPunishmentContent parameter named
                // roomId.
                onPKPunishmentContent(pmCtListParser.actorId, pmCtListParser.nickname, pmCtListParser.punishmentContent);
                pmCtListParser.release();
                break;

            case 10010400:

                UpdatePKUserInfoParser updatePkUserParser = new UpdatePKUserInfoParser(jMsg);
                updatePkUserParser.parseNewFansInfo();
                // As with the update-info case, the parser itself is handed over, after
                // parseNewFansInfo and before onParseDone.
                onUpdatePKUserInfo(updatePkUserParser);
                updatePkUserParser.onParseDone();
                break;

            case 10010428:
                OpenPKPropsBoxParser openPKPropsBoxParser = new OpenPKPropsBoxParser(jMsg);
                openPKPropsBoxParser.parseFields();
                onPKPropsBoxOpened(openPKPropsBoxParser.props);
                openPKPropsBoxParser.onParsed();
                break;

            case 10010547:
                PKBuffParser parser_blist = new PKBuffParser(jMsg);
                parser_blist.parseData();
                onPKBuffList(parser_blist.buffList);
                parser_blist.release();
                break;

            case 10010436:
                PKBuffOnlyHappyPKParser parser_bohp = new PKBuffOnlyHappyPKParser(jMsg);
                parser_bohp.parseData();
                onPKBuffHappyPK(parser_bohp.sourceBuff, parser_bohp.targetBuff);
                parser_bohp.release();
                break;

            case 10010427:
                // Nothing in the message body is read for this type; only the notification itself
                // is forwarded.
                onPKBoxNotify();
                break;

            // 随机匹配
            case 10010505:
                RequestCommonPKMatchParser reqRandomPk = new RequestCommonPKMatchParser(jMsg);
                // Only parseCode runs on this parser, so the callback gets just the result code.
                reqRandomPk.parseCode();
                onRequestCommonPKMatch(reqRandomPk.code);
                break;
            case 10010506:
                // These two types carry nothing the listener reads; each maps straight to its
                // callback.
                onCommonPKMatchTimeout();
                break;
            case 10010507:
                onCommonPKStart();
                break;
            case 10010538:
                // Read straight from jMsg without a parser; optLong and optInt give 0 when pkId or
                // state is missing.
                onPKStateChanged(jMsg.optLong("pkId"), jMsg.optInt("state"));
                break;
            case 10010534:
                InvitePKParser invitePkParser = new InvitePKParser(jMsg);
                invitePkParser.parseFields();
                // The portrait handed to the callback is the Global.getAresUrl() base, then the
                // parser's portrait, then the suffix "!60"; for a portrait of "/p.jpg" the
                // callback gets the base followed by "/p.jpg!60".
                onPKInviteReply(invitePkParser.userId, invitePkParser.nickname,
                        Global.getAresUrl() + invitePkParser.portrait + "!60");
                invitePkParser.onParsed();
                break;

            case 10010530:
                InvitePKParser invitePkParser1 = new InvitePKParser(jMsg);
                invitePkParser1.parseFields();
                // Builds the portrait the same way as the reply case and also passes the parser's
                // inviteId.
                onPKInviteTip(invitePkParser1.inviteId, invitePkParser1.userId, invitePkParser1.nickname,
                        Global.getAresUrl() + invitePkParser1.portrait + "!60");
                invitePkParser1.onParsed();
                break;

            case 10010532:
                // Only inviteId is read, and it becomes 0 if the key is absent.
                onInviteCancelled(jMsg.optLong("inviteId"));
                break;

            case 10010415:
                OpenPKMatchParser openPKMatchParser = new OpenPKMatchParser(jMsg);
                openPKMatchParser.parseFields();
                onPKMatchOpened(openPKMatchParser.actorId, openPKMatchParser.code);
                openPKMatchParser.onParsed();
                break;

            case 10010416:
                CancelPKMatchParser cancelPKMatchParser = new CancelPKMatchParser(jMsg);
                cancelPKMatchParser.parseBody();
                onPKMatchCancel(cancelPKMatchParser.actorId);
                cancelPKMatchParser.onRelease();
                break;

            case 10010417:
                PKMatchSuccessParser pkMatchSuccessParser = new PKMatchSuccessParser(jMsg);
                pkMatchSuccessParser.parseData();
                onPKMatchSuccess(pkMatchSuccessParser.pkId);
                pkMatchSuccessParser.release();
                break;

            case 10010412:
                // One AcceptInvitePKParser class backs this type and the next two; the accepted
                // case passes only inviteId, while the accepted-state and rejected cases also pass
                // the parser's code.
                AcceptInvitePKParser acceptInvitePKParser = new AcceptInvitePKParser(jMsg);
                acceptInvitePKParser.parseBody();
                onInviteAccepted(acceptInvitePKParser.inviteId);
                acceptInvitePKParser.onRelease();
                break;

            case 10010413:
                AcceptInvitePKParser acceptInvitePKParser2 = new AcceptInvitePKParser(jMsg);
                acceptInvitePKParser2.parseBody();
                onInviteAcceptedState(acceptInvitePKParser2.inviteId, acceptInvitePKParser2.code);
                acceptInvitePKParser2.onRelease();
                break;

            case 10010414:
                AcceptInvitePKParser acceptInvitePKParser4 = new AcceptInvitePKParser(jMsg);
                acceptInvitePKParser4.parseBody();
                onInviteRejected(acceptInvitePKParser4.inviteId, acceptInvitePKParser4.code);
                acceptInvitePKParser4.onRelease();
                break;

            case 10010411:
                InvitePKParser invitePkParser3 = new InvitePKParser(jMsg);
                invitePkParser3.parseFields();
                // One type serves three outcomes, tested in order: a positive userId means an
                // incoming invite, otherwise a positive code goes to onPKInviteById, otherwise
                // onPKInviteCancelled gets the inviteId. For example, userId 0 with code 5 calls
                // onPKInviteById(5), and userId 0 with code 0 calls onPKInviteCancelled.
                long userId = invitePkParser3.userId;
                if (userId > 0) {
                    // Unlike the invite tip and reply cases, the raw portrait is passed here
                    // without the base URL or "!60" suffix.
                    onPKInvite(invitePkParser3.inviteId, userId, invitePkParser3.nickname, invitePkParser3.portrait, invitePkParser3.pkInterval);
                } else {
                    int code = invitePkParser3.code;
                    if (code > 0) {
                        onPKInviteById(code);
                    } else {
                        onPKInviteCancelled(invitePkParser3.inviteId);
                    }
                }
                // onParsed runs after whichever of the three callbacks fired.
                invitePkParser3.onParsed();
                break;

            // ************* 3v3
            case 10010531: 			//第三个人取消pk
                // Cancel and reject share the parser class and forward the same inviteId and
                // userId fields; only the callback differs.
                ThreeInvitePKCancelParser parser_tpc = new ThreeInvitePKCancelParser(jMsg);
                parser_tpc.parseFields();
                onThreeInvitePKCancel(parser_tpc.inviteId, parser_tpc.userId);
                parser_tpc.onParseDone();
                break;

            case 10010536: 			//第三个人拒绝pk
                ThreeInvitePKCancelParser parser_tpr = new ThreeInvitePKCancelParser(jMsg);
                parser_tpr.parseFields();
                onThreeInvitePKReject(parser_tpr.inviteId, parser_tpr.userId);
                parser_tpr.onParseDone();
                break;

            // ************* team pk ********************
            case 10022024:
                // TeamPKInfoParser backs both this full-info type and the 10022029 type, which
                // goes to onTeamPKInfoUpdate instead.
                TeamPKInfoParser teamPkInfoParser = new TeamPKInfoParser(jMsg);
                teamPkInfoParser.parse();
                onTeamPKInfo(teamPkInfoParser.teamPkInfo);
                teamPkInfoParser.afterParse();
                break;

            case 10022014:
                // Unlike the 10010429 case, this one forwards propResource together with the list.
                PKPropsListParser propsListParser = new PKPropsListParser(jMsg);
                propsListParser.parseData();
                onPKPropsList(propsListParser.propResource, propsListParser.propList);
                propsListParser.release();
                break;

            case 10022025:
                // One TeamPKStepParser class serves step start, end and update; the three cases
                // differ only in which callback gets the parsed step.
                TeamPKStepParser stepStartParser = new TeamPKStepParser(jMsg);
                stepStartParser.parse();
                onTeamPKStepStart(stepStartParser.step);
                stepStartParser.afterParse();
                break;

            case 10022026:
                TeamPKStepParser stepStopParser = new TeamPKStepParser(jMsg);
                stepStopParser.parse();
                onTeamPKStepEnd(stepStopParser.step);
                stepStopParser.afterParse();
                break;

            case 10022027:
                TeamPKStepParser stepUpdateParser = new TeamPKStepParser(jMsg);
                stepUpdateParser.parse();
                onTeamPKStepUpdate(stepUpdateParser.step);
                stepUpdateParser.afterParse();
                break;

            case 10022028:
                TeamPKUpdateValueParser updateValueParser = new TeamPKUpdateValueParser(jMsg);
                updateValueParser.parse();
                onTeamPKValueUpdate(updateValueParser.value);
                updateValueParser.afterParse();
                break;

            case 10022029:
                TeamPKInfoParser updateInfoParser = new TeamPKInfoParser(jMsg);
                updateInfoParser.parse();
                onTeamPKInfoUpdate(updateInfoParser.teamPkInfo);
                updateInfoParser.afterParse();
                break;

            case 10022030:
                // The stop message carries no data the listener reads.
                onTeamPKStop();
                break;

            // ************** 随机连麦
            case 10010509:
                CommonPKInfoParser commonPKInfoParser = new CommonPKInfoParser(jMsg);
                commonPKInfoParser.parseBody();
                // The info is taken from the getPkInfo getter after parseBody, not from a public
                // field as in most other cases.
                onCommonPKInfo(commonPKInfoParser.getPkInfo());
                break;
            case 10010510:
                CommonPKEndParser commonPKEndParser = new CommonPKEndParser(jMsg);
                commonPKEndParser.parseBody();
                // Forwards the parser's int pkId together with the source and target totals.
                onCommonPKEnd(commonPKEndParser.pkId, commonPKEndParser.sourcePkTotal, commonPKEndParser.targetPkTotal);
                break;
            case 10010511:
                // pkId is 0 when jMsg is null or has no pkId key; otherwise optInt reads it, which
                // also yields 0 for a value that cannot be read as a number.
                onPKAbort(jMsg != null && jMsg.has("pkId") ? jMsg.optInt("pkId") : 0);
                break;
            default:
                // Returning false means neither the superclass nor this listener recognized the
                // type.
                return false;
        }
        return true;
    }

    public abstract void onPKInfo(PKInfo pkInfo);

    public abstract void onUserPKPunishmentChosen(long usrId, String nickname, String punishment);

    public abstract void onPKPunishmentChosen(long usrId, String nickname);

    public abstract void onPKScoreUpdate(PKScoreInfo scoreInfo);

    public abstract void onPKStateChanged(long pkId, int state);

    /**
     * Gets the live UpdatePKInfoParser; onParseDone is called on it as soon as this returns.
     */
    public abstract void onUpdatePKInfo(UpdatePKInfoParser parser);

    /**
     * Gets the live UpdatePKUserInfoParser after parseNewFansInfo; onParseDone is called on it as
     * soon as this returns.
     */
    public abstract void onUpdatePKUserInfo(UpdatePKUserInfoParser parser);

    public abstract void onPKEnd(long pkId, ArrayList<PKTeamInfo> resultList);

    public abstract void onPKClean(long pkId, long actorId);

    public abstract void onPKPropsBoxOpened(ArrayList<PKProp> props);

    /**
     * Called for the non-team props-used type; the parser's code field is not passed.
     */
    public abstract void onPKPropsUsed(long userId, String nickname, long propId, long actorId);

    public abstract void onPKPropsListUpdated(ArrayList<PKProp> propList);

    /**
     * code comes first here, taken from the same UsePKPropsParser that feeds onPKPropsUsed.
     */
    public abstract void onTeamPKPropsUsed(int code, long userId, String nickname, long propId, long actorId);

    public abstract void onPKPunishmentList(ArrayList<PKPunishment> punishment);

    /**
     * roomId receives the parser's actorId, and receiverNickname its nickname.
     */
    public abstract void onPKPunishmentContent(long roomId, String receiverNickname, String pmContent);

    /**
     * Receives the list deserialized from the nested contentList string.
     */
    public abstract void onPKContentList(ArrayList<String> contents);

    public abstract void onRequestCommonPKMatch(int code);

    /**
     * Invoked with no payload; the message body is not read.
     */
    public abstract void onCommonPKMatchTimeout();

    public abstract void onCommonPKStart();

    /**
     * portrait is already a full URL with the "!60" suffix, whereas onPKInvite gets the raw value.
     */
    public abstract void onPKInviteReply(long userId, String nickname, String portrait);

    public abstract void onPKInviteTip(long inviteId, long userId, String nickname, String portrait);

    public abstract void onInviteCancelled(long inviteId);

    public abstract void onPKMatchOpened(long userId, int code);

    public abstract void onPKMatchCancel(long userId);

    public abstract void onPKMatchSuccess(long pkId);

    public abstract void onInviteAccepted(long inviteId);

    public abstract void onInviteAcceptedState(long inviteId, int code);

    public abstract void onInviteRejected(long inviteId, int code);

    /**
     * Called when an invite message has neither a positive userId nor a positive code.
     */
    public abstract void onPKInviteCancelled(long inviteId);

    /**
     * Called with a positive code from an invite message whose userId is not positive.
     */
    public abstract void onPKInviteById(int code);

    /**
     * Called only when userId is positive; portrait is the parser's raw value and interval is its
     * pkInterval.
     */
    public abstract void onPKInvite(long inviteId, long userId, String nickname, String portrait, int interval);

    public abstract void onThreeInvitePKCancel(long inviteId, long userId);

    public abstract void onThreeInvitePKReject(long inviteId, long userId);

    public abstract void onTeamPKInfo(TeamPKInfo pkInfo);

    /**
     * Team variant of the props list that carries propResource as well; onPKPropsListUpdated gets
     * the list alone.
     */
    public abstract void onPKPropsList(String propResource, ArrayList<PKProp> propList);

    public abstract void onTeamPKStepStart(TeamPKStep step);

    public abstract void onTeamPKStepEnd(TeamPKStep step);

    public abstract void onTeamPKStepUpdate(TeamPKStep step);

    public abstract void onTeamPKValueUpdate(TeamPKValue value);

    public abstract void onTeamPKInfoUpdate(TeamPKInfo pkInfo);

    public abstract void onTeamPKStop();

    public abstract void onPKBuffList(ArrayList<PKBuff> buffList);

    public abstract void onPKBuffHappyPK(PKBuff sourceBuff, PKBuff targetBuff);

    /**
     * Invoked with no payload; the message body is not read.
     */
    public abstract void onPKBoxNotify();

    public abstract void onCommonPKInfo(CommonPKInfo pkInfo);

    public abstract void onCommonPKEnd(int pkId, int sourcePkTotal, int targetPkTotal);

    /**
     * pkId is 0 when the message carried none.
     */
    public abstract void onPKAbort(int pkId);

}
