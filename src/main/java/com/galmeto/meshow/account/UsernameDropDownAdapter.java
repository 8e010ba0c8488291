/*
 * Binds rows with SimpleAdapter's own mapping, then wires two click targets per row. Both handlers
 * read and change MobileLoginActivity's fields, and mUsernameList must list names in the same
 * order as the adapter's data because rows are looked up by position.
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
 * Rows of the phone login screen's saved accounts: a tap fills the inputs with the account (its
 * saved password as placeholder), the delete icon removes it from the store and the list.
 */
class UsernameDropDownAdapter extends SimpleAdapter {

    private final MobileLoginActivity activity;

    UsernameDropDownAdapter(Context context, MobileLoginActivity activity, List<? extends Map<String, ?>> data, String[] from, int[] to) {
        super(context, data, R.layout.kk_login_dropdown_item_social, from, to);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Listeners are set on every getView call, so a recycled row always carries its current
        // position.
        view.setOnClickListener(v -> selectAccount(position));
        view.findViewById(R.id.delete).setOnClickListener(v -> deleteAccount(position));
        return view;
    }

    private void selectAccount(int position) {
        String name = (String) activity.mUsernameList.get(position);
        activity.mAccountEdit.setText(name);
        activity.mUpNp = activity.mDbHelper.getPassword(name);
        // Twelve asterisks stand for a saved password, and LoginClickListener recognizes exactly
        // this text; without a saved one the field is emptied.
        activity.mPwdEdit.setText(activity.mUpNp != null && activity.mUpNp.length() > 0 ? "************" : "");
        // After either action the popup is closed and its reference dropped, so the activity keeps
        // no stale window.
        if (activity.mPopWindow != null) {
            activity.mPopWindow.dismiss();
            activity.mPopWindow = null;
        }
    }

    private void deleteAccount(int position) {
        // Removal shifts every later name down by one, and closing the popup right after stops old
        // rows from being tapped with shifted positions.
        String name = (String) activity.mUsernameList.remove(position);
        activity.mDbHelper.deleteAccount(name);
        // The inputs are cleared only when the deleted name exactly matches the text currently in
        // the account field.
        if (name.equals(activity.mAccountEdit.getText().toString())) {
            activity.mAccountEdit.setText("");
            activity.mPwdEdit.setText("");
        }
        if (activity.mPopWindow != null) {
            activity.mPopWindow.dismiss();
            activity.mPopWindow = null;
        }
    }
}
