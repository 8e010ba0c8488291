/*
 * Binds a title bar layout with a RelativeLayout root holding three ImageViews and two TextViews
 * to typed fields. Callers pass an inflated view to bind. It finds each child by ID in a fixed
 * order and stops at the first one that is absent. It then either builds the binding or throws an
 * exception naming that ID. The constructor is private, so bind is the only way to get an
 * instance.
 */
package com.galmeto.meshow.room.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.room.R;

/*
* KkTitleBarNoDivideBinding 是不带分割线的 titleBar 栏
* */
public final class KkTitleBarNoDivideBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same view here and as rootLayout, so both fields refer
     * to one object.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final TextView secondText;


    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Called only from bind, after every lookup has found its view.
     */
    private KkTitleBarNoDivideBinding(@NonNull RelativeLayout rootView,
                                      @NonNull ImageView firstImage,
                                      @NonNull TextView firstText,
                                      @NonNull ImageView secondImage,
                                      @NonNull ImageView thirdImage,
                                      @NonNull TextView secondText,
                                      @NonNull RelativeLayout rootLayout) {
        this.root = rootView;
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.secondText = secondText;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static KkTitleBarNoDivideBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block, so the code after it runs only when
        // a child is missing, with id holding that child's ID.
        missingId: {
            id = R.id.first_image;
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.first_text;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_image;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.third_image;
            ImageView thirdImage = rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout; it runs only
            // once all five children were found.
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            return new KkTitleBarNoDivideBinding((RelativeLayout) rootView, firstImage, firstText, secondImage, thirdImage, secondText,rootLayout);
        }
        // getResourceName turns the int ID into a name such as package:id/third_image (when the
        // fourth lookup fails), so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
