/*
 * Switches an inflated panel between three states: loading (spinner), retry (retry icon with a
 * hint) and no data (empty image with a message). Each show method sets the visibility of all five
 * child views. setRetryView and setNoneDataView call a show method first and then reveal their
 * text. Click listeners go on the retry icon and the empty image, not on the panel. In the layout
 * editor nothing is inflated, so the child fields stay null.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.ResourceUtil;

public class EarAnimProgressBar extends LinearLayout{

	private ProgressBar progressBar;
	private ImageView retryIcon;
	private TextView hintText;
	private TextView noneDataText;

	private View.OnClickListener retryListener = null;
	private View.OnClickListener noneDataListener = null;
	private View loadingContainer;
	private Context mContext;
	private ImageView emptyImage;

	public EarAnimProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(context);
	}

	@SuppressLint("NewApi")
	public EarAnimProgressBar(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(context);

	}

	private void initView(Context context) {
		// load the layout
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent and added by hand with match-parent params, so the panel
			// fills this layout.
			loadingContainer = inflater.inflate(R.layout.ear_anim_progress_bar, null);
			loadingContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(loadingContainer);
			progressBar = (ProgressBar) findViewById(R.id.ear_progress_bar);
			retryIcon = (ImageView) findViewById(R.id.retry_icon);
			hintText = (TextView) findViewById(R.id.hint_text);
			noneDataText = (TextView) findViewById(R.id.none_data_text);
			emptyImage = (ImageView) findViewById(R.id.empty_image);
			// Starts in the loading state once the views are found.
			showLoading();
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(GONE);
		}
	}

	private void setText(int resId) {
		// Resolves the id to a string and delegates to the String overload, which adds the suffix.
		setText(ResourceUtil.getStringById(resId));
	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(VISIBLE);
		}
	}

	public void setLoadingView(int resId) {
		showLoading();
	}

	public void setNoneDataListener(View.OnClickListener l) {
		// A null listener is ignored, so an earlier one stays on the empty image.
		if(l != null) {
			noneDataListener = l;
			emptyImage.setOnClickListener(l);
		}
	}

	public void setNoneDataView(String resId) {
		// showNoneData hides everything first; then only the image and the text are made visible,
		// leaving the spinner, retry icon and hint hidden.
		showNoneData();
		emptyImage.setVisibility(VISIBLE);
		noneDataText.setVisibility(VISIBLE);
		// The argument is shown as the literal message text.
		noneDataText.setText(resId);
	}

	public void setRetryClickListener(View.OnClickListener l) {
		retryListener = l;
		retryIcon.setOnClickListener(l);
	}

	public void setRetryView(int resId) {
		showRetry();
		setText(resId);
	}

	public void showNoneData() {
		progressBar.setVisibility(GONE);
		retryIcon.setVisibility(GONE);
		hintText.setVisibility(GONE);
		emptyImage.setVisibility(GONE);
		noneDataText.setVisibility(GONE);
		hideProgress();
	}

	public void showLoading() {
		progressBar.setVisibility(VISIBLE);
		// INVISIBLE keeps the space of the hidden views, so the panel's layout does not shift
		// while loading.
		retryIcon.setVisibility(INVISIBLE);
		hintText.setVisibility(INVISIBLE);
		emptyImage.setVisibility(INVISIBLE);
		noneDataText.setVisibility(INVISIBLE);
		showProgress();
	}

	public void showRetry() {
		progressBar.setVisibility(INVISIBLE);
		retryIcon.setVisibility(VISIBLE);
		hintText.setVisibility(INVISIBLE);
		emptyImage.setVisibility(GONE);
		noneDataText.setVisibility(GONE);
		hideProgress();
	}

	private void setText(String hintStringId) {
		hintText.setVisibility(VISIBLE);
		// Joins the text, a space and the hint_suffix string; for example, "Load failed" becomes
		// "Load failed " followed by the suffix text.
		hintText.setText(hintStringId + " " + ResourceUtil.getStringById(R.string.hint_suffix));
	}

	public void setLoadingView(String resId) {
		showLoading();
	}

	public void setRetryView(String resId) {
		showRetry();
		setText(resId);
	}
}
