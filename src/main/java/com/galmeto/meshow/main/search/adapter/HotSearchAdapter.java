/*
 * Lists hot search terms, each with a 1-based rank and its content cut to 10 by Util.truncateText.
 * The top three ranks get their own colors. A row click passes the item's jumpExtra to UrlChecker,
 * which either opens a web page titled with the content or enters a room, and the click also logs
 * the word id. setData replaces the list and refreshes it.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.HotSearch;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
    private List<HotSearch> items = new ArrayList<>();
    private Context context;

    public HotSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotItem vh;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.hani_hot_item, parent, false);
            vh = new HotItem();
            vh.rankText = convertView.findViewById(2131301458);
            vh.contentText = convertView.findViewById(R.id.hani_list_item_content_txt);
            convertView.setTag(vh);
        } else {
            vh = (HotItem) convertView.getTag();
        }
        // Positions 0, 1 and 2 get the first, second and third colors, and every other row gets
        // the default. Each bind recolors the row, so a recycled top-three row does not keep its
        // old color.
        switch (position) {
            case 0:
                vh.rankText.setTextColor(ResourceUtil.getColor2(R.color.kk_hani_hot_first));
                break;
            case 1:
                vh.rankText.setTextColor(ResourceUtil.getColor2(R.color.kk_hani_hot_second));
                break;
            case 2:
                vh.rankText.setTextColor(ResourceUtil.getColor2(R.color.kk_hani_hot_third));
                break;
            default:
                vh.rankText.setTextColor(ResourceUtil.getColor2(R.color.kk_hot_rank_content_txt));
                break;
        }
        vh.rankText.setText(String.valueOf(position + 1));
        String content = items.get(position).content;
        // When the content is empty the text is not set, so a recycled row keeps the text it had.
        if (!TextUtils.isEmpty(content)) {
            vh.contentText.setText(Util.truncateText(content, 10));
        }

        final HotSearch hotSearch = items.get(position);
        final String url = hotSearch.jumpExtra;
        // url, content and the item are captured per bind, so a recycled row opens the item it
        // currently shows.
        convertView.setOnClickListener(v -> {
            openHotSearch(url, content, hotSearch, v);
        });

        return convertView;
    }

    private void openHotSearch(String url, String title, HotSearch hotSearch, View v) {
        UrlChecker.INSTANCE.dispatchUrl(url, new UrlChecker.UrlCheckerListener() {
            @Override
            public void onOpenUrl(String url) {
                new WebViewBuilder().setContext(context).setUrl(url)
                        .setTitle(title).open();
            }

            @Override
            public void onEnterRoom(long roomId) {
                // Enters the room id that UrlChecker reports, with an empty avatar path.
                Util.noOp(context, roomId, false,
                        false, "", true);
            }

            @Override
            public void onRoomLive(long roomId, int reason, int waitTime) {
            }
        });
        MeshowUtilActionEvent.insertFilteredParams("45",
                "4507", String.valueOf(hotSearch.wordId));
    }

    /**
     * Empties the items without calling notifyDataSetChanged.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    class HotItem {
        TextView rankText;
        TextView contentText;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show up here.
     */
    public void setData(List<HotSearch> hotSearches) {
        items.clear();
        items.addAll(hotSearches);
        notifyDataSetChanged();
    }
}
