/*
 * Click handler that prepares the room for login, then starts the register screen, looked up by
 * class name.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

/**
 * Sign up, on the visitor's sign-up popup: the register screen opens.
 */
class RegisterClickListener implements View.OnClickListener {

    private final ChatRoom room;

    RegisterClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.beforeLogin();
        // If the class cannot be found or the start fails, the exception is printed and no screen
        // opens.
        try {
            room.startActivity(new Intent(room, Class.forName("com.galmeto.meshow.account.UserRegister")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
