/*
 * A paged emoji picker that lays out one bundled static set and any number of downloadable sticker
 * packs as consecutive pages of a single ViewPager. loadEmoData builds an EmoGroup per set whose
 * endPage is the running page total, so the groups partition the page range in order. The groups
 * go to EmoAdapter with the total page count. On each page change the listener finds the owning
 * group, redraws the dots for pages inside that group only and tells EmoPackSelector which pack is
 * active. init must run first, since it sets the context, index layout and adapter the other
 * methods use.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.UserConfig;
import com.galmeto.meshow.room.struct.EmoItem;
import com.galmeto.studio.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <表情选择器>
 */
@SuppressLint("UseSparseArrays")
public class EmoScroller extends RelativeLayout
{
	private static final String TAG = EmoScroller.class.getSimpleName();

	private Context context;

	private LinearLayout indexLayout;

	private ProgressBar progressBar;

	private List<EmoItem> packs = new ArrayList<EmoItem>();

	private EmoAdapter adapter;

	/**
	 * One entry per set, in page order; the static set comes first when its asset listing
	 * succeeds, then one entry per pack from UserConfig.
	 */
	private ArrayList<EmoGroup> emoCountList = new ArrayList<EmoGroup>();

	private EmoGroup currentGroup = new EmoGroup();

	// 静态表情包
	private String[] emoFiles;

	class EmoGroup
	{
		/**
		 * Set to 0 for the static set, but to the pack id for sticker packs, so it is not a page
		 * index there.
		 */
		private int startPage;

		/**
		 * Exclusive cumulative page bound: this group owns pages from the previous group's endPage
		 * up to endPage minus one.
		 */
		private int endPage;

		private boolean downloading;

		public boolean isDownloading() {
			return downloading;
		}

		public void setDownloading(boolean downloading) {
			this.downloading = downloading;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}

		public int getEndPage() {
			return endPage;
		}

		public void setEndPage(int endPage) {
			this.endPage = endPage;
		}

	}

	public EmoScroller(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(final EmoPackSelector pageSelector, Context context, ViewPager viewPager, LinearLayout indexLayout, ProgressBar progressBar)
	{
		this.context = context;
		this.indexLayout = indexLayout;
		this.progressBar = progressBar;

		adapter = new EmoAdapter(context);

		// Must run after the adapter is created, because loading hands the static files, groups
		// and page count to it.
		loadEmoData();

		viewPager.setAdapter(adapter);
		this.progressBar.setVisibility(View.INVISIBLE);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				Logger.log(TAG, "onPageSelected==" + position);

				// The first group with endPage above the position owns the page. With groups
				// ending at 3 and 5, position 4 selects group 1, giving 5 - 3 = 2 dots with dot 4
				// - 3 = 1 highlighted.
				for (int i = 0; i < emoCountList.size(); i++)
				{
					int endIndex = emoCountList.get(i).getEndPage();
					if (endIndex > position)
					{
						if (i == 0)
						{
							updateIndexDots(endIndex, position);
						}
						else
						{
							int startIndex = emoCountList.get(i - 1).getEndPage();
							updateIndexDots(endIndex - startIndex, position - startIndex);

						}
						pageSelector.selectPack(i, true);
						break;
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

	}

	void updateIndexDots(int count, int index)
	{
		Logger.log(TAG, "set index count=" + count + "position=" + index);

		// Bad input returns before clearing, so the previous dots stay on screen.
		if (count <= 0 || index < 0)
			return;

		indexLayout.removeAllViews();
		// A one-page group leaves the row empty instead of showing a lone dot.
		if (count != 1)
		{
			for (int i = 0; i < count; i++)
			{
				ImageView dot = getIdxLayoutDot();
				indexLayout.addView(dot);
				if (index == i)
					dot.setImageResource(R.drawable.kk_muc_emo_idx_selected);
				else
					dot.setImageResource(R.drawable.kk_muc_emo_idx_normal);
			}
		}
	}

	private ImageView getIdxLayoutDot()
	{
		ImageView idxImg = new ImageView(context);
		LinearLayout.LayoutParams idxParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 7 dp of horizontal margin on each side, scaled by the screen density.
		idxParam.setMargins((int) (7 * AppConstants.density), 0, (int) (7 * AppConstants.density), 0);
		idxImg.setLayoutParams(idxParam);
		
		return idxImg;
	}

	private void loadEmoData()
	{
		emoCountList.clear();
		// 加载静态emo数据

		try {
			emoFiles = context.getResources().getAssets().list("kktv/emo_static");
			Logger.log(TAG, "count=" + emoFiles.length);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed asset listing returns with emoCountList already cleared and the adapter's
			// page count left at its old value.
			return;
		}

		int id = 0;
		int staticImgCount;
		int index = 0;

		if (emoFiles != null)
		{
			currentGroup = new EmoGroup();
			currentGroup.setStartPage(id);
			// 每页20个静态表情
			staticImgCount = (emoFiles.length % 20 == 0) ? emoFiles.length / 20
					: (emoFiles.length / 20 + 1);
			// Static emoji fill 20 per page, rounded up: 45 files give 2 full pages plus a partial
			// one, so 3 pages.
			currentGroup.setEndPage(staticImgCount + index);
			currentGroup.setDownloading(false);
			index += staticImgCount;
			emoCountList.add(currentGroup);
			adapter.setStaticEmos(emoFiles);

		}

		// 加载粘贴表情数据
		packs = UserConfig.getInstance().getEmoPacks();

		for (int i = 0; i < packs.size(); i++)
		{
			String path = AppConstants.emoDir + packs.get(i).getId() + "/emo.cfg";
			currentGroup = new EmoGroup();
			if (new File(path).exists())
			{
				int emoCount = countEmoFiles(AppConstants.emoDir + packs.get(i).getId());
				currentGroup.setStartPage(packs.get(i).getId());
				currentGroup.setDownloading(false);
				// Stickers fill 8 per page, rounded up: 10 stickers take 2 pages, so a pack after
				// 3 static pages ends at 5.
				staticImgCount = (emoCount % 8 == 0) ? emoCount / 8 : (emoCount / 8 + 1);
				index += staticImgCount;
				currentGroup.setEndPage(index);
			}
			else
			{
				// 下载时显示一个pad
				currentGroup.setStartPage(packs.get(i).getId());
				currentGroup.setDownloading(true);
				// A pack without emo.cfg is treated as still downloading and occupies exactly one
				// placeholder page.
				index += 1;
				currentGroup.setEndPage(index);
			}
			emoCountList.add(currentGroup);
		}
		adapter.setEmoGroups(emoCountList);
		adapter.setPageCount(index);
	}

	private int countEmoFiles(String emoPackPath)
	{
		File file = new File(emoPackPath);
		// The entry count minus one, halved: 17 entries give 8. listFiles returns null for a
		// missing or unreadable directory.
		int count = (file.listFiles().length - 1) / 2;
		return count;
	}

	void selectPage(int position, int index)
	{
		adapter.setSelection(position, index);
	}

	void onDownloadResult(int result)
	{
		// A result of 0 rebuilds all groups so a finished pack gets its real page count; any other
		// value leaves the layout unchanged.
		if (result == 0)
			loadEmoData();
		else
			ToastUtil.showShortToast(context, R.string.kk_muc_to_download_failed);

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	ArrayList<EmoGroup> getEmoCountList()
	{
		return emoCountList;
	}

	void refresh()
	{
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setEmoClickListener(EmoPackSelector.OnEmoClickListener listener)
	{
		if (adapter != null)
		{
			adapter.setEmoClickListener(listener);
		}
	}
}
