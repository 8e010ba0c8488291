/*
 * Drives the home page's followed-rooms badge: it requests the user's related rooms, shows a count
 * and an avatar, then rotates through the returned rooms' avatars every five seconds with a
 * sliding animation. loadFollowRooms starts the flow; the request callback stores roomNodes and
 * totalCount, reports to GotDataListener and calls refreshFollowViews, which shows the first
 * avatar and schedules cycleRunnable on a main-looper Handler. Each tick calls showNextAvatar,
 * which takes the next node through nextRoomNode's wrapping index. hide stops the rotation and
 * drops the list; release clears pending handler work and unregisters the HTTP message callback
 * registered in the constructor.
 */
package com.galmeto.meshow.main.homeFrag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.MyAnchorParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.AnimatorEndListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.GetUserRelativeRoomsReq;

import java.util.ArrayList;

public class HomeMyFollowManager implements IHttpCallback<Parser> {

    private final Context context;
    private final View followView;
    private final TextView countText;
    private final float followViewStartX;
    private final CircleImageView avatarView;
    private final CircleImageView nextAvatarView;
    public int totalCount;
    /**
     * Index of the next node to show; it only grows and is wrapped into range by nextRoomNode.
     */
    public int currentIndex;
    public ArrayList<RoomNode> roomNodes;
    /**
     * Main avatar's X captured at construction; the incoming avatar's slide is computed relative
     * to it.
     */
    float avatarStartX = 0;
    private GotDataListener dataListener;
    private TextView headerText;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Key from registering for HTTP messages; set to null once release unregisters it, so a second
     * release skips the unregister.
     */
    private String requestTag;
    private final Handler handler;
    /**
     * Shows the next avatar and reposts itself every 5000 ms until removed by refreshFollowViews,
     * hide or release.
     */
    Runnable cycleRunnable = new Runnable() {

        @Override
        public void run() {
            showNextAvatar();
            handler.removeCallbacks(null);
            handler.postDelayed(this, 5000L);
        }
    };

    public HomeMyFollowManager(Context context, View rootView, GotDataListener listener, View.OnClickListener onClickListener) {
        this.context = context;
        this.dataListener = listener;
        followView = rootView.findViewById(R.id.homepage_left_follow_room);
        // Start positions are read from getX once, here; the slide animations use these stored
        // values rather than the view's current position.
        followViewStartX = followView.getX();
        followView.setVisibility(View.GONE);
        followView.setOnClickListener(onClickListener);

        headerText = rootView.findViewById(R.id.header_text);
        countText = rootView.findViewById(R.id.total_count);
        emptyText = rootView.findViewById(R.id.empty_text);
        avatarView = rootView.findViewById(R.id.user_avatar);
        nextAvatarView = rootView.findViewById(R.id.next_user_avatar);
        emptyImage = rootView.findViewById(R.id.empty_image);
        avatarView.setVisibility(View.VISIBLE);
        nextAvatarView.setVisibility(View.INVISIBLE);
        emptyImage.setVisibility(View.GONE);
        avatarStartX = avatarView.getX();
        requestTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        // Bound to the main looper, so cycle callbacks run on the UI thread that owns these views.
        handler = new Handler(context.getMainLooper());
    }

    private void onFollowSlideUpdate(ValueAnimator value) {
        followView.setTranslationX((Float) value.getAnimatedValue());
    }

    private RoomNode nextRoomNode() {
        if (roomNodes == null || roomNodes.size() == 0) {
            return null;
        } else {
            // Wraps before reading: with 3 nodes and currentIndex 3 it becomes 0, node 0 is
            // returned and currentIndex is left at 1.
            currentIndex = currentIndex % roomNodes.size();
            return roomNodes.get(currentIndex++);
        }
    }

    private void updateVisibility() {
        // In teenager mode the view's visibility is left as it is.
        if (TeenagerManager.isTeenager()) {
            return;
        }
        if (!followView.isShown()) {
            followView.setVisibility(View.VISIBLE);
        }
    }

    private void onAvatarSlideUpdate(ValueAnimator valueAnimator) {
        // Translation is start X plus width minus the animated value: with width 100 and
        // avatarStartX 0, value 0 gives 100 (one width to the right) and the final value 100 gives
        // 0, with the middle keyframes overshooting either side.
        nextAvatarView.setTranslationX(avatarStartX + nextAvatarView.getWidth() - ((Integer) valueAnimator.getAnimatedValue()).intValue());
    }

    private void onRelativeRoomsParsed(MyAnchorParser parser) throws Exception {
        // Code 0 stores nodes and total, reporting true for a non-empty list, false for an empty
        // one and nothing for a null list; any other code reports false and leaves roomNodes as
        // loadFollowRooms set it, null.
        if (parser.getResultCode() == 0) {
            roomNodes = parser.getRoomNodes();
            totalCount = parser.getRoomTotal();
            if (roomNodes != null) {
                if (roomNodes.size() > 0) {
                    if (dataListener != null) {
                        dataListener.onDataLoaded(true);
                    }
                } else if (dataListener != null) {
                    dataListener.onDataLoaded(false);
                }
            }
        } else {
            if (dataListener != null) {
                dataListener.onDataLoaded(false);
            }
        }
        // Runs after every response, success or not, so the views match the current roomNodes.
        refreshFollowViews();
    }

    private void refreshFollowViews() {
        if (roomNodes != null && roomNodes.size() > 0) {
            countText.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            countText.setText(ResourceUtil.getFormattedString(R.string.kk_follow_room_total_count, totalCount));
            // The first node shows at once and the index moves to 1, so the tick five seconds
            // later shows the second node, or the first again when there is only one.
            currentIndex = 0;
            RoomNode firstNode = roomNodes.get(currentIndex++);
            int genderIconRes = ResourceUtil.getGenderIconRes(firstNode.sex);
            GlideUtil.loadWithWrap(avatarView, firstNode.avatar, null, (KKRequestBuilderWrap wrap) -> wrap.error(genderIconRes));
            // Removing before posting keeps a single pending cycle when results arrive more than
            // once.
            handler.removeCallbacks(cycleRunnable);
            handler.postDelayed(cycleRunnable, 5L * 1000L);
        } else {
            countText.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            handler.removeCallbacks(cycleRunnable);
        }
    }

    private void onFollowSlideBackUpdate(ValueAnimator value) {
        followView.setTranslationX((Float) value.getAnimatedValue());
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        if (parser instanceof AppMsgParser) {
            // Only an AppMsgParser with this expected code is handled; it forwards whether the
            // parser's code is 1.
            if (parser.getExpectedCode() == -65464) {
                onAppMsgFlagChanged(((AppMsgParser) parser).getCode() == 1);
            }
        }
    }

    public void slideInFollowView() {
        // Animates translationX over 300 ms from an offset of start X plus width plus 10dp minus
        // height back to start X; slideOutFollowView runs the same range in reverse.
        ValueAnimator anim = ValueAnimator.ofFloat(
                followViewStartX + followView.getWidth() + Util.dpToPxDensity(10) - followView.getHeight(),
                followViewStartX
        );
        anim.setDuration(300L);
        anim.addUpdateListener((ValueAnimator value) -> onFollowSlideUpdate(value));
        anim.start();
    }

    public void showNextAvatar() {
        RoomNode node = nextRoomNode();
        if (node == null) {
            return;
        }
        // Parks the incoming avatar one width right of the main avatar before the animation start
        // makes it visible.
        nextAvatarView.setTranslationX(avatarStartX + nextAvatarView.getWidth());

        GlideUtil.loadImage(nextAvatarView, node.avatar);

        // Keyframes overshoot the width by 4dp, fall short by 8dp, overshoot by 2dp and fall short
        // by 4px before settling on the width, giving a bounce over 600 ms.
        ValueAnimator anim = ValueAnimator.ofInt(
                0,
                nextAvatarView.getWidth() + Util.dpToPxDensity(4),
                nextAvatarView.getWidth() - Util.dpToPxDensity(8),
                nextAvatarView.getWidth() + Util.dpToPxDensity(2),
                nextAvatarView.getWidth() - 4,
                nextAvatarView.getWidth()
        );
        anim.setDuration(600L);
        anim.addUpdateListener(valueAnimator -> onAvatarSlideUpdate(valueAnimator));
        anim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // After the slide the main avatar loads the same node's image, with its gender
                // icon as placeholder and error image.
                int genderIconRes = ResourceUtil.getGenderIconRes(node.sex);
                GlideUtil.loadWithWrap(avatarView, node.avatar, null, (KKRequestBuilderWrap wrap) -> wrap.error(genderIconRes).placeholder(genderIconRes));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                nextAvatarView.setVisibility(View.VISIBLE);
            }
        });
        anim.start();

    }

    public void hide() {
        followView.setVisibility(View.GONE);
        handler.removeCallbacks(cycleRunnable);
        // With the list cleared, nextRoomNode returns null, so a later showNextAvatar does
        // nothing.
        roomNodes = null;
    }

    public void release() {
        // Removes every pending callback and message on this handler, not only cycleRunnable.
        handler.removeCallbacksAndMessages(null);
        if (requestTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(requestTag);
            requestTag = null;
        }
    }

    public void onAppMsgFlagChanged(boolean shown) {
    }

    public void loadFollowRooms() {
        // Visitors get no request: the listener is told false and the view is hidden.
        if (!MeshowSetting.getInstance().isVisitor()) {
            updateVisibility();
            roomNodes = null;
            HttpTaskManager.getInstance().enqueueTask(new GetUserRelativeRoomsReq(context, (MyAnchorParser parser) -> onRelativeRoomsParsed(parser), 0, 5));
        } else {
            if (dataListener != null) {
                dataListener.onDataLoaded(false);
            }
            hide();
        }
    }

    public void slideOutFollowView() {
        ValueAnimator anim = ValueAnimator.ofFloat(followViewStartX, followViewStartX + followView.getWidth() + Util.dpToPxDensity(10) - followView.getHeight());
        anim.setDuration(300L);
        anim.addUpdateListener((ValueAnimator value) -> onFollowSlideBackUpdate(value));
        anim.start();
    }

    public interface GotDataListener {
        void onDataLoaded(boolean result);
    }
}
