/*
 * Compound view that inflates an input field and a clear button into itself, then registers a text
 * watcher and a click listener that receive this view and work through its package-visible fields.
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

public class EditInputLayout extends LinearLayout {

    EditText editText;
    ImageButton clearButton;

    /**
     * No layout is inflated here, so editText and clearButton remain null.
     */
    public EditInputLayout(Context context) {
        super(context);
    }

    public EditInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this layout the parent of the inflated children, which is why
        // findViewById on this works as well as on root.
        View root = LayoutInflater.from(context).inflate(LayoutRes.k_edit_input_layout, this, true);
        editText = (EditText) root.findViewById(IdRes.input_edit);
        clearButton = (ImageButton) findViewById(IdRes.clear_btn);
        editText.addTextChangedListener(new EditInputTextWatcher(this));
        clearButton.setOnClickListener(new EditInputClickListener(this));
    }


}
