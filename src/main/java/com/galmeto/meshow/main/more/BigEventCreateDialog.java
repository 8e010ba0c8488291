/*
 * Dialog that collects a title and an optional room id for creating a big event tied to a prop.
 * Each show clears both fields and disables confirm, which the title filter's callback enables
 * again once it reports a positive value. refreshPropInfo then fills the prop label and may lock
 * the room id. setPropInfo has to be called before show for the prop to appear. Confirm hands the
 * prop, the title and the room id to the listener, with 0 when no room id was typed.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.util.MaxValueFilter;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.BigEventPropInfo;

public class BigEventCreateDialog extends BaseDialog {

    private RelativeLayout contentLayout;
    private TextView propText;
    private EditText titleEdit;
    private EditText roomIdEdit;
    private RelativeLayout confirmButton;
    private ICreateDialogListener listener;
    private BigEventPropInfo propInfo;
    private Context context;

    public BigEventCreateDialog(Context context, ICreateDialogListener listener) {
        super(context, R.style.KkCloseDialogStyle);
        this.context = context;
        this.listener = listener;
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            String title = titleEdit.getText() != null ? titleEdit.getText().toString() : "";
            long appointRoomId = 0;
            // An empty room field gives 0. Long.parseLong throws NumberFormatException on text
            // that is not a number or does not fit in a long.
            if(roomIdEdit.getText() != null && !TextUtils.isEmpty(roomIdEdit.getText().toString())){
                appointRoomId = Long.parseLong(roomIdEdit.getText().toString());
            }
            listener.onConfirm(propInfo, title, appointRoomId);
        }
    }

    private void refreshPropInfo(){
        if(propInfo != null){
            String title = context.getString(R.string.kk_big_event_specify_prop_title);
            // The actor name is truncated by Util.truncateText with a limit of 6 and added in
            // full-width parentheses, only when the prop has a positive room id and a non-empty
            // name.
            if(propInfo.appointRoomId > 0 && !TextUtils.isEmpty(propInfo.actorName)){
                title += "（" + Util.truncateText(propInfo.actorName, 6)+"）";
            }
            propText.setText(title);
            // A positive prop room id fills the room field and locks it. Otherwise the field stays
            // editable and empty, because show cleared it just before.
            if(propInfo.appointRoomId > 0){
                roomIdEdit.setText(""+propInfo.appointRoomId);
                roomIdEdit.setEnabled(false);
            } else {
                roomIdEdit.setEnabled(true);
            }
        }
    }

    private void initViews() {
        contentLayout = findViewById(R.id.container);
        propText = findViewById(R.id.prop_name);
        titleEdit = findViewById(R.id.activity_title_edit);
        // The filter's callback drives the confirm button: a positive reported value enables it at
        // full opacity, and anything else, including null, disables it at 0.2 alpha.
        titleEdit.setFilters(new InputFilter[]{(new MaxValueFilter(40, new Callback1<Integer>() {
            @Override
            public void accept(Integer value) {
                if(value != null && value > 0){
                    confirmButton.setEnabled(true);
                    confirmButton.setAlpha(1.0f);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setAlpha(0.2f);
                }
            }
        }))});

        roomIdEdit = findViewById(R.id.room_id_edit);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

    }

    public void setPropInfo(BigEventPropInfo propInfo) {
        this.propInfo = propInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_big_event_create_popup_layout);
        initViews();
    }

    @Override
    public void show() {
        // super.show() comes first because Dialog creates its content on the first show; touching
        // the fields before that would hit null views.
        super.show();
        titleEdit.setText("");
        roomIdEdit.setText("");
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.2f);
        refreshPropInfo();

    }

    public interface ICreateDialogListener {
        void onConfirm(BigEventPropInfo propInfo, String title, long appointRoomId);
    }
}
