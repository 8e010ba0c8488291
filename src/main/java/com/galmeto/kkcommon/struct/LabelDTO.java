/*
 * Selectable label identified only by labelId.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LabelDTO implements Serializable {
    public long labelId;
    public String labelName;
    public int categoryId;
    public boolean isSelect = false;

    /**
     * Equality ignores the name, category and isSelect, so a selected and an unselected copy of
     * label 7 are equal. hashCode folds the 64-bit id the same way Long.hashCode does.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LabelDTO labelDTO = (LabelDTO) o;
        return labelId == labelDTO.labelId;
    }

    @Override
    public int hashCode() {
        return (int) (labelId ^ (labelId >>> 32));
    }
}
