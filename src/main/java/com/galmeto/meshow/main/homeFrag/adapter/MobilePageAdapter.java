/*
 * Shows rooms in a single column with a cover, name and member count, and asks for more rooms once
 * the middle item is bound. setRooms replaces the list and the total, and it clears the loading
 * flag that bindViewHolder sets before calling the LoadMoreListener. Because of that flag, this
 * adapter raises at most one load request between refreshes. Tapping a row reports its room and
 * position to the OnRoomClickListener.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.util.MeshowUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobilePageAdapter extends BaseAdapter {
	public static final String TAG = MobilePageAdapter.class.getSimpleName();
	private ArrayList<RoomNode> rooms;
	private Context context;
	protected OnRoomClickListener roomClickListener;

    protected LoadMoreListener loadMoreListener;
    private int totalCount;

    /**
     * This flag is set before onLoadMore runs and cleared only by setRooms, so the halfway trigger
     * fires once per refresh.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    public MobilePageAdapter(Context context) {
		this.context = context;
		this.rooms = new ArrayList<RoomNode>();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_item_mobile_list, parent, false);
			holder.coverView = (ImageView) convertView.findViewById(R.id.mobile_cover);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
			// The cover height is 90% of the window width, so a width of 1080 px gives 972 px. It
			// is set only at inflation, because recycled views keep their layout params.
			params.height = (int) (Global.windowWidth * 0.9);
			holder.coverView.setLayoutParams(params);
			holder.rootView = convertView;
			holder.nameView = (TextView) convertView.findViewById(R.id.mobile_name);
			holder.countView = (TextView) convertView.findViewById(R.id.mobile_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindViewHolder(position, holder);

		return convertView;
	}

	public interface OnRoomClickListener {
		void onRoomClick(RoomNode roomInfo, int position);
	}

	public void setOnRoomClickListener(OnRoomClickListener listener) {
		this.roomClickListener = listener;
	}

	class ViewHolder {
		TextView nameView, countView;
		ImageView coverView;
		View rootView;
	}

	private int maxPosition;
	private void bindViewHolder(final int position, ViewHolder holder) {
		if (position > maxPosition)
			maxPosition = position;
		final RoomNode room = getItem(position);
		GlideUtil.loadWithWrap(holder.coverView, room.roomThumb_big, null,
				requestBuilderWrap -> requestBuilderWrap.transition(GlideUtil.crossFadeOptions())
						.error(R.drawable.kk_default_avatar)
						.noTransition());

		holder.nameView.setText(room.roomName);
		String count = MeshowUtil.formatCount(context, room.curMembers);
		holder.countView.setText(count);
		// A fresh listener is attached on each bind and captures this room and position, so a
		// recycled row reports the room it now shows.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (roomClickListener != null) {
					roomClickListener.onRoomClick(room, position);
				}
			}
		});
        Log.logNetwork(TAG, "llll position = " + position + " listCount = " + getCount() + "total = " + totalCount + " isloading=" + isLoading);
        // This fires when the middle position is bound, for example position 10 of 20 rooms, as
        // long as the count does not exceed totalCount and no load is pending. Without a listener
        // the flag stays false, so a later bind can still trigger.
        if (position == getCount()/2 && getCount() <= totalCount && ! isLoading.get()){
            if (loadMoreListener != null) {
                isLoading.set(true);
                loadMoreListener.onLoadMore();
            }
        }
	}

	@Override
	public RoomNode getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return rooms.size();
	}
	/**
	 * 设置房间数组，刷新
	 */
	public void setRooms(ArrayList<RoomNode> rooms, int total) {
	    // Clearing the flag lets the next halfway bind request more rooms. The entries are copied
	    // into the adapter's own list, so later additions or removals on the caller's list are not
	    // seen.
	    isLoading.set(false);
		this.rooms.clear();
		this.rooms.addAll(rooms);
        this.totalCount = total;
		notifyDataSetChanged();

	}

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
