/*
 * Shows a list of text rows in a dialog pinned to the bottom of the screen, each row optionally
 * wired to its own click listener. Callers add rows with the chainable addItem methods and then
 * call show, which binds the shared item list to the ListView through MenuAdapter before showing
 * the dialog. Tapping the background view closes the menu, while the cancel view first runs the
 * optional cancel callback and then dismisses. The item list is owned by the menu and read by the
 * adapter by reference, so it is the single store of rows.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

public class KKContextMenu {

	/**
	 * Callback for the cancel view, run only while the dialog is showing and just before it is
	 * dismissed.
	 */
	public static interface OnCancelItemListener {
		public void onCancel();
	}

	private Context context;
	private ListView listView;
	private MenuAdapter adapter;

	private int mode = 2;

	/**
	 * Rows in insertion order; the adapter reads this same list object, so adding to it is how
	 * rows reach the screen.
	 */
	private ArrayList<MenuItem> menuItems;

	/**
	 * Built in the constructor; show rebuilds it only if this or the content view is null.
	 */
	Dialog dialog;
	private View contentView;

	private TextView titleView;
	private View divider;
	/**
	 * Null means the cancel view only dismisses the dialog.
	 */
	OnCancelItemListener cancelListener;
	private boolean visible = true;

	public KKContextMenu(Context context) {
		this.context = context;
		// The list must exist before any addItem or show call, so it is created first.
		initMenuItems();
		initDialog();
	}

	private void initMenuItems() {
		menuItems = new ArrayList<MenuItem>();
	}

	@SuppressLint("InflateParams")
	private void initDialog() {
		dialog = new Dialog(context, 2131886552);
		Window window = dialog.getWindow();
		// Full width, and the window height minus the status bar height, so with bottom gravity
		// the dialog fills everything below the status bar; a 1920 px window with a 60 px status
		// bar gives 1860 px.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Global.windowHeight - Util.getStatusBarHeight(context));
		window.setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);

		// Inflated without a parent; it is attached to the dialog later by setContentView in show.
		contentView = LayoutInflater.from(context).inflate(2131493144, null);

		listView = (ListView) contentView.findViewById(R.id.list);
		divider = contentView.findViewById(R.id.divider);
		titleView = (TextView) contentView.findViewById(R.id.title);
		divider.setBackgroundColor(context.getResources().getColor(2131099970));
		// INVISIBLE hides the title and divider but keeps their space in the layout, unlike GONE.
		divider.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.INVISIBLE);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		// Tapping the background closes the menu without calling the cancel listener.
		contentView.findViewById(R.id.content_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					// The listener runs before dismiss, so it still sees the dialog showing.
					if (cancelListener != null) {
						cancelListener.onCancel();
					}
					dialog.dismiss();
				}
			}
		});
	}

	public void show() {
		// The adapter is made once; because it holds menuItems by reference, rows added after an
		// earlier show appear when setAdapter rebinds it below.
		if (adapter == null) {
			adapter = new MenuAdapter(menuItems);
		}
		listView.setAdapter(adapter);

		if (dialog == null || contentView == null) {
			initDialog();
		}
		dialog.setContentView(contentView);

		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public KKContextMenu addItem(int stringId, View.OnClickListener listener) {
		addItem(context.getString(stringId), listener);
		return this;
	}

	public KKContextMenu addItem(String text, View.OnClickListener listener) {
		if (menuItems == null) {
			initMenuItems();
		}
		MenuItem item = new MenuItem();
		// Position at insertion, starting at 0, so the third item added gets index 2.
		item.index = menuItems.size();
		item.text = text;
		item.listener = listener;
		menuItems.add(item);
		return this;
	}

	/**
	 * addItem leaves id and textColor at 0; the adapter treats a textColor of 0 as the default
	 * color.
	 */
	class MenuItem {
		private int id;
		private String text;
		private View.OnClickListener listener;
		private int index;
		private int textColor;
	}

	private class MenuAdapter extends BaseAdapter {

		private ArrayList<MenuItem> items;

		/**
		 * Keeps the caller's list as given, so it reads the menu's live rows.
		 */
		public MenuAdapter(ArrayList<MenuItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			// A new row is a centered TextView with 18 dp vertical padding and 16 sp text; the
			// holder is stored as the tag so a recycled row's TextView is found without a lookup.
			if (convertView == null) {
				item = new Item();
				item.textView = new TextView(context);
				item.textView.setGravity(Gravity.CENTER);
				item.textView.setPadding(0, Util.dpToPxDensity(18.0F), 0, Util.dpToPxDensity(18.0F));
				item.textView.setTextSize(16);
				convertView = item.textView;
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			MenuItem menuItem = items.get(position);
			// A null entry leaves the view exactly as it was.
			if (menuItem == null) {
				return convertView;
			}

			if (menuItem.id != -1) {
				item.textView.setId(menuItem.id);
			}

			// textColor holds a color resource id; 0 selects a fixed default color resource.
			if (menuItem.textColor != 0) {
				item.textView.setTextColor(context.getResources().getColor(menuItem.textColor));
			} else {
				item.textView.setTextColor(context.getResources().getColor(2131100421));
			}

			// Null or empty text is not applied, so the row keeps whatever text the view already
			// holds.
			if (!TextUtils.isEmpty(menuItem.text)) {
				item.textView.setText(menuItem.text);
			}
			// Rows without a listener get a different background and no click handler is set on
			// them here.
			if (menuItem.listener == null) {
				item.textView.setBackgroundResource(2131100466);
			} else {
				item.textView.setBackgroundResource(2131234819);
				item.textView.setOnClickListener(menuItem.listener);
			}
			return convertView;
		}

		private class Item {
			TextView textView;
		}
	}

}
