/*
 * Label categories, each with an id, a name and its list of LabelDTO labels.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LabelBean {
    public List<ListDTO> list;

    @Keep
    public static class ListDTO {
        public long categoryId;
        public String categoryName;
        public List<LabelDTO> labelList;
    }
}
