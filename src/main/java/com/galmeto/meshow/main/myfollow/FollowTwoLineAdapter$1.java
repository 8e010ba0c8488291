package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.kkbasiclib.struct.RoomNode;

/**
 * Click handler for a room; index -1 is passed in place of a list position.
 */
class FollowTwoLineAdapter$1 implements View.OnClickListener {

    FollowTwoLineAdapter adapter;

    RoomNode node;

    @Override
    public void onClick(View v) {
        if (adapter.roomClickListener != null) {
            adapter.roomClickListener.onRoomClick(node, -1);
        }
    }
}
