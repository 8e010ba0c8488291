/*
 * Shows recent chat entries with portrait, name, VIP mark and text, backed by a small in-memory
 * list read by ChatListAdapter. addMessage stamps each entry with an expiry and trims the oldest,
 * bindView fills one row holder, and portraits come through an ImageFetcher backed by a disk
 * cache.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class ChatListView extends ListView {

	Context context;
	LayoutInflater inflater;

	List messages = new ArrayList();

	int maxSize = 5;
	int displayCount = 3;

	boolean hidden = false;
	boolean autoScroll = true;
	
	BaseAdapter adapter;
	private ImageFetcher imageLoader;//头像缓存加载
	private ImageCacheParams imageCache;
	private OnClickListener itemClickListener;

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		adapter = new ChatListAdapter(this);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		setAdapter(adapter);
		
		// The fetcher is given a size of 50 scaled by screen density.
		imageLoader = new ImageFetcher(context,(int) (50 * AppConfig.density));
		imageLoader.setLoadingImage(DrawableRes.chat_head_default);
		imageCache = new ImageCacheParams("picture");
		imageCache.diskCacheDir = CacheUtils.getDiskCacheDir(context);
		imageLoader.setImageCache(new ImageCacheCallback(context, imageCache));
	}

	public final void clearMessages() {
	    messages.clear();
	    adapter.notifyDataSetChanged();
	}
	
	public final void setItemClickListener(OnClickListener listener) {
	    itemClickListener = listener;
	}
	
	protected final void bindView(ChatItemHolder holder, ChatEntry entry) {
		int defaultHead = DrawableRes.chat_head_default;
		if (entry.getGender() == 0) {
			defaultHead = DrawableRes.chat_head_female;
		} else {
			defaultHead = DrawableRes.chat_head_male;
		}

            // Entries with userId 50000 get the built-in system head and never go through the
            // fetcher.
            if (entry.userId == 50000) {
                holder.headImage.setImageResource(DrawableRes.system_head);
            } else {
                imageLoader.loadImage(entry.getPortraitUrl(), defaultHead, holder.headImage);
            }
		// The tag carries the user id so the shared itemClickListener can tell whose head was
		// tapped.
		holder.headImage.setTag(Long.valueOf(entry.userId));
		holder.headImage.setOnClickListener(itemClickListener);
		holder.vipIcon.setVisibility(entry.getVipType() == 1 ? View.VISIBLE : View.INVISIBLE);
		holder.contentText.setText(entry.content);
                try {
                    String nickname ;
                        nickname = entry.nickname;
                    holder.nameText.setText(nickname);
                } catch (Exception e) {
                }
	}

	public final void addMessage(ChatEntry entry) {
	    // Expiry is 15000 ms after insertion.
	    entry.setExpireTime(Long.valueOf(System.currentTimeMillis() + 15000));
	    // The trim runs before adding and only when the size exceeds maxSize, so with maxSize 5
	    // the list grows to 6 and then stays there: at 6, one entry is removed and one added.
	    if (messages.size() > maxSize) {
	        messages.remove(0);
	    }
		messages.add(entry);
		adapter.notifyDataSetChanged();
	}
	

    /**
     * hidden tracks state apart from visibility, and INVISIBLE keeps the list's space in the
     * layout.
     */
    public final void hide() {
        hidden = true;
        setVisibility(View.INVISIBLE);
    }

    public final void show() {
        hidden = false;
        setVisibility(View.VISIBLE);
    }

}
