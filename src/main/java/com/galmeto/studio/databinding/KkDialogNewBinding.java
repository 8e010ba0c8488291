/*
 * Binds a dialog layout with a LinearLayout root to its seven child views: a scroll view, a title,
 * a divider, content text, two button texts and a footer. bind resolves each child in a fixed
 * order and either constructs the final binding or throws, naming the first view not found.
 * getRoot returns the root that was passed to bind.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDialogNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final TextView rightButton;

    @NonNull
    public final TextView footerText;

    /**
     * The constructor is private, so instances come only from bind, which checks every child for
     * null before calling it.
     */
    private KkDialogNewBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
            @NonNull TextView titleText, @NonNull View divider, @NonNull TextView contentText,
            @NonNull TextView leftButton, @NonNull TextView rightButton, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.divider = divider;
        this.contentText = contentText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KkDialogNewBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the shared error path with
        // its id recorded, so the throw is not repeated seven times; id is read only after a
        // break, so it is always assigned there.
        missingId: {
            ScrollView scrollView = rootView.findViewById(2131299048);
            if (scrollView == null) {
                id = 2131299048;
                break missingId;
            }

            // Lookups run in declaration order, so only the first absent view is reported; for
            // example, if the title is missing, id takes its value and the divider and later
            // lookups are never attempted.
            TextView titleText = rootView.findViewById(2131299877);
            if (titleText == null) {
                id = 2131299877;
                break missingId;
            }

            View divider = rootView.findViewById(2131299878);
            if (divider == null) {
                id = 2131299878;
                break missingId;
            }

            TextView contentText = rootView.findViewById(2131299879);
            if (contentText == null) {
                id = 2131299879;
                break missingId;
            }

            TextView leftButton = rootView.findViewById(2131299880);
            if (leftButton == null) {
                id = 2131299880;
                break missingId;
            }

            TextView rightButton = rootView.findViewById(2131299881);
            if (rightButton == null) {
                id = 2131299881;
                break missingId;
            }

            TextView footerText = rootView.findViewById(2131299882);
            if (footerText == null) {
                id = 2131299882;
                break missingId;
            }

            // Returning from inside the block skips the error path; the cast to LinearLayout
            // throws if the root has another type.
            return new KkDialogNewBinding((LinearLayout) rootView, scrollView, titleText, divider, contentText,
                    leftButton, rightButton, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
