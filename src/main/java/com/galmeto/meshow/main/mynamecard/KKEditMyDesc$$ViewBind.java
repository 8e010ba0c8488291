/*
 * Assigns KKEditMyDesc's bound view fields by looking up each resource id in the activity's
 * current layout, so it must run after that layout is set.
 */
package com.galmeto.meshow.main.mynamecard;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.complib.viewbind.IViewBind;
import com.galmeto.kkcommon.widget.EditInputLayout;

public class KKEditMyDesc$$ViewBind implements IViewBind {

    @Override
    public void bind(Object target) {
        // A target that is not a KKEditMyDesc fails this cast; an id missing from the layout
        // leaves its field null.
        KKEditMyDesc t = (KKEditMyDesc) target;
        t.closeButton = (ImageView)t.findViewById(R.id.clear);
        t.titleText = (TextView)t.findViewById(R.id.receive_kk_num);
        t.submitButton = (Button)t.findViewById(R.id.btn_sub);
        t.inputLayout = (EditInputLayout)t.findViewById(R.id.my_desc_edit_layout);
        t.descEdit = (EditText)t.findViewById(R.id.my_desc_edit);

    }
}
