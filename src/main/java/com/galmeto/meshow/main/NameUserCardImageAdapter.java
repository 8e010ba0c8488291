/*
 * Lays out a name card's pictures as list rows of three cells, with an optional pinned two-tab
 * section row on top and a footer row at the bottom. getCount checks the first item to decide
 * whether the section row exists and stores the answer in hasSectionHeader; getView reads that
 * flag to map a row to item indices, so a count must be taken before rows are drawn, as a ListView
 * does. getItemViewType picks the row kind: it asks the base adapter first, then falls back to the
 * footer or to the item's own position field, and getView builds one of four layouts to match.
 * Clicks go out through itemClickListener for pictures, addClickListener for the add button and
 * ISectionClickListener for the tabs.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.UserImageNews;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.Iterator;

/**
 * 个人名片图片列表适配器
 */
public class NameUserCardImageAdapter extends LoadMoreAdapter<DynamicItemT> implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * 是否是自己的名片
	 */
	private boolean isOwner = false;
	/**
	 * Set by getCount when item 0 has position 0, which marks that item as the section placeholder
	 * rather than a picture; getView reads the flag to shift row indices.
	 */
	private boolean hasSectionHeader = false;

	/**
	 * item点击处理器
	 */
	private OnClickListener itemClickListener = null;
	
	/**
	 * 添加动态点击事件
	 */
	private OnClickListener addClickListener = null;
	
	/**
	 * Section Click Listener
	 */
	public ISectionClickListener sectionClickListener;


	/**
	 * isOwner is fixed for the adapter's life. It only decides which half of the add-dynamic row
	 * is shown and whether that row's button gets a listener.
	 */
	public NameUserCardImageAdapter(Context context, boolean isOwner) {
		super(context);
		this.isOwner = isOwner;
	}

	/**
	 * Shared by two row kinds. Picture rows fill the three image and layout pairs, while the
	 * footer row fills only loadingText and progressBar, so the fields the other kind uses stay
	 * null.
	 */
	private static class ViewHolder {
		ImageView imageFirst;
		ImageView imageSecond;
		ImageView imageThird;
		RelativeLayout layoutFirst;
		RelativeLayout layoutSecond;
		RelativeLayout layoutThird;

		TextView loadingText;
		ProgressBar progressBar;
	}
	
	public class AddDynamicHolder {
		public LinearLayout normalLayout;
		public LinearLayout ownerLayout;
		public Button addButton;
	}
	
	/**
	 * Binds one picture cell in two modes. A selected entry shows the cell's layout and loads the
	 * cover of mediaSource; otherwise the layout is hidden and the picInfo url is loaded. A
	 * missing source leaves the image INVISIBLE rather than GONE, so the cell keeps its place in
	 * the three-column row.
	 */
	public void bindNewsImage(UserImageNews imageNews, ImageView image, RelativeLayout layout) {
		if (imageNews.selected) {
			layout.setVisibility(View.VISIBLE);
			if (imageNews.mediaSource != null) {
				image.setVisibility(View.VISIBLE);
				GlideUtil.loadWithWrap(image, imageNews.mediaSource.cover, null, wrap -> wrap.error(R.drawable.kk_default_bg).placeholder(R.drawable.kk_default_bg));
			} else {
				image.setVisibility(View.INVISIBLE);
			}
		} else {
			layout.setVisibility(View.GONE);
			if (imageNews.picInfo != null) {
				image.setVisibility(View.VISIBLE);
				GlideUtil.loadWithWrap(image, imageNews.picInfo.url, null, wrap -> wrap.error(R.drawable.kk_default_bg).placeholder(R.drawable.kk_default_bg));
			} else {
				image.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setAddClickListener(OnClickListener listener) {
		addClickListener = listener;
	}
	
	public void setSectionClickListener(ISectionClickListener sectionClickListener) {
		this.sectionClickListener = sectionClickListener;
	}
	
	@Override
    public int getCount() {
		// Recomputed on every call because items may have changed since the last count. The flag
		// is reset first, so removing the placeholder also clears it.
		hasSectionHeader = false;
		if (items.size() > 0) {
			DynamicItemT dynamicItemT = items.get(0);
			if (dynamicItemT != null && dynamicItemT.position == 0) {
				hasSectionHeader = true;
			}
		}
		
		// Rows are the picture count divided by three and rounded up, plus one for the section
		// row. For example, 8 items with the placeholder give 7 pictures; 7 / 3 = 2 with remainder
		// 1, so there are 3 picture rows, and the section row makes 4.
		if (hasSectionHeader) {
			int newsCount = items.size() - 1;
			if (newsCount % 3 > 0) {
				itemCount = newsCount / 3 + 1;	
			} else {
				itemCount = newsCount / 3;	
			}
			itemCount += 1;
		} else {
			int newsCount = items.size();
			if (newsCount % 3 > 0) {
				itemCount = newsCount / 3 + 1;	
			} else {
				itemCount = newsCount / 3;	
			}
		}
		
		// The footer is added only when there is at least one row, so an empty list reports 0 and
		// shows nothing; in the example above the count becomes 5.
		if (itemCount > 0) {
			//table footer
			itemCount += 1;
		}

        // The result is also kept in itemCount, which getItemViewType compares against to find the
        // last row.
        return itemCount;
    }
	
	@Override
    public int getItemViewType(int position) {
		// The base adapter decides first; a result of -1 means it left this position for this
		// class to resolve.
		int type = super.getItemViewType(position);
		
    	if (type == -1) {
    		// Once nothing more can be loaded, the last row becomes either the add-dynamic prompt
    		// or the end-of-list footer. When only one item remains, that item is the placeholder
    		// alone, so the prompt is shown.
    		if(!hasMore && position == itemCount - 1) {
    			if (items.size() == 1) {
    				//只有头部
    				return getAddDynamicViewType();
    			} else {
    				return getLoadMoreViewType();
    			}
    		}    		
    		// Otherwise the kind is the position field of the item at the same index, which
    		// isSectionViewType reads as 0 and isNewsViewType as 1. Past the end of items the type
    		// stays -1.
    		if (position < items.size()) {
    			type = items.get(position).position;
    		}
    	}
    	return type;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter may supply the row itself; a non-null view is returned untouched, so
		// none of the branches below run.
		View view = super.getView(position, convertView, parent);

		if (null != view) {
			return view;
		}

		if (isNewsViewType(getItemViewType(position))) {
			// 	News View
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_card_layout_image, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.imageFirst = (ImageView) convertView.findViewById(R.id.imageFirst);
				viewHolder.imageSecond = (ImageView) convertView.findViewById(R.id.imageSecond);
				viewHolder.imageThird = (ImageView) convertView.findViewById(R.id.imageThird);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each cell is a third of the window width after 6 dp of spacing is taken off, so
				// cell height follows the screen width. For a 1080 px window at 3 px per dp, (1080
				// - 18) / 3 = 354 px.
				imageParams.height = (Global.windowWidth - Util.dpToPxContext(context, 6)) / 3;
				viewHolder.imageFirst.setLayoutParams(imageParams);
				viewHolder.imageSecond.setLayoutParams(imageParams);
				viewHolder.imageThird.setLayoutParams(imageParams);
				
				viewHolder.layoutFirst = (RelativeLayout) convertView.findViewById(R.id.layoutFirst);
				viewHolder.layoutSecond = (RelativeLayout) convertView.findViewById(R.id.layoutSecond);
				viewHolder.layoutThird = (RelativeLayout) convertView.findViewById(R.id.layoutThird);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may still show pictures from another position, so every cell is
			// hidden first and only cells that have an entry are shown again below.
			viewHolder.imageFirst.setVisibility(View.INVISIBLE);
			viewHolder.imageSecond.setVisibility(View.INVISIBLE);
			viewHolder.imageThird.setVisibility(View.INVISIBLE);
			
			viewHolder.layoutFirst.setVisibility(View.GONE);
			viewHolder.layoutSecond.setVisibility(View.GONE);
			viewHolder.layoutThird.setVisibility(View.GONE);
			
			// realPos counts picture rows only. When the section row is present it is one less
			// than position, and the section row itself gives -1, which skips the tags.
			int realPos = hasSectionHeader ? position - 1 : position;
			if (realPos >= 0) {
				// Tags hold the picture's index among pictures, not among items, so the click
				// listener can read which picture was tapped; row realPos 1 tags its cells 3, 4
				// and 5.
				viewHolder.imageFirst.setTag(realPos * 3);
				viewHolder.imageSecond.setTag(realPos * 3 + 1);
				viewHolder.imageThird.setTag(realPos * 3 + 2);
				if (itemClickListener != null) {
					viewHolder.imageFirst.setOnClickListener(itemClickListener);
					viewHolder.imageSecond.setOnClickListener(itemClickListener);
					viewHolder.imageThird.setOnClickListener(itemClickListener);
				}
			}	
			// With the placeholder at index 0, each cell reads one item further on: realPos 1
			// reads items 4, 5 and 6 while its tags stay 3, 4 and 5.
			if (hasSectionHeader) {
				if (realPos >= 0 && realPos * 3 + 1 < items.size()) {
					UserImageNews imageNews = (UserImageNews) items.get(realPos * 3 + 1).item;
					if (imageNews != null) {
						// The image is made visible before binding, but bindNewsImage hides it
						// again when the entry has no image source.
						viewHolder.imageFirst.setVisibility(View.VISIBLE);
						bindNewsImage(imageNews, viewHolder.imageFirst, viewHolder.layoutFirst);
					}
				}
				if (realPos >= 0 && realPos * 3 + 2 < items.size()) {
					UserImageNews imageNews = (UserImageNews) items.get(realPos * 3 + 2).item;
					if (imageNews != null) {
						viewHolder.imageSecond.setVisibility(View.VISIBLE);
						bindNewsImage(imageNews, viewHolder.imageSecond, viewHolder.layoutSecond);
					}
				}
				if (realPos >= 0 && realPos * 3 + 3 < items.size()) {
					UserImageNews imageNews = (UserImageNews) items.get(realPos * 3 + 3).item;
					if (imageNews != null) {
						viewHolder.imageThird.setVisibility(View.VISIBLE);
						bindNewsImage(imageNews, viewHolder.imageThird, viewHolder.layoutThird);
					}
				}
			} else {
				// Without the section row, the row number maps directly, so row 1 reads items 3, 4
				// and 5. Cells past the end of items stay hidden, which is how a last row with one
				// or two pictures is drawn.
				if (position >= 0 && position * 3 < items.size()) {
					UserImageNews imageNews = (UserImageNews) items.get(position * 3).item;
					if (imageNews != null) {
						viewHolder.imageFirst.setVisibility(View.VISIBLE);
						bindNewsImage(imageNews, viewHolder.imageFirst, viewHolder.layoutFirst);
					}
				}
				
				if (position >= 0 && position * 3 + 1 < items.size()) {
					UserImageNews imageNews = (UserImageNews) items.get(position * 3 + 1).item;
					if (imageNews != null) {
						viewHolder.imageSecond.setVisibility(View.VISIBLE);
						bindNewsImage(imageNews, viewHolder.imageSecond, viewHolder.layoutSecond);
					}
				}
				
				if (position >= 0 && position * 3 + 2 < items.size()) {
					UserImageNews imageNews = (UserImageNews) items.get(position * 3 + 2).item;
					if (imageNews != null) {
						viewHolder.imageThird.setVisibility(View.VISIBLE);
						bindNewsImage(imageNews, viewHolder.imageThird, viewHolder.layoutThird);
					}
				}
			}
		} else if (isSectionViewType(getItemViewType(position))) {
			final SectionHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_section_layout, parent, false);
				viewHolder = new SectionHolder();
				viewHolder.primaryView = convertView.findViewById(R.id.section_title);
				viewHolder.secondaryView = convertView.findViewById(R.id.section_title_2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SectionHolder) convertView.getTag();
			}
			
			// This adapter marks the second tab as the active one. The tab handlers are rebound on
			// every call and read sectionClickListener only when clicked, so a listener set later
			// still takes effect.
			viewHolder.primaryView.setSelected(false);
			viewHolder.secondaryView.setSelected(true);
			viewHolder.primaryView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (sectionClickListener != null) {
						sectionClickListener.onFirstTabClick();
					}
				}
			});
			
			viewHolder.secondaryView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (sectionClickListener != null) {
						sectionClickListener.onSecondTabClick();
					}
				}
			});
		} else if (isLoadingViewType(getItemViewType(position))) {
			//table footer
    		ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_name_card_loading_layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_progress);
				viewHolder.loadingText = (TextView) convertView.findViewById(R.id.loading_text);
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.loadingText.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The progress bar is hidden in both branches. The footer shows only the all-loaded
			// text, and only once hasMore is false.
			if (!hasMore) {
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.loadingText.setVisibility(View.VISIBLE);
				viewHolder.loadingText.setText(R.string.kk_load_more_all);
			} else {
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.loadingText.setVisibility(View.GONE);
			}
		} else if (isAddDynamicViewType(getItemViewType(position))) {
			AddDynamicHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_add_layout, parent, false);
				viewHolder = new AddDynamicHolder();
				viewHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_layout);
				viewHolder.ownerLayout = (LinearLayout) convertView.findViewById(R.id.owner_layout);
				viewHolder.addButton = (Button) convertView.findViewById(R.id.add_button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AddDynamicHolder) convertView.getTag();
			}
			// The add button appears only when MeshowSetting reports a room tag, whether or not
			// the card is the owner's.
			if (MeshowSetting.getInstance().hasRoomTag()) {
				viewHolder.addButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.addButton.setVisibility(View.GONE);
			}
			// Owners see the owner layout, with the button wired to addClickListener. Others get a
			// null listener, so a recycled row cannot keep an owner's handler.
			if (isOwner) {
				viewHolder.normalLayout.setVisibility(View.GONE);
				viewHolder.ownerLayout.setVisibility(View.VISIBLE);
				viewHolder.addButton.setOnClickListener(addClickListener);
			} else {
				viewHolder.normalLayout.setVisibility(View.VISIBLE);
				viewHolder.ownerLayout.setVisibility(View.GONE);
				viewHolder.addButton.setOnClickListener(null);
			}
		} else {
			// Rows of any other type, including an unresolved -1, return null.
			return null;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every type from getItemViewType to lie between 0 and count - 1; the types
		// returned here are 0, 1, 3 and 4.
		return 5;
	}
	
	/**
	 * Empties items without notifying, so the rows on screen change only at the next
	 * notifyDataSetChanged.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}
	
	/**
	 * Compares the id with the publishTime of each picture's news and removes every match, not
	 * just the first. Removal goes through the iterator so the loop does not fail with a
	 * ConcurrentModificationException, and the view is refreshed only when something was removed.
	 */
	public void removeNewsById(long id) {
		boolean exist = false;
		DynamicItemT did;
		Object obj;
		UserNews uNews;
		for (Iterator<DynamicItemT> iterator = items.iterator(); iterator.hasNext();) {
			did = iterator.next();
			if (did != null) {
				obj = did.item;
				if (obj != null && obj instanceof UserImageNews) {
					uNews = ((UserImageNews)obj).news;
					if (uNews != null && uNews.publishTime == id) {
						iterator.remove();
						exist = true;
					}
				}
			}
		}
		if (exist) {
			notifyDataSetChanged();
		}
	}	

	/**
	 * Rows have no stable id and no item object; this method and getItem return fixed values.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	/** 
	 * @param itemClickListener   item点击处理器  
	 */
	public void setItemClickListener(OnClickListener itemClickListener) {
	    this.itemClickListener = itemClickListener;
	}
	
	protected boolean isNewsViewType(int type) {
		return type == 1;
	}
	
	protected boolean isSectionViewType(int type) {
		return type == 0;
	}
	
	protected boolean isLoadingViewType(int type) {
		return type == getLoadMoreViewType();
	}
	
	protected boolean isAddDynamicViewType(int type) {
		return type == 4;
	}
	
	/**
	 * Used by both getItemViewType and isLoadingViewType, so the footer's type has a single
	 * source.
	 */
	public int getLoadMoreViewType() {
		return 3;
	}
	
	public int getAddDynamicViewType() {
		return 4;
	}

	/**
	 * Item 0 of a first page is the placeholder that holds the section tabs, not a picture, so
	 * the next request starts one before the item count.
	 */
	@Override
	public int getStartOffset() {
		return -1;
	}

	/**
	 * Height of the pinned section row: 40 dp converted to pixels for this context.
	 */
	public int getSectionHeight() {
		return Util.dpToPxContext(context, 40.0f);
	}

	public int getSectionViewType() {
		return 0;
	}

	@Override
	public int getPageSize() {
		return 10;
	}

	/**
	 * The pinned section row needs no extra binding when it is pinned.
	 */
	@Override
	public void bindPinnedView(View view) {
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the section row, type 0, stays pinned at the top while scrolling.
		return viewType == 0;
	}

	public int getSectionTabCount() {
		return 2;
	}
	
	/**
	 * Implemented by whoever owns the tabs; the first method is called from the primary tab and
	 * the second from the secondary one.
	 */
	public interface ISectionClickListener {
		public void onFirstTabClick();
		public void onSecondTabClick();
	}
}
