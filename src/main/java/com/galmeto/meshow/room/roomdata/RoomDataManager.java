/*
 * Keeps one room list and the current room for stepping between neighboring rooms, refreshing the
 * list from a RoomDataCollection. setRoomSource stores the list and its first room, resolves the
 * collection from the enter-from string, and loads it with this object as callback. Both load
 * callbacks replace the list and report the current room's neighbors to the listener. It also
 * registers with HttpMessageDump and reloads the current collection on a matching app message, at
 * most once per five minutes.
 */
package com.galmeto.meshow.room.roomdata;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomDataManager implements IHttpCallback<Parser>, RoomDataCollection.OnLostGot{

    static RoomDataManager instance;
    private final String messageTag;

    /**
     * Creates the instance lazily on first call, and again after release() clears it.
     */
    public static RoomDataManager getInstance(){
        if(instance==null)
            instance = new Builder().build();
        return instance;
    }

    public interface RoomDataChangeListener {
        /**
         * 当前房间改变
         * @param preRoom 上个房间
         * @param nextRoom 下个房间
         */
        void onRoomChanged(RoomNode preRoom, RoomNode nextRoom);
    }

    long lastLoadTime = 0;
    private RoomDataManager(){
        // Registration returns the key that release() later uses to unregister this instance.
        messageTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
    }

    List<RoomNode> roomNodes = new ArrayList<>();
    RoomDataChangeListener changeListener;
    private RoomNode currentNode;
    private RoomDataCollection currentCollection;
    private String currentEnterFrom;

    static class Builder{
        public RoomDataManager build() {
            return new RoomDataManager();
        }
    }

    private synchronized RoomNode getNodeAt(int pos){
        if(pos<0||pos>=roomNodes.size())
            return null;
        else
            return roomNodes.get(pos);
    }

    public static void release() {
        if(instance!=null)
            HttpMessageDump.getInstance().removeCallbackAsync(instance.messageTag);
        instance= null;
    }

    @Override
    public void onMoreRoomsLoaded(ArrayList<RoomNode> roomNodes) {
        this.roomNodes = roomNodes;
        notifyListener();
    }

    protected void notifyListener(){
        // The current room is put back at index 0 when a newly loaded list lacks it, so
        // getAdjacentNode can still place it.
        if(currentNode != null) {
            if (!roomNodes.contains(currentNode))
                roomNodes.add(0, currentNode);
            if (changeListener != null)
                changeListener.onRoomChanged(getAdjacentNode(currentNode,false), getAdjacentNode(currentNode,true));
        }
    }

    @Override
    public void onRoomsLoaded(ArrayList<RoomNode> roomNodes) {
        this.roomNodes = roomNodes;
        notifyListener();
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Reloads only for an AppMsgParser with expected code -65502, when more than 5*1000*60 =
        // 300000 ms have passed since the last load and a collection is set.
        if(parser instanceof AppMsgParser &&parser.getExpectedCode()==-65502 && System.currentTimeMillis() - lastLoadTime > 5*1000*60 && currentCollection!=null) {
            loadCurrentCollection();
        }
    }

    protected void loadCurrentCollection(){
        // The time is stamped before loading, so the five-minute window counts from the request,
        // not the response.
        lastLoadTime = System.currentTimeMillis();
        if(currentCollection!=null)
            currentCollection.loadRooms(this);
    }

    /**
     * 获取相邻房间
     */
    public synchronized RoomNode getAdjacentNode(RoomNode node, boolean next){
        // The list is cyclic: with 3 rooms, next from index 2 wraps to 0. A node missing from the
        // list has index -1, so next gives 0 and previous gives -2, which wraps to the last room.
        // An empty list, or a single room equal to node, yields null.
        int roomCount = roomNodes.size();
        if(roomCount<=0 || (roomCount==1 && roomNodes.get(0).equals(node)))
            return null;
        int nodeIndex = roomNodes.indexOf(node);
        if(next)
            nodeIndex++;
        else
            nodeIndex--;
        if(nodeIndex < 0)
            nodeIndex=roomCount-1;
        else if(nodeIndex>=roomCount)
            nodeIndex=0;
        return getNodeAt(nodeIndex);
    }

    /**
     * 设置房间列表及来源并加载对应数据
     */
    public void setRoomSource(List<RoomNode> roomNodes,String enterFrom){
        // A null list keeps the old rooms but clears currentNode.
        if(roomNodes!=null)
         this.roomNodes = roomNodes;
        currentNode = roomNodes != null?
                (roomNodes.isEmpty()? null : roomNodes.get(0)) : null;
        currentEnterFrom = enterFrom;
        currentCollection = RoomDataCollection.fromEnterFrom(enterFrom);
        loadCurrentCollection();
    }
}
