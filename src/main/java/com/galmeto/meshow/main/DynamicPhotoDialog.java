/*
 * Shows a list of UserImageNews as a full-screen, swipeable photo viewer inside a Dialog, with the
 * current item's news text and a button that opens its detail dialog. showPhotos copies the list,
 * builds the dialog and wires the ViewPager, and show() then displays it. The dialog and its inner
 * adapter share the single photoList instance; the adapter counts pages from it. When the owner is
 * a NameUserCard and the user nears the last page, the pager asks the owner for more items, and
 * updatePhotos later replaces the list and clears the loading flag. Dismissing detaches the
 * adapter so pages and their Glide loads are released, and show() attaches it again.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.galmeto.kkcommon.struct.UserImageNews;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;

import java.util.ArrayList;

/**
 * 事件：
 * 1.第一次进来要传图片列表和当前图片索引，存在成员变量中
 *
 */
public class DynamicPhotoDialog {
    /**
     * Created anew by each showPhotos call and null before the first one, so isShowing, show and
     * dismiss do nothing until then.
     */
    private Dialog dialog;// 查看图片的dialog
    /**
     * Created once in the constructor and never reassigned, because the adapter reads this same
     * list; callers' lists are copied into it rather than swapped in.
     */
    private ArrayList<UserImageNews> photoList;// 用户图片动态列表
    private int currentIndex;// 当前显示图片的索引
    private Activity ownerActivity;
    // dialog中的控件
    private TextView newsText,detailButton;// 动态内容
    private HackyViewPager viewPager;// 图片列表viewpager
    private SamplePagerAdapter adapter;// viewpager适配器
    private ImageView videoIcon;
    /**
     * Set when a page request goes to the owner and cleared in updatePhotos, so swiping again
     * before new data arrives sends no second request.
     */
    private boolean loadingMore = false;// 是否正在加载更多
    private boolean canLoadMore = true;// 是否还能加载更多

    public DynamicPhotoDialog(Activity activity){
        ownerActivity = activity;
        photoList = new ArrayList<>();
    }

    /**
     * Needs photoList and currentIndex already set, as showPhotos does, because it selects the
     * starting page and fills its text from them.
     */
    private void initViews(View parent){
        newsText = (TextView) parent.findViewById(R.id.news_text);
        detailButton = (TextView) parent.findViewById(R.id.detail_btn);
        videoIcon = parent.findViewById(R.id.video_icon);
        videoIcon.setVisibility(View.GONE);
        viewPager = (HackyViewPager) parent.findViewById(R.id.view_pager);
        adapter = new SamplePagerAdapter(photoList,ownerActivity);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // The page listener is registered only after the first page is selected, so the text for
        // that page is filled in here directly.
        showNewsInfo(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                showNewsInfo(position);
                // Paging only works when the owner is a NameUserCard, because that class supplies
                // loadUserNews; the next page starts after the pictures shown. Any other activity
                // just shows the given list.
                if(canLoadMore && !loadingMore && ownerActivity != null && ownerActivity instanceof NameUserCard){
                    // Example: with 10 pictures, reaching position 8 gives 10 - 8 = 2, which is
                    // below 3, so loading starts; position 7 gives 3 and does not.
                    if(adapter.getCount() - position < 3){// 还有2个没显示就开始加载更多
                        loadingMore = true;
                        ((NameUserCard)ownerActivity).loadUserNews(photoList.size(),10,true);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 显示当前图片相关的动态
     * @param index 索引
     */
    private void showNewsInfo(int index){
        // An index at or past the end of the list, or views not yet found, leaves the previous
        // text and handler in place.
        if(newsText != null && detailButton != null && videoIcon != null && photoList != null && photoList.size() > index){
            UserImageNews imageNews = photoList.get(index);
            if(imageNews != null){
                // The same selected flag makes the adapter load the media cover instead of the
                // picture URL.
                if(imageNews.selected){
                    videoIcon.setVisibility(View.VISIBLE);
                }else {
                    videoIcon.setVisibility(View.GONE);
                }
            }
            if(imageNews != null && imageNews.news != null){
                newsText.setText(imageNews.news.content);
                // The listener is bound again on every page change, so the detail dialog always
                // opens for the picture now on screen.
                detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DynamicDetailDialog(ownerActivity).createDialog(imageNews.news).showCurrentNews();
                    }
                });
            }else {
                // Clears both the text and the click handler so the button cannot open the
                // previous page's news.
                newsText.setText("");
                detailButton.setOnClickListener(null);
            }
        }
    }

    /**
     * 设置图片并创建对话框
     * @param photos 图片列表
     * @param current 当前图片索引
     * @return 处理完之后的类
     */
    public DynamicPhotoDialog showPhotos(ArrayList<UserImageNews> photos, int current){
        // addAll puts the caller's elements into this list, so later changes to the caller's
        // ArrayList itself do not change the pages.
        if(photoList != null) {
            photoList.clear();
            photoList.addAll(photos);
        }
        currentIndex = current;
        dialog = new Dialog(ownerActivity, R.style.FullScreenDialogActivity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(ownerActivity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Setting a null adapter makes the pager destroy its pages, which runs destroyItem
                // and clears their Glide targets; show() restores the adapter.
                if (viewPager != null) viewPager.setAdapter(null);
            }
        });
        // Inflated without a parent, so the full-screen layout params are set by hand before the
        // view goes into the dialog.
        View photoContainer = LayoutInflater.from(ownerActivity).inflate(R.layout.album_dialog_layout, null);
        photoContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(photoContainer);
        dialog.setContentView(photoContainer);
        return this;
    }

    /**
     * Dialog是否正在显示
     * @return true：显示
     */
    public boolean isShowing(){
        if(dialog == null) return false;
        return dialog.isShowing();
    }
    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            // A null adapter here means the dialog was dismissed before; the page is restored from
            // currentIndex, which onPageSelected kept up to date.
            if (viewPager != null && viewPager.getAdapter() == null) {
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(currentIndex);
            }
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The loading flag is cleared even for a null or empty list so paging can try again;
     * canLoadMore false stops all further requests. A non-empty list replaces every current item,
     * not just appends.
     */
    public void updatePhotos(ArrayList<UserImageNews> photos, boolean canLoadMore){
        loadingMore = false;
        this.canLoadMore = canLoadMore;
        if(photos == null || photos.size() == 0) return;
        if(adapter != null && photoList != null) {
            photoList.clear();
            photoList.addAll(photos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the pages after the shared photo list changed.
     */
    public void notifyDataChanged() {
        // For changes made to the items inside photoList, without replacing the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看图片适配器
     */
    class SamplePagerAdapter extends PagerAdapter {

        /**
         * Filled with null entries for the starting list size; instantiateItem shows a stored
         * bitmap only if it is present and not recycled, and each PhotoView gets this cache
         * through a tag.
         */
        private SparseArray<Bitmap> bitmapCache;
        /**
         * Keyed by page position so destroyItem can cancel the Glide request that belongs to a
         * removed page.
         */
        private SparseArray<CustomTarget<Bitmap>> targets = new SparseArray<>();
        private Context context;

        /**
         * The list argument only sizes the bitmap cache; getCount reads the dialog's photoList
         * field.
         */
        public SamplePagerAdapter(ArrayList<UserImageNews> photoList, Context context) {
            this.context = context;
            bitmapCache = new SparseArray<>();
            for (int i = 0; i < photoList.size(); i++)
                bitmapCache.put(i, null);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the target stops a pending load from drawing into a removed page and lets
            // Glide release the bitmap.
            CustomTarget<Bitmap> target = targets.get(position);
            if (target != null) {
                Glide.with(KKCommonApplication.getInstance()).clear(target);
                targets.remove(position);
            }
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            return photoList.size();
        }
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View contentView = View.inflate(context, R.layout.album_pic_view_layout, null);
            PhotoView photoView = ((PhotoView)contentView.findViewById(R.id.native_view));
            // The tags give the PhotoView its progress view, its page position and the shared
            // bitmap cache.
            photoView.setTag(R.id.view_open_qtalk_tag, contentView.findViewById(R.id.pb));
            photoView.setTag(R.id.view_open_help_tag, position);
            photoView.setTag(R.id.view_open_app_tag, bitmapCache);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture closes the whole viewer.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });

            if (bitmapCache.get(position) != null && !bitmapCache.get(position).isRecycled()) {
                contentView.findViewById(R.id.pb).setVisibility(View.GONE);
                photoView.setImageBitmap(bitmapCache.get(position));
            } else {
                final View pbLoading = contentView.findViewById(R.id.pb);
                // 用Glide加载大图
                if (photoList.get(position) != null){
                    final View view = pbLoading;
                    CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            view.setVisibility(View.GONE);
                            photoView.setSourceBitmap(resource);
                            photoView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    };
                    targets.put(position, target);
                    // Selected items load mediaSource.cover and others load picInfo.url, scaled to
                    // the window size kept in Global.
                    Glide.with(KKCommonApplication.getInstance()).asBitmap().load(photoList.get(position).selected ? photoList.get(position).mediaSource.cover : photoList.get(position).picInfo.url).override(Global.windowWidth,Global.windowHeight).into(target);
                }
            }

            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return contentView;
        }
        @Override
        public boolean isViewFromObject(View removePartialBitmapView, Object object) {
            // instantiateItem returns the page view itself as the key, so the pager matches pages
            // by identity.
            return removePartialBitmapView == object;
        }

        @SuppressLint("HandlerLeak")
        Handler scanHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                MediaScannerConnection
                        .scanFile(context,
                                new String[]{msg.obj.toString()}, null,
                                null);
            }
        };
    }
}
