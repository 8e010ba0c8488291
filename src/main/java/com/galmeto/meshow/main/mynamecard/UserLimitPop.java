/*
 * Shows a full-width, 245dp-high popup explaining a user restriction, with a details text in which
 * action phrases become tappable links. The constructor inflates the layout and wires the close
 * icon and the dismiss text, and both dismiss the host window. showInfo dims the activity window
 * to 0.7 alpha and fills the text, and release restores alpha to 1, so the two must be paired or
 * the screen stays dimmed.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.room.flyway.NameSpan;
import com.galmeto.kkcommon.struct.UserLimitAction;
import com.galmeto.kkcommon.struct.UserLimitInfo;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

/**
 * 用户被封弹窗
 *
 */
public class UserLimitPop extends RoomPopableWithWindow {
    private View rootView;
    private TextView detailsText;
    private Context context;
    private TextView dismissText;
    private ImageView closeImage;

    public UserLimitPop(Context context) {
        this.context = context;
        // Inflated without a parent, so the popup's size comes from getWidth and getHeight rather
        // than the layout root.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_user_limit_pop, null);
        initViews();
    }

    @Override
    public void release() {
        super.release();
        // Undoes the 0.7 dimming applied in showInfo, and runs even if showInfo was never called.
        Util.setWindowAlpha(context, 1);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public Drawable getIcon() {
        // A transparent color resource loaded as a drawable, so the popup shows no visible icon.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // 245dp converted to pixels for the current screen density.
        return Util.dpToPxDensity(245);
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getOffsetX() {
        return R.style.NewUserBubbleStyle;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    private void initViews() {
        closeImage = (ImageView) rootView.findViewById(R.id.user_limit_close_imageView);
        // The close icon and the dismiss text do the same thing: both dismiss the host window if
        // one exists.
        closeImage.setOnClickListener(v -> onCloseClick(v));
        detailsText = (TextView) rootView.findViewById(R.id.user_limit_details_textView);
        dismissText = (TextView) rootView.findViewById(R.id.user_limit_dismiss_textView);
        dismissText.setOnClickListener(v -> onDismissClick(v));
    }

    //冻结提示pop
    public void showInfo(UserLimitInfo info) {
        // Dimming happens before the null check, so a null info or empty details still dims the
        // window but leaves the details text unchanged.
        Util.setWindowAlpha(context, (float) 0.7);
        if(info != null && !TextUtils.isEmpty(info.details)){
            SpannableString spannableString = new SpannableString(info.details);
            if(info.actions != null && info.actions.size() > 0){
                for(int i = 0; i < info.actions.size(); i++){
                    UserLimitAction action = info.actions.get(i);
                    // Only the first occurrence of each action text is linked, because indexOf
                    // returns the first match. An action whose text does not appear in details is
                    // skipped. Example: with details "Appeal here. Appeal" and text "Appeal",
                    // characters 0 to 6 are linked.
                    if(!TextUtils.isEmpty(action.text) && info.details.indexOf(action.text) > -1){
                        int startIndex = info.details.indexOf(action.text);
                        int endIndex = startIndex + action.text.length();
                        if(!TextUtils.isEmpty(action.gotoUrl)) {
                            // The link is drawn in this color; a tap runs the span's own click
                            // handling and then passes gotoUrl to UrlChecker.
                            NameSpan nameSpan = new NameSpan(ResourceUtil.getColor2(R.color.kk_349ef4)) {
                                @Override
                                public void onClick(View widget) {
                                    super.onClick(widget);
                                    UrlChecker.INSTANCE.handleUrl(action.gotoUrl);
                                }
                            };
                            // The link covers exactly startIndex to endIndex; an action with an
                            // empty gotoUrl stays plain text.
                            spannableString.setSpan(nameSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // Lets taps on the text reach the link spans' onClick; without it the text would not
            // respond to touches.
            detailsText.setMovementMethod(LinkMovementMethod.getInstance());
            detailsText.setText(spannableString);
        }

    }

    private void onDismissClick(View v) {
        // The window may be null if the popup is not currently shown, so a tap then does nothing.
        if (getPopWindow() != null) {
            getPopWindow().dismiss();
        }
    }

    private void onCloseClick(View v) {
        if (getPopWindow() != null) {
            getPopWindow().dismiss();
        }
    }
}
