/*
 * Collects one ranking: its type, title and anchor, a single userRank entry, and a list of ranked
 * users that starts out empty.
 */
package com.galmeto.meshow.room.struct;

import java.util.ArrayList;
import java.util.List;

public class MeShowRankList {

    /**排行类型*/
    private int rankType;

    private AnchorBean anchor;

    private UserRank userRank;

    /**标题*/
    private String title;

    /**排行榜*/
    private List<UserRank> userRanks = new ArrayList<>();

    public void addUserRank(UserRank userRank){

        // A UserRank already in the list is skipped, as judged by its equals, so adding the same
        // entry twice keeps only one copy.
        if(!userRanks.contains(userRank)){
            userRanks.add(userRank);
        }
    }

    public void setUserRank(UserRank userRank) {
        this.userRank = userRank;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
}
