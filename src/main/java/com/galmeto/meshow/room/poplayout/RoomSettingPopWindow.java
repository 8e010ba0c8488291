/*
 * Settings panel for a room owner: a name line, a checkbox that enables a numeric password field,
 * an OK button and an announcement button. OK reports the password to the SettingListener and then
 * dismisses through the RoomPoper; the password is the typed text when the box is checked and the
 * field is not empty, and null otherwise. The announcement button opens RoomAnnouncementActivity
 * only when the view's context is a ChatRoom with a room holder. numberClick appends a button's
 * text only while the field is enabled, so it follows the checkbox.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomAnnouncementActivity;

/**
 * The owner's room settings: the name shown and the room password, which is typed with the
 * number buttons (numberClick) and applied with the OK button, and the room's announcement.
 */
public class RoomSettingPopWindow extends RoomPopLayout {

    /** Told of the password chosen; null when the room is open. */
    public interface SettingListener {
        void onPasswordChanged(String password);
    }

    private final TextView nickname;
    private final CheckBox passwordSwitch;
    private final EditText password;
    /**
     * Set through setPoper; without it, neither OK nor the announcement button closes the panel.
     */
    private RoomPoper poper;
    private SettingListener settingListener;
    private View anchorView;

    public RoomSettingPopWindow(Context context) {
        super(context);
        nickname = new TextView(context);
        content.addView(nickname);
        passwordSwitch = new CheckBox(context);
        passwordSwitch.setText(R.string.kk_room_psw);
        content.addView(passwordSwitch);
        password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(password);
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking disables the field but keeps its text; apply still ignores that text
                // because it checks the box itself.
                password.setEnabled(isChecked);
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.kk_room_setting_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        content.addView(ok);
        Button announcement = new Button(context);
        announcement.setText(R.string.announcement_title);
        announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the button's own context, which has to be the ChatRoom activity for the
                // editor to open.
                editAnnouncement(v.getContext());
            }
        });
        content.addView(announcement);
    }

    /** The room's announcement opens in its editor, with the announcement the room holds; its save goes over the room socket. */
    private void editAnnouncement(Context context) {
        // When the context is some other kind, or the room has no holder yet, nothing happens and
        // the panel stays open.
        if (!(context instanceof ChatRoom) || ((ChatRoom) context).getmRoomHolder() == null) {
            return;
        }
        ChatRoom room = (ChatRoom) context;
        Intent intent = new Intent(context, RoomAnnouncementActivity.class);
        // The editor receives the room id and the room's current announcement as extras.
        intent.putExtra(RoomAnnouncementActivity.ROOM_ID, room.getmRoomHolder().getRoomId());
        intent.putExtra(RoomAnnouncementActivity.ROOM_ANNOUNCEMENT, room.getAnnouncent());
        context.startActivity(intent);
        // The panel is dismissed only after the activity has been started.
        if (poper != null) {
            poper.dismissPopup();
        }
    }

    private void apply() {
        // Checked with "1234" sends "1234"; checked with an empty field, or unchecked with any
        // text, sends null.
        String value = passwordSwitch.isChecked() && password.length() > 0 ? password.getText().toString() : null;
        if (settingListener != null) {
            settingListener.onPasswordChanged(value);
        }
        if (poper != null) {
            poper.dismissPopup();
        }
    }

    /** A number button: its text is added to the password. */
    public void numberClick(View view) {
        // Views that are not TextViews are ignored; a Button is a TextView, so its whole label,
        // such as "7", is appended.
        if (view instanceof TextView && password.isEnabled()) {
            password.append(((TextView) view).getText());
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setNickname(String name) {
        nickname.setText(name);
    }

    public void setPassword(String value) {
        // Sets the text without touching the checkbox; call setPasswordEnabled to make the field
        // editable.
        password.setText(value);
    }

    public void setPasswordEnabled(boolean enabled) {
        // setChecked runs the change listener only when the state actually changes, so setEnabled
        // here also covers a box that already had that state.
        passwordSwitch.setChecked(enabled);
        password.setEnabled(enabled);
    }

    public void setPoper(RoomPoper poper) {
        this.poper = poper;
    }

    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }
}
