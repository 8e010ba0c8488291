/*
 * Shows the PhotoImage list from the "dynamic_img" intent extra as a full-screen swipeable pager
 * that starts at the "viewStart" index, with a row of dots marking the current page. onCreate
 * reads the extras, draws the dots and installs SamplePagerAdapter, and each page change updates
 * currentPosition and redraws the dots. The inner adapter builds each page and loads its photo
 * with Glide, scaled to the window size. A long press offers to save the page's bitmap as a JPEG,
 * which is then registered with the gallery. The activity and adapter share the photos list and
 * currentPosition, so a save acts on the page currentPosition names.
 */
package com.galmeto.meshow.imageviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.PhotoImage;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;
import com.galmeto.kkcommon.widget.IosContextMenu;
import com.galmeto.meshow.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DynamicPhotoViewer extends BaseActivity {
    private final String tag = "DynamicPhotoViewer";
    private HackyViewPager viewPager;
    private SamplePagerAdapter adapter;
    private ArrayList<PhotoImage> photos;
    /**
     * Index of the selected page. It starts from viewStart, follows onPageSelected, and saveBitmap
     * reads it to pick the file name.
     */
    private int currentPosition;
    private Message message;
    /**
     * Holds one dot per photo and is rebuilt by updateIndicators.
     */
    private LinearLayout indicatorLayout;

    /**
     * Makes one dot with 7 dp of space on each side. At a displayDensity of 3.0 the margin is
     * (int) 21.0 = 21 px.
     */
    private ImageView createIndicatorDot() {
        ImageView dot = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int margin = (int)(7 * Global.displayDensity);
        params.setMargins(margin, 0, margin, 0);
        dot.setLayoutParams(params);
        return dot;
    }

    /**
     * Rebuilds every dot from scratch on each call, so the dot count always equals photos.size().
     * The dot at currentPosition gets the "on" image and the rest get the normal one.
     */
    private void updateIndicators() {
        // With no photos or a negative position nothing is redrawn, and the row keeps whatever it
        // showed before.
        if (photos == null || photos.size() == 0 || currentPosition < 0) return;

        // A single photo needs no page dots, so the row is hidden, though its one dot is still
        // built below.
        if (photos.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }

        indicatorLayout.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            ImageView dot = createIndicatorDot();
            indicatorLayout.addView(dot);
            
            if (currentPosition == i) {
                dot.setImageResource(R.drawable.kk_photo_point_on);
            } else {
                dot.setImageResource(R.drawable.kk_photo_point_normal);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the slide-and-fade animation pair instead of the default back transition.
        finish();
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_photo_viewer);
        viewPager = findViewById(R.id.view_pager);
        indicatorLayout = findViewById(R.id.indicator_layout);

        // The extra is cast to ArrayList<PhotoImage> without a check, and the element type is not
        // verified here.
        photos = (ArrayList<PhotoImage>) getIntent().getSerializableExtra("dynamic_img");
        currentPosition = getIntent().getIntExtra("viewStart", 0);

        // A null list returns at once. An empty list shows the error toast and calls finish(), but
        // setup continues and the adapter then reports zero pages.
        if (photos == null || photos.size() == 0) {
            Util.showToast(this, R.string.kk_data_error);
            finish();
            if (photos == null) {
                return;
            }
        }

        // The page listener is attached only after setCurrentItem below, so the first selection
        // never reaches it; this call marks the starting page instead.
        updateIndicators();

        adapter = new SamplePagerAdapter(photos, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);

        // Each selection moves currentPosition, so both the dots and the page a later save uses
        // follow the user's swipe.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateIndicators();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The adapter's bitmap map is dropped before the list is cleared. The adapter holds the
        // same list object, so clearing photos also empties what getCount and saveBitmap see.
        if (adapter != null) {
            adapter.releaseBitmaps();
        }
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        message = null;

        super.onDestroy();
    }


    /**
     * Builds one zoomable page per photo. bitmaps maps a page index to a Bitmap; the constructor
     * fills every index with null, and the map is handed to each PhotoView through a view tag.
     * Long press and instantiateItem only use an entry that is non-null and not recycled.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private SparseArray<Bitmap> bitmaps;
        private Context context;

        public SamplePagerAdapter(ArrayList<PhotoImage> photos, Context ctx) {
            // Stores the list in the activity's field rather than a field of its own, so the
            // adapter and the activity read the same list.
            DynamicPhotoViewer.this.photos = photos;
            context = ctx;
            bitmaps = new SparseArray<>();
            for (int i = 0; i < photos.size(); i++) {
                bitmaps.put(i, null);
            }
        }

        private void showErrorToast() {
            Util.showShortToastAsync(getString(R.string.kk_dynamic_save_error));
        }

        private void onSaveMenuClick(Bitmap bitmap, IosContextMenu menu, View view) {
            saveBitmap(bitmap);
            menu.dismiss();
        }

        /**
         * Opens a menu with one save row and sets index 1 as the cancel item.
         */
        private void showLongPressMenu(Bitmap bitmap) {
            IosContextMenu menu = new IosContextMenu(context);
            menu.setCancelItemIndex(1);
            menu
                    .addItem(R.string.kk_save_image, R.color.kk_blue, (v) -> onSaveMenuClick(bitmap, menu, v),  2131300551)
                    .showMenu();
        }

        private void showFailedToast() {
            Util.showShortToastAsync(getString(R.string.kk_dynamic_save_error));
        }

        private void showSavedToast() {
            Util.showShortToastAsync(getString(R.string.kk_live_shot_image_saved));
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // 最后通知图库更新
                MediaScannerConnection.scanFile(context, new String[]{msg.obj.toString()}, null,
                        null);
            }
        };

        /**
         * Toasts success first, then scans the new file one second later through handler so the
         * gallery picks it up.
         */
        private void onImageSaved(File f) {
            Util.showShortToastAsync(getString(R.string.kk_live_shot_image_saved));
            Message message = handler.obtainMessage(0, f.toString());
            handler.sendMessageDelayed(message, 1000);
        }

        /**
         * Names the file after the hash of the current photo's thumbnail URL under
         * Global.myPhotoDir + Global.appFolder, so the same URL always maps to the same file. For
         * example, a hash of -42 gives "-42.jpg".
         */
        public void saveBitmap(Bitmap bitmap) {
            // photos is nulled in onDestroy, so a save that arrives after that does nothing.
            if (photos == null) return;
            if (photos.get(currentPosition) != null
                    && !TextUtils.isEmpty(photos.get(currentPosition).getThumbUrl())) {
                File fileDir = new File(Global.myPhotoDir + Global.appFolder);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                String myCaptureFile = Global.myPhotoDir + Global.appFolder
                        + photos.get(currentPosition).getThumbUrl().hashCode() + ".jpg";
                File f = new File(myCaptureFile);
                // An existing file is handed to saveFileToGallery again without being re-encoded.
                // This path has no delayed onImageSaved scan.
                if (f.exists()) {
                    Util.saveFileToGallery((Activity) context, myCaptureFile, photos.get(currentPosition).getThumbUrl().hashCode() + "", () -> showSavedToast(), () -> showFailedToast());
                } else {
                    try {
                        f.createNewFile();
                        FileOutputStream fOut = null;

                        fOut = new FileOutputStream(f);

                        // Encodes at JPEG quality 90. The stream is flushed and closed before
                        // saveFileToGallery reads the file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                        Util.saveFileToGallery((Activity) context, myCaptureFile, photos.get(currentPosition).getThumbUrl().hashCode() + "", () -> onImageSaved(f), () -> showErrorToast());
                    } catch (FileNotFoundException e) {
                        Util.showShortToastAsync(getString(R.string.kk_dynamic_save_error));
                        e.printStackTrace();
                    } catch (IOException e) {
                        Util.showShortToastAsync(getString(R.string.kk_dynamic_save_error));
                        e.printStackTrace();
                    }
                }

            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Guards the null list left by onDestroy, so the pager sees zero pages.
            return photos == null ? 0 : photos.size();
        }

        /**
         * Called from onDestroy; after this call the map is null.
         */
        public void releaseBitmaps() {
            bitmaps.clear();
            bitmaps = null;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflates a new kk_zoom page for this position. Its PhotoView gets the progress view,
            // the page index and the shared bitmaps map as tags.
            View value = View.inflate(context, R.layout.kk_zoom, null);

            PhotoView photoView = value.findViewById(R.id.photo_view);
            TextView textView = value.findViewById(R.id.num_tv);

            photoView.setTag(R.id.adjust_view, value.findViewById(R.id.rl_progress));
            photoView.setTag(R.id.textview_position, position);
            photoView.setTag(R.id.textview_bitmaps, bitmaps);

            // Returns false, so the long press is not consumed even after the menu opens.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (bitmaps.get(position) != null && !bitmaps.get(position).isRecycled()) {
                        showLongPressMenu(bitmaps.get(position));
                    }
                    return false;
                }
            });
            // A kept bitmap is shown at once with the spinner hidden. Otherwise the spinner stays
            // until Glide delivers the photo URL's image, fitted within Global.windowWidth by
            // Global.windowHeight.
            if (bitmaps.get(position) != null && !bitmaps.get(position).isRecycled()) {
                Log.logNetwork(tag, "aaaaa gone");
                value.findViewById(R.id.rl_progress).setVisibility(View.GONE);
                photoView.setImageBitmap(bitmaps.get(position));
            } else {
                Log.logNetwork(tag, "aaaaa visible");
                final View loadingView = value.findViewById(R.id.rl_progress);
                Glide.with(KKCommonApplication.getInstance())
                        .asBitmap()
                        .load(photos.get(position).getPhotoUrl())
                        .fitCenter().override(Global.windowWidth, Global.windowHeight)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                loadingView.setVisibility(View.GONE);
                                photoView.cacheBitmap(bitmap);
                                photoView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

            }

            // The page must be added to the container and that same view returned, because
            // isViewFromObject matches pages by identity.
            container.addView(value, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return value;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
