/*
 * Wraps an inflated preview layout and holds direct references to its root and eight child views,
 * so callers skip repeated findViewById lookups. Callers either inflate the layout resource
 * through one of the inflate overloads or pass an already inflated view to bind; both paths end in
 * bind, which looks up each required child by ID and only then builds the binding through the
 * private constructor. The fields are final and are set once there, so a binding always reflects
 * the single view tree it was created from.
 */
package com.galmeto.kkcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.CircleImageView;

public final class KkImagePreviewAndSaveLayoutBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final ImageView imagePreview;

	@NonNull
	public final RelativeLayout contentLayout;

	@NonNull
	public final ImageView saveImage;

	@NonNull
	public final LinearLayout bottomBar;

	@NonNull
	public final RelativeLayout previewContainer;

	@NonNull
	public final ImageView secondaryImage;

	@NonNull
	public final CircleImageView avatarImage;

	@NonNull
	public final RelativeLayout toolbarLayout;

	private KkImagePreviewAndSaveLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imagePreview,
			@NonNull RelativeLayout contentLayout, @NonNull ImageView saveImage, @NonNull LinearLayout bottomBar,
			@NonNull RelativeLayout previewContainer, @NonNull ImageView secondaryImage,
			@NonNull CircleImageView avatarImage, @NonNull RelativeLayout toolbarLayout) {
		this.rootView = rootView;
		this.imagePreview = imagePreview;
		this.contentLayout = contentLayout;
		this.saveImage = saveImage;
		this.bottomBar = bottomBar;
		this.previewContainer = previewContainer;
		this.secondaryImage = secondaryImage;
		this.avatarImage = avatarImage;
		this.toolbarLayout = toolbarLayout;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates the layout with no parent and without attaching it, delegating to the
	 * three-argument overload with null and false.
	 */
	@NonNull
	public static KkImagePreviewAndSaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The view is inflated with attach set to false and added by hand, because
	 * LayoutInflater.inflate returns the parent rather than the layout root when it attaches; this
	 * way root is always the layout's own root view, which bind needs. Layout params from parent
	 * are still applied when parent is given.
	 */
	@NonNull
	public static KkImagePreviewAndSaveLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.kk_image_preview_and_save_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Looks up the eight required children in a fixed order and returns a binding only when every
	 * lookup finds a view; rootView is cast to RelativeLayout, so it must be the root of a layout
	 * whose top element is a RelativeLayout.
	 */
	@NonNull
	public static KkImagePreviewAndSaveLayoutBinding bind(@NonNull View rootView) {
		// Holds the ID of the lookup currently in progress, so when a lookup fails it still names
		// the view that was not found.
		int id;
		// Any null lookup breaks out of this labelled block at its first failure, skipping the
		// remaining lookups and the constructor; for example, a missing save_image stops there
		// with id still set to R.id.save_image.
		missingId: {
			id = R.id.image_preview;
			ImageView imagePreview = rootView.findViewById(id);
			if (imagePreview == null) {
				break missingId;
			}

			id = R.id.content_layout;
			RelativeLayout contentLayout = rootView.findViewById(id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.save_image;
			ImageView saveImage = rootView.findViewById(id);
			if (saveImage == null) {
				break missingId;
			}

			id = R.id.bottom_bar;
			LinearLayout bottomBar = rootView.findViewById(id);
			if (bottomBar == null) {
				break missingId;
			}

			id = R.id.preview_container;
			RelativeLayout previewContainer = rootView.findViewById(id);
			if (previewContainer == null) {
				break missingId;
			}

			id = R.id.secondary_image;
			ImageView secondaryImage = rootView.findViewById(id);
			if (secondaryImage == null) {
				break missingId;
			}

			id = R.id.avatar_image;
			CircleImageView avatarImage = rootView.findViewById(id);
			if (avatarImage == null) {
				break missingId;
			}

			id = R.id.toolbar_layout;
			RelativeLayout toolbarLayout = rootView.findViewById(id);
			if (toolbarLayout == null) {
				break missingId;
			}

			return new KkImagePreviewAndSaveLayoutBinding((RelativeLayout) rootView, imagePreview,
					contentLayout, saveImage, bottomBar, previewContainer, secondaryImage,
					avatarImage, toolbarLayout);
		}
		// Turns the failed numeric ID into its resource name so the thrown NullPointerException
		// message names the missing view, not a bare number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
