/*
 * A bottom-navigation tab view that inflates its own layout and shows a label, a Lottie icon or a
 * static image, a badge, and, for the "center" tag, a bouncing center image. Most setters do not
 * touch views directly: they post messages to messageHandler, which calls updateBadge, updateText
 * or refreshState on that handler's looper. Touches reach a GestureDetector, whose single-tap and
 * double-tap callbacks check the tab, notify the registered listener and send tag-specific
 * messages through HttpMessageDump. The tab tag is shared state that picks the view id, the badge
 * rules and the tap behaviour, so setTabTag should run before any tap arrives.
 */
package com.galmeto.meshow.tab;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.imageviewer.VersionedGestureDetector;
import com.galmeto.kkcommon.widget.KKLottieView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;

@RequiresApi
public class NavigationTab extends RelativeLayout implements VersionedGestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Callback raised after a tap has checked this tab; it receives the tab itself and its current
     * tag.
     */
    public interface OnNavigationCheckedListener {
        void onNavigationChecked(NavigationTab navigationTab, String tag);
    }

    private final String logTag = NavigationTab.class.getSimpleName();
    /**
     * setChecked updates this at once, while the visual refresh it triggers is queued on the
     * handler.
     */
    private boolean checked = false;
    /**
     * When this is true and the tab is unchecked, refreshState shows the static checkedImage and
     * hides the Lottie view; hideGuide resets it to false.
     */
    private boolean guideShown = false;
    private int checkedIconId;
    private String tabTag;
    private int uncheckedIconId;
    /**
     * The last badge count; updateBadge stores it, and the "dis" tab saves it as the dynamic count
     * when tapped.
     */
    protected int flagCount;
    private TextView labelText; // 控件
    private KKLottieView lottieView;
    private ImageView checkedImage;
    private ImageView badgeDot;
    private TextView badgeText;
    public ImageView centerImage;
    /**
     * Message codes for messageHandler; for MSG_CHECKED_STATE, arg1 and arg2 carry booleans as 1
     * or 0.
     */
    final private int MSG_FLAG_COUNT = 1;
    final private int MSG_TEXT = 2;
    final private int MSG_CHECKED_STATE = 3;

    private OnNavigationCheckedListener checkedListener;
    /**
     * Both colors go through Color.parseColor on every refresh, so any replacement must be in a
     * form it accepts, such as "#333333", or refreshState throws IllegalArgumentException.
     */
    private String checkedTextColor = "#333333", uncheckedTextColor = "#a3a3a6"; //文本颜色
    private View messageTabGuide;
    /**
     * When true, updateBadge hides both badge views whatever the count is.
     */
    private boolean temporaryHidden;
    private String animationFile;
    /**
     * Created on the first bounce and reused afterwards; its update listener keeps the layout
     * params and sizes captured on that first call.
     */
    private ValueAnimator bounceAnimator;
    private GestureDetector gestureDetector;

    public NavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, so
     * every queued update runs on that thread, in the order the messages were posted.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message m) {
            switch (m.what) {
                case MSG_FLAG_COUNT:
                    updateBadge(m.arg1);
                    break;
                case MSG_TEXT:
                    updateText((String) m.obj);
                    break;
                case MSG_CHECKED_STATE:
                    refreshState(m.arg1 == 1, m.arg2 == 1);
                    break;
                default:
                    break;
            }
        }
    };

    private void updateText(String text) {
        labelText.setText(text);
    }


    /**
     * Only long press is overridden, and it just defers to the default; tap and double-tap
     * callbacks come from this class, which initView registers as the double-tap listener.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    };

    @SuppressLint("InflateParams")
    private void initView() {
        // Inflating with a null parent drops the root's layout params, so the view is added with
        // explicit MATCH_PARENT params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kk_navigation_tab, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        labelText = (TextView) findViewById(R.id.text);
        lottieView = (KKLottieView) findViewById(R.id.checked_icon2);
        checkedImage = (ImageView) findViewById(R.id.checked_icon);

        badgeDot = (ImageView) findViewById(R.id.badge_dot);
        badgeText = (TextView) findViewById(R.id.badge_text);

        centerImage = (ImageView) findViewById(R.id.center_bg);

        labelText.setTextColor(Color.parseColor(uncheckedTextColor));
        // Every touch goes to the gesture detector, so taps are recognised only through
        // onSingleTapConfirmed and onDoubleTap.
        setOnTouchListener((v, event) -> handleTouch(v, event));
        setOnLongClickListener(longClickListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(this);
    }

    /**
     * Re-posts the stored count so the badge is redrawn under the new hidden flag.
     */
    public void setTemporaryHideMe(boolean temporaryHidden) {
        this.temporaryHidden = temporaryHidden;
        setFlag(flagCount);
    }

    private void startBounce() {
        if (centerImage == null)
            return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
        // The resting size of the center image is 83 by 72 dp, converted to pixels.
        final int rawWidth = Util.dpToPxDensity(72 + 11);
        final int rawHeight = Util.dpToPxDensity(68 + 4);
        if (bounceAnimator == null) {
            // Integer frames 0 to 19 spread over 1000 ms; a call made while the animator is
            // running does not restart it.
            bounceAnimator = ValueAnimator.ofInt(0, 19);
            bounceAnimator.setDuration(1000);
            bounceAnimator.addUpdateListener(animation -> applyBounceFrame(params, rawWidth, rawHeight, animation));
        }
        if (!bounceAnimator.isRunning()) {
            bounceAnimator.start();
        }
    }

    // Stretches the center icon in a damped wave and restores its size on the last frame
    private void applyBounceFrame(RelativeLayout.LayoutParams params, int rawWidth, int rawHeight, ValueAnimator animation) {
        // Each frame sets the size from a sine wave whose amplitude shrinks by phase. For frames 0
        // to 8 the angle is PI times progress over 4: at frame 2 the sine is 1, giving width +9 dp
        // and height -2 dp; at frame 4 it is 0, giving the resting size; at frame 6 it is -1,
        // giving width -9 dp and height +2 dp.
        int progress = (int) animation.getAnimatedValue();

        if (progress <= 8) {

            params.width = rawWidth + (int) (Util.dpToPxDensity(9) * Math.sin(Math.PI * (progress / 2F) / 2));
            params.height = rawHeight - (int) (Util.dpToPxDensity(2) * Math.sin(Math.PI * (progress / 2F) / 2));
            int dpToPx = (int) (Util.dpToPxDensity(5) * Math.sin(Math.PI * (progress / 2F) / 2));

        } else if (progress < 12) {

            params.width = rawWidth + (int) (Util.dpToPxDensity(2) * Math.sin(Math.PI * (progress - 8) / 2));
            params.height = rawHeight - (int) (Util.dpToPxDensity(1) * Math.sin(Math.PI * (progress - 8) / 2));

        } else if (progress < 16) {

            params.width = rawWidth + (int) (Util.dpToPxDensity(1) * Math.sin(Math.PI * (progress - 8) / 2));
            params.height = rawHeight - (int) (Util.dpToPxDensity(0.5F) * Math.sin(Math.PI * (progress - 8) / 2));

        } else {

            params.width = rawWidth + (int) (Util.dpToPxDensity(0.5F) * Math.sin(Math.PI * (progress - 8) / 2));
            params.height = rawHeight - (int) (Util.dpToPxDensity(0.2F) * Math.sin(Math.PI * (progress - 8) / 2));
        }

        // At frame 19 the sine is -1, which would leave the image 0.5 dp narrower, so the last
        // frame forces the exact resting size.
        if (progress == 19) {
            params.width = rawWidth;
            params.height = rawHeight;
        }

        // Reassigning the params asks for a new layout on every frame.
        centerImage.setLayoutParams(params);
    }

    OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * Returns the detector's result; it must consume ACTION_DOWN, or the later events of the
     * gesture never arrive.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (gestureDetector != null)
            return gestureDetector.onTouchEvent(event);
        else
            return false;
    }

    /**
     * statesChanged is true only when the checked flag really changed. The center tab hides its
     * label and icons and bounces only on a change to checked. Other tabs show the Lottie view
     * when checked, the static image when unchecked with the guide shown, and otherwise the Lottie
     * view reset to its first frame.
     */
    private void refreshState(boolean statesChanged, boolean animated) {
        if ("center".equals(tabTag)) {
            centerImage.setVisibility(VISIBLE);
            labelText.setVisibility(GONE);
            lottieView.setVisibility(GONE);
            checkedImage.setVisibility(GONE);
            if (checked) {
                if (statesChanged) {
                    startBounce();
                }
            }
        } else {
            centerImage.setVisibility(GONE);
            labelText.setVisibility(VISIBLE);
            if (checked) {
                checkedImage.setVisibility(GONE);
                lottieView.setVisibility(VISIBLE);
            } else if (guideShown) {
                lottieView.setVisibility(INVISIBLE);
                checkedImage.setVisibility(VISIBLE);
            } else {
                lottieView.setVisibility(VISIBLE);
                checkedImage.setVisibility(GONE);
            }
        }

        // The animation file is set again on every refresh while it is not empty.
        if (!TextUtils.isEmpty(animationFile)) {
            lottieView.setAnimation(animationFile);
        }

        if (isChecked()) {
            labelText.setTextColor(Color.parseColor(checkedTextColor));
            // Playing only on a real change keeps refreshes from color or icon setters, which send
            // arg1 as 0, from replaying the animation; without animation it jumps to the final
            // frame.
            if (lottieView.getVisibility() == VISIBLE && statesChanged) {
                if (animated) {
                    // Posting defers the play until the view's queued work, such as a pending
                    // layout, has run.
                    lottieView.post(this::startLottie);
                } else {
                    lottieView.setProgress(1);
                }
            }
        } else {
            labelText.setTextColor(Color.parseColor(uncheckedTextColor));
            if (lottieView.getVisibility() == VISIBLE) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0);
            }
        }
    }

    private void startLottie() {
        lottieView.playAnimation();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The comparison runs before the assignment. Example: if checked is false, setChecked(true,
     * true) posts arg1 1 and arg2 1, which becomes refreshState(true, true) and plays the Lottie
     * animation.
     */
    public void setChecked(boolean checked, boolean animated) {
        boolean checkedChanged = this.checked != checked;
        this.checked = checked;
        messageHandler.obtainMessage(MSG_CHECKED_STATE, (checkedChanged ? 1 : 0), (animated ? 1 : 0)).sendToTarget();
    }


    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // For the "news" tab when login is required, this opens login and returns without
            // checking the tab; tabTag must be non-null here.
            if (MeshowSetting.getInstance().isLoginRequired() && tabTag.equals("news")) {
                try {
                    UserLogin.launch(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            setChecked(true, false);
            if (checkedListener != null) {
                checkedListener.onNavigationChecked(NavigationTab.this, tabTag);
            }
            if ("dis".equals(tabTag)) {
                MeshowSetting.getInstance().setDynamicCount(flagCount);
                badgeDot.setVisibility(View.GONE);
            }
        }
    };

    // Touches in the top part of the tab are not handled
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        if (event.getY() < Util.dpToPxDensity(22)) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setIconResource(int resId) {
        // The icon is set on the Lottie view itself, not on checkedImage.
        lottieView.setImageResource(resId);
    }

    public void setOnNavigationCheckedListener(OnNavigationCheckedListener listener) {
        checkedListener = listener;
    }

    public String getTagTag() {
        return tabTag;
    }

    /**
     * Known tags map to fixed view ids; any other tag, such as "friend", keeps the current id.
     * "dis" receives navigationMessage, the only id onDoubleTap acts on. A null tag throws at
     * tag.equals.
     */
    public void setTabTag(String tag) {
        tabTag = tag;
        if (tag.equals("live")) {
            setId(R.id.navigationLive);
        } else if (tag.equals("dis")) {
            setId(R.id.navigationMessage);
        } else if (tag.equals("news")) {
            setId(R.id.navigationRecommendMatch);
        } else if (tag.equals("me")) {
            setId(R.id.navigationMe);
        } else if (tag.equals("center")) {
            setId(R.id.navigationCenter);
        }
    }

    public int getUnCheckedIconId() {
        return uncheckedIconId;
    }

    /**
     * Stores the id and queues a refresh with statesChanged 0 only when the tab is unchecked; the
     * color setters below follow the same rule.
     */
    public void setUnCheckedIconId(int iconId) {
        this.uncheckedIconId = iconId;
        if (checked == false)
            messageHandler.obtainMessage(MSG_CHECKED_STATE, 0, 0).sendToTarget();
    }

    public int getCheckedIconId() {
        return checkedIconId;
    }

    public void setCheckedIconId(int iconId) {
        this.checkedIconId = iconId;
        if (checked)
            messageHandler.obtainMessage(MSG_CHECKED_STATE, 0, 0).sendToTarget();
    }

    public String getUnCheckedTextColor() {
        return uncheckedTextColor;
    }

    public void setUnCheckedTextColor(String color) {
        this.uncheckedTextColor = color;
        if (checked == false)
            messageHandler.obtainMessage(MSG_CHECKED_STATE, 0, 0).sendToTarget();
    }

    public String getCheckedTextColor() {
        return checkedTextColor;
    }

    public void setCheckedTextColor(String color) {
        this.checkedTextColor = color;
        if (checked)
            messageHandler.obtainMessage(MSG_CHECKED_STATE, 0, 0).sendToTarget();
    }

    public void setText(int textStringId) {
        // The string is resolved right away on the calling thread; only the label update is
        // queued.
        messageHandler.obtainMessage(MSG_TEXT, getContext().getString(textStringId)).sendToTarget();
    }

    public void setText(String text) {
        messageHandler.obtainMessage(MSG_TEXT, text).sendToTarget();
    }

    /**
     * Queues a badge redraw; setFlagCount below only stores the value and redraws nothing.
     */
    public void setFlag(int flagCount) {
        if ("me".equals(tabTag))
            Log.logWarning(logTag, "setFlag count = " + flagCount);
        messageHandler.obtainMessage(MSG_FLAG_COUNT, flagCount, 0).sendToTarget();
    }

    public void setFlagCount(int flagCount) {
        this.flagCount = flagCount;
    }

    public int getFlagCount() {
        return flagCount;
    }

    public void setMessageTabGuide(View messageTabGuide) {
        this.messageTabGuide = messageTabGuide;
        if (this.messageTabGuide != null) {
            // Centers the guide over the point at four fifths of a 5.5-unit window width. Example:
            // a window 1100 px wide and a 60 px icon give 800 - 30 = 770 px. The guide must
            // already carry MarginLayoutParams.
            int marginLeft = (int) (Global.windowWidth * 4 / 5.5F - ResourceUtil.getDimenPixelSize(R.dimen.navigation_tab_icon_size) / 2F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.messageTabGuide.getLayoutParams();
            layoutParams.leftMargin = marginLeft;
            this.messageTabGuide.setLayoutParams(layoutParams);
        }
    }

    public void hideGuide(boolean refreshState) {
        guideShown = false;
        if (messageTabGuide != null)
            messageTabGuide.setVisibility(GONE);
        // Callers that are about to refresh anyway pass false to avoid a second refresh.
        if (refreshState)
            messageHandler.obtainMessage(MSG_CHECKED_STATE, 0, 0).sendToTarget();
    }

    public void showCenterIcon() {
        // This and hideCenterIcon change visibility directly instead of through the handler, so
        // they must run on the view's thread.
        centerImage.setVisibility(VISIBLE);
    }

    public void hideCenterIcon() {
        centerImage.setVisibility(INVISIBLE);
    }

    public void setAnimation(String animationUrl) {
        this.animationFile = animationUrl;
        // Stores the file and queues a refresh, which loads it into the Lottie view.
        messageHandler.obtainMessage(MSG_CHECKED_STATE, 0, 0).sendToTarget();
    }

    /**
     * Rules: a negative count shows only the dot, zero shows nothing, 1 to 9 shows the number on
     * the small background, 10 to 99 shows it padded with spaces on the wide background, and above
     * 99 shows "99+". The "dis" and "me" tags then override these results.
     */
    protected void updateBadge(int flagCount) {
        this.flagCount = flagCount;

        // The early return also skips the tag overrides below, which is harmless because both
        // views are already hidden.
        if (temporaryHidden) { //暂时隐藏
            badgeDot.setVisibility(GONE);
            badgeText.setVisibility(GONE);
            return;
        } else {
            if (flagCount < 0) { //不显示数量
                badgeDot.setVisibility(View.VISIBLE);
                badgeText.setVisibility(View.GONE);
            } else if (flagCount == 0) { //没数量
                badgeDot.setVisibility(View.GONE);
                badgeText.setVisibility(View.GONE);
            } else if (flagCount > 0) { //显示数量
                badgeDot.setVisibility(View.GONE);
                badgeText.setVisibility(View.VISIBLE);
                if (flagCount <= 9) {
                    badgeText.setBackgroundResource(R.drawable.kk_notification_index_bg1);
                    badgeText.setText(Integer.toString(flagCount));
                } else if (flagCount > 9 && flagCount <= 99) {
                    badgeText.setBackgroundResource(R.drawable.kk_notification_index_bg);
                    badgeText.setText("  " + Integer.toString(flagCount) + "  ");
                } else if (flagCount > 99) {
                    badgeText.setBackgroundResource(R.drawable.kk_notification_index_bg);
                    badgeText.setText("99+");
                } else {
                    badgeText.setVisibility(View.GONE);
                    Log.logWarning(logTag, "setFlag count = " + flagCount);
                }
            }
        }

        // "dis" never shows a number, and its dot is hidden when the count is zero or less or
        // equals the count saved on the last tap, for example a saved 5 and a new 5.
        if ("dis".equals(tabTag)) {
            badgeText.setVisibility(GONE);
            int dynamicCount = MeshowSetting.getInstance().getDynamicCount();
            if (flagCount <= 0 || dynamicCount == flagCount) {
                badgeDot.setVisibility(GONE);
            }
        }

        // "me" never shows a number; among counts of zero or less, only -100 keeps the dot set by
        // the negative branch, so -1 or 0 shows nothing.
        if ("me".equals(tabTag)) {
            badgeText.setVisibility(GONE);
            if (flagCount != -100 && flagCount <= 0) {
                badgeDot.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (MeshowSetting.getInstance().isLoginRequired() && tabTag.equals("news")) {
            try {
                UserLogin.launch(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // The checks below read checked before setChecked runs, so the "dis", "live" and "friend"
        // messages are sent only when an already checked tab is tapped again.
        if ("dis".equals(tabTag)) {
            MeshowSetting.getInstance().setDynamicCount(flagCount);
            badgeDot.setVisibility(View.GONE);
            if (checked)
                HttpMessageDump.getInstance().sendImmediate(3010);
        }

        if ("live".equals(tabTag) && checked) {
            HttpMessageDump.getInstance().sendToCallback("HomeFragment", -65487);
        }

        if ("friend".equals(tabTag) && checked) {
            HttpMessageDump.getInstance().sendToCallback("MakeFriendsFragment", -65227);
        }

        // The guide is cleared without its own refresh because setChecked right after queues one.
        hideGuide(false);
        setChecked(true, true);
        if ("me".equals(tabTag)) {
            badgeDot.setVisibility(GONE);
            HttpMessageDump.getInstance().sendToCallback("MeFragment", -65450);
        }
        if (checkedListener != null) {
            checkedListener.onNavigationChecked(NavigationTab.this, tabTag);
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (getId() == R.id.navigationMessage) {
            if (MeshowSetting.getInstance().isLoginRequired() && tabTag.equals("news")) {
                try {
                    UserLogin.launch(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            setChecked(true, false);
            if (checkedListener != null) {
                checkedListener.onNavigationChecked(NavigationTab.this, tabTag);
            }
            if ("dis".equals(tabTag)) {
                MeshowSetting.getInstance().setDynamicCount(flagCount);
                badgeDot.setVisibility(View.GONE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The scale, drag and fling callbacks required by VersionedGestureDetector.OnGestureListener
     * are empty.
     */
    @Override
    public void onScale(float scale, float focusX, float focusY) {
    }

    @Override
    public void onDrag(float x, float y) {

    }

    @Override
    public void onFling(float fromX, float fromY, float velocityX, float velocityY) {

    }
}
