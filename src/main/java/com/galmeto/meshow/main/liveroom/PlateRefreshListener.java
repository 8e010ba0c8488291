package com.galmeto.meshow.main.liveroom;

/** What a pull on the plate's room list tells PlateRoomFragment (PullToRefresh's update handle). */
interface PlateRefreshListener extends PullToRefresh.UpdateHandle {
}
