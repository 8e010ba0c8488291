/*
 * A search result adapter with its own row: an avatar, a rich level icon, a nickname, and an
 * action text whose click reports the row's userId to a CustomerServiceSearchResultListener. Items
 * come from SearchResultDetailAdapter through getItem and getCount. Rows are recycled through a
 * CustomerViewHolder kept as the view's tag. After clearListener(), clicks report nothing.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

public class CustomerServiceSearchResultDetailAdapter extends SearchResultDetailAdapter {

    private CustomerServiceSearchResultListener listener;

    public CustomerServiceSearchResultDetailAdapter(Context context,
            CustomerServiceSearchResultListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.kk_search_interest_item, parent, false);
            vh = new CustomerViewHolder();
            vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            vh.levelIcon = (ImageView) convertView.findViewById(R.id.avatar_level);
            vh.nicknameText = (TextView) convertView.findViewById(R.id.name);
            vh.divider = (ImageView) convertView.findViewById(R.id.divider);
            vh.actionView = (TextView) convertView.findViewById(R.id.follow_text);

            convertView.setTag(vh);
        } else {
            vh = (CustomerViewHolder) convertView.getTag();
        }
        final SearchInterestBean interest = (SearchInterestBean) getItem(position);
        // For a null item the recycled row is returned as it was, so it keeps its previous
        // content.
        if (interest == null)
            return convertView;
        vh.nicknameText.setText(interest.nickname);
        ResourceUtil.showRichLevel(interest.richLevel, interest.userId, vh.levelIcon);
        loadAvatar(vh.avatar, interest);

        // A fresh listener is set on each bind, so a recycled row reports the item it now shows.
        vh.actionView.setOnClickListener(v -> {
            onUserClick(interest, v);
        });
        // Dividers are handled only when getItemLayout() is non-zero. Every row shows one except
        // the last; with a count of 1, row 0 still keeps it because of the position == 0 test.
        if (getItemLayout() != 0) {
            if (position == 0 ||
                    position != getCount() - 1) {
                vh.divider.setVisibility(View.VISIBLE);
            } else {
                vh.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The null check covers clicks that arrive after clearListener().
     */
    private void onUserClick(SearchInterestBean interest, View v) {
        if (listener != null) {
            listener.onUserSelected(interest.userId);
        }
    }

    class CustomerViewHolder {
        ImageView avatar;
        ImageView levelIcon;
        TextView nicknameText;
        TextView actionView;
        ImageView divider;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface CustomerServiceSearchResultListener {
        void onUserSelected(long userId);
    }
}
