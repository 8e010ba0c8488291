/*
 * Builds a paged emoticon picker: loadEmoData lists the built-in emoticon asset files and the
 * extra emoticons from settings, splits each group into pages, and records each group's running
 * page total in emoCounts, which the pager adapter also receives. setup must run first, because it
 * creates the adapter and stores the context and dot layout that the other methods use. When the
 * pager changes page, the listener uses the cumulative totals to find the group holding that page,
 * redraws the dots for that group only, and reports the group index to the host. refresh reloads
 * the data and notifies the adapter, and release drops the data and the adapter.
 */
package com.galmeto.meshow.room.chat;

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
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.struct.ExtraEmoItem;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.manager.ChatEmoHost;
import com.galmeto.meshow.room.UI.base.manager.EmoPanel;
import com.galmeto.meshow.room.struct.EmoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class EmoScroller extends RelativeLayout {
    /**
     * Describes one emoticon group: type 0 is the built-in assets and type 1 the extra list, and
     * count is the cumulative number of pages up to and including this group, not the group's own
     * page count.
     */
    public class EmoPageInfo {
        private int type;
        private int count;
        private boolean visible;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    private static final String TAG = EmoScroller.class.getSimpleName();
    private LinearLayout emoIndexLayout;
    private ProgressBar loadingBar;
    private String[] emoNames;
    private Context context;
    private EmoPagerAdapter adapter;
    private List<EmoItem> emoItems = new ArrayList<EmoItem>();
    private ArrayList<ExtraEmoItem> extraEmoItems = new ArrayList<ExtraEmoItem>();
    /**
     * Groups in pager order; the page-change listener relies on each count being larger than the
     * one before it.
     */
    private ArrayList<EmoPageInfo> emoCounts = new ArrayList<EmoPageInfo>();
    private EmoPageInfo currentCount = new EmoPageInfo();

    public EmoScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(final ChatEmoHost chatEmoHost, Context context, ViewPager pager, LinearLayout indexLayout,
                      ProgressBar bar) {
        // These fields must be set before loadEmoData runs, because it reads the context and fills
        // the adapter created just below.
        this.context = context;
        this.emoIndexLayout = indexLayout;
        this.loadingBar = bar;
        adapter = new EmoPagerAdapter(context);

        loadEmoData();
        pager.setAdapter(adapter);
        loadingBar.setVisibility(View.INVISIBLE);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "onPageSelected==" + position);
                // Finds the first group whose cumulative count exceeds the page. Example: built-in
                // ends at 3 pages and extras at 5; position 4 fails 3 > 4 but passes 5 > 4 at i=1,
                // so 2 dots are drawn with dot 4-3=1 selected.
                for (int i = 0; i < emoCounts.size(); i++) {
                    int count = emoCounts.get(i).getCount();
                    if (count > position) {
                        if (i == 0) {
                            updateIndexDots(count, position);
                        } else {
                            int lastCount = emoCounts.get(i - 1).getCount();
                            updateIndexDots(count - lastCount, position - lastCount);
                        }
                        chatEmoHost.onEmoGroupSelected(i);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** 设置显示窗口高度 */
    public void setEmoScrollerHeight(int height) {
        // The height is ignored until setup has created the adapter; the page height is the given
        // height minus 17 density-scaled units.
        if (adapter != null)
            adapter.setPageHeight((int) (height - 17 * AppConstants.density));
    }

    /**
     * Draws one dot per page of the current group and highlights position; zero or negative input
     * leaves the existing dots untouched, while a single page clears them and draws none.
     */
    public void updateIndexDots(int maxCount, int position) {
        Logger.debug(TAG, "set index count=" + maxCount + "position=" + position);
        if (maxCount <= 0 || position < 0) {
            return;
        }
        emoIndexLayout.removeAllViews();
        if (maxCount == 1) {
            // 1页的时候不显示角标
            return;
        }
        for (int i = 0; i < maxCount; i++) {
            ImageView layoutDot = getIdxLayoutDot();

            emoIndexLayout.addView(layoutDot);
            if (position == i) {
                layoutDot.setImageResource(R.drawable.kk_muc_emo_idx_selected);
            } else {
                layoutDot.setImageResource(R.drawable.kk_muc_emo_idx_normal);
            }
        }
    }

    /**
     * Each dot gets wrap-content size and 7 density-scaled units of margin on the left and right.
     */
    private ImageView getIdxLayoutDot() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (7 * AppConstants.density), 0, (int) (7 * AppConstants.density), 0);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * setup must run again before refresh, since loadEmoData calls the adapter directly and the
     * adapter is null after this.
     */
    public void release() {
        emoNames = null;
        emoItems.clear();
        emoCounts.clear();
        currentCount = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    private void loadEmoData() {
        // Cleared first so that a refresh does not append duplicate groups.
        emoCounts.clear();
        try {
            emoNames = context.getResources().getAssets().list("kktv/new_emo_large");
            Logger.debug(TAG, "count=" + emoNames.length);
        } catch (IOException e) {
            e.printStackTrace();
            // On an asset read error it returns before the extra group and the adapter's counts
            // are set, leaving emoCounts empty.
            return;
        }
        int page = 0;
        if (emoNames != null) {
            currentCount = new EmoPageInfo();
            currentCount.setType(0);
            // Pages hold 17 items, rounded up: 35 names give 35/17 = 2 plus 1 for the remainder,
            // so 3 pages, while 34 names give exactly 2.
            currentCount.setCount(emoNames.length % 17 == 0 ? emoNames.length / 17 : emoNames.length / 17 + 1);
            currentCount.setVisible(false);
            // page carries the running total that the extra group adds onto.
            page = 0 + currentCount.getCount();
            emoCounts.add(currentCount);
            // 显示系统表情
            adapter.setEmoNames(emoNames);

        }
        extraEmoItems = (ArrayList<ExtraEmoItem>) KKSettings.getInstance()
                .getExtraEmoList();

        if (extraEmoItems != null && extraEmoItems.size() > 0) {
            currentCount = new EmoPageInfo();
            currentCount.setType(1);
            currentCount.setVisible(KKSettings.getInstance().getUserId() != 100004);
            // Extras fill 8 items per page, rounded up, and are added to the running total, so 10
            // extras after 3 built-in pages give a count of 5.
            page += extraEmoItems.size() % 8 == 0 ? extraEmoItems.size() / 8 : extraEmoItems.size() / 8 + 1;
            currentCount.setCount(page);
            emoCounts.add(currentCount);
        }

        // The adapter receives both the group list and the total page count; when neither group is
        // present, the total is 0.
        adapter.setEmoCountList(emoCounts);
        adapter.setPageCount(page);

    }

    // EmoCounts不是线程安全的没有拷贝返回有可能出现异常
    public ArrayList<EmoPageInfo> getEmoCountList() {
        return emoCounts;
    }

    /** 刷新表情 */
    public void refresh() {
        loadEmoData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEmoClickListener(EmoPanel.EmoClickListener emoClickListener) {
        if (adapter != null) {
            adapter.setEmoClickListener(emoClickListener);
        }
    }

}
