/*
 * Fills the flow layout with tag chips built from label data, replacing whatever it showed before.
 * A viewer with no labels sees one placeholder text; an owner gets an add chip wired to the
 * listener, followed by one chip per label. Each chip is the TextView taken out of an inflated
 * kk_tag_item layout, given a fixed height.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.LabelDTO;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;

import java.util.List;

/**
 * 标签流式布局
 */

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * viewHeight of zero or less falls back to 30dp. The listener is attached only to the add
     * chip.
     */
    @SuppressLint("InflateParams")
    public void addTags(List<LabelDTO> labels, View.OnClickListener listener, boolean isOwner, int lineNum, int viewHeight) {
        setLineNum(lineNum);
        removeAllViews();
        if (!isOwner && (labels == null || labels.size() == 0)) {
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.kk_tag_item, null);
            TextView tag = itemView.findViewById(R.id.tag_text);
            tag.setText(R.string.kk_no_tag);
            tag.setTextSize(14);
            tag.setTextColor(Util.getColorById(R.color.kk_no_tag_text));
            tag.setBackgroundResource(0);
            tag.setPadding(0, 0, 0, 0);
            // The TextView must be detached from its inflated parent before addView, which rejects
            // a child that already has a parent.
            itemView.removeAllViews();
            addView(tag);
            // The cast relies on the child keeping LinearLayout.LayoutParams after being added.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.getLayoutParams();
            params.height = viewHeight <= 0 ? Util.dpToPxDensity(30) : viewHeight;
            tag.setLayoutParams(params);
        } else {
            if (isOwner) {
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.kk_tag_item, null);
                TextView tag = itemView.findViewById(R.id.tag_text);
                tag.setText(R.string.kk_add_tag);
                tag.setBackgroundResource(R.drawable.kk_bg_add_tag);
                tag.setOnClickListener(listener);
                itemView.removeAllViews();
                addView(tag);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.getLayoutParams();
                params.height = viewHeight <= 0 ? Util.dpToPxDensity(30) : viewHeight;
                tag.setLayoutParams(params);
            }
            // The null check lets an owner with null labels get only the add chip.
            for (int i = 0; labels != null && i < labels.size(); i++) {
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.kk_tag_item, null);
                TextView tag = itemView.findViewById(R.id.tag_text);
                String tagStr = labels.get(i).labelName;
                tag.setText(tagStr);
                // Backgrounds cycle through six drawables by index: the seventh label (i = 6) uses
                // kk_bg_label_0.
                tag.setBackground(ResourceUtil.getDrawableByName("kk_bg_label_" + i % 6));
                itemView.removeAllViews();
                addView(tag);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.getLayoutParams();
                params.height = viewHeight <= 0 ? Util.dpToPxDensity(30) : viewHeight;
                tag.setLayoutParams(params);
            }
        }
        invalidate();
    }
}
