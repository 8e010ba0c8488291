/*
 * Wraps one inflated dialog layout: inflate builds the view tree from a layout resource and hands
 * it to bind, which looks up eight child views by ID and stores them, together with the root cast
 * to RelativeLayout, in final fields through the private constructor. Callers then read the public
 * child fields directly and get the container from getRoot. bind throws a NullPointerException
 * naming the first ID it cannot find, so a partially filled binding is never returned.
 */
package com.galmeto.kkcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.CircleImageView;

public final class KkNewUserRecommendDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final CircleImageView circleAvatar;

    @NonNull
    public final LottieAnimationView lottieAnimation;

    @NonNull
    public final TextView textThird;

    private KkNewUserRecommendDialogBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageFirst,
            @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull ImageView imageSecond, @NonNull RelativeLayout contentLayout,
            @NonNull CircleImageView circleAvatar, @NonNull LottieAnimationView lottieAnimation, @NonNull TextView textThird) {
        this.rootLayout = rootLayout;
        this.imageFirst = imageFirst;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.imageSecond = imageSecond;
        this.contentLayout = contentLayout;
        this.circleAvatar = circleAvatar;
        this.lottieAnimation = lottieAnimation;
        this.textThird = textThird;
    }

    @NonNull
    public static KkNewUserRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KkNewUserRecommendDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that inflate returns the layout's own root rather
        // than the parent; when attachment is requested, the addView call below performs it.
        View root = inflater.inflate(R.layout.O〇, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KkNewUserRecommendDialogBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress. When a lookup returns null, the nested
        // ifs fall through with id still set to that view's ID, and the exception below reports
        // it. The order of the lookups therefore decides which view is named when several are
        // missing.
        int id = R.id.o〇0〇OoO;
        ImageView imageFirst = rootView.findViewById(id);
        if (imageFirst != null) {
            id = R.id.〇〇O8〇0〇;
            TextView textFirst = rootView.findViewById(id);
            if (textFirst != null) {
                id = R.id.o〇〇oo〇o;
                TextView textSecond = rootView.findViewById(id);
                if (textSecond != null) {
                    id = R.id.O〇〇8〇;
                    ImageView imageSecond = rootView.findViewById(id);
                    if (imageSecond != null) {
                        id = R.id.ooO00〇O00;
                        RelativeLayout contentLayout = rootView.findViewById(id);
                        if (contentLayout != null) {
                            id = R.id.o〇8o〇0〇O;
                            CircleImageView circleAvatar = rootView.findViewById(id);
                            if (circleAvatar != null) {
                                id = R.id.〇o8o〇OOo;
                                LottieAnimationView lottieAnimation = rootView.findViewById(id);
                                if (lottieAnimation != null) {
                                    id = R.id.〇088O;
                                    TextView textThird = rootView.findViewById(id);
                                    if (textThird != null) {
                                        // The root is cast without a check, so bind must receive a
                                        // RelativeLayout or it throws ClassCastException.
                                        return new KkNewUserRecommendDialogBinding((RelativeLayout) rootView, imageFirst,
                                                textFirst, textSecond, imageSecond, contentLayout, circleAvatar,
                                                lottieAnimation, textThird);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
