/*
 * Compound view that inflates an edit field and an image button into itself, then registers a text
 * watcher and a click listener that each receive this view, which lets them reach both
 * package-visible child fields.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;

/**
 * 带删除按钮的编辑框封装
 */
public class EditDeleteButton extends LinearLayout {

    EditText editText;
    ImageButton deleteButton;

    /**
     * Inflates no layout, so editText and deleteButton stay null when this constructor is used.
     */
    public EditDeleteButton(Context context) {
        super(context);
    }

    public EditDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true adds the inflated children directly under this
        // layout, so either root or this can find them.
        View root = LayoutInflater.from(context).inflate(LayoutRes.k_edit_delete_layout, this, true);
        editText = (EditText) root.findViewById(IdRes.edit);
        deleteButton = (ImageButton) findViewById(IdRes.delete);
        editText.addTextChangedListener(new EditDeleteTextWatcher(this));
        deleteButton.setOnClickListener(new EditDeleteClickListener(this));
    }

}
