/*
 * Adds a count field, a recharge button and a send button to the gift list, and sends the selected
 * gift with its count through a GiftSendListener. The send button is enabled only when a gift is
 * selected, a MessageManager is set and the target has a positive userId. setSendTarget,
 * setMessageManager and reset all re-check this through onGiftSelected, so the button follows
 * whichever of them is called last. A send parses the count, calls the listener, runs the optional
 * send callback and then dismisses through the RoomPoper.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.room.chat.ChatTarget;

import java.util.ArrayList;

/**
 * The room's gift panel: pick a gift and a count for the current receiver, then send (through the
 * room's GiftSendListener) or go to recharge.
 */
public class GiftSendPopup extends GiftPopup {

    private final long roomId;
    private final EditText countEdit;
    private final Button sendButton;
    private final Button fillMoneyButton;
    private PopLayoutListener parent;
    private ChatTarget sendTo;
    private ArrayList<ChatTarget> sendToList;
    private GiftSendListener giftSendListener;
    private Runnable sendCallback;
    private MessageManager messageManager;
    private RoomPoper roomPoper;

    public GiftSendPopup(Context context, ViewGroup container, long roomId) {
        super(context);
        this.roomId = roomId;
        LinearLayout bar = new LinearLayout(context);
        countEdit = new EditText(context);
        // Number input keeps the keyboard to digits, but a value too large for an int can still be
        // typed; send catches that case.
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The count starts at 1, so sending without typing sends one gift.
        countEdit.setText("1");
        bar.addView(countEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fillMoneyButton = new Button(context);
        fillMoneyButton.setText(R.string.kk_room_gift_recharge);
        bar.addView(fillMoneyButton);
        sendButton = new Button(context);
        sendButton.setText(R.string.kk_room_gift_send);
        // Stays disabled until onGiftSelected finds a gift, a message manager and a valid
        // receiver.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(sendButton);
        content.addView(bar);
    }

    @Override
    protected void onGiftSelected(Gift gift) {
        // For example, a gift chosen while sendTo.userId is 0 leaves the button disabled.
        sendButton.setEnabled(gift != null && messageManager != null && sendTo != null && sendTo.userId > 0);
    }

    private void send() {
        int count;
        try {
            // Empty text becomes 0, which the check below rejects; a number out of int range, such
            // as "3000000000", throws and the send is silently dropped.
            count = TextUtils.isEmpty(countEdit.getText()) ? 0 : Integer.parseInt(countEdit.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // These checks repeat the button's guard only in part: the receiver and message manager
        // are left to the button state.
        if (selected == null || count <= 0 || giftSendListener == null) {
            return;
        }
        // The order is listener, then callback, then dismiss; with no roomPoper set the panel
        // stays open after sending.
        giftSendListener.onSendGift(selected, count);
        if (sendCallback != null) {
            sendCallback.run();
        }
        if (roomPoper != null) {
            roomPoper.dismissPopup();
        }
    }

    public void setParent(PopLayoutListener parent) {
        this.parent = parent;
    }

    public void setSendTarget(ChatTarget sendTo, ArrayList<ChatTarget> sendToList) {
        this.sendTo = sendTo;
        this.sendToList = sendToList;
        // With no target or no nickname, the title keeps its previous text.
        if (sendTo != null && sendTo.nickname != null) {
            title.setText(context.getString(R.string.kk_room_gift_to, sendTo.nickname));
        }
        // Re-evaluates the send button for the new receiver.
        onGiftSelected(selected);
    }

    public void setGiftSendListener(GiftSendListener giftSendListener) {
        this.giftSendListener = giftSendListener;
    }

    public void setFillMoneyListener(View.OnClickListener listener) {
        fillMoneyButton.setOnClickListener(listener);
    }

    public void setSendCallback(Runnable sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
        // The message manager is part of the send-button condition, so the button is re-checked
        // here.
        onGiftSelected(selected);
    }

    public void setRoomPoper(RoomPoper roomPoper) {
        this.roomPoper = roomPoper;
    }

    /** The stock counts changed: the list is reloaded. */
    public void refreshStock() {
        // Reloads from GiftTabManager; the selection survives only if the gift is still listed.
        refreshGiftInfo();
    }

    /** Back to no selection and a count of 1. */
    public void reset() {
        selected = null;
        // Clears the checked row in the list view as well as the field.
        giftList.clearChoices();
        countEdit.setText("1");
        // Passing null always disables the send button.
        onGiftSelected(null);
    }

    public void showStockInsufficient(StockGift stock) {
        // Overwrites the receiver title; only a later setSendTarget with a nickname writes it
        // back.
        title.setText(context.getString(R.string.kk_room_gift_stock_out, stock.getName()));
    }
}
