/*
 * Horizontally scrolling strip of photo thumbnails. A single LinearLayout holds one view per
 * PhotoNode in the same order as photoNodes, optionally followed by an add button. Methods that
 * add or remove photos keep that list and the child views aligned by index. Click listeners are
 * read when each view is created, so they must be set before setPhotoList or addPhoto.
 * onActivityDestroy clears the views, the listeners and the node list.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PhotoScroller extends HorizontalScrollView implements OnActivityStateListener {

    private final String logTag = "PhotoScroller";

    private Context context;

    /**
     * Children: one photo view per node at matching indexes, plus an optional trailing add button.
     */
    private LinearLayout container;

    private ArrayList<PhotoNode> photoNodes;

    private View.OnClickListener photoClickListener;
    private View.OnLongClickListener photoLongClickListener;

    /**
     * Pixel width subtracted from the container width in scrollToEnd; 0 means not yet computed.
     */
    private int scrollWidth;



    public PhotoScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    public PhotoScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        Log.i(logTag, "initViews");
        container = new LinearLayout(context);
        addView(container);

        photoNodes = new ArrayList<PhotoNode>();
    }

    @Override
    public void onActivityResumed() {

    }

    @NotNull
    private View createPhotoView(LayoutInflater inflater, PhotoNode photoNode) {
        View view = inflater.inflate(R.layout.kk_photo_show_item, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        photo.setTag(photoNode);
        photo.setOnClickListener(photoClickListener);
        photo.setOnLongClickListener(photoLongClickListener);
        GlideUtil.loadWithModifier(photo, photoNode.thumbUrl, options -> options.setSize(128, 128));
        return view;
    }

    @Override
    public void onActivityPaused() {
        Log.d(logTag, "onActivityPaused");
    }

    @Override
    public void onActivityDestroy() {
        Log.d(logTag, "onActivityDestroy");
        releaseViews();
    }

    /**
     * photoNodes is set to null here, so the other photo methods must not be called afterwards.
     */
    private void releaseViews() {
        if (container != null) {
            container.removeAllViews();
        }
        photoClickListener = null;
        photoLongClickListener = null;

        if (photoNodes != null) {
            photoNodes.clear();
            photoNodes = null;
        }
    }

    @SuppressLint("InflateParams")
    public void addPhoto(PhotoNode photoNode) {
        int photoSize = photoNodes.size();
        int viewCount = container.getChildCount();

        Log.d(logTag, "viewCount = " + viewCount + "  -- photoSize=" + photoSize);
        if (viewCount > photoSize) {// insert the new photo before the trailing add button
            Log.d(logTag, "add photo " + photoSize + " -> " + photoNode);
            photoNodes.add(photoNode);
            LayoutInflater inflater = LayoutInflater.from(context);
            View photoView = createPhotoView(inflater, photoNode);
            container.addView(photoView, photoSize);
        } else {
            Log.w(logTag, "view photo only");
        }
    }

    @SuppressLint("InflateParams")
    public void setPhotoList(ArrayList<PhotoNode> list, boolean addButtonVisible) {
        Log.i(logTag, "setPhotoList-" + addButtonVisible + ",scrollWidth=" + scrollWidth);
        if (photoNodes != null && photoNodes.size() > 0) {
            photoNodes.clear();
        }

        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (list != null) {
            photoNodes.addAll(list);
            for (PhotoNode photoNode : list) {
                View photoView = createPhotoView(inflater, photoNode);
                container.addView(photoView);
            }
        }
        if (addButtonVisible) {
            // The add button shares the photo click listener but gets no PhotoNode tag and no
            // long-click listener.
            View view = inflater.inflate(R.layout.kk_photo_show_item, container, false);
            ImageView photo = (ImageView) view.findViewById(R.id.photo);
            photo.setScaleType(ImageView.ScaleType.FIT_XY);
            photo.setImageResource(R.drawable.append_photo_btn);
            photo.setOnClickListener(photoClickListener);
            container.addView(view);
        }

        // Set only if onMeasure has not already set it. Example: a 1080 px window at density 3
        // gives 1080 - 45 = 1035.
        if (scrollWidth == 0)
            scrollWidth = (int) (Global.windowWidth - (5 * 3) * Global.displayDensity);
    }

    public void scrollToEnd() {
        // Scrolls so the last scrollWidth pixels of the container are in view.
        smoothScrollTo(container.getWidth() - scrollWidth, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the view's own measured width once it is nonzero, minus the same 15 dp.
        if (scrollWidth == 0 && getWidth() != 0) {
            scrollWidth = (int) (getWidth() - (5 * 3) * Global.displayDensity);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void setPhotoCilckListener(OnClickListener listener) {
        photoClickListener = listener;
    }

    public void setPhotoLongClickListener(OnLongClickListener listener) {
        photoLongClickListener = listener;
    }

    /**
     * Also removes the add button, so addPhoto adds nothing until setPhotoList shows the button
     * again.
     */
    public void clearPhotos() {
        if (photoNodes != null) {
            photoNodes.clear();
        }
        container.removeAllViews();
    }

    /**
     * Finds the node by photoId rather than by reference and removes the child view at the same
     * index, which relies on views and nodes staying aligned. An unknown id only logs a warning.
     */
    public void removePhoto(PhotoNode photoNode) {
        Objects.requireNonNull(photoNode, "PhotoNode null");

        int index = -1;
        for (int i = 0; i < photoNodes.size(); i++) {
            if (photoNodes.get(i) != null && photoNodes.get(i).photoId == photoNode.photoId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            Log.w(logTag, "no this photoNode be found in list-" + index);
            return;
        }
        photoNodes.remove(index);
        container.removeViewAt(index);
    }
}
