/*
 * Lists room backgrounds in a three-column grid with pull-to-refresh and paging, marks the one in
 * use and opens RoomBackGroundPreviewActivity when a thumbnail is tapped. backgroundList starts
 * with a local default entry (id -1), followed by the pages the server returns. The paging offset
 * is the list size minus one, so the default is not counted. Each page reply sets
 * currentBackground from the server, and the adapter compares ids against it to place the check
 * mark. The activity also handles select and cancel replies for the item last opened in preview,
 * moving the mark without reloading.
 */
package com.galmeto.meshow.payee.iamactor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.room.RoomBackgroundSelector;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBackgroundListReq;
import com.galmeto.kkcommon.struct.BackgroundInfo;
import com.galmeto.kkcommon.struct.BackgroundList;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.meshow.R;

import java.util.ArrayList;

/**
 * 房间背景设置界面
 */
public class RoomBackGroundSetActivity extends BaseActivity implements IHttpCallback<Parser> {
    /**
     * Master list; the adapter keeps its own copy, so changes here show only after setItems.
     */
    private ArrayList<BackgroundInfo> backgroundList;
    /**
     * defaultBackground is the local id -1 entry, currentBackground is the one drawn as in use,
     * and selectedInfo is the item last tapped.
     */
    private BackgroundInfo currentBackground, defaultBackground, selectedInfo;
    private IRecyclerView recyclerView;
    private BackGroundAdapter adapter;
    private String messageDumpKey;
    private int defaultBackgroundRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_me_backgroud_manager_layout);

        if (messageDumpKey == null) {
            // Registering here lets onResponse see select and cancel replies.
            messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }

        backgroundList = new ArrayList<>();
        defaultBackground = new BackgroundInfo();
        // The id -1 marks the built-in default everywhere, in this list and in the preview screen.
        defaultBackground.id = -1;

        int roomSource;
        // Without a loaded user profile, room source 1 is used to pick the default drawable.
        if (CommonSetting.getInstance().getUserProfile() == null) {
            roomSource = 1;
        } else {
            roomSource = CommonSetting.getInstance().getUserProfile().getRoomSource();
        }
        defaultBackgroundRes = RoomBackgroundSelector.getBackgroundRes(roomSource);
        currentBackground = defaultBackground;
        initRecyclerView();

        reloadBackgrounds();

    }

    private void initRecyclerView() {
        initTitleBar(getString(R.string.kk_room_background));
        recyclerView = findViewById(R.id.backgroud_set_recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        //边距
        int margin = Util.dpToPxDensity(14f);

        // Horizontal spacing per gap: screen width minus a 14 dp margin and three 107 dp cells,
        // split into 4 gaps. For a 360 dp screen, (360-14-321)/4 ≈ 6 dp.
        int itemSpcae = (Global.windowWidth - margin - Util.dpToPxDensity(107f) * 3) / 4;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Column 0..2 decides the split. With a 6 px gap, column 0 gets left 6 and right
                // 2, column 1 gets 4 and 4, and column 2 gets 2 and 6. Neighbouring cells
                // therefore sum to 6, as do the outer edges.
                int position = parent.getChildLayoutPosition(view) % 3;
                outRect.left = (int)((3 - position) / 3.0f * itemSpcae);
                outRect.right = (int)((float) itemSpcae * (position + 1) / 3.0f);
            }
        });
        recyclerView.setOnRefreshListener(this::onRefresh);
        RelativeLayout headerView = new KKRefreshHeaderView(this);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80f)));
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);

        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(R.layout.kk_loadmore_bottom_layout);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        adapter = new BackGroundAdapter(this);
        recyclerView.setIAdapter(adapter);
    }

    private void onRefresh() {
        reloadBackgrounds();
    }

    private void onLoadMore() {
        loadBackgrounds();
    }

    /**
     * A full reload resets to just the default entry, re-enables paging and then requests the
     * first page at offset 0.
     */
    private void reloadBackgrounds() {
        // 列表首项固定为默认背景
        currentBackground = defaultBackground;
        backgroundList.clear();
        backgroundList.add(0, defaultBackground);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(R.layout.kk_loadmore_bottom_layout);
        adapter.setItems(backgroundList);
        loadBackgrounds();
    }

    private void loadBackgrounds() {
        // Page size 20; the offset excludes the default entry at index 0, so after one full page
        // the next request asks from offset 20.
        HttpTaskManager.getInstance().enqueueTask(new GetBackgroundListReq(this,
                20,
                (backgroundList.size() - 1),
                this::onBackgroundsLoaded));
    }

    private void onBackgroundsLoaded(ObjectValueParser parser) throws Exception {
        // The refresh spinner is stopped before any result check, so a failed request does not
        // leave it spinning.
        recyclerView.setRefreshing(false);
        if (parser.isSuccess()) {
            BackgroundList backgroundPager = (BackgroundList) parser.getValue();

            if (backgroundPager != null) {
                int totalCount = backgroundPager.count;
                ArrayList<BackgroundInfo> loadedbackgroundList = backgroundPager.backgroundInfoList;
                BackgroundInfo serverCurrentRoom = backgroundPager.userBackgroundInfo;
                // With no background in use on the server, the default entry is marked.
                if (serverCurrentRoom == null) {
                    currentBackground = defaultBackground;
                } else {
                    currentBackground = serverCurrentRoom;
                }
                //总共已经有的列表为：旧有数据加服务器返回来的数据
                if (loadedbackgroundList == null || loadedbackgroundList.size() == 0) {
                    // An empty page ends paging and replaces the footer with a blank view. This
                    // return also skips setItems, so the list shown is not re-bound.
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setLoadMoreFooterView(new View(this));
                    return;
                }
                backgroundList.addAll(loadedbackgroundList);
                // The list holds the default plus all loaded items. With count 45, after pages of
                // 20, 20 and 5 the size is 46, and 46-1 ≥ 45 stops further loading.
                if (backgroundList.size() - 1 >= totalCount) {
                    recyclerView.setLoadMoreEnabled(false);
                    recyclerView.setLoadMoreFooterView(new View(this));
                } else {
                    recyclerView.setLoadMoreEnabled(true);
                    recyclerView.setLoadMoreFooterView(R.layout.kk_loadmore_bottom_layout);
                }
                adapter.setItems(backgroundList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageDumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
        }

    }

    @Override
    public void onResponse(Parser data) throws Exception {
        data.callIfMatch("/setting/user/selectBackground", parser -> onSelectBackgroundResult(parser))
                .callIfMatch("/setting/user/cancelBackground", parser -> onCancelBackgroundResult(parser));
    }

    private void onSelectBackgroundResult(Parser parser) {
        // Replies are ignored until an item has been tapped, since selectedInfo supplies the
        // background that was chosen.
        if (selectedInfo == null) return;
        if (selectedInfo.id == -1) {
            // Selecting the id -1 entry uses the shared default object, so its id comparison in
            // onBindViewHolder stays consistent.
            currentBackground = defaultBackground;
        } else {
            currentBackground = selectedInfo;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onCancelBackgroundResult(Parser parser) {
        if (selectedInfo == null) return;
        // A successful cancel always moves the mark back to the default entry.
        currentBackground = defaultBackground;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class BackGroundAdapter extends RecyclerView.Adapter<BackGroundAdapter.ViewHolder> {
        private ArrayList<BackgroundInfo> backgroundInfos;
        private Context context;

        public BackGroundAdapter(Context context) {
            this.context = context;
        }

        private void onItemClick(BackgroundInfo data, View v) {
            if (data == null) return;
            // Stored so that later select or cancel replies know which item the preview acted on.
            selectedInfo = data;
            Intent intent = new Intent(context, RoomBackGroundPreviewActivity.class);
            intent.putExtra("select_bachground_info", data);
            // For the default entry this is true whenever currentBackground is the default object,
            // because both ids are -1.
            intent.putExtra("is_select", currentBackground != null && currentBackground.id == data.id);
            startActivity(intent);
        }

        /**
         * The adapter keeps a separate list that it clears and refills, so it never holds a
         * reference to the caller's list.
         */
        public void setItems(ArrayList<BackgroundInfo> mBackgroundInfos) {
            if (backgroundInfos == null) {
                backgroundInfos = new ArrayList<>();
            } else {
                backgroundInfos.clear();
            }
            if (mBackgroundInfos != null && mBackgroundInfos.size() > 0) {
                backgroundInfos.addAll(mBackgroundInfos);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.kk_background_setting_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return backgroundInfos == null ? 0 : backgroundInfos.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BackgroundInfo itemData = backgroundInfos.get(position);
            if (itemData == null) return;

            // The default entry shows the local drawable with a "default" label. Server items load
            // a 107x189 dp thumbnail and show a label only when they are videos.
            if (itemData.id == -1) {
                holder.image.setImageResource(defaultBackgroundRes);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(R.string.kk_default);
                holder.label.setBackgroundResource(R.drawable.kk_select_background_w_bg);
                holder.label.setTextColor(ContextCompat.getColor(context, com.galmeto.kkcommon.R.color.kk_bg));
            } else {
                GlideUtil.loadWithModifier(holder.image, itemData.smallPictureUrl, modifier -> modifier.setSize(Util.dpToPxDensity(107f), Util.dpToPxDensity(189f)));
                if (itemData.isVideo()) {
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(R.string.kk_video);
                    holder.label.setBackgroundResource(R.drawable.kk_select_background_r_bg);
                    holder.label.setTextColor(ContextCompat.getColor(context, R.color.kk_ff5d5d));
                } else {
                    holder.label.setVisibility(View.GONE);
                }
            }
            // The check mark is decided by id alone, so a server object and a list item with the
            // same id both count as in use.
            if (currentBackground != null && currentBackground.id == itemData.id) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            // Only the thumbnail image reacts to taps, not the whole grid cell.
            holder.image.setOnClickListener(v -> onItemClick(itemData, v));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView image;
            ImageView selectedMark;
            TextView label;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.bockground_image);
                selectedMark = itemView.findViewById(R.id.iv_select_mark);
                label = itemView.findViewById(R.id.bockground_label);
            }
        }
    }
}
