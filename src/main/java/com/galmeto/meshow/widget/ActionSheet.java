/*
 * Builds its content in code as a vertical stack of white text rows in a transparent,
 * bottom-docked, full-width window. Action rows are inserted between the user row and the cancel
 * row, and the user row's listener closes the sheet before it runs.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * A sheet of actions about one user, at the bottom of the screen: the user's row on top (tapped,
 * it goes to the click listener with the user as the view's tag), one row per added action, and
 * a cancel row.
 */
public class ActionSheet extends Dialog {

    /**
     * Row 0 is always the user row and the last row is always the cancel row; actions go in
     * between.
     */
    private final LinearLayout content;
    private final TextView userRow;
    private ChatTarget user;

    public ActionSheet(Context context) {
        super(context);
        // Comes before setContentView, as window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        userRow = row(Color.GRAY);
        content.addView(userRow);
        TextView cancel = row(Color.DKGRAY);
        cancel.setText(R.string.kk_cancel);
        // Uses cancel(), not dismiss(), so the listener given to setListener runs.
        cancel.setOnClickListener(v -> cancel());
        content.addView(cancel);
        setContentView(content);
        Window window = getWindow();
        // The transparent window background leaves only the white rows visible; the width and
        // height are set after setContentView.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView row(int color) {
        TextView row = new TextView(getContext());
        // 14 dp in pixels, truncated: at density 2 the padding is 28 px on every side.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        // 16 in scaled pixels, the unit setTextSize takes by default.
        row.setTextSize(16);
        row.setTextColor(color);
        return row;
    }

    public void setUser(ChatTarget user) {
        this.user = user;
        // The user must not be null; the row shows the nickname.
        userRow.setText(user.nickname);
        // The listener from setClickListener reads the user from this tag.
        userRow.setTag(user);
    }

    public ChatTarget getUser() {
        return user;
    }

    public void setClickListener(View.OnClickListener listener) {
        // Dismisses first, then calls the listener with the user row; dismiss does not run the
        // cancel listener. A later call replaces this listener.
        userRow.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    /** Runs when the sheet is closed with no action taken. */
    public void setListener(OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    /** Adds an action row (text and colour resources) above the cancel row. */
    public ActionSheet addItem(int textRes, int colorRes, View.OnClickListener listener) {
        TextView item = row(getContext().getResources().getColor(colorRes));
        item.setText(textRes);
        item.setOnClickListener(listener);
        // Inserted just before the cancel row: with only the user and cancel rows the index is 1,
        // and later items follow earlier ones.
        content.addView(item, content.getChildCount() - 1);
        // Returns the sheet so calls can be chained.
        return this;
    }
}
