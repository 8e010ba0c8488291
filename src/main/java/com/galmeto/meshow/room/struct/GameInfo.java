/*
 * Describes one game entry with its ids, text, urls and state, all filled in through setters, and
 * orders entries by sortOrder.
 */
package com.galmeto.meshow.room.struct;

public class GameInfo implements Comparable<GameInfo> {

    private int gameId;

    private int rank;

    private int type;

    private String title;

    private int state;

    private String iconUrl;

    private String url;

    private String banner;

    private String description;

    private String subtitle;

    private int sortOrder = -1; //默认-1

    private int status;

    /**
     * Sorts in descending sortOrder and ignores every other field. Example: this at 1 and o at 3
     * returns 1, so this sorts after o. Entries left at the default -1 sort behind any with 0 or
     * more, and equal sortOrder values compare as 0 even when their gameIds differ.
     */
    @Override
    public int compareTo(GameInfo o) {
        if ((o).sortOrder > sortOrder)
            return 1;
        if ((o).sortOrder == sortOrder)
            return 0;
        return -1;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
