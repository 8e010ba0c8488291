/*
 * Builds a gift-picking panel by inflating a layout into itself and wiring its child views in
 * initViews, which each constructor calls after super. Gifts are shown through the scroller, which
 * the static updateGiftTab fills from GiftDataManager's tab at the shared tabIndex, while the grid
 * starts hidden. A tip view shows instead while there are no tabs or data is still loading.
 * Quantity, confirm and action clicks go to separate listener objects that hold this layout. count
 * and tabIndex are static, so all instances share them.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.data.RoomHolder;
import com.galmeto.meshow.room.RoomCallback;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.gift.GiftDataManager;
import com.galmeto.meshow.room.gift.GiftTab;
import com.galmeto.meshow.room.poplayout.GiftPanelHost;
import com.galmeto.meshow.room.poplayout.GiftPopupController;
import com.galmeto.meshow.room.poplayout.HDGiftScroller;
import com.galmeto.meshow.util.Logger;

public class HDVideoGiftLayout extends RelativeLayout {

	final String tag = HDVideoGiftLayout.class.getSimpleName();
    Context context;
	View rootView;
	GridView giftGrid;
	TextView nameText;
	TextView priceText;
	TextView quantityText;
	RoomHolder roomData;
	RoomCallback roomCallback;
	long roomId;
	ChatTarget chatList;
	/**
	 * Field initializers run after super and before initViews, so this handler exists when
	 * initViews sends to it.
	 */
	Handler messageHandler = new GiftMessageHandler(this);
	private GiftGridAdapter gridAdapter;
	private GiftPopupController giftPopup;
	HDGiftScroller giftScroller;
	GiftPanelHost popPanel;
	/**
	 * Static, so a new panel shows the quantity last chosen in any instance.
	 */
	static int count = 1;
	static int tabIndex = 0;
    public HDVideoGiftLayout(Context context) {
        super(context);
        initViews();
    }

    public HDVideoGiftLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public HDVideoGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        context = getContext();
        // With a null parent the inflated root's own layout parameters are dropped, and addView
        // gives it default ones.
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.hd_video_gift_layout, null);
        addView(rootView);

        giftGrid = (GridView) rootView.findViewById(IdRes.gift_grid);
        giftGrid.setVisibility(View.GONE);
        gridAdapter = new GiftGridAdapter(this);
        giftGrid.setAdapter(gridAdapter);
        giftScroller = (HDGiftScroller) rootView.findViewById(IdRes.gift_scroller);
        giftScroller.setGiftLayout(this);
        giftScroller.setSelectListener(giftPopup);

        priceText = (TextView) rootView.findViewById(IdRes.gift_price);

        nameText = (TextView) rootView.findViewById(IdRes.gift_name);
        nameText.setMovementMethod(LinkMovementMethod.getInstance());
        messageHandler.sendEmptyMessage(3);
        
        quantityText = (TextView) rootView.findViewById(IdRes.gift_count);
        // The quantity text starts from the shared count.
        quantityText.setText(String.valueOf(count));
        quantityText.setOnClickListener(new QuantityClickListener(this));

        rootView.findViewById(IdRes.confirm_button).setOnClickListener(clickListener);

        rootView.findViewById(IdRes.action_button).setOnClickListener(new ButtonClickListener(this));
    }

    // shows the gifts of the current tab, or the tip view while no tabs are ready
    static void updateGiftTab(HDVideoGiftLayout layout) {
        // tabIndex must be a valid index into the tabs whenever they are non-empty and loading has
        // finished.
        int size = GiftDataManager.getInstance().getTabs().size();
        if (size > 0 && !GiftDataManager.getInstance().isLoading()) {
            layout.rootView.findViewById(IdRes.gift_tip).setVisibility(View.GONE);
            Logger.debug(layout.tag, "tabSize = " + size);
            GiftTab tab = GiftDataManager.getInstance().getTab(tabIndex);
            layout.giftScroller.setGifts(tab.getGifts(), layout.roomId);
        } else {
            layout.rootView.findViewById(IdRes.gift_tip).setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Assigned before initViews runs in any constructor, so the confirm button at initViews gets
	 * this listener.
	 */
	private OnClickListener clickListener = new ConfirmClickListener(this);

}
