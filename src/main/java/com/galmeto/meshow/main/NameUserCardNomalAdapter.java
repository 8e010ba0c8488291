/*
 * Shows a name card's feed as a list built on DynamicTypeAdapter, adding a pinned two-tab section
 * row and an add-dynamic prompt for an empty card. getItemViewType asks the base adapter first and
 * resolves only positions it leaves at -1, either as the last row or from the item's own position
 * field. getView likewise lets the base adapter build the row and draws only the section and
 * prompt rows itself. Removing an entry by its publishTime refreshes the list, and clearing items
 * also calls releaseShortVideoDialog.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.adapter.DynamicTypeAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.Iterator;

/**
 * 个人名片video列表适配器
 */
public class NameUserCardNomalAdapter extends DynamicTypeAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * 是否是自己的名片
	 */
	private boolean isOwner = false;

	/**
	 * 添加动态点击事件
	 */
	private OnClickListener addClickListener = null;
	
	/**
	 * Section Click Listener
	 */
	public ISectionClickListener sectionClickListener;
	
	private boolean sectionEnabled = true; 

	/**
	 * setItemVisible(false) runs in the constructor, so it takes effect before any row is drawn.
	 */
	public NameUserCardNomalAdapter(Context context, boolean isOwner, ListView listView) {
		super(context, listView);
		this.isOwner = isOwner;
		setItemVisible(false);
	}

	public static class AddDynamicHolder {
		public LinearLayout normalLayout;
		public LinearLayout ownerLayout;
		public Button addButton;
	}
	
	public void setSectionClickListener(ISectionClickListener sectionClickListener) {
		this.sectionClickListener = sectionClickListener;
	}
	
	/**
	 * Unlike the picture adapter, clearing also calls releaseShortVideoDialog, and no refresh is
	 * triggered here.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
		releaseShortVideoDialog();
	}
	
	public void setAddClickListener(OnClickListener listener) {
		addClickListener = listener;
	}
	
	@Override
    public int getItemViewType(int position) {
		// getBaseItemViewType is used rather than the super class's getItemViewType; -1 means the
		// base left this position to be resolved here.
		int type = super.getBaseItemViewType(position);
    	if (type == -1) {
    		// Once nothing more can be loaded, the last row is the add-dynamic prompt when only
    		// the placeholder item remains, and otherwise the end-of-list footer of type 3.
    		if(!hasMore && position == itemCount - 1) {
    			if (items.size() == 1) {
    				//只有头部
    				return getAddDynamicViewType();
    			} else {
    				return getLoadMoreViewType2();
    			}
    		}    		
    		if (position < items.size()) {
    			type = items.get(position).position;
    		}
    	}
        return type;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View view = super.getView(position, convertView, parent);
		if (null != view) {
			return view;
		}

		// The type is computed once and reused by both checks below.
		int type = getItemViewType(position);
		if (isSectionViewType(type)) {
			final LoadMoreAdapter.SectionHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_section_layout, parent, false);
				viewHolder = new LoadMoreAdapter.SectionHolder();
				viewHolder.primaryView = convertView.findViewById(R.id.section_title);
				viewHolder.secondaryView = convertView.findViewById(R.id.section_title_2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LoadMoreAdapter.SectionHolder) convertView.getTag();
			}
			
			// Here the first tab is marked active, the opposite of the picture adapter.
			viewHolder.primaryView.setSelected(true);
			viewHolder.secondaryView.setSelected(false);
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
		}
		// name card add dynamic
		else if (isAddDynamicViewType(type)) {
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
			// Same rules as the picture adapter. The button shows only with a room tag and is
			// wired to addClickListener only for the owner; otherwise its listener is cleared, so
			// recycled rows drop an owner's handler.
			if (MeshowSetting.getInstance().hasRoomTag()) {
				viewHolder.addButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.addButton.setVisibility(View.GONE);
			}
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
			// Rows the base adapter did not build that are neither the section nor the prompt give
			// null.
			return null;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Five types, so the values 0 through 4, including the 3 and 4 returned above, stay within
		// the range ListView accepts.
		return 5;
	}
	
	@Override
	public void removeNews(long id) {
		UserNews uNews;
		DynamicItemT did;
		Object obj;
		boolean exist = false;
		for (Iterator<DynamicItemT> iterator = items.iterator(); iterator.hasNext();) {
			did = iterator.next();
			obj = did.item;
			if (obj != null && obj instanceof UserNews) {
				uNews = (UserNews)obj;
				if (uNews.publishTime == id) {
					iterator.remove();
					exist = true;
					break;
				}
			}
		}
		if (exist) {
			this.notifyDataSetChanged();
		}
	}
	
	public interface ISectionClickListener {
		public void onFirstTabClick();
		public void onSecondTabClick();
	}

	protected boolean isSectionViewType(int type) {
		return type == 0;
	}
	
	@Override
	protected boolean isHeaderViewType(int type) {
		// Type 1 is reported to the base adapter as its header kind.
		return type == 1;
	}
	
	protected boolean isAddDynamicViewType(int type) {
		return type == 4;
	}
	
	@Override
	public int getLoadMoreViewType2() {
		return 3;
	}
	
	public int getAddDynamicViewType() {
		return 4;
	}
	
	@Override
	protected int getFeedType() {
		return 6;
	}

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

	@Override
	public void bindPinnedView(View view) {
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only type 0, the section row, is pinned.
		return viewType == 0;
	}

	public int getSectionTabCount() {
		return 2;
	}
}
