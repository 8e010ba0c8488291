/*
 * Turns the message box overview JSON into one MsgSheet per category, each with an image, title,
 * content preview, time and unread count. Group-room entries (msgType 1) take their title and
 * image from room fields; all other types use the user portrait. A new messages list is created on
 * each call, and the server TagCode is returned, with 0 meaning the list was read.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.AbstractMsg;
import com.galmeto.kkcommon.struct.MsgSheet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class: UserMessageBoxParser
 * Description:
 * Used for parsing message box data.
 */
public class UserMessageBoxParser extends Parser {

    public int total; //amount of the categories
    public ArrayList<AbstractMsg> messages; //a list of items, each item corresponds to a specific category,
    //like secretary message, system message, etc.

    @Override
    public long parse(String jsonString) {
        // Returned unchanged if the JSON or TagCode cannot be parsed.
        long tagCode = -1;
        try {
            messages = new ArrayList<AbstractMsg>();
            json = new JSONObject(jsonString);
            if(!json.has("TagCode"))
                return -1;
            String ret = getString("TagCode");
            if (ret != null)
                tagCode = Long.parseLong(ret);
            // Any non-zero server code returns before total or the list are touched.
            if (tagCode != 0)
                return tagCode;

            total = getInt2("total");
            String pathPrefix = getString("pathPrefix");

            if(json.has("messageList"))
            {
                JSONArray messageArray = json.getJSONArray("messageList");

                for(int i = 0; i < messageArray.length(); i++)
                {
                    JSONObject messageItem = messageArray.getJSONObject(i);
                    MsgSheet msgItem = new MsgSheet();

                    // Type 1 entries describe a group room: context holds the room id, and
                    // roomname becomes the title.
                    if(getIntFrom(messageItem, "msgType") == 1)
                    {
                        long groupRoomId = getLongFrom(messageItem, "context");
                        msgItem.roomId = groupRoomId;

                        String groupRoomNick = getStringFrom(messageItem, "roomname");
                        msgItem.title = groupRoomNick;

                        if(messageItem.has("roomportrait_path_48"))
                        {
                            String groupRoomPicture = getStringFrom(messageItem, "roomportrait_path_48");
                            // An empty path leaves imageUrl unset instead of storing the bare
                            // prefix.
                            if(!TextUtils.isEmpty(groupRoomPicture))
                            {
                                msgItem.imageUrl = pathPrefix + groupRoomPicture;
                            }
                        }
                    }
                    else if(messageItem.has("portrait_path_48"))
                    {
                        String userPicture = getStringFrom(messageItem, "portrait_path_48");
                        if(!TextUtils.isEmpty(userPicture))
                        {
                            msgItem.imageUrl = pathPrefix + userPicture;
                        }
                    }

                    long voidId = getLongFrom(messageItem, "to");
                    msgItem.toUserId = voidId;

                    int msgType = getIntFrom(messageItem, "msgType");
                    msgItem.msgType = msgType;

                    // Only bulletins (6) and room entries (1) get a title; other types leave it at
                    // the default.
                    if(msgItem.msgType == 6) {
                        //message headline if bulletin message
                        msgItem.title = getStringFrom(messageItem, "title");
                    }

                    long targetId = getLongFrom(messageItem, "target");

                    String message = getStringFrom(messageItem, "message");
                    // Dynamic entries (3 and 9) have the sender's nickname glued on with no
                    // separator. For example, nickname Ann and message " liked it" become "Ann
                    // liked it".
                    switch(msgItem.msgType) {
                        case 3:
                        case 9:
                            message = getStringFrom(messageItem, "nickname") + message;
                            msgItem.content = message;
                            break;
                        default:
                            msgItem.content = message;
                            break;
                    }

                    msgItem.msgTime = getLongFrom(messageItem, "msgtime");
                    msgItem.count = getIntFrom(messageItem, "count");

                    messages.add(msgItem);
                }
            }
            // Always 0 here, because non-zero codes returned earlier.
            return tagCode;
        } catch (Exception e) {
            // Items built before the failing one stay in messages, and tagCode (0 once TagCode was
            // read) is returned.
            e.printStackTrace();
        }
        return tagCode;
    }
}
