/*
 * Shows a vertical list of audio rooms, with an optional first row holding an endlessly cycling
 * banner of activity images. setData stores both lists and refreshes. getItemCount and
 * getItemViewType reserve position 0 for the banner only when activities is non-empty, and
 * onBindViewHolder subtracts that offset to index rooms. Binding the banner rebuilds the shared
 * pageViews list and pageCount, which the one reused MyPagerAdapter reads to fold an unbounded
 * pager position onto a real page. BannerClickListener handles banner taps: it either sends a
 * topic message or opens a web page, then records the tap.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.room.chat.IChatMessage;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomIndicator;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

public class AudioLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    private static final int VIEWTYPE_TOP_BANNER = 0;
    private static final int VIEWTYPE_ROOM = 1;

    /**
     * Number of banner pages built by the last bindAdItem, counting the copies added for a
     * two-activity list; MyPagerAdapter folds pager positions by it.
     */
    protected int pageCount;
    /**
     * One image view per banner page, rebuilt on every banner bind; index i serves every pager
     * position equal to i modulo pageCount.
     */
    protected List<View> pageViews;
    /**
     * Created once and reused across banner binds, so it always reads the current pageViews and
     * pageCount.
     */
    protected MyPagerAdapter pagerAdapter;
    /**
     * Substituted for "$channel" by BannerClickListener and put into the recorded event code,
     * where -1 becomes "00".
     */
    int channelId;

    /**
     * Set on the pager and on every banner image; the images carry their ActivityInfo as a tag for
     * a BannerClickListener to read.
     */
    protected View.OnClickListener clickListener;

    /**
     * Fakes an endless banner by reporting a huge count and mapping each position onto the shared
     * pageViews.
     */
    protected class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single page reports 1 so it cannot be swiped. Any other count, zero included,
            // reports Integer.MAX_VALUE so the pager can keep scrolling forward.
            if (pageCount == 1)
                return 1;
            else
                return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int pagerPosition) {
            // With no pages there is no view to give, so null is returned.
            if (pageCount == 0)
                return null;
            int position;
            if (pageCount > 0) {
                // Example: pageCount 3 and pager position 301 give page 301 % 3 = 2.
                position = pagerPosition % pageCount;
            } else {
                position = 0;
            }

            // Several pager positions share one view, and a view can have only one parent, so it
            // is detached before being added again. Any exception, such as a failed cast, is
            // printed, and the view is still returned.
            try {
                ((ViewPager) container).removeView(pageViews.get(position));
                CornerImageView imageView = (CornerImageView) pageViews.get(position);

                ((ViewPager) container).addView(imageView, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageViews.get(position);
        }

        /**
         * Views are left attached; instantiateItem detaches and re-adds each shared view itself.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

    }

    private List<ActivityInfo> activities;
    private List<RoomNode> rooms;

    public AudioLiveAdapter(Context context) {
        this.context = context;
        this.pageViews = new ArrayList<>();
    }

    /**
     * Sets the rooms listed and the activities shown in the banner row.
     */
    public void setData(List<RoomNode> rooms, List<ActivityInfo> activities) {
        this.rooms = rooms;
        this.activities = activities;
        notifyDataSetChanged();
    }

    /**
     * Example: 5 rooms and 2 activities give 6 rows, 5 rooms and no activities give 5, and no
     * rooms with activities give only the banner row.
     */
    @Override
    public int getItemCount() {
        if (rooms == null || rooms.size() < 1) {
            if (activities == null || activities.size() < 1) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (activities == null || activities.size() < 1) {
                return rooms.size();
            } else {
                return 1 + rooms.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the extra row exists only when activities is non-empty,
        // and it is always position 0.
        if ((activities != null) && (!activities.isEmpty() && position == 0)) {
            return VIEWTYPE_TOP_BANNER;
        }
        return VIEWTYPE_ROOM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Offset of the banner row; with activities present, adapter position 1 maps to rooms
            // index 0.
            int adPosition = (activities != null && !activities.isEmpty()) ? 1 : 0;
            bindRoomItem(itemViewHolder, rooms.get(position - adPosition), position - adPosition);
        } else if (holder instanceof AdItemViewHolder) {
            bindAdItem((AdItemViewHolder)holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_TOP_BANNER) {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_audio_live_banner, parent, false);
            return new AdItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_audio_live_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Builds one page per activity, sizes the frame to a 720:190 ratio of the screen width,
     * attaches the shared pager adapter and starts auto switching. The position argument is not
     * used.
     */
    private void bindAdItem(AdItemViewHolder holder, int position) {
        holder.pageContainer.setVisibility(View.GONE);
        holder.lineContainer.setVisibility(View.VISIBLE);
        holder.viewPager.setOnClickListener(clickListener);
        pageViews.clear();
        // Works on a copy, so the pages duplicated below do not change the list passed to setData.
        List<ActivityInfo> tempList = new ArrayList<>();
        tempList.addAll(activities);
        if (tempList.size() > 0) {
            holder.pageContainer.setVisibility(View.VISIBLE);
        } else {
            holder.pageContainer.setVisibility(View.GONE);
        }
        if (tempList.size() == 1) {
            holder.indicator.setCount(1);
            holder.indicator.setVisibility(View.GONE);
        } else if (tempList.size() == 2) {
            tempList.add(tempList.get(0));
            tempList.add(tempList.get(1));
            holder.indicator.setCount(2);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setCount(tempList.size());
            holder.indicator.setVisibility(View.VISIBLE);
        }

        // Includes the duplicated pages, so it can be larger than the indicator count.
        pageCount = tempList.size();
        int imageWidth = Global.windowWidth;
        // Example: a 1080-pixel-wide window gives a 1080 x 285 banner (1080 * 190 / 720).
        int imageHeight = Global.windowWidth * 190 / 720;
        RelativeLayout.LayoutParams frameParam = (RelativeLayout.LayoutParams) holder.bannerFrame
                .getLayoutParams();
        frameParam.height = imageHeight;
        frameParam.width = imageWidth;
        holder.bannerFrame.setLayoutParams(frameParam);
        holder.bannerFrame.setVisibility(View.VISIBLE);

        for (int i = 0; i < pageCount; i++) {
            CornerImageView imageView = new CornerImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setShadeBackground(R.drawable.corner_top);
            imageView.getPictureView().setBackgroundColor(
                    context.getResources().getColor(R.color.kk_eeeeee));
            String url = tempList.get(i).topMobileURL;
            // Requests the image at the same 720:190 size used for the frame.
            GlideUtil.loadWithModifier(imageView.getPictureView(), url, builder -> builder.setSize(Global.windowWidth, imageWidth * 190 / 720));
            // BannerClickListener reads this ActivityInfo on tap; the keyed tag below supplies the
            // id it records.
            imageView.setTag(tempList.get(i));
            imageView.setTag(R.id.activity_id, tempList.get(i).activityId);
            imageView.setOnClickListener(clickListener);
            pageViews.add(imageView);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new MyPagerAdapter();
        }
        // Setting the adapter again makes the pager read the freshly rebuilt pageViews.
        holder.viewPager.setAdapter(pagerAdapter);
        // The indicator rides along as the pager's tag, so the listener can reach it from the
        // source pager alone.
        holder.viewPager.setTag(holder.indicator);
        holder.viewPager.setCustomPageChangeListener(new CustomViewPager.OnCustomPageChangeListener() {
            @Override
            public void onCustomPageSelected(CustomViewPager source, int position) {
                // Guards the modulo below against division by zero.
                if (((CustomIndicator) source.getTag()).getCount() == 0) {
                    return;
                }
                ((CustomIndicator) source.getTag())
                        .setCurrentPosition(position
                                % ((CustomIndicator) source.getTag()).getCount());
            }
        });
        // Starts on a multiple of pageCount, so page 0 shows first with plenty of room to swipe
        // backward. Example: pageCount 3 starts at item 300, which is page 0.
        holder.viewPager.setCurrentItem(pageCount * 100);
        holder.viewPager.setViewCount(pageCount);
        holder.viewPager.setAutoStartSwitch(true);
    }
    class AdItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout pageContainer;
        private View bannerFrame;
        private CustomViewPager viewPager;
        private CustomIndicator indicator;
        private RelativeLayout lineContainer;

        public AdItemViewHolder(View itemView) {
            super(itemView);
            pageContainer = itemView.findViewById(R.id.pager_container);
            bannerFrame = itemView.findViewById(R.id.banner_frame);
            viewPager = (CustomViewPager) itemView.findViewById(R.id.viewpager);
            indicator = (CustomIndicator) itemView.findViewById(R.id.indicator);
            // This id is taken from a different library's R class than the other lookups.
            lineContainer  = (RelativeLayout) itemView.findViewById(com.noober.background.R.id.line);
        }
    }

    /**
     * Holds the views of one room row, looked up once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CornerImageView cover;
        private TextView titleText;
        private TextView memberCountText;
        private TextView statusText;
        private TextView sideLabel;
        private ImageView modeLabelImage;
        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = (CornerImageView) itemView.findViewById(R.id.photo);
            cover.setShadeBackground(R.drawable.kk_solid_item_shade);
            titleText = (TextView) itemView.findViewById(R.id.nickname);
            memberCountText = (TextView) itemView.findViewById(R.id.online_number);
            statusText = (TextView) itemView.findViewById(R.id.activity_state);
            sideLabel = (TextView) itemView.findViewById(R.id.right_top_bg);
            modeLabelImage = itemView.findViewById(R.id.left_top_bg_live);
        }
    }
    /**
     * The view's parent must be a RelativeLayout, because its layout params are cast to that type.
     */
    private void setViewBounds(View view, int startMargin, int topMargin, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = startMargin;
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    /**
     * Fills a room row: the cover falls back to the small thumbnail when room_gif_static is empty,
     * then come the title, the member count or playback status, the corner label, the mode badge
     * and the tap action.
     */
    private void bindRoomItem(@NonNull ItemViewHolder holder, RoomNode data, int position) {
        //封面
        GlideUtil.loadWithWrap(holder.cover.getPictureView(), TextUtils.isEmpty(data.room_gif_static) ? data.roomThumb_small : data.room_gif_static, builder -> builder.setSize(118, 116),
                builder -> builder.error(R.drawable.kk_default_room).placeholder(R.drawable.kk_default_room));
        //房间名
        String roomName = data.roomName;
        // Names longer than 8 units by Util.getByteLength are shortened by ellipsize with a limit
        // of 7.
        if (!TextUtils.isEmpty(roomName) && Util.getByteLength(roomName) > 8) {
            roomName = IChatMessage.MessageFormat.ellipsize(roomName, 7);
        }
        holder.titleText.setText(roomName);

        //房间人流量
        int playState = data.playState;
        // A nonzero playState shows the compact member count. Zero hides it and shows playback
        // text chosen by isPlaybackActor == 1.
        if (playState != 0) {
            holder.memberCountText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.memberCountText.setText(Util.formatCountCompact(data.curMembers));
        } else {
            holder.memberCountText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(data.isPlaybackActor == 1 ? R.string.kk_last_time_playback : R.string.kk_no_live_time_playback);
        }

        //房间角标
        int roomIcon = data.roomIcon;
        // Hidden first so a recycled row shows no stale label when bindSideLabel matches none of
        // its cases.
        holder.sideLabel.setVisibility(View.GONE);
        bindSideLabel(holder.sideLabel, data, roomIcon);

        //房间模式角标
        if (TextUtils.isEmpty(data.modeLabelPath)){
            holder.modeLabelImage.setVisibility(View.GONE);
        } else {
            holder.modeLabelImage.setVisibility(View.VISIBLE);
            // Loads through the application context, so the request is not tied to the hosting
            // activity's lifecycle.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(data.modeLabelPath)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Scales the bitmap by density / 3. Example: a 90 x 30 bitmap at
                            // density 2.0 becomes 60 x 20 pixels; at density 3.0 it keeps its
                            // size.
                            int itemWidth = (int) (resource.getWidth() * Global.displayDensity / 3.0F);
                            int itemHeight = (int) (resource.getHeight() * Global.displayDensity / 3.0F);
                            ViewGroup.LayoutParams params = holder.modeLabelImage.getLayoutParams();
                            params.width = itemWidth;
                            params.height = itemHeight;
                            holder.modeLabelImage.setImageBitmap(resource);
                        }
                    });
        }
        //房间点击跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only for rooms whose playState is 0; other rows do nothing here.
                if (playState == 0) {

                    Util.noOp(context, data.userId, false, false, data.avatar, data.isActor());
                }

            }
        });
    }

    /**
     * Chooses the corner label by precedence: an icon URL first, then colour 2 with text, then
     * roomIcon 6, then any text; if none applies, the label keeps its earlier state.
     */
    private void bindSideLabel(TextView sideLabel, RoomNode room, int roomIcon) {
        if (!TextUtils.isEmpty(room.sideLabelIcon)) {
            GlideUtil.loadBackgroundUrl(sideLabel, room.sideLabelIcon);
            sideLabel.setVisibility(View.VISIBLE);
            setViewBounds(sideLabel, Util.dpToPxDensity(5), Util.dpToPxDensity(5), Util.dpToPxDensity(80), Util.dpToPxDensity(25));
            // The downloaded image is the label, so any text is cleared and the view gets a fixed
            // 80 x 25 dp box 5 dp from the corner.
            sideLabel.setText("");
        } else {
            if (room.sideLabelColor == 2 && !TextUtils.isEmpty(room.sideLabelContent)) {
                sideLabel.setBackgroundResource(R.drawable.kk_red_room_label);
                sideLabel.setVisibility(View.VISIBLE);
                setViewBounds(sideLabel, 0, Util.dpToPxDensity(8), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sideLabel.setText(room.sideLabelContent);
            } else {
                if (roomIcon == 6) {
                    sideLabel.setBackgroundResource(R.drawable.kk_red_room_label);
                    sideLabel.setVisibility(View.VISIBLE);
                    setViewBounds(sideLabel, 0, Util.dpToPxDensity(8), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sideLabel.setText(R.string.kk_erge_not_start);
                } else if (!TextUtils.isEmpty(room.sideLabelContent)) {
                    sideLabel.setBackgroundResource(R.drawable.kk_room_label_bg);
                    sideLabel.setVisibility(View.VISIBLE);
                    setViewBounds(sideLabel, 0, Util.dpToPxDensity(8), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sideLabel.setText(room.sideLabelContent);
                }
            }
        }
    }

    /**
     * Handles taps on banner images and reads the ActivityInfo tag that bindAdItem set on each
     * one.
     */
    static class BannerClickListener implements View.OnClickListener {
        AudioLiveAdapter adapter;

        private String replaceChannel(String s) {
            // Callback for the enter-from value; it fills in the adapter's current channelId.
            return s.replace("$channel", adapter.channelId + "");
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof ActivityInfo) {
                ActivityInfo activityInfo = (ActivityInfo) v.getTag();
                if (activityInfo.activityURL.startsWith("media.example/list/")) {
                    // substring(19) drops the 19-character prefix checked above, leaving the topic
                    // id. parseInt throws NumberFormatException if the remainder is not numeric.
                    String topicId = activityInfo.activityURL.substring(19);
                    if (topicId.endsWith("/"))
                        topicId = topicId.replace("/", "");
                    int topic = Integer.parseInt(topicId);
                    HttpMessageDump.getInstance().sendImmediate(-65454, topic);
                } else {
                    new WebViewBuilder()
                            .setContext(adapter.context)
                            .setUrl(activityInfo.activityURL)
                            .setTitle(ResourceUtil.getStringById(R.string.chatroom_activity_url))
                            .setEnterFrom(EnterFromManager.FromItem.Home_Banner_H5.setCallback(this::replaceChannel).getValue())
                            .setIntentExtras(new LiveActivityIntentCallback(activityInfo))
                            .start();
                    CommonSetting.getInstance().setRechargePage("221");
                }

                // Stays -1 when the image has no activity-id tag; otherwise the tag is cast to
                // Integer.
                int actId = -1;
                if(v.getTag(R.id.activity_id) != null && !v.getTag(R.id.activity_id).equals(" ")){
                    actId = (Integer) v.getTag(R.id.activity_id);
                }
                // A channelId of -1 is written as "00" in the event code; any other value is
                // appended as its decimal digits.
                MeshowUtilActionEvent.insertActivityRemark(adapter.context, "71" + (adapter.channelId == -1 ? "00" : adapter.channelId), "92", actId, activityInfo.activityURL);
            }
        }
    }
}
