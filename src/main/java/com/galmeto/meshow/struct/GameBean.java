/*
 * Mutable bean for one game entry. It holds an id, names, a description, an icon, start and end
 * times, level, price and view count, plus selection and open flags, a parent link and open-time
 * slots. Values go in through setters, and only the start time, the open flag and the open-time
 * list are read back.
 */
package com.galmeto.meshow.struct;

import java.util.ArrayList;

public class GameBean {

    private long gameId;
    private String name;
    private String title;
    private String description;
    private String icon;
    private long startTime;
    private long endTime;
    private int level;
    private long price;
    private long viewCount;

    /**
     * Both flags start false on every new bean.
     */
    private boolean selected = false;
    private boolean open = false;
    /**
     * Links an entry to another GameBean, so entries can form a parent and child tree.
     */
    private GameBean parent;
    /**
     * Created with the bean, so getOpenTimes returns a list from the start. The getter hands back
     * this same list, so edits by callers change the bean.
     */
    private ArrayList<OpenTimeInfo> openTimes = new ArrayList<>();

    public GameBean() {

    }

    public long getStartTime() {
        return startTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setParent(GameBean parent) {
        this.parent = parent;
    }

    public boolean isOpen() {
        return open;
    }

    public ArrayList<OpenTimeInfo> getOpenTimes() {
        return openTimes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
