/*
 * Binds saved account names to rows through SimpleAdapter and adds two taps per row. A tap on the
 * row fills the login inputs from userNameList and dbHelper. A tap on the delete icon opens the
 * confirm dialog through buildDialoge.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.galmeto.meshow.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the login screen's saved accounts: a tap fills the inputs with the account (its saved
 * password as placeholder), the delete icon asks to delete it.
 */
class DropDownAdapter extends SimpleAdapter {

    private final KKUserLogin activity;

    DropDownAdapter(Context context, KKUserLogin activity, List<? extends Map<String, ?>> data, String[] from, int[] to) {
        super(context, data, R.layout.kk_login_dropdown_item_social, from, to);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(v -> selectAccount(position));
        // Both listeners capture the row's position at bind time, so they index userNameList as it
        // was when the row was drawn.
        view.findViewById(R.id.delete).setOnClickListener(v -> activity.buildDialoge(activity.userNameList, position));
        return view;
    }

    private void selectAccount(int position) {
        String name = (String) activity.userNameList.get(position);
        activity.mAccountEdit.setText(name);
        activity.upnp = activity.dbHelper.getPassword(name);
        // A fixed mask stands for any non-empty saved password, so the input shows neither its
        // length nor its value; with no saved password the input is emptied.
        activity.mPwdEdit.setText(activity.upnp != null && activity.upnp.length() > 0 ? "************" : "");
        // the inputs now show a stored account, so its saved password is used
        activity.isChange = false;
        if (activity.popView != null) {
            activity.popView.dismiss();
        }
    }
}
