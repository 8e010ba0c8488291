/*
 * Presents a focusable PopupWindow for picking one of up to three gift rewards. The public
 * constructor inflates the layout and chains to the four-argument constructor, which stores
 * context and contentView; it then sets the listener and finds the views. setRewardInfo fills the
 * title, icon and balance, and bindRewards fills the reward slots and preselects the first.
 * Clicking a slot makes it the only highlighted one and records its tagged Gift, which the confirm
 * button passes to the listener before dismissing.
 */
package com.galmeto.kkcommon.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.RoomH5ActionGameLayout;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.util.Util;

import java.util.List;

public class RoomGameRewardPop extends PopupWindow implements View.OnClickListener {

    /**
     * Three reward slots; an entry is null when the layout lacks that id.
     */
    View[] rewardViews = new View[3];

    /**
     * Set from a slot's tag when that slot is selected and never cleared on deselection, so it
     * holds the last selected slot's gift.
     */
    Gift selectedGift = null;

    ImageView iconView;

    TextView titleText;

    TextView balanceText;

    RoomH5ActionGameLayout.Listener listener;

    private Context context;
    private View contentView;

    public RoomGameRewardPop(Context context, RoomH5ActionGameLayout.Listener listener) {
        // Width is Util.dip2px(context, 295) and height wraps content. initViews must follow this
        // call because it reads contentView, which the chained constructor sets.
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_room_game_reward_pop, null), Util.dip2px(context, 295F), ViewGroup.LayoutParams.WRAP_CONTENT);

        this.listener = listener;

        initViews();

    }

    private void setBalance(long balance) {
        String priceText = Util.formatAmount(balance);
        String koneText = context.getResources().getString(R.string.balance_unit);
        SpannableString ss = new SpannableString(priceText + koneText);

        // The formatted amount gets one colour and the two characters after it get the unit
        // colour. For "1,200" the unit span runs from 5 to 7, so the unit string needs at least
        // two characters or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reward_balance_amount)),0,priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reward_balance_unit)),priceText.length(),priceText.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(ss);

    }

    private void setRewardSelected(View rewardView, boolean selected){
        View selectedView = rewardView.findViewById(R.id.reward_select_bg);

        if (selected) {
            selectedView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.reward_selected_bg));
            // A hidden slot carries a null tag, so selecting it sets selectedGift to null.
            selectedGift = (Gift) rewardView.getTag();
        } else {
            selectedView.setBackgroundDrawable(null);
        }

    }

    View.OnClickListener rewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every slot is visited, so the clicked one is highlighted and all others are cleared.
            for (int i = 0; i < 3; i++) {
                if (v == RoomGameRewardPop.this.rewardViews[i]) {
                    setRewardSelected(RoomGameRewardPop.this.rewardViews[i], true);
                } else {
                    setRewardSelected(RoomGameRewardPop.this.rewardViews[i], false);
                }
            }
        }
    };

    private void initViews() {

        contentView.findViewById(R.id.close_btn).setOnClickListener(this);
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(this);

        titleText = contentView.findViewById(R.id.title_text);
        iconView = contentView.findViewById(R.id.icon_image);
        balanceText = contentView.findViewById(R.id.balance_text);

        rewardViews[0] = contentView.findViewById(R.id.reward_item_1);
        rewardViews[1] = contentView.findViewById(R.id.reward_item_2);
        rewardViews[2] = contentView.findViewById(R.id.reward_item_3);

        for (int i = 0; i < 3; i++) {
            // Slots missing from the layout get no listener.
            if (rewardViews[i] != null) {
                rewardViews[i].setOnClickListener(rewardClickListener);
            }
        }

    }

    private void bindGift(Gift gift, View giftView) {
        if (gift == null) {
            // Hidden views drop their old tag, so a previous gift cannot be picked.
            giftView.setVisibility(View.GONE);
            giftView.setTag(null);
        } else {
            ImageView iv = giftView.findViewById(R.id.gift_icon);
            TextView nameText = giftView.findViewById(R.id.gift_name);
            TextView priceText = giftView.findViewById(R.id.gift_price);

            // The icon URL comes from GiftDataManager by gift id, and Glide loads the image
            // asynchronously into the slot's ImageView.
            String imgUrl = GiftDataManager.getInstance().getGiftIconUrlById(gift.getId());
            Glide.with(KKCommonApplication.getInstance()).asBitmap().load(imgUrl)
                    .into(iv);

            nameText.setText(gift.getName());
            priceText.setText(String.valueOf(gift.getPrice()) + context.getResources().getString(R.string.gift_price_unit));
            // rewardClickListener later reads this tag back as the selected gift.
            giftView.setTag(gift);
            giftView.setVisibility(View.VISIBLE);
        }
    }

    public RoomGameRewardPop(Context context, View contentView, int width, int height) {
        // The final true makes the window focusable.
        super(contentView, width, height, true);

        setBackgroundDrawable(new BitmapDrawable());

        this.context = context;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            if (listener != null) {
                // Passes selectedGift, which can be null when no visible slot was selected, with
                // the fixed action value 1.
                listener.onGiftAction(selectedGift, 1);
            }

            dismiss();
        }

    }

    public void setRewardInfo(String title, String iconUrl, long balance) {
        titleText.setText(title);
        // An empty URL leaves the previous icon in place.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(KKCommonApplication.getInstance()).asBitmap().load(iconUrl)
                    .into(iconView);
        }

        setBalance(balance);
    }

    public void bindRewards(List<Long> rewards) {
        // Only as many slots as there are ids are rebound; slots past the list's size keep their
        // earlier content.
        for (int i = 0; i < rewards.size(); i++) {
            long giftId = rewards.get(i);
            // The id is narrowed to int before lookup, and a null result hides that slot.
            Gift gift = GiftDataManager.getInstance().findGift((int) giftId);
            View rewardView = rewardViews[i];
            if (rewardView == null) {
                // A slot missing from the layout stops binding for it and for all later ids.
                break;
            }
            bindGift(gift, rewardView);
            if (i == 0) {
                // Clicking the first slot programmatically selects it and sets selectedGift, even
                // when the slot was hidden for a null gift.
                rewardView.performClick();
            }
        }
    }
}
