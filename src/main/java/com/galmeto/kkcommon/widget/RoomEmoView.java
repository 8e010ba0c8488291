/*
 * Shows an emoji picker panel that starts hidden: a ViewPager of 7-column grids of images listed
 * under the "kktv/new_emo_large" asset folder, with a row of page dots below it. EmoPagerAdapter
 * works out the page count from the number of asset files and creates one grid per page with an
 * EmoAdapter. Each page shows 27 emoji plus a delete key in its last slot. Images are decoded on a
 * pool thread and kept in the shared bitmapCache, keyed by page and slot. A tap passes the slot's
 * file name to EmoClickListener, and MyHandler shows or hides the panel on messages 1 and 2 and
 * tells IEmoHideAndShowListener.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomEmoView extends LinearLayout {

	private final String tag = RoomEmoView.class.getSimpleName();

	/**
	 * The pager height and the indicator height add up to 132 + 5 = 137 dp, which is the panel
	 * height set in initView.
	 */
	private final int pagerHeight = 132;
	private final int indicatorHeight = 5;

	private Context context;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private EmoPagerAdapter pagerAdapter;
	private int currentPage;
	/**
	 * Shared by every page. An entry is decoded again when it is missing or its bitmap has been
	 * recycled.
	 */
	private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	private class EmoPagerAdapter extends PagerAdapter {

		private final String tag = "EmoPagerAdapter";
		private Context context;
		private ArrayList<GridView> gridViews = new ArrayList<GridView>();
		private String[] emoFiles;
		private int pageCount;

		EmoPagerAdapter(Context context) {
			this.context = context;
			int count = 0;
			try {
				// If listing fails, pageCount stays 0 and the pager shows no pages.
				emoFiles = context.getResources().getAssets().list("kktv/new_emo_large");
                if (emoFiles != null) count = emoFiles.length;
				Log.logTaskMessage(tag, "count=" + count);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			if (count == 0) return;
			// Adds one delete slot per page. For example, 60 files give 63 slots; 63 / 28 = 2 with
			// remainder 7, so there are 3 pages.
			int loopCount = count + count / 28 + 1;
            int mod = loopCount % 28;
            int pages = loopCount / 28;
            if (mod != 0) pages += 1;
            pageCount = pages;
            Log.logInfo(tag, "pageCount = " + pageCount);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.logInfo(tag, "destroyItem:" + position);
		}

		@Override
		public int getCount() {
			return this.pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.logInfo(tag, "instantiateItem:" + position);
			// Grids are kept in creation order and returned again when the pager asks for a
			// position that already has one.
			GridView gridView = position < gridViews.size() ? gridViews.get(position) : null;
			if (gridView != null) {
				return gridView;
			}

			gridView = new GridView(context);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridView.setSelector(R.drawable.emo_grid_selector);
			gridView.setNumColumns(7);
			int padding = (int) (8 * Global.displayDensity);
			gridView.setPadding(padding, padding, padding, 0);

			final EmoAdapter adapter = new EmoAdapter(context, emoFiles, position);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// The file name comes from the page's own adapter. Null names are only logged.
					String fileName = adapter.getItem(pos);
					Log.logTaskMessage(tag, "onItemClick->" + fileName);
					if (fileName != null) {
						if (emoClickListener != null) emoClickListener.onEmoClick(fileName);
					} else {
						Log.logWarning(tag, "onItemClick-get fileName null");
					}
				}
			});
			gridView.setAdapter(adapter);
			((ViewPager) container).addView(gridView);
			gridViews.add(gridView);
			return gridView;
		}
	}

	private class EmoAdapter extends BaseAdapter {

		private final String tag = EmoAdapter.class.getSimpleName();
		private final int pageSize = 28;
		private Context context;
		private ArrayList<String> emoNames = new ArrayList<String>();
		private int count;
        private int pageIndex;

		EmoAdapter(Context context, String[] emoFiles, int page) {
			this.context = context;
            pageIndex = page;
			// Each page covers 27 files. Page 1 loops i from 27 to 54, adds files 27 to 53 and
			// puts "emo_delete" at i = 54. On a short last page the loop stops when the files run
			// out, before the delete name is added.
			int max = (page + 1) * pageSize - page;
			// The last slot of every page holds the delete key
			for (int i = page * pageSize - page; i < max; i++) {
                if (max - 1 == i) {
                    emoNames.add("emo_delete");
                } else if (i >= 0 && i < emoFiles.length) {
                    emoNames.add(emoFiles[i]);
                } else {
                    break;
                }
			}
            // Every page reports 28 slots even when it has fewer names, so the grid keeps a fixed
            // shape.
            count = pageSize;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public String getItem(int position) {
            // Positions past the stored names, such as slot 27 on a short last page, fall back to
            // "emo_delete".
            if (position >= 0 && position < emoNames.size()) return emoNames.get(position);
            else return "emo_delete";
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Each page and slot gets its own key. For example, page 1, slot 3 gives 1 * 28 + 3 =
            // 31.
            int bitmapCacheKey = pageIndex * pageSize + position;
			if (convertView == null) {
				convertView = new ImageView(context);
                int side = (int) (30 * Global.displayDensity);
                ((ImageView) convertView).setMaxHeight(side);
                ((ImageView) convertView).setMinimumHeight(side);
                ((ImageView) convertView).setMaxWidth(side);
                ((ImageView) convertView).setMinimumWidth(side);
			}

            final ImageView view = (ImageView) convertView;
            // The last slot always shows the delete icon, whatever emoNames holds.
            if (position == count - 1) {
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.drawable.emo_delete_icon);
            } else if (position < emoNames.size()) {
                view.setVisibility(View.VISIBLE);
                String fileName = "kktv/new_emo_large/" + emoNames.get(position);
                if (bitmapCache.get(bitmapCacheKey) == null || bitmapCache.get(bitmapCacheKey).isRecycled()) {
                    AsyncTask<String, Void, Bitmap> bitmapAsyncTask = new AsyncTask<String, Void, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(String... fileName) {
                            // The AsyncTask takes the asset path as its only argument, and an
                            // empty path yields no bitmap.
                            if (TextUtils.isEmpty(fileName[0])) return null;
                            Bitmap bitmap = null;
                            try {
                                InputStream inputStream = context.getAssets().open(fileName[0]);
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            // Runs on the main thread, so the cache and the view are only touched
                            // there.
                            bitmapCache.put(bitmapCacheKey, result);
                            view.setImageBitmap(result);
                        }
                    };
                    bitmapAsyncTask.executeOnExecutor(KKThreadPool.getInstance().getExecutor(), fileName);
                } else {
                    view.setImageBitmap(bitmapCache.get(bitmapCacheKey));
                }
            } else {
                // Slots with no emoji stay in the grid but are invisible, which keeps the delete
                // key in the last slot.
                view.setVisibility(View.INVISIBLE);
            }

			return convertView;
		}
	}

	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		setBackgroundColor(0xffffffff);

		// The bottom padding sits outside the 137 dp set just below.
		setPadding(0, 0, 0, (int) (8 * Global.displayDensity));

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (137 * Global.displayDensity));
		setLayoutParams(param);

		viewPager = new ViewPager(context);
		param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (pagerHeight * Global.displayDensity));
		viewPager.setLayoutParams(param);
		addView(viewPager);

		indicatorLayout = new LinearLayout(context);
		param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (indicatorHeight * Global.displayDensity));
		indicatorLayout.setLayoutParams(param);
		indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(indicatorLayout);
		pagerAdapter = new EmoPagerAdapter(context);
		viewPager.setAdapter(pagerAdapter);

		int count = pagerAdapter.getCount();
		// Adds one dot per page, and only the first starts as selected.
		for (int i = 0; i < count; i++) {
			ImageView dot = getIdxLayoutDot();
			if (i == 0) {
                dot.setImageResource(R.drawable.emo_dot_selected);
			} else {
				dot.setImageResource(R.drawable.emo_dot_normal);
			}
			indicatorLayout.addView(dot);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// currentPage still holds the previous page here, which lets its dot be reset
				// before the field is updated.
				if (indicatorLayout.getChildCount() > position) {
					((ImageView) indicatorLayout.getChildAt(position)).setImageResource(R.drawable.emo_dot_selected);
					((ImageView) indicatorLayout.getChildAt(currentPage)).setImageResource(R.drawable.emo_dot_normal);
				}
				currentPage = position;
			}
		});
	}

	private ImageView getIdxLayoutDot() {
		ImageView view = new ImageView(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.setMargins((int) (4 * Global.displayDensity), 0, (int) (4 * Global.displayDensity), 0);
		view.setLayoutParams(param);
		return view;
	}

	public interface EmoClickListener {
		public void onEmoClick(String fileName);
	}

	public interface IEmoHideAndShowListener {
		void onShow();

		void onHide();
	}

	private EmoClickListener emoClickListener;
	private IEmoHideAndShowListener hideShowListener;

	public void setEmoClickListener(EmoClickListener listener) {
		this.emoClickListener = listener;
	}

	public void setEmoStateListener(IEmoHideAndShowListener listener) {
		this.hideShowListener = listener;
	}

	private MyHandler handler =  new MyHandler(this);

	/**
	 * Holds the view only through a WeakReference, so queued messages do not keep a detached panel
	 * alive. Codes 1 and 2 show and hide the panel, and any other code is ignored.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<RoomEmoView> viewRef;

		public MyHandler(RoomEmoView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void dispatchMessage(Message msg) {
			RoomEmoView view = viewRef.get();
			if (view == null) return;
			switch (msg.what) {
				case 1:
					view.setVisibility(View.VISIBLE);
					if (view.hideShowListener != null) view.hideShowListener.onShow();
					break;
				case 2:
					view.setVisibility(View.GONE);
					if (view.hideShowListener != null) view.hideShowListener.onHide();
					break;
			}

		}
	}
}
