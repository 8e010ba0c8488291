/*
 * Team logo paths in matchPreviewList are relative and must be joined to pathPrefix.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Upcoming sports matches, with the prefix that their team logo paths are relative to.
 */
@Keep
public class AdvanceListBean {

    public String pathPrefix;
    public List<SportAdvanceBean> matchPreviewList;
}
