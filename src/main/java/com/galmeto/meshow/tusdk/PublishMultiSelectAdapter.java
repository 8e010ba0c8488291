/*
 * Drives a grid for picking images to publish. It holds a list of image paths and turns it into
 * cells of three kinds. With no images it shows three fixed entry cells. With fewer images than
 * maxCount it shows each image plus one trailing add cell, and at maxCount or more it shows only
 * the images. Clicks go to a PublishAction, size changes go to an ImageCountChange, and a column
 * count goes to OnNumClumnsListener when the grid turns filled or empty; getView picks its branch
 * from getItemViewType, so both must agree with getCount.
 */
package com.galmeto.meshow.tusdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;

import java.util.List;

public class PublishMultiSelectAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: when addImages runs on a null list it adopts the caller's
     * list, so later addAll, remove and clear act on that same list object.
     */
    List<String> imagePaths;
    OnNumClumnsListener numColumnsListener;
    private Context context;
    /**
     * Stays 0 until setMaxCount is called; with 0, getCount never adds the add cell because size <
     * 0 is never true.
     */
    private int maxCount;
    HintViewListener hintViewListener;

    public PublishMultiSelectAdapter(Context context) {
        this.context = context;
    }

    private void notifyImageCountChanged() {
        if (countChangeListener != null) {
            countChangeListener.onImageCountChange(imagePaths.size());
        }
    }

    /**
     * The first batch (null list) adopts the given list and asks for 3 columns. A batch into an
     * empty list also asks for 3 columns before appending, and a batch into a non-empty list
     * leaves the columns alone. The grid itself is not refreshed here.
     */
    public void addImages(List<String> images) {
        if (imagePaths == null) {
            setImagePaths(images);
            if (numColumnsListener != null) {
                numColumnsListener.onNumColumnsChanged(3);
            }
        } else {
            if (imagePaths.size() == 0) {
                if (numColumnsListener != null) {
                    numColumnsListener.onNumColumnsChanged(3);
                }
            }
            this.imagePaths.addAll(images);
        }

        notifyImageCountChanged();
    }

    /**
     * Empties the list object and drops the reference, so getImageCount returns 0 and getCount
     * falls back to the three entry cells; no listener is called.
     */
    public void clearImages() {
        if (imagePaths != null) {
            imagePaths.clear();
            imagePaths = null;
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setHintViewListener(HintViewListener listener) {
        hintViewListener = listener;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setNumColumnsListener(OnNumClumnsListener listener) {
        this.numColumnsListener = listener;
    }


    /**
     * Example with maxCount 9: 0 images give 3 entry cells, 4 images give 5 cells (the fifth is
     * the add cell), and 9 images give 9 cells with no add cell.
     */
    @Override
    public int getCount() {
        if (imagePaths == null || imagePaths.size() == 0) {
            return 3;
        } else {
            if (imagePaths.size() < maxCount)
                return imagePaths.size() + 1;
            else
                return imagePaths.size();
        }
    }

    /**
     * Valid only for image positions; the add and entry cells have no path behind them.
     */
    @Override
    public String getItem(int i) {
        return imagePaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 0 is an image, 1 the add cell after the last image, and 2 an entry cell while the list is
     * empty. With 4 images and maxCount 9, position 4 exceeds size - 1 = 3 and gets 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (imagePaths == null || imagePaths.size() == 0) {
            return 2;
        }
        if (imagePaths.size() < maxCount) {
            if (position > (imagePaths.size() - 1)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(2131493240, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.deleteView = view.findViewById(R.id.delete_ly);
            view.setTag(holder);
            holder.deleteView.setPadding(Util.dpToPxContext(context, 10.0F), 0, 0, Util.dpToPxContext(context, 10.0F));
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rebuilt on every bind so it captures this bind's position. The empty check runs after
        // onDeleteItem, so if that callback removed the last image, the grid is told to use 4
        // columns.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishAction != null) {
                    publishAction.onDeleteItem(position);
                }

                if (imagePaths.size() == 0) {
                    if (numColumnsListener != null) {
                        numColumnsListener.onNumColumnsChanged(4);
                    }
                }
            }
        });

        // Recycled views keep the scale type and click listener of earlier binds, so both are
        // reset here; an image whose path is empty stays unclickable.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setOnClickListener(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Square side for three cells per row after 56dp of spacing: if 56dp is 168px on a
        // 1080px-wide window, each side is (1080 - 168) / 3 = 304px.
        params.width = params.height = (Global.windowWidth - Util.dpToPxContext(context, 56.0F)) / 3;
        holder.image.setLayoutParams(params);
        // Called on every bind with no null check, so a HintViewListener must be set before the
        // grid first binds.
        hintViewListener.onBindView();

        int mViewType = getItemViewType(position);
        switch (mViewType) {
            case 0: {
                holder.deleteView.setVisibility(View.VISIBLE);
                String url = imagePaths.get(position);
                if (!TextUtils.isEmpty(url)) {
                    GlideUtil.loadWithModifier(holder.image, url, modifier -> modifier.setSize(Util.dpToPxDensity(150.0F), Util.dpToPxDensity(150.0F)));
                    holder.image.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            if (publishAction != null) {
                                publishAction.onItemClick(position);
                            }
                        }});
                }
                break;
            }

            case 1: {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.image.setImageResource(2131232343);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (publishAction != null) {
                            publishAction.onAddPhotoClick();
                        }
                    }
                });
                break;
            }

            case 2: {
                holder.deleteView.setVisibility(View.INVISIBLE);
                // Entry cells drop the square size and wrap their icon; they use RelativeLayout
                // params, so the cast in the sizing step still holds on the next bind.
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Positions 0, 1 and 2 map to the album, camera and filter actions, matching the 3
                // cells getCount gives for an empty list.
                if (position == 0) {
                    holder.image.setImageResource(2131232340);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (publishAction != null) {
                                publishAction.onAlbumClick();
                            }
                        }
                    });
                }

                if (position == 1) {
                    holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.image.setImageResource(2131232349);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (publishAction != null) {
                                publishAction.onCameraClick();
                            }
                        }
                    });
                }

                if (position == 2) {
                    holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.image.setImageResource(2131232365);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (publishAction != null) {
                                publishAction.onFilterClick();
                            }
                        }
                    });
                }
                if (hintViewListener != null) {
                    hintViewListener.onAddViewBound();
                }
            }
            break;
        }


        return view;
    }

    ImageCountChange countChangeListener;

    public void setImageCountChangeListener(ImageCountChange change) {
        countChangeListener = change;
    }

    /**
     * Removes by index (the int overload of List.remove) and reports the new size; the grid is not
     * refreshed here.
     */
    public void removeImage(int position) {
        imagePaths.remove(position);
        notifyImageCountChanged();
    }

    PublishAction publishAction;

    public void setPublishAction(PublishAction action) {
        this.publishAction = action;
    }

    public int getImageCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    class ViewHolder {
        ImageView image;
        View deleteView;
    }


    public List<String> getImagePaths() {
        return this.imagePaths;
    }

    public interface ImageCountChange {
        void onImageCountChange(int count);
    }

    public interface HintViewListener {
        void onBindView();

        void onAddViewBound();
    }

    public interface PublishAction {
        void onItemClick(int position);

        void onAddPhotoClick();

        void onFilterClick();

        void onAlbumClick();

        void onCameraClick();

        void onDeleteItem(int position);
    }

    public interface OnNumClumnsListener {
        void onNumColumnsChanged(int count);
    }
}
