/*
 * Renders each account from the phone identification lookup as one list row. The row shows the
 * user id and nickname separated by three spaces, and row views are reused through a ViewHolder
 * kept in the view tag.
 */
package com.galmeto.meshow.account.findpwd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.UI.base.MyBaseAdapter;
import com.galmeto.meshow.struct.IdentifyPhoneByType;

public class FindPwdAccountAdapter extends MyBaseAdapter<IdentifyPhoneByType.AccountList> {

    public FindPwdAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int p, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.kk_findpwd_account_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When items is null the row view is still returned, just with no text bound.
        if (items != null) {
            IdentifyPhoneByType.AccountList accountInfo = items.get(p);
            String userId = String.valueOf(accountInfo.userId);
            String nickName = accountInfo.nickname;
            holder.infoText.setText(userId + "   " + nickName);
            // Only the last row hides its divider; with 3 items, position 2 has none. Other rows
            // must set it back to VISIBLE, because a recycled view may have been the last row
            // earlier.
            if (p == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView infoText;
        View divider;

        ViewHolder(View rootView) {
            infoText = (TextView) rootView.findViewById(R.id.tv_account);
            divider = rootView.findViewById(R.id.divider);
        }
    }
}
