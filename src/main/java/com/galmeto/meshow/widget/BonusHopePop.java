/*
 * Shows a daily-bonus popup inside a room, with a level icon and a money amount, through the
 * RoomPopable contract. The popup manager calls getView to get the content, which is inflated once
 * and cached until release clears it. The close button hands dismissal back to roomPoper. The
 * other getters report fixed size, icon, modality and priority values to the caller.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.Bonus;
import com.galmeto.meshow.struct.DailyBonus;

import java.util.Locale;

public class BonusHopePop implements RoomPopable {

    /**
     * The view code reads context, roomPoper and dailyBonus, so they must be set before the first
     * getView call or before the close button is tapped.
     */
    private Context context;
    private RoomPoper roomPoper;

    private View closeView;

    private View rootView;
    private ImageView iconView;
    private TextView amountView;

    private DailyBonus dailyBonus;

    /**
     * Returns level 1 unless the bonus is expired. Only then is its level used, so the level 1
     * image covers non-expired bonuses and any level outside 1..5.
     */
    private int getIconResId(Bonus bonus) {
        int resId = R.drawable.daily_bonus_level_1;
        if (bonus.isExpired()) {
            // An expired bonus must really be a DailyBonus, or this cast throws
            // ClassCastException.
            final DailyBonus dailyBonus = ((DailyBonus) bonus);
            switch (dailyBonus.level) {
                default:
                    break;
                case 1:
                    resId = R.drawable.daily_bonus_level_1;
                    break;
                case 2:
                    resId = R.drawable.daily_bonus_level_2;
                    break;
                case 3:
                    resId = R.drawable.daily_bonus_level_3;
                    break;
                case 4:
                    resId = R.drawable.daily_bonus_level_4;
                    break;
                case 5:
                    resId = R.drawable.daily_bonus_level_5;
                    break;
            }
        }
        return resId;
    }

    public BonusHopePop() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        // The layout is inflated and wired once, and later calls return the same view until
        // release() clears rootView.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_layout_bonushope_pup, null);
            iconView = rootView.findViewById(R.id.icon_iv);
            amountView = rootView.findViewById(R.id.amount_tv);
            closeView = rootView.findViewById(R.id.close_btn);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomPoper.dismissPopup();
                }
            });
            // With no bonus set, the icon and amount keep whatever the layout defines.
            if (dailyBonus != null) {
                iconView.setImageResource(getIconResId(dailyBonus));
                // maxPrice is divided by 100 and printed with two decimals, so 1250 becomes
                // "12.50". Locale.US keeps the decimal separator a dot on every device.
                amountView.setText(String.format(Locale.US, "%.2f", dailyBonus.maxPrice / 100.0f));
            }
        }
        return rootView;
    }

    /**
     * Dropping rootView makes the next getView inflate a fresh layout and read the current
     * dailyBonus again.
     */
    @Override
    public void release() {
        rootView = null;
    }

    @Override
    public Drawable getIcon() {
        return ResourceUtil.getDrawable2(R.drawable.kk_icon_money);
    }

    /**
     * Returns a dimension resource id, not a pixel value, so the caller must resolve it.
     */
    @Override
    public int getOffsetX() {
        return R.dimen.tab_popable_offset;
    }

    @Override
    public boolean isShowing2() {
        return PopableChecks.isDismissable(this);
    }

    public boolean isPopable() {
        return PopableChecks.isPopable(this);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Both size getters return WRAP_CONTENT, so the window takes the size of the inflated content.
     */
    @Override
    public int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public int getGravity() {
        return 0;
    }
}
