/*
 * Builds a bottom-sheet style menu inside a Dialog: callers append rows with the add methods, then
 * call showMenu, or prepare followed by show. The constructor inflates kk_ios_context_menu and
 * wires its cancel button; prepare and showMenu append a cancel row, bind MenuAdapter to the list
 * and set the dialog's content view. MenuAdapter reads the same menuItems list the add methods
 * fill, and each row's click goes to its MenuItem's listener. The cancel row calls the
 * OnCancelItemListener before dismissing, whereas the layout's cancel button only dismisses.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

import java.util.ArrayList;

public class IosContextMenu {
	private Context context;
	private ArrayList<IosContextMenu.MenuItem> menuItems;
	/**
	 * Created in the constructor with the kk_context_menu_dialog style; a touch outside dismisses
	 * it.
	 */
	private Dialog dialog;
	private View contentView;
	private ListView listView;
	private LinearLayout titleLayout;
	private TextView titleView;
	private String title;
	private MenuAdapter adapter;
	private boolean enabled = true;
	
	private int cancelItemIndex = 2;

	private IosContextMenu.OnCancelItemListener cancelListener;

	public interface OnCancelItemListener {
		public void onCancel();
	}

	public void setCancelItemIndex(int cancelItemIndex) {
		this.cancelItemIndex = cancelItemIndex;
	}

	/**
	 * Row data: index is the row's position in menuItems when added, viewId -1 keeps the layout's
	 * own id, and textColor 0 selects the default color resource.
	 */
	class MenuItem {
		private String text;
		private String subtext;
		private int index;
		private int viewId;
		private OnClickListener listener;
		private int textColor;
	}

	public IosContextMenu(Context context) {
		this.context = context;
		initMenuItems();
		createDialog();
	}

	private void initMenuItems() {
		menuItems = new ArrayList<IosContextMenu.MenuItem>();
	}

	@SuppressLint("InflateParams")
	private void createDialog() {
		dialog = new Dialog(context, R.style.kk_context_menu_dialog);
		dialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.kk_ios_context_menu, null);
		listView = (ListView) contentView.findViewById(R.id.menu_list);
		titleLayout = (LinearLayout) contentView.findViewById(R.id.title_layout);
		titleView = (TextView) contentView.findViewById(R.id.title_text);
		// The title area starts hidden.
		titleLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.INVISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		View cancelButton = contentView.findViewById(R.id.cancel_btn);
		// Only dismisses; unlike the cancel row it does not call cancelListener.
		cancelButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} 
		});
	}

	/**
	 * Appends a row after every item added so far, labelled with title when set and otherwise with
	 * the kk_cancel string.
	 */
	private void addCancelItem() {
		if (menuItems == null) {
			initMenuItems();
		}
		// With enabled false no cancel row is added.
		if (!enabled) {
			return;
		}
		IosContextMenu.MenuItem item = new IosContextMenu.MenuItem();
		item.index = menuItems.size();
		item.text = TextUtils.isEmpty(title) ? context.getString(R.string.kk_cancel) : title;
		item.listener = new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					// The cancel listener runs only while the dialog is showing, and before it is
					// dismissed.
					if (cancelListener != null) {
						cancelListener.onCancel();
					}
					dialog.dismiss();
				}
			}
		};
		menuItems.add(item);
	}

	/**
	 * 添加菜单项
	 * 
	 * @param textId
	 *            菜单显示的文字(子项)
	 * @param color
	 *            文字颜色
	 * @param listener
	 *            监听
	 * @param id
	 *            布局id
	 */
	public IosContextMenu addItem(int textId, int color, OnClickListener listener, int id) {
		if (menuItems == null) {
			initMenuItems();
		}
		IosContextMenu.MenuItem item = new IosContextMenu.MenuItem();
		item.viewId = id;
		item.index = menuItems.size();
		item.text = context.getString(textId);
		// color is a color resource id, resolved in getView through getResources().getColor; 0
		// means the default color.
		item.textColor = color;
		item.listener = listener;
		menuItems.add(item);
		return this;
	}

	/**
	 * 显示菜单
	 */
	public void showMenu() {
		addCancelItem();
		if (adapter == null) {
			// Created only once, and it holds the menuItems list itself rather than a copy.
			adapter = new MenuAdapter(menuItems);
		}
		listView.setAdapter(adapter);
		if (dialog == null || contentView == null) {
			createDialog();
		}
		// The content view must be set before showing; show() relies on an earlier prepare()
		// having done this.
		dialog.setContentView(contentView);
		dialog.show();
	}

	public IosContextMenu show() {
		// Only shows the dialog; the rows and content view come from an earlier prepare().
		dialog.show();
		return this;
	}

	/**
	 * 创建菜单对象
	 */
	public IosContextMenu prepare() {
		addCancelItem();
		if (adapter == null) {
			adapter = new MenuAdapter(menuItems);
		}
		listView.setAdapter(adapter);
		if (dialog == null || contentView == null) {
			createDialog();
		}
		dialog.setContentView(contentView);
		return this;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public IosContextMenu addItemById(int textId, OnClickListener listener) {
		String text = context.getString(textId);
		addTextItem(text, listener);
		return this;
	}

	/**
	 * 添加菜单项
	 * 
	 * @param textId
	 *            菜单显示的文字
	 * @param color
	 *            文字颜色
	 * @param listener
	 *            监听
	 */
	public IosContextMenu addItemWithColor(int textId, int color, OnClickListener listener) {
		// Passing -1 keeps the row's view id from the item layout.
		return addItem(textId, color, listener, -1);
	}

	public IosContextMenu addTextItem(String text, OnClickListener listener) {
		if (menuItems == null) {
			initMenuItems();
		}
		IosContextMenu.MenuItem item = new IosContextMenu.MenuItem();
		// Rows from addTextItem and addItemWithSubtitle leave textColor at 0, so they use
		// kk_menu_item_text.
		item.index = menuItems.size();
		item.text = text;
		item.listener = listener;
		menuItems.add(item);
		return this;
	}
	
	public IosContextMenu addItemWithSubtitle(String title,String subTitle,OnClickListener listener) {
		if (menuItems == null) {
			initMenuItems();
		}
		IosContextMenu.MenuItem item = new IosContextMenu.MenuItem();
		item.index = menuItems.size();
		item.text = title;
		item.subtext = subTitle;
		item.listener = listener;
		menuItems.add(item);
		return this;
	}
	

	private class MenuAdapter extends BaseAdapter {
		private ArrayList<IosContextMenu.MenuItem> items;

		public MenuAdapter(ArrayList<IosContextMenu.MenuItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		public int getCount() {
			return items == null ? 0 : items.size();
		}

		/**
		 * getItem and getItemId return placeholders; getView reads the list directly by position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		private class Item {
			TextView titleView;
			TextView subtitleView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			IosContextMenu.MenuAdapter.Item item;
			// Inflates only when no recycled view is offered; the Item holder in the tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				item = new IosContextMenu.MenuAdapter.Item();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.kk_ios_context_menu_item, null);
				item.titleView = (TextView) convertView.findViewById(R.id.item_text);
				item.subtitleView = (TextView) convertView.findViewById(R.id.item_subtext);
				convertView.setTag(item);
			} else {
				item = (IosContextMenu.MenuAdapter.Item) convertView.getTag();
			}
			IosContextMenu.MenuItem menuItem = items.get(position);
			if (menuItem == null) {
				return convertView;
			}
			if (menuItem.viewId != -1) {
				// Gives the title view the caller's id so it can be found by that id afterwards.
				item.titleView.setId(menuItem.viewId);
			}
			
			if(menuItem.textColor != 0){
				item.titleView.setTextColor(context.getResources().getColor(menuItem.textColor));
			}else{
				item.titleView.setTextColor(context.getResources().getColor(R.color.kk_menu_item_text));
			}
			
			if (!TextUtils.isEmpty(menuItem.text)) {
				item.titleView.setText(menuItem.text);
			}

			// The subtitle is shown only when subtext is non-empty.
			if (TextUtils.isEmpty(menuItem.subtext)) {
				item.subtitleView.setVisibility(View.GONE);
			}else {
				item.subtitleView.setVisibility(View.VISIBLE);
				item.subtitleView.setText(menuItem.subtext);
			}
			
			if(menuItem.listener != null){
				// The whole row, not just the title, receives the click.
				convertView.setOnClickListener(menuItem.listener);
			}
			
			return convertView;
		}

	}
}
