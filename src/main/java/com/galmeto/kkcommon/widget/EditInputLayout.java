/*
 * Combines an inflated EditText with a clear button and a length counter. A text watcher keeps
 * both in step with the text: the button shows only while there is text, and the counter reads
 * length/maxLength after every change. setMaxLength and showCountText return the layout so they
 * can be chained. setMaxLength also caps input with a length filter.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

public class EditInputLayout extends LinearLayout {

    private TextView countText;
    private EditText editText;
    private ImageButton clearButton;
    /**
     * Stays 0 until setMaxLength is called, so the counter reads, for example, "3/0" before then.
     */
    private int maxLength;

    public EditInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this layout, so rootView is this layout and the later findViewById calls
        // search the same tree.
        View rootView = inflater.inflate(R.layout.edit_input_layout, this, true);

        editText = rootView.findViewById(R.id.edit_text);
        clearButton = findViewById(R.id.clear_button);
        countText = findViewById(R.id.count_text);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // For example, with maxLength 20, typing "abc" shows "3/20".
                countText.setText(s.length() + "/" + maxLength);
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this button and resets the counter
                // to 0.
                editText.setText("");
            }
        });
    }

    public void hideClearButton() {
        // The watcher shows the button again on the next text change.
        if (clearButton != null) clearButton.setVisibility(GONE);
    }

    public EditText getEditext() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void showClearButton() {
        if (clearButton != null) clearButton.setVisibility(VISIBLE);
    }

    public EditInputLayout showCountText() {
        countText.setVisibility(VISIBLE);
        return this;
    }

    public EditInputLayout setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Refreshes the counter now, since the watcher only updates it on the next edit.
        countText.setText(editText.getText().length() + "/" + maxLength);
        // Replaces any filters already on the EditText with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }
}
