/*
 * Lays out up to a 3 by 3 grid of image views for a list of dynamic images, sized from the screen
 * width rather than from measure specs. setImagesData adds or removes child views to match the
 * list size, picks rows and columns, then layoutImages sets this view's height, loads each image
 * with Glide and places every child by calling layout directly. Each child's tag holds its index,
 * which the click listener reports along with the whole list.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.DynamicImage;

import java.util.ArrayList;

/**
 *
 * 动态图片九宫格布局 View(支持点击)
 *
 */
public class NineGridlayout extends ViewGroup {

    private Context context;
    /**
     * Screen width minus 12 dp of padding on each side, fixed at construction.
     */
    private int availableWidth;
    /**
     * One third of the width left after two gaps: with 1000 px available and a gap of 18 px, (1000
     * - 36) / 3 = 321 px per cell.
     */
    private int cellSize;
    /**
     * gap and padding are in dp and converted on use. setGap changes the spacing used by
     * layoutImages but not cellSize, which is computed once in the constructor.
     */
    private int gap = 6;
    private int padding = 12;
    private int columnCount;
    private int rowCount;
    private ArrayList<DynamicImage> images;
    private DynamicImageFrameView.DynamicImageListen imageListener;
    
    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.availableWidth = Global.windowWidth - Util.dpToPxContext(context, padding * 2);
        this.cellSize = (availableWidth - Util.dpToPxContext(context, gap) * 2) / 3;
    }

    /**
     * Passed to Glide so each image is requested at cell size.
     */
    private void applyCellSize(GlideUtil.Modifier modifier) {
        modifier.setSize(cellSize);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setDynamicImageListen(DynamicImageFrameView.DynamicImageListen listen) {
        imageListener = listen;
    }

    /**
     * A null or empty list is ignored and the previous images stay. Otherwise the child count is
     * adjusted by the difference, e.g. 2 current children and 5 new images adds 3 views.
     */
    public void setImagesData(ArrayList<DynamicImage> images) {
        if (images == null || images.isEmpty())
            return;
        updateGridSize(images.size());
        if (this.images == null) {
            for (int i = 0; i < images.size(); i++) {
                addView(createImageView(), generateDefaultLayoutParams());
            }
        } else {
            if (this.images.size() <= images.size()) {
                for (int i = 0; i < images.size() - this.images.size(); i++) {
                    addView(createImageView(), generateDefaultLayoutParams());
                }
            } else {
                removeViews(images.size() - 1, this.images.size() - images.size());
            }
        }
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        // The caller's list is copied into this view's own list, so later edits to it are not
        // seen.
        this.images.clear();
        this.images.addAll(images);
        layoutImages();
    }

    /**
     * Row-major lookup: with 3 columns index 4 gives row 1, column 1; with 2 columns index 3 gives
     * row 1, column 1. The break leaves only the inner loop, and an index outside the grid yields
     * {0, 0}.
     */
    private int[] indexToCell(int index) {
        int[] cell = new int[2];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (i * columnCount + j == index) {
                    cell[0] = i;
                    cell[1] = j;
                    break;
                }
            }
        }
        return cell;
    }

    /**
     * 1 to 3 images use one row of that many columns, 4 uses 2 by 2, 5 or 6 use 2 by 3, and 7 or
     * more use 3 by 3.
     */
    private void updateGridSize(int imagesSize) {
        if (imagesSize <= 3) {
            rowCount = 1;
            columnCount = imagesSize;
        } else if (imagesSize <= 6) {
            rowCount = 2;
            columnCount = 3;
            if (imagesSize == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }
    }

    /**
     * The click reads the position from the tag set in layoutImages, so clicks before that tag is
     * set would fail the Integer cast.
     */
    private CustomImageView createImageView() {
        CustomImageView imageView = new CustomImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                if (imageListener != null) {
                    imageListener.onImageClick(images, position);
                }
            }
        });
        imageView.setBackgroundColor(context.getResources().getColor(2131100681));
        return imageView;
    }

    /**
     * Empty, so a normal layout pass does not move children; their positions come only from
     * layoutImages.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Height is rows times cell plus gaps between rows: 321 px cells, 18 px gap and 2 rows give
     * 660 px. Needs non-null layout params, so the view must already have them, as when inflated.
     */
    private void layoutImages() {
        int itemw = (availableWidth - Util.dpToPxContext(context, gap) * 2) / 3;
        LayoutParams params = getLayoutParams();
        params.height = itemw * rowCount + Util.dpToPxContext(context, gap) * (rowCount - 1);
        setLayoutParams(params);
        int imagesSize = images.size();
        for (int i = 0; i < imagesSize; i++) {
            CustomImageView childAt = (CustomImageView) getChildAt(i);
            if (childAt == null)
                continue;
            // Each image loads at cell size and shows a fallback drawable on error.
            GlideUtil.loadWithWrap(childAt, images.get(i).getUrl(), this::applyCellSize, wrap -> wrap.error(2131232300));
            childAt.setTag(i);
            int[] ints = indexToCell(i);
            // Offsets step by one cell plus one gap per column and row, so cell (1, 2) starts at 2
            // × (321 + 18) = 678 px across and 339 px down.
            int l = (itemw + Util.dpToPxContext(context, gap)) * ints[1];
            int t = (itemw + Util.dpToPxContext(context, gap)) * ints[0];
            int r = l + itemw;
            int b = t + itemw;
            childAt.layout(l, t, r, b);
        }
    }
}
