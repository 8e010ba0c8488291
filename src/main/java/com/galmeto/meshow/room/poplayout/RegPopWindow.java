/*
 * Builds a vertical panel with a hint and a register and a login button. The panel handles no
 * clicks itself: its owner supplies both actions through setRegisterListener and setLoginListener,
 * and until then the buttons do nothing.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * Asks a visitor in the room to sign up or sign in.
 */
public class RegPopWindow extends RoomPopLayout {

    private final long roomId;
    private final Button registerButton;
    private final Button loginButton;

    public RegPopWindow(Context context, boolean horizontal, long roomId) {
        super(context);
        this.roomId = roomId;
        TextView hint = new TextView(context);
        hint.setText(R.string.kk_room_reg_hint);
        content.addView(hint);
        registerButton = new Button(context);
        registerButton.setText(R.string.kk_room_reg_register);
        content.addView(registerButton);
        loginButton = new Button(context);
        loginButton.setText(R.string.kk_room_reg_login);
        content.addView(loginButton);
    }

    public void setRegisterListener(View.OnClickListener listener) {
        // Replaces any earlier listener; passing null leaves the button without an action.
        registerButton.setOnClickListener(listener);
    }

    public void setLoginListener(View.OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }
}
