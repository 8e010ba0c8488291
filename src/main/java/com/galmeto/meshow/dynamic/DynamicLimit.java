/*
 * Decides whether a dynamic post is allowed by packing two restriction bits into a shared Limit,
 * and shows a popup describing those restrictions. loadLimit clears the bits, sets them from
 * settings and the user profile, then dispatches: both bits set blocks, anything less allows and
 * passes the Limit on. show reads the same Limit, so it reflects the last loadLimit. getInstance
 * keeps one instance, so the Limit and the lazily built popup are reused by all callers.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;

/**
 * 动态限制
 */
public class DynamicLimit {
    static DynamicLimit instance;
    private final Limit limit = new Limit();

    public void loadLimit(LimitCallback callback) {
        limit.reset();
        // 是否达到最大次数
        if (MeshowSetting.getInstance().getRoomAnimViewNotifyKey() > 0) {
            // Sets both bits at once, so the later lock and bind calls cannot change the result
            // and dispatch blocks.
            limit.setMaximum();
        }
        // 是否绑定手机号
        if (!Util.needsPhoneBinding()) {
            limit.lock();
        }
        // 是否达到最低财富等级
        if (MeshowSetting.getInstance().getUserProfile().getRichLevel() > MeshowSetting.getInstance().getMeshowAppConfig().getRichLevelLimit()) {
            // Set only when the rich level is strictly above the configured limit, so an equal
            // level leaves it clear. Example: lock and bind both set give flags 0b011, equal to
            // fullMask, so onBlocked runs, while either bit alone reaches onAllowed.
            limit.bind();
        }
        limit.dispatch(callback);
    }

    private PopupWindow popupWindow;
    private View levelLayout;
    private View lockIcon;
    private TextView forgotPasswordText;
    private TextView titleText;
    private TextView countText;
    private View tipLayout;

    private void initView(View anchor) {
        // Inflated with no parent, so the popup's own 300 dp width and wrap-content height set its
        // size.
        View content = LayoutInflater.from(anchor.getContext()).inflate(2131493230, null);

        content.findViewById(R.id.know_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        levelLayout = content.findViewById(R.id.level_layout);
        lockIcon = content.findViewById(R.id.lock_icon);
        tipLayout = content.findViewById(R.id.tip_layout);

        titleText = content.findViewById(R.id.title);

        forgotPasswordText = content.findViewById(R.id.forgot_password);
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the lock bit is set the link does nothing and the popup stays open.
                if (limit.isLocked()) {
                    return;
                }
                try {
                    // The activity is loaded by name at run time. If the class is absent, the
                    // stack trace is printed and the popup stays open.
                    Class<?> clazz = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
                    Intent intent = new Intent(view.getContext(), clazz);
                    intent.putExtra("phoneSmsType", 40000025);
                    view.getContext().startActivity(intent);

                    popupWindow.dismiss();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        countText = content.findViewById(R.id.count_text);

        popupWindow = new PopupWindow(content, Util.dpToPxDensity(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    public void show(View anchor) {
        // Views are built once, from the first anchor's context, and later calls only refresh
        // texts, visibility and styling.
        if (popupWindow == null) {
            initView(anchor);
        }
        String phoneText = ResourceUtil.getStringById(2131824190);
        // The phone text is swapped only when no restriction bit is set.
        if (limit.flags == 0) {
            phoneText = ResourceUtil.getStringById(2131826591);
        }
        titleText.setText(ResourceUtil.getFormattedString(2131822141, phoneText));

        int level = MeshowSetting.getInstance().getMeshowAppConfig().getRichLevelLimit();
        // Shows the first level above the limit, because bind needs a strictly greater level: a
        // limit of 5 displays 6.
        countText.setText(ResourceUtil.getFormattedString(2131822140, level + 1));
        if (level <= 0) {
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
        }

        lockIcon.setVisibility(limit.isLocked() ? View.VISIBLE : View.GONE);
        forgotPasswordText.setBackgroundResource(limit.isLocked() ? 2131231723 : 2131231729);
        forgotPasswordText.setTextColor(ResourceUtil.getColor2(limit.isLocked() ? 2131101073 : 2131100865));

        // The bound bit drives the tip row and the count styling, just as the lock bit drives the
        // lock icon and the link styling above.
        tipLayout.setVisibility(limit.isBound() ? View.VISIBLE : View.GONE);
        countText.setBackgroundResource(limit.isBound() ? 2131231723 : 2131231729);
        countText.setTextColor(ResourceUtil.getColor2(limit.isBound() ? 2131101073 : 2131100865));

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public interface LimitCallback {
        void onAllowed(Limit limit);// 允许

        void onBlocked();// 全部受限

    }

    public static class Limit {
        public int fullMask = 0b011;
        /**
         * Copies fullMask when the object is built, so later changes to fullMask do not affect
         * setMaximum.
         */
        public int allMask = fullMask;// 全都是限制条件
        public int boundFlag = 0b001;
        public int lockFlag = 0b010;
        public int flags = 0;
        public Limit setMaximum() {
            flags |= allMask;
            return this;
        }

        public Limit bind() {
            flags |= boundFlag;
            return this;
        }

        public Limit lock() {
            flags |= lockFlag;
            return this;
        }

        public Limit reset() {
            flags = 0;
            return this;
        }

        public boolean isBound() {
            return (flags & boundFlag) == boundFlag;
        }

        public boolean isLocked() {
            return (flags & lockFlag) == lockFlag;
        }

        public boolean isFull() {
            // Exact equality: the setters only ever set bits within 0b011, so with the default
            // masks this is true only when both bits are set.
            return flags == fullMask;
        }

        public void dispatch(LimitCallback callback) {
            if (null == callback) {
                return;
            }
            if (isFull()) {
                callback.onBlocked();
            } else {
                callback.onAllowed(this);
            }

        }
    }

    static class Builder {

        public DynamicLimit build() {
            return new DynamicLimit();
        }
    }

    public static DynamicLimit getInstance() {
        if (null == instance) {
            // Created on the first call, and every later call returns the same object.
            instance = new Builder().build();
        }
        return instance;
    }
}
