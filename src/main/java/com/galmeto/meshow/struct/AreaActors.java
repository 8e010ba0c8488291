/*
 * Area record with private fields behind getters and setters.
 */
package com.galmeto.meshow.struct;

/**
 * A province or city with its count of new actors.
 */
public class AreaActors {

    private int areaId;
    private String areaName;
    private int actorCount;
    /**
     * sortOrder is a plain int; nothing here sorts by it.
     */
    private int sortOrder;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getActorCount() {
        return actorCount;
    }

    public void setActorCount(int actorCount) {
        this.actorCount = actorCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
