/*
 * Built per ChatRoom, it reads the starting balance from UserManager and then receives views, the
 * message manager and room values through setters. Only some values reach the screen: the
 * free-gift count goes to giftCountView and the sunshine result to topGiftView, each skipped while
 * its view is unset. Sending is allowed only while a connected MessageManager is held. Because
 * release drops that manager, isEnabled returns false afterwards.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.widget.HeartFlowLayout;

/**
 * The room's gift state: the receiver's owner, the user's balance and free gifts, the sunshine
 * prices, and the views that show them (gift and count buttons, the top bar's last gift). The
 * user card asks it whether messages can be sent.
 */
public class SendGiftManager {

    private final ChatRoom room;
    private View giftButton;
    private View sendButton;
    private TextView giftCountView;
    private TextView topGiftView;
    private TextView badgeView;
    private HeartFlowLayout heartFlowLayout;
    private MessageManager messageManager;
    private long actorId;
    private long balance;
    private String nickName;
    private int opusCount;
    private long liveCount;
    private int trophyPrice;
    private int sunshinePrice;
    private int sunshineResult;
    private long totalAssets;
    private int giftCount;
    private int unreadCount;

    public SendGiftManager(ChatRoom room) {
        this.room = room;
        balance = UserManager.getInstance().getBalance();
    }

    public void setGiftButton(View giftButton) {
        this.giftButton = giftButton;
        // Clicks go back to the room's onGiftBtnClick; release removes this listener again.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.onGiftBtnClick(v);
            }
        });
    }

    public void setSendButton(View sendButton) {
        this.sendButton = sendButton;
    }

    public void setGiftCountView(TextView giftCountView) {
        this.giftCountView = giftCountView;
        // Shows the count already held, so a count set before the view arrives is not lost.
        showGiftCount();
    }

    public void setTopGiftView(View topGiftView) {
        // The view is cast to TextView here, so it must be one.
        this.topGiftView = (TextView) topGiftView;
    }

    public void setHeartFlowLayout(HeartFlowLayout heartFlowLayout) {
        this.heartFlowLayout = heartFlowLayout;
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setActorId(long actorId) {
        this.actorId = actorId;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setOpusCount(int opusCount) {
        this.opusCount = opusCount;
    }

    public void setLiveCount(long liveCount) {
        this.liveCount = liveCount;
    }

    public void setPrices(int trophyPrice, int sunshinePrice) {
        this.trophyPrice = trophyPrice;
        this.sunshinePrice = sunshinePrice;
    }

    public void setSunshineResult(int result) {
        // The value is kept even without a view and is written as plain decimal text.
        sunshineResult = result;
        if (topGiftView != null) {
            topGiftView.setText(String.valueOf(result));
        }
    }

    public void setTotalAssets(long totalAssets) {
        this.totalAssets = totalAssets;
    }

    /** The user has count free gifts to send. */
    public void updateGiftCount(int count) {
        giftCount = count;
        showGiftCount();
    }

    private void showGiftCount() {
        if (giftCountView != null) {
            // Zero or a negative count clears the text instead of showing 0. For example, 3 shows
            // "3" and 0 shows nothing.
            giftCountView.setText(giftCount > 0 ? String.valueOf(giftCount) : null);
        }
    }

    public void refresh() {
        refresh(false);
    }

    /** Reads the balance again; a switch between live and recording also forgets the free gifts. */
    public void refresh(boolean modeChanged) {
        // The balance is read again from UserManager, overwriting any value passed to setBalance.
        balance = UserManager.getInstance().getBalance();
        if (modeChanged) {
            giftCount = 0;
        }
        showGiftCount();
    }

    public void setBadgeView(TextView badgeView) {
        this.badgeView = badgeView;
    }

    /** Private messages not read yet; this build keeps none. */
    public int getUnreadCount() {
        return unreadCount;
    }

    /** Messages can be sent while the room's socket is connected. */
    public boolean isEnabled() {
        // The null check comes first because setMessageManager may not have run yet, and release
        // sets the manager back to null.
        return messageManager != null && messageManager.isConnected();
    }

    public void release() {
        messageManager = null;
        badgeView = null;
        if (giftButton != null) {
            giftButton.setOnClickListener(null);
        }
    }
}
