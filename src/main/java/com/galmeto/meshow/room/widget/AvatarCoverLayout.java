/*
 * Builds a row of overlapping round avatars, one per GameSeat, aligned to the right or left edge.
 * setAvatars rebuilds all children from the list, sizing each 32x46dp and offsetting it by 20dp
 * steps so neighbours overlap by 12dp. setType only affects later calls to setAvatars, so it must
 * be set before the list is passed in.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.GameSeat;

import java.util.List;

public class AvatarCoverLayout extends FrameLayout {
    // avatarWidth为圆形直径
    private int avatarWidth = Util.dpToPxDensity(32);
    private int avatarHeight = Util.dpToPxDensity(46);
    private int avatarOverlap = Util.dpToPxDensity(12);
    private int layoutType = 0;
    private LayoutInflater inflater;

    public AvatarCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public void setAvatars(List<GameSeat> gameOnMicList) {
        // A null or empty list returns before removeAllViews, so the avatars already shown stay.
        if (gameOnMicList == null || gameOnMicList.isEmpty()) {
            return;
        }
        removeAllViews();
        int count = gameOnMicList.size();
        // 从后往前添加
        for (int z = count - 1; z >= 0; z--) {
            GameSeat seat = gameOnMicList.get(z);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.avatar_cover_item, this, false);
            RoundedImageView logo = layout.findViewById(R.id.avatar);
            ImageView ownerLabel = layout.findViewById(R.id.first_label);
            if (seat != null) {
                // A null seat still gets a slot but no image is loaded.
                GlideUtil.loadWithPlaceholderSized(getContext(), seat.gender, avatarWidth, seat.portrait, logo);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
            if (layoutType == 0) {
                params.gravity = Gravity.RIGHT;
                // Each step moves (32-12) = 20dp in; seat 0 sits at the edge, seat 2 is 40dp from
                // it.
                params.rightMargin = (avatarWidth - avatarOverlap) * z;
                logo.setBorderColor(Util.getColorById(R.color.avatar_border_right));
            } else {
                params.gravity = Gravity.LEFT;
                params.leftMargin = (avatarWidth - avatarOverlap) * z;
                logo.setBorderColor(Util.getColorById(R.color.avatar_border_left));
            }
            // A first seat gets its label and its own border colour, replacing the side colour set
            // just above.
            if (seat != null && seat.isFirst) {
                ownerLabel.setVisibility(VISIBLE);
                logo.setBorderColor(Util.getColorById(R.color.avatar_border_first));
            } else {
                ownerLabel.setVisibility(GONE);
            }
            layout.setLayoutParams(params);
            addView(layout);
        }
    }

    /**
     * @param type 0 靠右排列，其他 靠左排列
     */
    public void setType(int type) {
        this.layoutType = type;
    }


}
