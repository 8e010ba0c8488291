/*
 * Builds, in code, a vertical white panel with a title field, a preview image and three buttons
 * that call back into the room. The panel shows once attachTo adds it to a parent and is taken out
 * with dismiss. A showing flag remembers whether it should be visible, so attachTo restores that
 * state on a fresh parent.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

/**
 * What the owner sees before going live in their room: the live's title to type, the camera
 * preview picture, the start button, the button to the room's settings before the start and the
 * button that leaves the room.
 */
public class PreviewWindow {

    public final EditText titleEdit;
    private final LinearLayout view;
    private final ImageView previewImage;
    /**
     * False until show is called; attachTo reads it to pick VISIBLE or GONE.
     */
    private boolean showing;

    public PreviewWindow(final ChatRoom room) {
        view = new LinearLayout(room);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        titleEdit = new EditText(room);
        titleEdit.setHint(R.string.kk_room_preview_title_hint);
        view.addView(titleEdit);
        previewImage = new ImageView(room);
        view.addView(previewImage);
        Button start = new Button(room);
        start.setText(R.string.kk_room_preview_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.onStartClick(v);
            }
        });
        view.addView(start);
        Button setting = new Button(room);
        setting.setText(R.string.kk_room_preview_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.onStartSetting(v);
            }
        });
        view.addView(setting);
        Button close = new Button(room);
        close.setText(R.string.kk_room_preview_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.closePre(v);
            }
        });
        view.addView(close);
    }

    public void show(Activity activity) {
        show();
    }

    /**
     * This only marks the panel visible; it appears on screen only once attachTo has added it to a
     * parent.
     */
    public void show() {
        showing = true;
        view.setVisibility(View.VISIBLE);
    }

    /** Puts the window on top of the room's layout. */
    public void attachTo(ViewGroup parent) {
        // A panel that already has a parent is not added again, since a view can have only one
        // parent and adding it twice throws.
        if (view.getParent() == null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Visibility is set on every call, so the panel matches the last show or dismiss even when
        // it was already attached.
        view.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public void dismiss() {
        showing = false;
        // After dismiss the panel has no parent, so a later attachTo adds it back, and it stays
        // hidden until show is called.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setPreviewImage(int resId) {
        previewImage.setImageResource(resId);
    }
}
