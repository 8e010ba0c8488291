/*
 * Turns the JSON for one message-box category into typed message objects in messageList, along
 * with the category's total, last-read time and picture path prefix. The caller must set msgType
 * and currentUserId before calling parse. msgType, not any field of the items, decides which
 * message class every item in messageList becomes. Each call builds a new messageList, so a failed
 * or early-returning call leaves it empty or partly filled rather than holding the previous
 * results.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.AbstractMsg;
import com.galmeto.kkcommon.struct.BulletinMsg;
import com.galmeto.kkcommon.struct.DynamicMsg;
import com.galmeto.kkcommon.struct.EventNoteMsg;
import com.galmeto.kkcommon.struct.LeaveMsg;
import com.galmeto.kkcommon.struct.SecretaryMsg;
import com.galmeto.kkcommon.struct.SystemMsg;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class: UserMessageBoxDetailedParser
 * Description:
 * Used for parsing the detailed message json data of user message box.
 */
public class UserMessageBoxDetailedParser extends Parser {
    public int total; //message amount of the certain category.
    public Long lastReadTime; //time the user last read the category.
    public List<AbstractMsg> messageList; //a list of items, each item corresponds to a specific message.
    public String pathPrefix; //prefix for the picture paths.
    /**
     * Must be positive before parse is called, or parse returns before reading any messages; it is
     * copied into every built message's toUserId.
     */
    public long currentUserId; //current user id.
    /**
     * Set by the caller before parsing: 1 leave, 2 secretary, 3 or 9 dynamic, 4 system, 5 event
     * and note, 6 bulletin; zero or negative makes parse skip the list.
     */
    public int msgType; //the type of current message.
    public long targetId; //the target id of the last parsed dynamic message.
    @Override
    public long parse(String jsonString) {
        // Stays -1 if parsing fails before TagCode is read, for example on malformed JSON or a
        // non-numeric TagCode, and that -1 is what parse returns.
        long tagCode = -1;
        try {
            messageList = new ArrayList<AbstractMsg>();
            json = new JSONObject(jsonString);
            if(!json.has("TagCode"))
                return -1;
            String ret = json.getString("TagCode");
            if (ret != null)
                tagCode = Long.parseLong(ret);
            // A non-zero server code is passed straight back. An unset msgType or user id returns
            // 0 with an empty list, and total, lastReadTime and pathPrefix keep their old values.
            if (tagCode != 0
                    || msgType <= 0
                    || currentUserId <= 0)
                return tagCode;

            total = getInt2("total");
            lastReadTime = getLong2("lastReadTime");
            pathPrefix = getString("pathPrefix");
            // Reused for every item and always reassigned before it is added, so each list entry
            // is a fresh object.
            AbstractMsg absMsg = null;

            if(json.has("messageList"))
            {
                JSONArray messageArray = json.getJSONArray("messageList");
                int messageType = 0;

                for(int i = 0; i < messageArray.length(); i++)
                {
                    JSONObject messageItem = messageArray.getJSONObject(i);
                    // Every item in one response goes through the same case, so an unknown msgType
                    // still returns 0 but with an empty list.
                    messageType = msgType;

                    switch(messageType)
                    {
                        //get Secretary data
                        case 2:
                            absMsg = new SecretaryMsg();
                            SecretaryMsg tmpSecretaryMsg = (SecretaryMsg)absMsg;
                            tmpSecretaryMsg.toUserId = currentUserId;
                            tmpSecretaryMsg.gender = getIntFrom(messageItem, "gender");
                            tmpSecretaryMsg.userId = getLongFrom(messageItem, "userId");
                            tmpSecretaryMsg.title = getStringFrom(messageItem, "nickname");

                            String headImgSecretary = null;
                            // Without a portrait key, imageUrl keeps the message class's default;
                            // the server path is relative and is joined onto pathPrefix.
                            if(messageItem.has("portrait_path_48"))
                            {
                                headImgSecretary = pathPrefix + getStringFrom(messageItem, "portrait_path_48");
                                tmpSecretaryMsg.imageUrl = headImgSecretary;
                            }

                            tmpSecretaryMsg.content = getStringFrom(messageItem, "message");
                            tmpSecretaryMsg.msgTime = getLongFrom(messageItem, "msgtime");
                            // Inverts the server flag: isnew 0 gives readFlag 1 and isnew 1 gives
                            // readFlag 0. The same rule is repeated in every case.
                            tmpSecretaryMsg.readFlag = getIntFrom(messageItem, "isnew") == 0 ? 1 : 0;
                            tmpSecretaryMsg.recordId = getLongFrom(messageItem, "id");

                            messageList.add(absMsg);

                            break;

                        //get dynamic data
                        case 3:
                        case 9:
                            absMsg = new DynamicMsg();
                            DynamicMsg tmpDynamicMsg = (DynamicMsg)absMsg;
                            tmpDynamicMsg.gender = getIntFrom(messageItem, "gender");
                            tmpDynamicMsg.toUserId = currentUserId;
                            tmpDynamicMsg.userId = getLongFrom(messageItem, "userId");
                            tmpDynamicMsg.newsId = getLongFrom(messageItem, "newsid");
                            tmpDynamicMsg.title = getStringFrom(messageItem, "nickname");

                            String headImgDynamic = null;
                            if(messageItem.has("portrait_path_48"))
                            {
                                headImgDynamic = pathPrefix + getStringFrom(messageItem, "portrait_path_48");
                                tmpDynamicMsg.imageUrl = headImgDynamic;
                            }

                            // Overwrites the public field on each dynamic item, so after the loop
                            // it holds the target of the last dynamic message.
                            targetId = getLongFrom(messageItem, "target");
                            tmpDynamicMsg.targetId = targetId;
                            String message = getStringFrom(messageItem, "message");
                            //message aimed at the current user: replace the nickname in it
                            if(targetId == MeshowSetting.getInstance().getUserId() && !TextUtils.isEmpty(message))
                            {
                                // The message text is rewritten using the current user's nickname
                                // and title text from MeshowSetting only when it is non-empty and
                                // the target is the signed-in user. Otherwise the raw message is
                                // stored.
                                message = Util.replaceFirstString(message,
                                        MeshowSetting.getInstance().getNickName(),
                                        MeshowSetting.getInstance().getTitleText());
                                tmpDynamicMsg.content = message;
                            }
                            else
                                tmpDynamicMsg.content = getStringFrom(messageItem, "message");
                            tmpDynamicMsg.msgTime = getLongFrom(messageItem, "msgtime");
                            tmpDynamicMsg.readFlag = getIntFrom(messageItem, "isnew") == 0 ? 1 : 0;
                            tmpDynamicMsg.recordId = getLongFrom(messageItem, "id");

                            messageList.add(absMsg);

                            break;

                        //get leave message data
                        case 1:
                            absMsg = new LeaveMsg();
                            LeaveMsg tmpLeaveMsg = (LeaveMsg)absMsg;
                            tmpLeaveMsg.toUserId = currentUserId;

                            long userId = getLongFrom(messageItem, "userId");
                            tmpLeaveMsg.userId = userId;

                            String nick = getStringFrom(messageItem, "nickname");
                            tmpLeaveMsg.title = nick;

                            // This variable is declared in case 1 but shares the switch block's
                            // scope, so cases 6 and 5 below assign and use it too. Moving it into
                            // braces would break those cases.
                            String headImg = null;
                            if(messageItem.has("portrait_path_48"))
                            {
                                headImg = pathPrefix + getStringFrom(messageItem, "portrait_path_48");
                                tmpLeaveMsg.imageUrl = headImg;
                            }

                            String leaveMsg = getStringFrom(messageItem, "message");
                            tmpLeaveMsg.content = leaveMsg;

                            long leaveTime = getLongFrom(messageItem, "msgtime");
                            tmpLeaveMsg.msgTime = leaveTime;

                            int hasRead = getIntFrom(messageItem, "isnew");
                            tmpLeaveMsg.readFlag = ((hasRead == 0) ? 1 : 0);

                            long recordId = getLongFrom(messageItem, "id");
                            tmpLeaveMsg.recordId = recordId;

                            messageList.add(absMsg);

                            break;

                        //get bulletin data
                        case 6:
                            absMsg = new BulletinMsg();
                            BulletinMsg tmpBulMsg = (BulletinMsg)absMsg;
                            tmpBulMsg.toUserId = currentUserId;
                            tmpBulMsg.title = getStringFrom(messageItem, "title");

                            // Bulletin images are stored as sent, with no pathPrefix, unlike the
                            // user portraits above.
                            if(messageItem.has("img"))
                            {
                                headImg = getStringFrom(messageItem, "img");
                                tmpBulMsg.imageUrl = headImg;
                            }

                            tmpBulMsg.content = getStringFrom(messageItem, "message");
                            tmpBulMsg.msgTime = getLongFrom(messageItem, "msgtime");
                            tmpBulMsg.readFlag = getIntFrom(messageItem, "isnew") == 0 ? 1 : 0;
                            tmpBulMsg.recordId = getLongFrom(messageItem, "id");
                            tmpBulMsg.activityUrl = getStringFrom(messageItem, "activityURL");

                            messageList.add(absMsg);

                            break;

                        //get event&note data
                        case 5:
                            absMsg = new EventNoteMsg();
                            EventNoteMsg tmpEventMsg = (EventNoteMsg)absMsg;
                            tmpEventMsg.toUserId = currentUserId;
                            tmpEventMsg.title = getStringFrom(messageItem, "title");

                            if(messageItem.has("img"))
                            {
                                headImg = getStringFrom(messageItem, "img");
                                tmpEventMsg.imageUrl = headImg;
                            }

                            tmpEventMsg.content = getStringFrom(messageItem, "message");
                            tmpEventMsg.msgTime = getLongFrom(messageItem, "msgtime");
                            tmpEventMsg.readFlag = getIntFrom(messageItem, "isnew") == 0 ? 1 : 0;
                            tmpEventMsg.recordId = getLongFrom(messageItem, "id");
                            tmpEventMsg.activityUrl = getStringFrom(messageItem, "activityURL");

                            messageList.add(absMsg);

                            break;

                        //get system data
                        case 4:
                            absMsg = new SystemMsg();
                            SystemMsg tmpSysMsg = (SystemMsg)absMsg;
                            tmpSysMsg.toUserId = currentUserId;
                            tmpSysMsg.title = getStringFrom(messageItem, "title");

                            if(messageItem.has("img"))
                            {
                                tmpSysMsg.imageUrl = getStringFrom(messageItem, "img");
                            }

                            if(messageItem.has("img_large"))
                            {
                                tmpSysMsg.largeImageUrl = getStringFrom(messageItem, "img_large");
                            }

                            // System messages take their content from describe, not from message
                            // as every other case does.
                            tmpSysMsg.content = getStringFrom(messageItem, "describe");
                            tmpSysMsg.msgTime = getLongFrom(messageItem, "msgtime");
                            tmpSysMsg.readFlag = getIntFrom(messageItem, "isnew") == 0 ? 1 : 0;
                            tmpSysMsg.recordId = getLongFrom(messageItem, "id");

                            messageList.add(absMsg);

                            break;

                        //other types are ignored
                        default: break;
                    }
                }
            }
            // Reached only after every item was handled; it equals tagCode, which must be 0 here.
            return 0;
        } catch (Exception e) {
            // If one item throws, the items already added stay in messageList and tagCode is
            // returned. For example, a bad third item leaves two messages and still returns 0.
            e.printStackTrace();
        }
        return tagCode;
    }
}
