/*
 * Holds one plate's rooms for a ListView and drives its paging. loadPage and loadMore send the
 * same request and differ only in the loadingMore flag, which setList later reads to replace or
 * append rows. setTotal supplies the room count that hasMore compares against, and updateItem
 * patches a single row with fresher data. Rows are stored as Object and cast to RoomInfo wherever
 * they are read.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.studio.R;

import java.util.ArrayList;

/**
 * The rooms of one plate, a page at a time (TaskFactory.getPlateRooms; the answer comes back to
 * PlateRoomFragment as event 30010009 and is handed over with setList). A tap on a room goes to the
 * item listener.
 */
class PlateRoomAdapter extends BaseAdapter {

    /** What a tap on a room does. */
    interface OnItemClickListener {
        void onItemClick(RoomInfo room, int position);
    }

    private final Context context;
    /** The page a list request asks for is this many screens of rooms. */
    private final int pagesPerRequest;
    private final int plateId;
    /**
     * Every read casts to RoomInfo, so anything else put in through getList would fail in getView
     * or updateItem.
     */
    private final ArrayList<Object> rooms = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private ListView listView;
    /**
     * Room count reported for the plate, set by setTotal; it is 0 until then, so hasMore stays
     * false before the first total arrives.
     */
    private int total;
    /**
     * True while an appended page is awaited; set by loadMore, cleared by loadPage and by setList
     * once a page is in.
     */
    private boolean loadingMore;

    PlateRoomAdapter(Context context, int pagesPerRequest, int plateId) {
        this.context = context;
        this.pagesPerRequest = pagesPerRequest;
        this.plateId = plateId;
    }

    /** Starts empty: nothing is listed until the first page arrives. */
    void init() {
        // Unlike clear, no redraw is requested here.
        rooms.clear();
        total = 0;
        loadingMore = false;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    void setListView(ListView listView) {
        this.listView = listView;
    }

    /** Asks for the plate's rooms from the given page (1 the first) on. */
    void loadPage(int page) {
        loadingMore = false;
        // The page size is 20 rooms per screen times pagesPerRequest: with pagesPerRequest 2, each
        // request asks for 40 rooms.
        TaskFactory.getInstance().getPlateRooms(plateId, page, 20 * pagesPerRequest);
    }

    /** Asks for the next page, whose rooms are added after those listed. */
    void loadMore(int page) {
        // Set before the request goes out, so setList appends the reply instead of replacing the
        // listed rooms.
        loadingMore = true;
        TaskFactory.getInstance().getPlateRooms(plateId, page, 20 * pagesPerRequest);
    }

    boolean isLoadingMore() {
        return loadingMore;
    }

    boolean hasMore() {
        // Example: 40 rooms listed of a total of 95 gives true; at 95 it turns false and the
        // scroll listener stops asking.
        return rooms.size() < total;
    }

    void setTotal(int total) {
        this.total = total;
    }

    /** A first page replaces the rooms listed; a page asked for by loadMore is added after them. */
    void setList(ArrayList<RoomInfo> list) {
        if (!loadingMore) {
            rooms.clear();
        }
        rooms.addAll(list);
        // Cleared once the page is in, so isLoadingMore lets the scroll listener ask for the next
        // one.
        loadingMore = false;
        notifyDataSetChanged();
    }

    ArrayList<Object> getList() {
        return rooms;
    }

    /** Puts the fresh state of a room in its row, when that row still holds the same room. */
    void updateItem(int position, RoomInfo room) {
        if (position < 0 || position >= rooms.size() || room == null) {
            return;
        }
        // The id check drops fresh data whose row now holds another room, as after the list was
        // replaced by a new first page.
        if (((RoomInfo) rooms.get(position)).getRoomId() == room.getRoomId()) {
            rooms.set(position, room);
            notifyDataSetChanged();
        }
    }

    void clear() {
        rooms.clear();
        notifyDataSetChanged();
    }

    void release() {
        rooms.clear();
        itemClickListener = null;
        listView = null;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_plate_room_item, parent, false);
        }
        final RoomInfo room = (RoomInfo) rooms.get(position);
        ((TextView) convertView.findViewById(R.id.plate_room_name)).setText(room.getRoomName());
        ((TextView) convertView.findViewById(R.id.plate_room_actor)).setText(room.getRoomHolder().getNickname());
        // Views are reused, so each bind sets a new listener capturing this row's room and
        // position; the listener field is read at tap time, so after release taps do nothing.
        convertView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(room, position);
            }
        });
        return convertView;
    }
}
