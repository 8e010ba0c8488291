/*
 * Supplies a ViewPager with one page per PhotoNode. Each page loads the node's photo through Glide
 * with a loading placeholder; when there are no nodes, a single page shows the
 * net_disconnect_photo drawable instead. setPhotoNodes copies the new list in and calls the
 * overridden notifyDataSetChanged, which sets refreshCount. getItemPosition then answers
 * POSITION_NONE for that many calls, so the pager rebuilds its current pages instead of keeping
 * stale ones. A tap on a photo reports its node index to the OnItemClickListener. release drops
 * the listener and the list, after which setPhotoNodes does nothing.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class ProfilePageAdapter extends PagerAdapter {
    private Context context;
    private int refreshCount = 0;//记录需要更新View的总数
    private ArrayList<PhotoNode> photoNodes;
    /**
     * Used only to read the pager's current child count when sizing refreshCount.
     */
    private ViewPager viewPager;
    private SparseArray<View> viewCache;
    private Handler handler;
    private OnItemClickListener itemClickListener;

    public ProfilePageAdapter(Context context,ViewPager viewPager) {
        this.context=context;
        photoNodes=new ArrayList<>();
        viewCache=new SparseArray<>();
        this.viewPager=viewPager;
        handler=new Handler(Looper.getMainLooper());
    }

    /**
     * 暂停视频播放
     * @param position 当前position
     */
    public void pauseVideos(final int position){
        // Proceeds only when position maps to a non-null node. It then pauses and stops every
        // cached page's playing video_play VideoView, not just the one at position.
        if(null != photoNodes && photoNodes.size() > 0){
            int index=position % photoNodes.size();
            if(index < photoNodes.size() && null != photoNodes.get(index)){
                for (int i=0;i<viewCache.size();i++){
                    int key=viewCache.keyAt(i);
                    View view=viewCache.get(key);
                    VideoView videoView=null;
                    if(null!=view && null!=(videoView=view.findViewById(R.id.video_play))){
                        if(videoView.isPlaying()){
                            videoView.pause();
                            videoView.stopPlayback();
                        }
                    }
                }
            }
        }

    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Each call made while refreshCount is positive uses up one count and returns
        // POSITION_NONE, so the pager destroys and re-creates that page. Once the count reaches 0,
        // the default POSITION_UNCHANGED applies.
        if(refreshCount>0){
            refreshCount--;
            return PagerAdapter.POSITION_NONE;
        }else{
            return super.getItemPosition(object);
        }
    }
    @Override
    public int getCount() {
        // Returns 1 when the list is null or empty so the fallback page still appears. For
        // example, 0 nodes gives 1 page and 3 nodes give 3 pages.
        return null != photoNodes && photoNodes.size()>0?photoNodes.size():1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view=LayoutInflater.from(context).inflate(R.layout.profile_page_item,container,false);
        RelativeLayout relativeLayout=view.findViewById(R.id.pop_anchor);
        ImageView photoImg=view.findViewById(R.id.photo_img);
        if(null!=photoNodes && photoNodes.size()>0){
            // The modulo keeps the index in range. Since getCount equals the list size, it leaves
            // the position as is; for example, position 2 with 3 nodes gives index 2.
            final int index=position % photoNodes.size();
            if(photoNodes.size()>index && photoNodes.get(index)!=null){
                String photoUrl=photoNodes.get(index).photoUrl;
                if(!TextUtils.isEmpty(photoUrl) ){
                    photoImg.setVisibility(View.VISIBLE);
                    Glide.with(context).asBitmap().load(photoUrl).placeholder(R.drawable.room_loading_background_img).into(photoImg);
                }else {
                    // With an empty URL, only the placeholder is shown and the visibility is not
                    // changed.
                    photoImg.setImageResource(R.drawable.room_loading_background_img);
                }
                photoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the listener at tap time, so a listener set or cleared after the
                        // page was built still takes effect.
                        if(null!=itemClickListener){
                            itemClickListener.onItemClick(index);
                        }
                    }
                });

            }
        }else{
            photoImg.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(R.drawable.net_disconnect_photo).placeholder(R.drawable.room_loading_background_img).into(photoImg);
        }
        // The inflated view is itself the page key: isViewFromObject compares by identity, and
        // destroyItem removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Takes the larger of the new page count and the pager's attached children so that every
        // attached page is invalidated. For example, 3 attached children and 2 nodes give
        // refreshCount 3. It must be set before super, because super's observer immediately asks
        // getItemPosition about each page.
        refreshCount=null!=viewPager?Math.max(getCount(),viewPager.getChildCount()):getCount();
        super.notifyDataSetChanged();
    }

    public ArrayList<PhotoNode> getPhotoNodes(){
        // Recreates an empty list after release, which also makes setPhotoNodes work again.
        if(null==photoNodes){
            photoNodes=new ArrayList<>();
        }
        return photoNodes;
    }

    public void release() {
        this.itemClickListener =null;
        if(null!=photoNodes){
            photoNodes.clear();
            // After this, getCount returns 1 and instantiateItem shows the fallback page.
            photoNodes=null;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setPhotoNodes(List<PhotoNode> nodes){
        // Ignores a null argument. The nodes are copied into the adapter's own list, so later
        // changes to the caller's list are not seen until setPhotoNodes is called again.
        if(null!=photoNodes && null!=nodes){
            photoNodes.clear();
            photoNodes.addAll(nodes);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener =listener;
    }
}
