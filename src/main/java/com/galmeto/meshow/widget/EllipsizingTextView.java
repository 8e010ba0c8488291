/*
 * Shows text cut to its line limit, ending in "..." followed by a clickable "全文" label that
 * notifies listeners when tapped. Each text change that comes from outside is caught in
 * onTextChanged, which stores the trimmed text in fullText and marks an ellipsis pass as pending.
 * The next onDraw measures that text with StaticLayout at the view's inner width and the cached
 * line spacing, then swaps in the shortened, spanned text. The updatingText flag keeps that
 * internal setText from being recorded as a new full text.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.room.flyway.NameSpan;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

	public interface EllipsizeListener {
		void onEllipsizeChanged(boolean ellipsized);
		void onExpandClick(View view);
	}

	private final List<EllipsizeListener> listeners = new ArrayList<>();
	private boolean ellipsized;
	private int maxLines;
	private String fullText;
	private boolean updatingText;
	private boolean pendingEllipsize;


	private float lineSpacingMultiplier;
	private float lineSpacingExtra;

	private String prefix,suffix;
	private NameSpan prefixSpan;

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromSuper();
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromSuper();
	}

	private void initFromSuper() {
		this.maxLines = super.getMaxLines();
		this.lineSpacingMultiplier = super.getLineSpacingMultiplier();
		this.lineSpacingExtra = super.getLineSpacingExtra();
	}

	/**
	 * Outside ellipsize requests are ignored; onDraw clears the built-in mode through super so it
	 * cannot clash with the manual truncation.
	 */
	@Override
	public void setEllipsize(TextUtils.TruncateAt ellipsis) {
	    return;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The pass runs here because the view width is needed for measuring.
		if (pendingEllipsize) {
			super.setEllipsize(null);
			applyEllipsis();
		}
		super.onDraw(canvas);
	}

	private void applyEllipsis() {
		int maxLines = getMaxLines();
		String text = this.fullText;
		boolean ellipsized = false;
		if (maxLines != -1) {
			String workingText = fullText;
			Layout layout = buildLayout(workingText);
			if (layout.getLineCount() > maxLines) {
				workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1));
				while (buildLayout(workingText + "..." + "全文").getLineCount() > maxLines && workingText.length() > 0) {
					try {
						workingText = workingText.substring(0, workingText.length() - 1);
					} catch (Exception e) {
						workingText = workingText.substring(0, 0);
					}
				}
				text = workingText + "..." + "全文";
				ellipsized = true;
			}
		}

		// Without this check, setText on unchanged text would restyle the view on every draw.
		if (!text.equals(getText())) {
			updatingText = true;
			try {
				SpannableString spannableString = new SpannableString(text);
				if (!TextUtils.isEmpty(prefix) && prefixSpan != null) {
					// The span covers the prefix, clamped to the text length so that a truncated
					// text shorter than the prefix stays in range.
					spannableString.setSpan(prefixSpan, 0, prefix.length() < spannableString.length() ? prefix.length() : spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (text.contains("全文")){
					NameSpan nameSpan = new NameSpan(){
						@Override
						public void onClick(View view) {
							for (EllipsizeListener listener : listeners) {
								listener.onExpandClick(view);
							}
						}
					};
					nameSpan.setColor(getResources().getColor(2131100033));
					// The end index is the start plus 2, the length of "全文"; lastIndexOf targets
					// the appended label rather than any earlier occurrence in the body.
					spannableString.setSpan(nameSpan, text.lastIndexOf("全文"), text.lastIndexOf("全文") + 2 ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				setText(spannableString);
			} finally {
				updatingText = false;
			}
		}

		pendingEllipsize = false;
		// Listeners hear only flips of the state, not every pass.
		if (ellipsized != this.ellipsized) {
			this.ellipsized = ellipsized;
			for (EllipsizeListener listener : listeners) {
				listener.onEllipsizeChanged(ellipsized);
			}
		}
	}

	/**
	 * StaticLayout is given the same paint, inner width and spacing as the rendered text, so its
	 * line count matches what is drawn.
	 */
	private Layout buildLayout(String workingText) {
		return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft()
				- getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
				lineSpacingExtra, false);
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!updatingText) {
			this.fullText = text.toString().trim();
			pendingEllipsize = true;
		}
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		this.maxLines = maxlines;
		pendingEllipsize = true;
	}

	public void setExpandableText(CharSequence suffix, CharSequence prefix, NameSpan nameSpan) {
		// Nothing is reset when all three inputs equal the stored ones.
		if (this.suffix != null && this.suffix.equals(suffix)
				&& this.prefix != null && this.prefix.equals(prefix)
				&& this.prefixSpan != null && this.prefixSpan.equals(nameSpan)){
			return;
		}

		if (prefix != null){
			this.prefix = prefix.toString();
		} else {
			this.prefix = "";
		}

		if (suffix != null){
			this.suffix = suffix.toString();
		} else {
			this.suffix = "";
		}

		this.prefixSpan = nameSpan;

		// This goes through onTextChanged, so the combined text becomes fullText and is truncated
		// on the next draw.
		super.setText(this.prefix + this.suffix);

	}
}
