package com.galmeto.kkcommon.sns.socket.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// The room socket tells its messages apart by "MsgTag"; one without a tag reads -1.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketBaseParserTest {

    @Test
    public void msgTagOfARoomMessage() throws Exception {
        assertEquals(10010208, SocketBaseParser.getMsgTag(new JSONObject("{\"MsgTag\":\"10010208\",\"leftMoney\":5}")));
        assertEquals(-1, SocketBaseParser.getMsgTag(new JSONObject("{\"leftMoney\":5}")));
        assertEquals(-1, SocketBaseParser.getMsgTag(null));
    }

    // A chat sender's medals come from "sUserMedalList"; an empty prop list beside them is no error.
    @Test
    public void chatSenderMedalsWithEmptyPropList() throws Exception {
        RoomMember sender = new RoomMember();
        RoomNodeBinder.bindUserProfileWithSetters(sender, new JSONObject(
                "{\"sUserMedalList\":\"[{\\\"medalType\\\":3,\\\"medalTitle\\\":\\\"Star\\\"}]\",\"userPropList\":\"\"}"));
        assertEquals(1, sender.getMedalList().size());
        assertEquals("Star", sender.getMedalList().get(0).getTitle());
    }

    // A gift message whose sender has an empty prop list is still read in full.
    @Test
    @Config(application = KKCommonApplication.class)
    public void giftMessageWithEmptyPropList() throws Exception {
        RoomSendGiftParser parser = new RoomSendGiftParser(new JSONObject(
                "{\"sUserId\":7,\"sNickname\":\"Ann\",\"sUserPropList\":\"\",\"giftCount\":2,\"dUserId\":8}"));
        parser.parse();
        assertEquals(2, parser.sendNum);
    }

    // An unlock push marks the gift it names, by its id, with its forbidden state and message.
    @Test
    public void unlockPushMarksTheNamedGift() throws Exception {
        Gift gift = new Gift();
        gift.setId(5);
        GiftCategory category = new GiftCategory();
        category.addGift(gift);
        GiftDataManager.getInstance().addCategory(category);
        try {
            new UnlockGiftListParser(new JSONObject(
                    "{\"list\":\"[{\\\"giftId\\\":5,\\\"message\\\":\\\"Level 3\\\",\\\"isForbidden\\\":1}]\"}")).parseFields();
            assertEquals("Level 3", gift.getMessage());
            assertEquals(1, gift.getIsForbidden());
        } finally {
            GiftDataManager.getInstance().clearAll();
        }
    }

    // The fan shown in a PK bar keeps his nickname and portrait apart.
    @Test
    public void pkFanNicknameAndPortrait() throws Exception {
        UpdatePKUserInfoParser parser = new UpdatePKUserInfoParser(new JSONObject(
                "{\"pkId\":1,\"pkUserId\":2,\"newFansInfo\":\"{\\\"userId\\\":9,\\\"nickname\\\":\\\"Ann\\\",\\\"portrait\\\":\\\"/a.jpg\\\",\\\"contribution\\\":3,\\\"gender\\\":1}\"}"));
        parser.parseNewFansInfo();
        assertEquals("Ann", parser.fansInfo.nickname);
        assertEquals("/a.jpg", parser.fansInfo.portrait);
    }

    // A room with guests passes on as Serializable, guests and all.
    @Test
    public void roomWithGuestsSerializes() throws Exception {
        RoomNode room = new RoomNode();
        RoomNodeBinder.bindGuestList(room, new JSONArray("[{\"userId\":9,\"nickname\":\"Ann\"}]"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(room);
        RoomNode copy = (RoomNode) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Ann", copy.guestInfoList.get(0).nickname);
    }
}
