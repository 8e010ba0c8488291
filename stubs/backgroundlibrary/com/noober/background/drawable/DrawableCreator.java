// Stand-in for BackgroundLibrary (com.noober.background), not served here.
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

/** Builds backgrounds and text colours in code. */
public class DrawableCreator {

    private DrawableCreator() {
    }

    public static class Builder {
        private Integer enabledSolidColor;
        private Integer unEnabledSolidColor;
        private float cornersRadius;
        private boolean ripple;
        private int rippleColor;
        private Integer enabledTextColor;
        private Integer unEnabledTextColor;

        /** The fill when the view is enabled, and when it isn't. */
        public Builder setEnabledSolidColor(int enabledSolidColor, int unEnabledSolidColor) {
            this.enabledSolidColor = enabledSolidColor;
            this.unEnabledSolidColor = unEnabledSolidColor;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        /** When enabled, a touch draws a ripple of rippleColor over the background. */
        public Builder setRipple(boolean ripple, int rippleColor) {
            this.ripple = ripple;
            this.rippleColor = rippleColor;
            return this;
        }

        public Builder setEnabledTextColor(int enabledTextColor) {
            this.enabledTextColor = enabledTextColor;
            return this;
        }

        public Builder setUnEnabledTextColor(int unEnabledTextColor) {
            this.unEnabledTextColor = unEnabledTextColor;
            return this;
        }

        private GradientDrawable shape(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            drawable.setColor(color);
            return drawable;
        }

        /** A rounded rectangle filled by state, under a ripple if one was asked for. */
        public Drawable build() {
            Drawable drawable;
            if (enabledSolidColor != null) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{-android.R.attr.state_enabled}, shape(unEnabledSolidColor));
                states.addState(new int[]{}, shape(enabledSolidColor));
                drawable = states;
            } else {
                drawable = shape(0);
            }
            if (ripple) {
                return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, shape(0xffffffff));
            }
            return drawable;
        }

        /** The text colours by state; null when none was set. */
        public ColorStateList buildTextColor() {
            List<int[]> states = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            if (unEnabledTextColor != null) {
                states.add(new int[]{-android.R.attr.state_enabled});
                colors.add(unEnabledTextColor);
            }
            if (enabledTextColor != null) {
                states.add(new int[]{});
                colors.add(enabledTextColor);
            }
            if (colors.isEmpty()) {
                return null;
            }
            int[] colorArray = new int[colors.size()];
            for (int i = 0; i < colorArray.length; i++) {
                colorArray[i] = colors.get(i);
            }
            return new ColorStateList(states.toArray(new int[0][]), colorArray);
        }
    }
}
