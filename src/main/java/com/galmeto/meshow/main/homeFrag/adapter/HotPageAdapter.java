/*
 * Builds the rows of a hot-rooms channel list. The rows are ColumnItem entries: two-room rows, a
 * loading or end footer, and a titled room section of type 11. Any other row is left to the base
 * adapter. appendRoomList rebuilds the room rows and chooses the footer by comparing getRequestId
 * with getMaxId, both derived from the page number and total it last received. The adapter
 * registers for HTTP messages when constructed; an app message with code -110 shows or hides the
 * charge banner.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.widget.ChannelZeroFunctionView;
import com.galmeto.meshow.room.ChargeBannerManager;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;
import java.util.List;

public class HotPageAdapter extends CommonChannelPageAdapter implements IHttpCallback{

	private final String logTag = HotPageAdapter.class.getSimpleName();

	/**
	 * These are the view types getView handles once the base adapter returns null, and only type
	 * 11 actually gets a layout.
	 */
	int[] sectionTypes = new int[]{0, 5, 6, 7, 8, 2, 1, 11};

	/**
	 * This is the key returned when the constructor registers the adapter, and unregisterCallback
	 * hands it back to stop delivery.
	 */
	String callbackKey ;
	public HotPageAdapter(Context context) {
		super(context);
		callbackKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
	}

	private void handleAppMsg(AppMsgParser parser) {
		handleBannerState(parser.isFlag());
	}

	private void dispatchRoomClick(RoomNode room, final Integer pos) {
		if (roomClickListener != null) {
			roomClickListener.onRoomClick(room, pos);
		}
	}

	private boolean isSpecialViewType(int viewType){
		if (sectionTypes != null){
			for (int type : sectionTypes){
				if (viewType == type)
					return true;
			}
		}
		return  false;
	}

	@Override
	protected int[] getSpecialViewTypes() {
		return new int[]{5};
	}

    /**
     * 将ColumnItem按照逻辑排序
     */
	@Override
	public void sortColumns(List<ColumnItem> columnList) {
		if (columnList == null) {
			return;
		}
		// This is a bubble sort on status that stops after a pass with no swaps. For non-negative
		// statuses the rules give the order 0, 11, 9, 10, then every other status ascending; for
		// example, statuses 5, 11, 0, 9, 10 end as 0, 11, 9, 10, 5.
		boolean flag = true;
		for (int i = 1; i < columnList.size() && flag; i++) {
			flag = false;
			for (int j = 0; j < columnList.size() - i; j++) {
				boolean needSwap = false;
				if (columnList.get(j).getStatus() > columnList.get(j+1).getStatus()){
					// When the earlier status is larger, a 9 stays ahead of anything but 0, a 10
					// moves back only behind 0 or 9, and an 11 moves back only behind 0.
					needSwap = !(columnList.get(j).getStatus() == 9 && columnList.get(j+1).getStatus() != 0);
					if (columnList.get(j).getStatus() == 10){
						needSwap = !(columnList.get(j+1).getStatus() != 0 && columnList.get(j+1).getStatus() != 9);
					}
					if (columnList.get(j).getStatus() == 11){
						needSwap = columnList.get(j+1).getStatus() == 0;
					}
				}
				if (columnList.get(j).getStatus() < columnList.get(j+1).getStatus()){
					// This is the mirror case: a later 9, 10 or 11 moves forward past any status
					// it may not follow, but never past a 0.
					needSwap = columnList.get(j+1).getStatus() == 9 && columnList.get(j).getStatus() != 0;
					if (columnList.get(j+1).getStatus() == 10){
						needSwap = columnList.get(j).getStatus() != 0 && columnList.get(j).getStatus() != 9;
					}
					if (columnList.get(j+1).getStatus() == 11){
						needSwap = columnList.get(j).getStatus() != 0;
					}
				}
				if (needSwap) {
					flag = true;
					ColumnItem tempColumn = columnList.get(j);
					columnList.set(j, columnList.get(j+1));
					columnList.set(j+1, tempColumn);
				}
			}
		}
	}

	/**
	 * 添加房间栏目并刷新适配器
	 */
	public void addRoomSection(String title, ArrayList<RoomNode> rooms) {
		// A section needs at least three rooms; with fewer, the existing type-11 column is only
		// dropped. Removing first keeps at most one such column.
		if (rooms != null && rooms.size() >= 3){
			removeColumnsOfType(11);
			ColumnItem newRoom = new ColumnItem();
			newRoom.setType(11);
			newRoom.setStatus(11);
			newRoom.setDesc(title);
			newRoom.setRooms(rooms);
			columnList.add(newRoom);
			notifyDataSetChanged();
		} else {
			removeColumnsOfType(11);
			notifyDataSetChanged();
		}
	}

	/**
	 * 追加推荐房间
	 */
	public void appendRoomList(final int total, final int pageNum, final ArrayList<RoomNode> appendList, final ArrayList<RoomNode> noAdList,
								  final boolean notifying) {
		if (appendList == null || appendList.size() <= 0) {
			Log.logTaskMessage(logTag, "append RoomList is null ");
			return;
		}
		Log.logTaskMessage(logTag, "append RoomList for adapter ,size = " + appendList.size() + "  total = " + total);
		itemTypeFlag = pageNum;
		// adLoaded is set when noAdList is null or has fewer than 20 rooms, and it forces the end
		// footer through getMaxId.
		adLoaded = noAdList == null || noAdList.size() < 20;
		roomTotal = total;

		// appendList replaces the room list instead of extending it, so it must hold every room to
		// show.
		roomList.clear();
		roomList.addAll(appendList);
		// 先处理“房间推荐栏目”
		removeColumnsOfType(9);
		removeColumnsOfType(5);

		// Rooms are grouped two per row, rounded up. For example, 5 rooms give rows [0,1], [2,3]
		// and [4], and each room's pos becomes its index.
		int linesSize = roomList.size() / 2;
		if (roomList.size() % 2 > 0) {
			linesSize++;
		}

		for (int i = 0; i < linesSize; i++) {
			if ((i + 1) * 2 <= roomList.size()) {
				RoomNode leftRoom = roomList.get(i * 2);
				leftRoom.pos = i * 2;

				RoomNode rightRoom = roomList.get(i * 2 + 1);
				rightRoom.pos = i * 2 + 1;

				List<RoomNode> rooms = new ArrayList<RoomNode>(2);
				rooms.add(leftRoom);
				rooms.add(rightRoom);

				ColumnItem column = new ColumnItem();
				column.setDuration(5);
				column.setStatus(5);
				column.setRooms(rooms);

				columnList.add(column);
			} else if (i * 2 + 1 <= roomList.size()) {
				RoomNode room = roomList.get(i * 2);
				room.pos = i * 2;

				List<RoomNode> rooms = new ArrayList<RoomNode>(2);
				rooms.add(room);

				ColumnItem column = new ColumnItem();
				column.setDuration(5);
				column.setStatus(5);
				column.setRooms(rooms);

				columnList.add(column);
			}
		}

		// 处理加载更多栏目或“没有更多了”
		removeColumnsOfType(8);
		removeColumnsOfType(6);
		removeColumnsOfType(7);

		// Status 7 is the end row and status 6 the loading row. With roomTotal 41, pageNum 2 and
		// adLoaded false, 3 < 4 gives loading; with roomTotal 40, 3 >= 3 gives the end row.
		if (adLoaded || getRequestId() >= getMaxId()) {
			ColumnItem column = new ColumnItem();
			column.setDuration(7);
			column.setStatus(7);
			columnList.add(column);
		}else {
			ColumnItem columnLoading = new ColumnItem();
			columnLoading.setDuration(6);
			columnLoading.setStatus(6);
			columnList.add(columnLoading);
		}
		this.notifying = notifying;
		notifyDataSetChanged();
	}

	@Override
	public void onResponse(Parser message) throws Exception {
		message.callIfAppMsg(-110, parser -> handleAppMsg(parser));
	}

	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to stay below this count, so view types 0 to 11 are
		// allowed.
		return 12;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = super.getView(position, convertView, parent);
		if (result != null)
			return result;

		try {
			final int viewType = getItemViewType(position);
			if (!isSpecialViewType(viewType))
				return null;

			ViewHolder holder = null;
			if (convertView != null) {
				try {
					// A recycled view may carry a tag of another class; the failed cast counts as
					// no holder, so a fresh view is built.
					holder = (ViewHolder) convertView.getTag();
				} catch (Exception e) {
					holder = null;
				}
			}
			if (convertView == null || holder == null) {
				holder = new ViewHolder();
				if (viewType == 11) {
					convertView = LayoutInflater.from(context).inflate(R.layout.kk_channel_zero_root_content,
							parent, false);
					holder.functionView = (ChannelZeroFunctionView) convertView.findViewById(R.id.functionView);
					holder.functionView.setRoomClickCallback((roomInfo,position1)-> dispatchRoomClick(roomInfo, position1));
				} else {
					return null;
				}
				convertView.setTag(holder);
			}

			if (null != holder.loadingBar && null != holder.statusText) {
				holder.loadingBar.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
			}

			if (viewType == 11) {
				ColumnItem column = columnList.get(position);
				if (column != null) {
					holder.functionView.setChannelData(column.getDesc(), column.getRooms());
				}
			}

			return convertView;
		} catch (Exception e) {
			// On failure with a recycled view, the bind is retried with a fresh one. Since the
			// retry passes null, a second failure returns null instead of recursing again.
			if (convertView != null) {
				return getView(position, null, parent);
			}
		}

		return null;
	}

	public void unregisterCallback(){
		HttpMessageDump.getInstance().unregisterCallbackAsync(callbackKey);
	}

	@Override
	public int getRequestId() {
		return itemTypeFlag + 1;
	}

	/**
	 * Nothing happens when flag is null or no banner info exists; otherwise true adds the banner
	 * and false removes it.
	 */
	public void handleBannerState(Boolean flag) {
		final ActivityInfo bannerInfo = ChargeBannerManager.getActivityInfo();
		if (flag != null && bannerInfo != null) {
			if (flag) {
				addActivityInfo(bannerInfo);
			} else {
				removeActivityInfo(bannerInfo);
			}
		}
	}

	@Override
	public int getMaxId() {
		// This is roomTotal / 20 rounded up, plus one: 40 gives 3 and 41 gives 4. With adLoaded
		// set it equals getRequestId instead.
		if (adLoaded)
			return getRequestId();
		if (roomTotal % 20 == 0) {
			return roomTotal / 20 + 1;
		} else {
			return roomTotal / 20 + 2;
		}
	}

}
