// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/** What a pick or a crop asks for. */
public class BaseSelectConfig implements Serializable {
    protected Set<MimeType> mimeTypes = MimeType.ofImage();
    protected int maxCount = 1;
    protected int cropRatioX = 1;
    protected int cropRatioY = 1;
    protected int cropRectMargin;
    protected int cropMaskColor = 0x99000000;
    protected boolean circle;
    protected boolean showGrid;

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> types) {
        mimeTypes = types == null || types.isEmpty() ? MimeType.ofImage() : EnumSet.copyOf(types);
    }

    public void removeMimeTypes(MimeType... types) {
        for (MimeType type : types) {
            mimeTypes.remove(type);
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
    }

    public int getCropRatioX() {
        return cropRatioX;
    }

    public int getCropRatioY() {
        return cropRatioY;
    }

    public void setCropRatio(int x, int y) {
        cropRatioX = Math.max(1, x);
        cropRatioY = Math.max(1, y);
    }

    public int getCropRectMargin() {
        return cropRectMargin;
    }

    public void setCropRectMargin(int margin) {
        cropRectMargin = margin;
    }

    public int getCropMaskColor() {
        return cropMaskColor;
    }

    public void setCropMaskColor(int color) {
        cropMaskColor = color;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isShowGrid() {
        return showGrid;
    }
}
