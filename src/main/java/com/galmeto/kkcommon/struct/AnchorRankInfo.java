/*
 * Room node from the base library, extended with a ranking contribution value.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkbasiclib.struct.RoomNode;

public class AnchorRankInfo extends RoomNode {

    public long rankValue;//排行榜的贡献值
}
