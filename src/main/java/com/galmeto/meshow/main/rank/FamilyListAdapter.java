/*
 * Paged list adapter for family rank rows built on LoadMoreAdapter, reporting a page size of 20, a
 * start offset of 0 and view type 1 of 2 for the load-more row. getView lets the superclass supply
 * a row first. Only otherwise does it inflate or recycle a family row, caching its views in a
 * RankItem tag and filling the avatar, name, rank number and an optional corner label.
 */
package com.galmeto.meshow.main.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.struct.FamilyInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;

import java.util.List;

public class FamilyListAdapter extends LoadMoreAdapter<FamilyInfo> implements OnActivityStateListener {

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
        View child = super.getView(position, convertView, parent);
        // Whenever the superclass returns a view, that view is used as is and no family row is
        // built.
        if (child != null) {
            return child;
        }

        RankItem item;
        if (convertView == null) {
            item = new RankItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_rank_item, parent, false);
            item.rankText = (TextView) convertView.findViewById(R.id.family_rank_num);
            item.avatarView = (CircleImageView) convertView.findViewById(R.id.family_rank_avatar);
            item.nameText = (TextView) convertView.findViewById(R.id.family_rank_name);
            item.cornerText = (TextView) convertView.findViewById(R.id.room_level_corner);
            // Corner label padding, colour and background are set once when the row is inflated;
            // later binds only change its text and visibility.
            item.cornerText.setPadding(Util.dpToPxDensity(5), Util.dpToPxDensity(1), Util.dpToPxDensity(5), Util.dpToPxDensity(1));
            item.cornerText.setTextColor(context.getResources().getColor(R.color.kk_ffffff));
            item.cornerText.setBackgroundResource(R.drawable.kk_bg_corner_level);
            convertView.findViewById(R.id.family_room_level).setVisibility(View.GONE);
            convertView.setTag(item);
        } else {
            item = (RankItem) convertView.getTag();
        }
        FamilyInfo familyInfo = items.get(position);
        // A null entry returns the view without rebinding, so a recycled row keeps what it last
        // showed.
        if (familyInfo == null) {
            return convertView;
        }
        GlideUtil.loadWithWrap(item.avatarView,
                familyInfo.familyLeader_portrait
                , modifier -> modifier.resetSize(60)
                , wrap -> wrap.error(R.drawable.kk_head_avatar_default));
        item.nameText.setText(familyInfo.familyName + "");
        // Displayed rank is the list position plus four: position 0 shows 4, position 6 shows 10.
        item.rankText.setText((position + 4) + "");
        if(familyInfo.showCorner){
            item.cornerText.setVisibility(View.VISIBLE);
            item.cornerText.setText(familyInfo.cornerName);
        }else {
            item.cornerText.setVisibility(View.GONE);
        }
        return convertView;
    }

    class RankItem {
        TextView rankText;
        CircleImageView avatarView;
        TextView nameText;
        TextView cornerText;

    }

    @Override
    protected boolean isLastPage(List<FamilyInfo> dataList, int totalCount) {
        // True whenever fewer entries are loaded than totalCount; for example 20 of 45 gives true,
        // and 45 of 45 gives false.
        return dataList.size() < totalCount;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getLoadMoreViewType() {
        return 1;
    }

    protected FamilyListAdapter() {
        super(null);
    }

}
