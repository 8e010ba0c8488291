/*
 * Search field with a clear button. The constructor inflates the layout into this view and finds
 * the EditText and the button. A text watcher shows the button only while the field holds text,
 * and pressing the button empties the field.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

public class EditDeleteButton extends LinearLayout {
	private ImageButton clearButton;
	private EditText editText;
	public EditDeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true the inflated views become children of this layout, so looking
		// them up through contentView or through this finds the same tree.
		View contentView = inflater.inflate(R.layout.edit_delete_button, this, true);
		editText = (EditText)contentView.findViewById(R.id.serach_room_edit);
		clearButton = (ImageButton)findViewById(R.id.edit_clear_button);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every change, including the clear done by the button, which
				// therefore hides the button again.
				if(s.length() > 0){
					clearButton.setVisibility(VISIBLE);
				}else{
					// GONE rather than INVISIBLE, so the hidden button takes up no space in the
					// row.
					clearButton.setVisibility(GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.setText("");
				
			}
		});
	}
	/**
	 * Returns a String copy of the current text.
	 */
	public String getText(){
		return editText.getText().toString();
	}
	public void setHint(String hint){
		editText.setHint(hint);
	}
	
}
