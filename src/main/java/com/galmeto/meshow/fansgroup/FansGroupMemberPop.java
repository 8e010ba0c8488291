/*
 * Shows a paged list of fan club members in a popup window, with a member count and a header for
 * fan club intimacy progress. getView inflates and caches the views once, then shows the empty
 * state until requestMembers queues a request for ten members of anchorId's club. Each response
 * reaches onMemberListResult, which advances the page counter and either replaces the list (page
 * 1) or appends to it. Reaching the end of the list calls loadNextPage, which requests the page
 * held in the counter, and load-more stays on only while full pages of ten come back. Tapping a
 * member closes every pop on the stack and passes the chosen id to the select callback.
 */
package com.galmeto.meshow.fansgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.GetFanClubMemberListReq;
import com.galmeto.meshow.room.struct.FanClubMemberData;
import com.galmeto.meshow.room.struct.FanClubMemberList;
import com.galmeto.meshow.room.struct.FansClubInfo;

public class FansGroupMemberPop extends RoomPopableWithWindow {
    private Context context = KKCommonApplication.getInstance();
    private RoomPopStack popStack;

    private Callback1<Long> selectCallback;
    private View rootView;
    private TextView memberCountText;
    private TextView emptyView;
    private View headerView;
    private IRecyclerView memberList;

    private MemberRankAdapter memberAdapter;

    private FansClubInfo fansClubInfo;
    /**
     * Next page to request; it goes up once for every response, successful or not, and
     * loadNextPage reads it.
     */
    private int pageIndex;
    private long memberCount;
    private boolean showHeader;

    private long anchorId;


    /**
     * The parameter pageIndex is the page that was requested and shadows the field. Only page 1
     * replaces the list; a response for page 3, for example, is appended. A failed response adds
     * nothing but still advances the field.
     */
    private void onMemberListResult(int pageIndex, ObjectValueParser<FanClubMemberData> result) throws Exception {
        this.pageIndex++;
        if (result.isSuccess()) {
            updateMemberList(pageIndex != 1, result.getValue() == null ? null : result.getValue().data);
        }

    }

    private void updateMemberList(boolean more, FanClubMemberList data) {
        // The views exist only after getView has run, so a response that arrives earlier is
        // dropped here.
        if (rootView == null) {
            return;
        }
        // Only a first-page load can show the empty view; an empty later page leaves the rows
        // already loaded visible.
        boolean empty = !more && (data == null || data.fanClubMemberList == null || data.fanClubMemberList.size() <= 0);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        memberList.setVisibility(empty ? View.GONE : View.VISIBLE);
        memberCountText.setText(ResourceUtil.getFormattedString(R.string.fans_group_member_count, memberCount));
        if (more) {
            memberAdapter.addMembers(data == null ? null : data.fanClubMemberList);
        } else {
            memberAdapter.setData(data == null ? null : data.fanClubMemberList, data == null ? null : data.pathPrefix);
            memberList.scrollToPosition(0);
        }
        // A page with fewer than 10 members is the last one
        boolean loadDone = data == null || data.fanClubMemberList == null || data.fanClubMemberList.size() < 10;
        // Example: a page of 10 rows keeps load-more on with the footer layout; a page of 7, or a
        // missing list, turns it off and swaps in a blank footer view.
        memberList.setLoadMoreEnabled(!loadDone);
        if (loadDone) {
            memberList.setLoadMoreFooterView(new View(context));
        } else {
            memberList.setLoadMoreFooterView(R.layout.load_more_footer);
        }
        headerView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
    }

    private void onCloseClick(View v) {
        if (popStack != null) {
            popStack.dismissCurrent();
        }
    }

    private void bindFanClubInfo() {
        if (fansClubInfo != null) {
            // Avatar, sex and nickname come from CommonSetting, while the nameplate and intimacy
            // values come from fansClubInfo.
            GlideUtil.loadWithPlaceholderSized(KKCommonApplication.getInstance(), CommonSetting.getInstance().getSex(), Util.dpToPxDensity(45.0F), CommonSetting.getInstance().getAvatarPortraitUrl(), avatarView);
            nickNameView.setText(CommonSetting.getInstance().getNickName());
            if (!TextUtils.isEmpty(fansClubInfo.ascriptionNameplateAppURL)) {
                GlideUtil.loadBackgroundUrl(fanClubNameText, fansClubInfo.pathPrefix + fansClubInfo.ascriptionNameplateAppURL);
            }

            // The text color is set even when the nameplate URL is empty, whereas the background
            // image loads only for a non-empty URL.
            fanClubNameText.setTextColor(Color.parseColor(FansGroupUtil.nameplateColor(fansClubInfo.ascriptionNameplateAppURL)));
            fanClubNameText.setText(fansClubInfo.ascriptionFanClubName);
            long range = fansClubInfo.maxIntimacy - fansClubInfo.minIntimacy;
            // Progress is a percentage within the current level's span, and a zero span maps to 0
            // so there is no division by zero. Example: min 100, max 300 and intimacy 250 give a
            // range of 200, progress 150*100/200 = 75 and the text "150/200".
            intimacyProgress.setProgress(range == 0 ? 0 : (int) ((fansClubInfo.intimacy - fansClubInfo.minIntimacy) * 100 / range));
            intimacyText.setText(Util.formatNumberLocale(fansClubInfo.intimacy - fansClubInfo.minIntimacy) + "/" + Util.formatNumberLocale(fansClubInfo.maxIntimacy - fansClubInfo.minIntimacy));
        }

    }

    private void onMemberSelected(Long userId) {
        if (selectCallback != null) {
            if (popStack != null) {
                // Without a callback the tap is ignored and nothing is dismissed; with one, all
                // pops close before the id is handed on.
                popStack.dismissAll();
            }
            selectCallback.accept(userId);
        }
    }

    private void loadNextPage() {
        requestMembers(pageIndex);
    }


    private ImageView avatarView;
    private TextView nickNameView;
    private TextView fanClubNameText;
    private ProgressBar intimacyProgress;
    private TextView intimacyText;

    public void requestMembers(int pageIndex) {
        // The page size of 10 must match the fewer-than-10 last-page test in updateMemberList. The
        // lambda keeps the requested page, so the response knows whether to replace or append.
        HttpTaskManager.getInstance().enqueueTask(
                new GetFanClubMemberListReq(context, anchorId, 10, pageIndex, result -> onMemberListResult(pageIndex, result)));
    }

    @Override
    public View getView() {
        // Views are built once and reused, so later calls return the same tree with its current
        // list state.
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.fans_group_member_pop, null);
        View closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this::onCloseClick);
        memberCountText = rootView.findViewById(R.id.member_count);
        memberAdapter = new MemberRankAdapter(context, true);
        memberAdapter.setItemClickCallback(this::onMemberSelected);
        memberList = rootView.findViewById(R.id.member_list);
        memberList.setItemAnimator(new DefaultItemAnimator());
        memberList.setLayoutManager(new LinearLayoutManager(context));
        memberList.setOnLoadMoreListener(this::loadNextPage);
        memberList.setIAdapter(memberAdapter);
        emptyView = rootView.findViewById(R.id.empty_view);

        headerView = rootView.findViewById(R.id.header_view);
        headerView.setBackgroundResource(R.color.colorRoomTopBg);
        avatarView = headerView.findViewById(R.id.avatar);
        nickNameView = headerView.findViewById(R.id.nick_name);
        nickNameView.setTextColor(ResourceUtil.getColor2(R.color.member_nick_text));
        fanClubNameText = headerView.findViewById(R.id.fan_club_name);

        intimacyProgress = headerView.findViewById(R.id.intimacy_progress);
        intimacyText = headerView.findViewById(R.id.intimacy_text);
        // Starts in the empty state with load-more off until the first response arrives.
        updateMemberList(false, null);
        bindFanClubInfo();
        return rootView;
    }

    @Override
    public Drawable getIcon() {
        // Returns a transparent color drawable as the icon.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getOffsetX() {
        // Returns an animation style resource id.
        return R.style.PopAnimation;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getWidth() {
        // Full width, with a fixed height of 405 dp converted to pixels.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return Util.dpToPxDensity(405.0F);
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public boolean isModal() {
        // Not modal, unlike ActorFansGroupMorePop.
        return false;
    }


}
