package com.galmeto.kkcommon.widget.pickerview.view;

import android.content.Context;
import android.graphics.Color;

/**
 * Settings shared by the option and time pickers; each setter returns the builder for chaining.
 * A colour left at 0 keeps the picker's default.
 */
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    public final Context context;
    public String titleText;
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int bgColor = Color.WHITE;
    public int textColorCenter;
    public int dividerColor = Color.LTGRAY;
    public int contentTextSize = 18;
    public boolean isDialog;

    protected BasePickerBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitleText(String titleText) {
        this.titleText = titleText;
        return self();
    }

    public B setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return self();
    }

    public B setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return self();
    }

    public B setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return self();
    }

    public B setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return self();
    }

    public B setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return self();
    }

    /** Colour of the wheel text. */
    public B setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return self();
    }

    /** Colour of the line between the title bar and the wheels. */
    public B setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return self();
    }

    /** Wheel text size in sp. */
    public B setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return self();
    }

    /** true shows the picker as a dialog in the middle of the screen, false at the bottom. */
    public B isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return self();
    }
}
