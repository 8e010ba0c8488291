/*
 * Holds the placard views and is their one click listener; a click is passed on only for a view
 * added here, with a listener set, while the activity is not finishing. Selection changes only
 * through setChecked; a click alone does not select anything.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room settings' placard items: each is selected while its placard is set, and a tap on one
 * goes to the checked listener, which edits that placard.
 */
class ImageViewGroup implements View.OnClickListener {

    private final ChatRoomStartSettingActivity activity;
    private final List<ImageView> views = new ArrayList<>();
    private NoticeCheckedListener listener;

    ImageViewGroup(ChatRoomStartSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so adds can be chained; adding the same view twice puts it in the list twice.
     */
    ImageViewGroup add(ImageView view) {
        views.add(view);
        view.setOnClickListener(this);
        return this;
    }

    void setOnCheckedListener(NoticeCheckedListener listener) {
        this.listener = listener;
    }

    void setChecked(ImageView view, boolean checked) {
        view.setSelected(checked);
    }

    @Override
    public void onClick(View v) {
        // The finishing check drops taps that arrive while the settings screen is closing.
        if (listener != null && !activity.isFinishing() && views.contains(v)) {
            listener.onChecked((ImageView) v);
        }
    }
}
