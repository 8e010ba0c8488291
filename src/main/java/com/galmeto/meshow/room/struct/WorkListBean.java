/*
 * Carries a count, a path prefix and a list of WorkInfo entries.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class WorkListBean extends BaseBean {
    public int count;
    public String pathPrefix;
    public List<WorkInfo> workList;
}
