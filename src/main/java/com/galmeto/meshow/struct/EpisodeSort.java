/*
 * One category of episodes, with an id, a name and an icon, and marked Serializable.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class EpisodeSort implements Serializable {
    /**
     * 分类Id
     */
    public int sortId;

    /**
     * 分类名称
     */
    public String sortName;

    /**
     * 分类图标
     */
    public String sortIcon;
}
