/*
 * Two public project counters, offShelvesProjectNum and sellingProjectNum, with no methods.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class ProjectManagerInfoBean extends BaseBean {

    public int offShelvesProjectNum;
    public int sellingProjectNum;
}
