/*
 * Orders RoomNode entries by playState: any positive state before 0, state 1 before higher states,
 * and 2 before 3; sorting 0, 3, 1, 2 gives 1, 2, 3, 0.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.Comparator;

public class RoomComparator implements Comparator {


    @Override
    public int compare(Object left, Object right) {
        RoomNode leftRoom = (RoomNode) left;
        RoomNode rightRoom = (RoomNode) right;

        // Pairs not covered below, such as 4 against 2 or two equal states, compare as 0.
        if (leftRoom.playState > 0 && rightRoom.playState == 0) {
            return -1;
        } else if (leftRoom.playState == 0 && rightRoom.playState > 0) {
            return 1;
        } else if (leftRoom.playState > 1 && rightRoom.playState == 1) {
            return 1;
        } else if (leftRoom.playState == 1 && rightRoom.playState > 1) {
            return -1;
        } else if (leftRoom.playState == 3 && rightRoom.playState == 2) {
            return 1;
        } else if (leftRoom.playState == 2 && rightRoom.playState == 3) {
            return -1;
        } else {
            return 0;
        }
    }
}
