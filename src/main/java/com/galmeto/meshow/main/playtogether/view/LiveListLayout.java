/*
 * Compound layout that inflates its own section view and shows a titled two-column grid of live
 * rooms with a tap target that opens a full list screen. The constructor adds the section as a
 * child, onFinishInflate looks up its parts and builds the adapter, and bindData fills the grid or
 * hides the section when there are no rooms. The see-more tap logs two events and starts
 * PlayListActivity with the channel id and title.
 */
package com.galmeto.meshow.main.playtogether.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.playtogether.PlayListActivity;
import com.galmeto.meshow.main.playtogether.adapter.LiveListAdapter;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.List;

public class LiveListLayout extends LinearLayout {

    private Context context;
    private RelativeLayout listContainer, seeMoreLayout;
    private IRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LiveListAdapter adapter;
    private TextView titleView;

    public LiveListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaches the inflated section as this layout's child; the lookups in initViews search
        // inside it, so this has to happen before onFinishInflate runs.
        this.addView(LayoutInflater.from(context).inflate(R.layout.kk_layout_live_list, this, false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views and the adapter are set up only here, so bindData relies on this layout having
        // been inflated from XML before it is called.
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.live_list_title_tv);
        recyclerView = findViewById(R.id.live_list_recycler_view);
        seeMoreLayout = findViewById(R.id.live_list_bottom_layout);
        listContainer = findViewById(R.id.live_list_container);
        adapter = new LiveListAdapter(context);
        // Spacing between the two grid columns
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Even positions sit in the left column and get 5 dp on the right, odd ones get 5
                // dp on the left, so two neighbours leave a 10 dp gap; for example item 2 gets
                // right spacing and item 3 gets left spacing.
                int pos = parent.getChildAdapterPosition(view);
                if ((pos % 2 == 0)) {
                    outRect.right = Util.dpToPxDensity(5);
                } else {
                    outRect.left = (Util.dpToPxDensity(5));
                }
            }
        });
    }

    public void bindData(List<RoomNode> roomNodes, String title, long channelId) {
        Log.logTaskMessage("LiveListLayout","addData = " + title);
        // A null or empty list hides both the container and the grid instead of showing an empty
        // section.
        if (roomNodes != null && roomNodes.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh two-span manager and the adapter are set on every non-empty bind, with
            // refresh and load-more turned off, so the grid only shows the rooms passed in.
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setIAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
            titleView.setText(title);
            adapter.updateRoomList(roomNodes);
            adapter.setSourceId(channelId);
            // Replaces any earlier listener, so a tap uses the channel id and title of the latest
            // bind.
            seeMoreLayout.setOnClickListener(view -> openPlayList(channelId, title, view));
        } else {
            listContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void openPlayList(long channelId, String title, View view) {
        MeshowUtilActionEvent.insertNormalPage(getContext(), "648", "64804");
        MeshowUtilActionEvent.insertNormalPage(getContext(), "660", "99");
        // Starts the list screen from the context given to the constructor, passing the channel
        // id, the title and the API cdn state as extras.
        Intent intent = new Intent(context, PlayListActivity.class);
        intent.putExtra("key_id", channelId);
        intent.putExtra("key_title", title);
        intent.putExtra("key_cdn", ColumnItem.cdnState.API);
        context.startActivity(intent);
    }
}
