/*
 * Records a per-position string of room ids for each hall and reports the entries that fall inside
 * a scrolled range as an action event. initHall must run first; before that, recording, marking
 * and reporting for the hall do nothing. Each hall's Range goes through markRangeStart (state 0 to
 * 1, records the time), updateRangeBounds (state 1 to 2, stores the visible bounds) and
 * reportRange, which widens the range or sends it. All data is held in static maps shared by every
 * caller.
 */
package com.galmeto.meshow.main.homeFrag.statistic;

import android.util.SparseArray;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

public class HallStatisticManager {
    /**
     * Maps a hall id to its own map of list position to recorded string.
     */
    static SparseArray<SparseArray<String>> hallData = new SparseArray<>();
    /**
     * One Range per hall, created together with its data map in initHall.
     */
    static SparseArray<Range> ranges = new SparseArray<>();
    static int scrollWindowMillis = 1000;

    public static StringBuilder appendRoomId(StringBuilder builder, RoomNode roomNode) {
        if (roomNode != null)
            builder.append(roomNode.roomId);
        return builder;
    }

    /**
     * Each call records a new start time, even when the range is already started.
     */
    public static void markRangeStart(int hall) {
        KKNullCheck.ifNotNull(ranges.get(hall), Range::markStart);
    }


    /**
     * Stores "l-" followed by the room id, or just "l-" when the node is null.
     */
    public static <T extends RoomNode> void recordLeftNode(int hall, int position, T left) {
        SparseArray<String> hallData = getHallData(hall);
        if (hallData != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("l-");
            appendRoomId(builder, left);
            hallData.put(position, builder.toString());
        }
    }

    /**
     * Within the window, a report of 2..12 against a current range starting at 0 counts as a slow
     * scroll (a start shift under 4), so the stored range 0..10 widens to 0..12. Outside the
     * window, only a range in state 2 is reported, and it is then reset.
     */
    public static void reportRange(int hall, int start, int end) {
        Range range = ranges.get(hall);
        if (range != null) {
            int newMin = Math.min(start, range.minValue);
            int newMax = Math.max(end, range.maxValue);
            long time = System.currentTimeMillis();
            // Inside the scroll window a small move widens the range, a jump replays the last range
            if (time - range.startTime < scrollWindowMillis) {
                if (Math.abs(start - range.currentMin) < 4) {
                    range.currentMin = start;
                    range.currentMax = end;
                    range.minValue = newMin;
                    range.maxValue = newMax;
                    Log.logNetwork("hsw", "hall data slow scroll " + newMin + "," + newMax);
                } else {
                    Log.logNetwork("hsw", "hall data fast scroll " + (range.currentMin != range.currentMax));

                    if (range.currentMin != range.currentMax) {
                        // A start time of 0 puts the recursive call outside the window, so it
                        // reports the last current range if the state is 2.
                        range.startTime = 0;
                        reportRange(hall, range.currentMin, range.currentMax);
                    } else {
                        range.reset();
                    }
                }
            } else {
                if (range.state == 2) {
                    String report = buildRangeReport(hall, newMin, newMax);
                    Log.logNetwork("hsw", "hall data " + report);
                    // The event key joins "71" and the hall id as text, so hall 2 gives "712".
                    MeshowUtilActionEvent.insertNonEmptyRemark("71" + hall, "3002", report);
                    range.reset();
                }
            }
        }
    }

    /**
     * Joins both ids with no separator, so rooms 5 and 9 give "l-5r-9".
     */
    public static <T extends RoomNode> void recordNodePair(int hall, int position, T left, T right) {
        SparseArray<String> hallData = getHallData(hall);
        if (hallData != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("l-");
            appendRoomId(builder, left).append("r-");
            appendRoomId(builder, right);
            hallData.put(position, builder.toString());

        }
    }

    /**
     * SparseArray keeps keys in ascending order, so entries come out sorted by position; both
     * bounds are inclusive. Position 3 holding "l-5" adds "3=l-5#". An unknown hall or no match
     * gives "".
     */
    public static String buildRangeReport(int hall, int start, int end) {
        SparseArray<String> data = getHallData(hall);
        if (data == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            int position = data.keyAt(i);
            if (position >= start && position <= end) {
                builder.append(position).append("=").append(data.get(position)).append("#");
            }
        }
        return builder.toString();
    }

    public static SparseArray<String> getHallData(int hall) {
        return hallData.get(hall);
    }

    /**
     * Creates the data map and Range only on the first call for a hall; later calls keep existing
     * data.
     */
    public static void initHall(int hall) {
        if (getHallData(hall) == null) {
            hallData.put(hall, new SparseArray<>());
            ranges.put(hall, new Range());
        }
    }

    /**
     * Overwrites any earlier value at that position.
     */
    public static void putValue(int hall, int position, String value) {
        SparseArray<String> data = getHallData(hall);
        if (data != null) {
            data.put(position, value);
        }
    }

    public static void updateRangeBounds(int hall, int first, int last) {
        Range range = ranges.get(hall);
        if (range != null) range.setBounds(first, last);
    }

    /**
     * state 0 is idle, 1 means started and waiting for bounds, 2 means bounded and ready to
     * report. reset clears state and the current range but leaves minValue and maxValue for
     * setBounds to overwrite.
     */
    static class Range {
        int minValue;
        int maxValue;
        int state = 0;
        long startTime;
        int currentMin = 0;
        int currentMax = 0;

        public void reset() {
            state = 0;
            currentMax = currentMin = 0;
        }

        public void markStart() {
            if (state == 0) state = 1;
            startTime = System.currentTimeMillis();
        }

        /**
         * Only a started range takes bounds; in state 0 or 2 the call is ignored.
         */
        public void setBounds(int first, int last) {
            if (state == 1) {
                minValue = first;
                maxValue = last;
                currentMin = first;
                currentMax = last;
                state = 2;
            }
        }
    }
}
