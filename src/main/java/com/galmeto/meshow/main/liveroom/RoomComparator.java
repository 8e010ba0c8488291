package com.galmeto.meshow.main.liveroom;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.Comparator;

/**
 * Puts nodes with playState > 0 before nodes with 0. Among positive states, 1 comes first, then 2,
 * then 3. Any other pairs compare as equal.
 */
public class RoomComparator implements Comparator {


    @Override
    public int compare(Object o, Object t1) {
        RoomNode v1 = (RoomNode) o;
        RoomNode v2 = (RoomNode) t1;

        if (v1.playState > 0 && v2.playState == 0) {
            return -1;
        } else if (v1.playState == 0 && v2.playState > 0) {
            return 1;
        } else if (v1.playState > 1 && v2.playState == 1) {
            return 1;
        } else if (v1.playState == 1 && v2.playState > 1) {
            return -1;
        } else if (v1.playState == 3 && v2.playState == 2) {
            return 1;
        } else if (v1.playState == 2 && v2.playState == 3) {
            return -1;
        } else {
            return 0;
        }
    }
}
