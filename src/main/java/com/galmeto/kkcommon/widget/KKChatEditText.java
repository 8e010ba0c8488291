/*
 * EditText that treats tracked mention strings as single units. mentionCounts maps each mention
 * text to how many times it appears, and mentionIds maps it to an id. A delete key press with the
 * cursor just past a mention removes the whole mention, and a selection landing inside one moves
 * to its nearer edge. getResultString produces the send form, replacing each mention with "[@_" +
 * id + "]".
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class KKChatEditText extends EditText {
	HashMap<String, Integer> mentionCounts = new HashMap<String, Integer>();
	HashMap<String, Long> mentionIds = new HashMap<String, Long>();
	static String prefix = "[@_";
	static String suffix = "]";

	/**
	 * Backslash-escapes regex metacharacters so names match literally in replaceAll; the backslash
	 * is first in the list so escapes added for later characters are not doubled, e.g. "a.b"
	 * becomes "a\.b".
	 */
	public static String escapeRegex(String regex) {
		if (regex != null) {
			String[] fbsArr = { "\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
			for (String tmp : fbsArr) {
				if (regex.contains(tmp)) {
					regex = regex.replace(tmp, "\\" + tmp);
				}
			}

		}
		return regex;
	}

	public KKChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initKeyListener();
	}

	public KKChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeyListener();
	}

	private boolean deleteMention() {
		int cursorPosition = getSelectionStart();
		String content = getText().toString();
		for (String mentionText : mentionCounts.keySet()) {
			int count = mentionCounts.get(mentionText);
			for (int i = 1; i <= count; i++) {
				int startIndex = Util.indexOfNth(content, mentionText, i);
				if (startIndex != -1 && cursorPosition == startIndex + mentionText.length()) {
					if (count > 1) {
						mentionCounts.put(mentionText, count - 1);
					} else {
						mentionCounts.remove(mentionText);
						mentionIds.remove(mentionText);
					}
					setText(getText().replace(startIndex, cursorPosition, ""));
					setSelection(startIndex);
					// Returning true consumes the key, so the normal one-character delete does not
					// also run.
					return true;
				}
			}

		}
		return false;
	}

	private void initKeyListener() {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					return deleteMention();
				} else {
					return false;
				}
			}
		});
	}

	private void adjustSelectionToMention(int selStart, int selEnd) {
		String content = getText().toString();
		if (mentionCounts != null && mentionCounts.size() != 0) {
			for (String mentionText : mentionCounts.keySet()) {
				int count = mentionCounts.get(mentionText);

				for (int i = 1; i <= count; i++) {
					int startIndex = Util.indexOfNth(content, mentionText, i);
					if (startIndex != -1) {
						// Only positions strictly inside a mention move; e.g. "@Tom" at 10 has
						// middle 2, so 11 and 12 snap to 10 and 13 snaps to 14. The resulting
						// onSelectionChanged call lands on an edge, so it stops there.
						if ((selStart > startIndex && selStart < startIndex + mentionText.length())) {
							int middle = mentionText.length() / 2;
							if (selStart <= startIndex + middle) {
								setSelection(startIndex);
							} else {
								setSelection(startIndex + mentionText.length());
							}

							return;
						}
					}
				}
			}
		}
	}

	public HashMap<String, Long> getIdList() {
		// Returns the live map, so changes made by the caller affect this view.
		return mentionIds;
	}

	public String getResultString() {
		String result = getText().toString();
		// Longer names go first, so a shorter name never matches inside a longer one.
		List<String> names = new ArrayList<String>(mentionIds.keySet());
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		for (String name : names) {
			// e.g. "hi @Ann" with id 7 becomes "hi [@_7]".
			result = result.replaceAll(escapeRegex(name),
					prefix + String.valueOf(mentionIds.get(name)) + suffix);
		}
		return result;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		Log.d("dev", "kk===" + selStart + "," + selEnd);
		adjustSelectionToMention(selStart, selEnd);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// the fields are still null while the super constructor calls setText
		if (mentionCounts != null && (text == null || text.length() == 0)) {
			// Clearing the text also forgets every tracked mention.
			mentionCounts.clear();
			mentionIds.clear();
		}
	}

}
