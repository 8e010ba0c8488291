/*
 * Rebuilds every child of the flow layout on each call: a title row, then one tappable TextView
 * per label tagged with its LabelDTO, then an extra trailing item in edit mode. Callers identify
 * the tapped label from the view's tag in their click listener.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.LabelDTO;
import com.galmeto.kkcommon.widget.FlowLayout;
import com.galmeto.meshow.R;

import java.util.List;

public class EditTagFlowLayout extends FlowLayout {

    public EditTagFlowLayout(Context context) {
        super(context);
    }


    public EditTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null list leaves the current children untouched. In user-center mode each label gets a
     * trailing " ✕". Otherwise a label is prefixed "√ " when isSelect is set and "+ " when it is
     * not. The parent is passed only so that inflation can build layout params, and nothing is
     * attached to it.
     */
    @SuppressLint("InflateParams")
    public void populateLabels(LinearLayout parent, String title, List<LabelDTO> label, View.OnClickListener clickListener, boolean isUserCenter, boolean isEdit) {
        if (label == null) {
            return;
        }
        setLineNum(30);
        removeAllViews();
        if (isUserCenter) {
            final LinearLayout flowlayout1 = (LinearLayout) inflater.inflate(R.layout.kk_flowlayout1, parent, false);
            TextView text_title = (TextView) flowlayout1.findViewById(R.id.text);
            text_title.setText(title);
            addView(flowlayout1);
            for (int i = 0; i < label.size(); i++) {
                String labelName = label.get(i).labelName;
                final LinearLayout flowlayout2 = (LinearLayout) inflater.inflate(R.layout.kk_flowlayout2, parent, false);
                TextView text = (TextView) flowlayout2.findViewById(R.id.text);
                text.setText(labelName + " ✕");
                text.setTag(label.get(i));
                text.setOnClickListener(clickListener);
                // Emptying the inflated wrapper detaches the TextView; adding a view that still
                // has a parent would throw IllegalStateException.
                flowlayout2.removeAllViews();
                addView(text);
            }
            if (isEdit) {
                // The edit-mode item gets no tag and no click listener here, so clickListener
                // never sees it.
                final LinearLayout flowlayout3 = (LinearLayout) inflater.inflate(R.layout.kk_flowlayout3, parent, false);
                TextView text = (TextView) flowlayout3.findViewById(R.id.text);
                flowlayout3.removeAllViews();
                addView(text);
            }
            invalidate();
        } else {
            final LinearLayout flowlayout1 = (LinearLayout) inflater.inflate(R.layout.kk_flowlayout1, parent, false);
            TextView text_title = (TextView) flowlayout1.findViewById(R.id.text);
            text_title.setText(title);
            addView(flowlayout1);
            for (int i = 0; i < label.size(); i++) {
                String labelName = label.get(i).labelName;
                final LinearLayout flowlayout2 = (LinearLayout) inflater.inflate(R.layout.kk_flowlayout2, parent, false);
                TextView text = (TextView) flowlayout2.findViewById(R.id.text);
                text.setTag(label.get(i));
                if (label.get(i).isSelect) {
                    text.setText("√ " + labelName);
                } else {
                    text.setText("+ " + labelName);
                }
                text.setOnClickListener(clickListener);
                flowlayout2.removeAllViews();
                addView(text);
            }
            if (isEdit) {
                final LinearLayout flowlayout3 = (LinearLayout) inflater.inflate(R.layout.kk_flowlayout3, parent, false);
                TextView text = (TextView) flowlayout3.findViewById(R.id.text);
                flowlayout3.removeAllViews();
                addView(text);
            }
            invalidate();
        }

    }
}
