/*
 * Feeds a grid with one ImageView per entry of the success screen's roomlist and loads each
 * portrait through the activity's setAvatar. A tap records the position in selected and redraws
 * the grid, so only that cell is activated. getAvatarPath then maps the picked portrait URL to a
 * file under AppConfig.avatarDir named by the URL's hash. release drops the activity, after which
 * getCount reports zero.
 */
package com.galmeto.meshow.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;

/**
 * The avatars offered on the register success screen (those of the recommended rooms it was
 * given): a tap picks one, whose cached file becomes the new avatar.
 */
class AvatarGridAdapter extends BaseAdapter {

    private RegisterSuccess activity;
    /**
     * -1 means no avatar has been picked yet, and getAvatarPath returns null then.
     */
    private int selected = -1;

    AvatarGridAdapter(RegisterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity == null || activity.roomlist == null ? 0 : activity.roomlist.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.roomlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String urlAt(int position) {
        Object item = getItem(position);
        // Entries that are not UserProfile have no portrait and give null.
        return item instanceof UserProfile ? ((UserProfile) item).getPortraitUrl() : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        activity.setAvatar(view, urlAt(position));
        // The picked one is framed. GridView resets the selected state of its children, not the activated one.
        int frame = (int) (4 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(frame, frame, frame, frame);
        view.setBackgroundResource(R.drawable.kk_avatar_picked_bg);
        view.setActivated(position == selected);
        view.setOnClickListener(v -> {
            selected = position;
            notifyDataSetChanged();
        });
        return view;
    }

    /** The cached file of the picked avatar, or null when none is picked. */
    String getAvatarPath() {
        String url = selected < 0 ? null : urlAt(selected);
        // For example, a URL whose hashCode is 12345 maps to avatarDir + "12345"; a negative hash
        // keeps its minus sign in the name.
        return url == null ? null : AppConfig.avatarDir + url.hashCode();
    }

    void release() {
        activity = null;
    }
}
