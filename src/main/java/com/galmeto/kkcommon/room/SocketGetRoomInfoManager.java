/*
 * Matches room members that arrive over the socket against pending user-id queries and hands each
 * match to that query's weakly held callbacks. tryDispatchMember scans the shared queries list
 * under the class lock. The first query whose user id equals the member's gets its live callbacks
 * invoked. The member is then cached with an insertion timestamp and the query is removed. Expired
 * non-matching queries seen during the scan are dropped. cacheMember lazily creates the shared
 * instance, while tryDispatchMember does nothing and returns false until some caller has created
 * it.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.cache.LRUCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocketGetRoomInfoManager {
    /**
     * Shared instance; stays null until createInstance runs, directly or through cacheMember.
     */
    static SocketGetRoomInfoManager instance;
    /**
     * 缓存
     * */
    LRUCache<Long, RoomMember> memberCache = new LRUCache<>(100);
    /**
     * Pending queries, created together with the instance in createInstance and modified in
     * tryDispatchMember only under the class lock.
     */
    private ArrayList<QueryAndCallback> queries;

    public static void cacheMember(Long id, RoomMember member) {
        if (instance == null) {
            createInstance();
        }
        // Tags the member with its insertion time in milliseconds so later readers can tell how
        // old the cached entry is.
        member.putObjTag("whenAddToCache", System.currentTimeMillis());
        instance.memberCache.put(id, member);
    }

    /**
     * Returns true only when a pending query matched and was consumed; a null instance or no match
     * returns false.
     */
    public static boolean tryDispatchMember(RoomMember member) {
        if (instance == null) {
            return false;
        }
        synchronized (SocketGetRoomInfoManager.class) {
            ArrayList<SocketGetRoomInfoManager.QueryAndCallback> queries = instance.queries;
            Iterator<SocketGetRoomInfoManager.QueryAndCallback> iterator = queries.iterator();
            while (iterator.hasNext()){
                SocketGetRoomInfoManager.QueryAndCallback queryAndCallback = iterator.next();
                SocketGetRoomInfoManager.QueryUser query = queryAndCallback.query;
                // Only the first matching query is served; the method returns right after, so
                // later queries for the same user stay pending.
                if (query.matches(member)) {
                    KKCollection.forEach(queryAndCallback.callbacks, weakReference -> {
                        Callback1<RoomMember> callback1 = weakReference.get();
                        if (callback1 != null) {
                            callback1.accept(member);
                        } else {
                            Log.logNetwork("hsw", "roominfo got callback recycled by gc");
                        }
                    });
                    cacheMember(member.getUserId(), member);
                    // 这里在迭代器中移除元素，要注意上面的KKCollection.forEach中的元素不能修改
                    iterator.remove();
                    return true;
                } else {
                    // Pruning only reaches queries scanned before a match, because a match ends
                    // the loop.
                    if (query.isExpired()) {
                        iterator.remove();
                    }
                }
            }
        }
        return false;
    }
    /**
     * Replaces any existing instance, discarding its cached members and pending queries.
     */
    public static void createInstance() {
        instance = new SocketGetRoomInfoManager();
        instance.queries = new ArrayList<>();
    }

    public static class QueryUser {
        private long userId;
        long createTime;

        public boolean matches(RoomMember member) {
            return getUserId() == member.getUserId();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            QueryUser query = (QueryUser) o;

            return userId == query.userId;
        }

        @Override
        public int hashCode() {
            return (int) (userId ^ (userId >>> 32));
        }
        public boolean isExpired() {
            // A query expires 3000 ms after createTime; a createTime left at 0 counts as expired
            // at once.
            return System.currentTimeMillis() - createTime > 3000;
        }

        public long getUserId() {
            return userId;
        }
    }
    /**
     * 回调和查询要走在一起
     * */
    private static class QueryAndCallback {
        QueryUser query;
        List<WeakReference<Callback1<RoomMember>>> callbacks;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            QueryAndCallback callback = (QueryAndCallback) o;

            if (query != null ? query.getUserId() != callback.query.getUserId() : callback.query != null) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = 0;
            if (query != null) {
                result = (int) (query.getUserId() ^ (query.getUserId() >>> 32));
            }
            return result;
        }
    }
}
