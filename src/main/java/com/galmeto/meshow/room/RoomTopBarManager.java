/*
 * Holds the top bar view and its child views, found once in the constructor, plus flags that
 * decide what each view shows. Button visibility is worked out in refreshButtons from record,
 * ownerMode, finished, and whether roomId equals the logged-in user's id. For that reason, the
 * setters that change ownerMode or finished call refreshButtons again. The title prefers an
 * explicit title over the holder's nickname. A linked RoomPlayControl is shown or hidden together
 * with the bar.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;

/**
 * The room's top bar: the owner's name or the live's title, the follow button, the owner's way to
 * his room settings, the time the live has run and the last gift. A tap on the video shows or hides it.
 */
public class RoomTopBarManager {

    private final View topBar;
    private final long roomId;
    private boolean record;
    private final TextView titleView;
    private final TextView followView;
    private final TextView giftView;
    private final TextView timeView;
    private final View settingView;
    private RoomHolder roomHolder;
    private RoomPlayControl playControl;
    private String title;
    private String cover;
    private long liveEndTime;
    private boolean horizontal;
    private boolean ownerMode;
    private boolean finished;
    private boolean noticeArrowShown;

    public RoomTopBarManager(View topBar, long roomId, boolean record) {
        this.topBar = topBar;
        this.roomId = roomId;
        this.record = record;
        titleView = (TextView) topBar.findViewById(R.id.kk_room_top_title);
        followView = (TextView) topBar.findViewById(R.id.kk_room_top_follow);
        giftView = (TextView) topBar.findViewById(R.id.kk_room_top_gift);
        timeView = (TextView) topBar.findViewById(R.id.kk_room_top_time);
        settingView = topBar.findViewById(R.id.kk_room_top_setting);
    }

    /**
     * Must run after construction to make the bar visible and set its buttons; until then the
     * buttons keep their layout defaults.
     */
    public void init() {
        topBar.setVisibility(View.VISIBLE);
        refreshButtons(record);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        followView.setOnClickListener(listener);
    }

    public void setPlayControl(RoomPlayControl playControl) {
        this.playControl = playControl;
    }

    public View getGiftShowView() {
        return giftView;
    }

    public RoomHolder getRoomHolder() {
        return roomHolder;
    }

    public void setRoomHolder(RoomHolder holder, boolean showGuide) {
        roomHolder = holder;
        refresh();
    }

    public void refresh() {
        // An explicit title from setTitle wins. With no title and no holder, the text stays as it
        // was.
        if (title != null) {
            titleView.setText(title);
        } else if (roomHolder != null) {
            titleView.setText(roomHolder.getNickname());
        }
    }

    public void refreshButtons(boolean isRecord) {
        // The history button lives outside the bar, so it is looked up from the root view on each
        // call and may be absent.
        View history = topBar.getRootView().findViewById(IdRes.btn_history);
        if (history != null) {
            history.setVisibility(isRecord ? View.VISIBLE : View.GONE);
        }
        // Follow hides for the owner or once the live is finished. For example, ownerMode=false
        // with finished=true gives GONE.
        followView.setVisibility(ownerMode || finished ? View.GONE : View.VISIBLE);
        // Settings show only when this room's id equals the logged-in user's id and the live is
        // not finished.
        settingView.setVisibility(roomId == UserManager.getInstance().getUserId() && !finished ? View.VISIBLE : View.GONE);
    }

    public void setHistoryVisible(boolean visible) {
        View history = topBar.getRootView().findViewById(IdRes.btn_history);
        if (history != null) {
            history.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String title) {
        // This only stores the title; showTitle or refresh must follow for the text to change.
        this.title = title;
    }

    public void showTitle() {
        refresh();
    }

    public void showFollowed() {
        followView.setText(R.string.kk_room_followed);
    }

    public void showUnfollowed() {
        followView.setText(R.string.kk_room_follow);
    }

    public void setSunshineCount(int count) {
        giftView.setText(String.valueOf(count));
    }

    /** Shows how long the live has run, as h:mm:ss. */
    public void updatePlayTime(long liveTimeSeconds) {
        // Negative input is clamped to zero. For example, 3725 seconds gives 1 hour, 62 % 60 = 2
        // minutes and 5 seconds, shown as 1:02:05.
        long s = Math.max(0, liveTimeSeconds);
        timeView.setText(String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
        // Re-runs the button rules, so the follow button hides or shows at once.
        refreshButtons(record);
    }

    public void setNoticeArrowShown(boolean shown) {
        noticeArrowShown = shown;
    }

    /** The finish layout is over the room: the bar's buttons go. */
    public void showFinish(boolean finished) {
        this.finished = finished;
        refreshButtons(record);
    }

    /** Links of the notice are not opened while the live's finish layout is shown. */
    public boolean isJumpDisabled() {
        return finished;
    }

    /** The bar does not animate; it shows and hides at once. */
    public boolean isAnimating() {
        return false;
    }

    /** Whether leaving can close the room at once: only once the room's owner is known. */
    public boolean canFinishInPlace() {
        return roomHolder != null;
    }

    /** The bar opens no popups of its own, so there are none to close. */
    public void dismissPopups() {
    }

    public void onSharePopClick() {
        dismissPopups();
    }

    public void setVisible(boolean visible) {
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isTopBarShowing() {
        return topBar.getVisibility() == View.VISIBLE;
    }

    public void hideTopBar() {
        setVisible(false);
        if (playControl != null) {
            playControl.setVisible(false, false);
        }
    }

    public void toggleTopBar() {
        // Decides from the bar's current visibility, then asks the play controls for the same
        // state. The controls may still stay hidden under their own record and videoMode rule.
        boolean show = !isTopBarShowing();
        setVisible(show);
        if (playControl != null) {
            playControl.setVisible(show, false);
        }
    }

    /** Back to an empty bar for the next room. */
    public void reset() {
        // Clears the owner, title and finish state but keeps roomId, record and ownerMode, then
        // makes the bar visible and re-runs the button rules.
        roomHolder = null;
        title = null;
        finished = false;
        titleView.setText(null);
        timeView.setText(null);
        setVisible(true);
        refreshButtons(record);
    }

    public void release() {
        roomHolder = null;
        playControl = null;
        // Drops the follow listener along with the holder and play-control references held for the
        // room.
        followView.setOnClickListener(null);
    }

    public long getRoomId() {
        return roomId;
    }
}
