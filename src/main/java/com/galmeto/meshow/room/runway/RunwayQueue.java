/*
 * Process-wide queue of runway items kept in a high list and a low list. poll always takes from
 * the high list first. The instance comes lazily from a holder class.
 */
package com.galmeto.meshow.room.runway;

import java.util.ArrayList;

public class RunwayQueue {
    static class Builder {
        static RunwayQueue INSTANCE = new RunwayQueue();
    }
    static RunwayQueue instance ;
    ArrayList<NormalRunwayItem> lowQueue = new ArrayList<>();
    ArrayList<NormalRunwayItem> highQueue = new ArrayList<>();

    public static RunwayQueue getInstance() {
        if(instance == null){
            instance = Builder.INSTANCE;
        }
        return instance;
    }

    /**
     * Removes the head of the first non-empty list. A high head gets priority 2 when the next
     * item's sortTime is at least its own. A low head gets priority 0 in that case, or when more
     * than two items remain after removal. A lone head keeps its priority. Any exception yields
     * null.
     */
    synchronized public NormalRunwayItem poll() {
        try {
            if (highQueue.size() > 1) {
                NormalRunwayItem second = highQueue.get(1);
                NormalRunwayItem poll = highQueue.remove(0);
                if (second.sortTime >= poll.sortTime) {
                    poll.priority = 2;
                }
                return poll;
            } else if (highQueue.size() > 0) {
                return highQueue.remove(0);
            } else if (lowQueue.size() > 1) {
                NormalRunwayItem second = lowQueue.get(1);
                NormalRunwayItem poll = lowQueue.remove(0);
                if (second.sortTime >= poll.sortTime|| lowQueue.size()>2) {
                    poll.priority = 0;
                }
                return poll;
            } else if (lowQueue.size() > 0) {
                return lowQueue.remove(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
