/*
 * Turns resource names and numeric levels into Android resources and shows level icons in
 * ImageViews. Drawable and string lookups go through getIdentifier on the application singleton,
 * and an unknown drawable name falls back to kk_default_res. Level helpers clamp the number and
 * build a drawable name from it. Rich-level icons come either from bundled drawables or from a
 * remote URL that Glide loads, and the view is then sized to keep the image's aspect ratio. The
 * app name is read once and cached in a static field.
 */
package com.galmeto.kkcommon.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.OpenPlatformMagic;

public class ResourceUtil {

    /**
     * Holds the result of getAppName after its first call; later calls reuse it.
     */
    private static String appName;

    /**
     * Resolves a drawable by name in the application's own package. If the name is unknown, or the
     * lookup throws, the method returns defRes, so callers get their fallback instead of 0.
     */
    public static int getDrawableResId(String resName, int defRes) {
        try {
            int resId = KKCommonApplication.getInstance().getResources().getIdentifier(resName,
                    "drawable", KKCommonApplication.getInstance().getPackageName());
            // getIdentifier returns 0 instead of throwing when the name is unknown
            if (resId != 0) {
                return resId;
            }
        } catch (Exception e) {
            Log.logWarning("kkdev", "Resource " + resName + " not found");
        }
        return defRes;
    }

    public static int getStarLevelRes(int level) {
        // Only the upper end is clamped, so level 12 becomes "kk_star_level_9". A negative level
        // builds a name such as "kk_star_level_-1", which resolves only if a drawable with that
        // name exists and otherwise gives kk_default_res.
        return getDrawableResOrDefault("kk_star_level_" + (level > 9 ? 9 : level));
    }

    @DrawableRes
    public static int getSexIconRes(int sex) {
        // Values 0 and 1 each have their own icon; every other value keeps kk_sex_icon_default.
        int res = com.galmeto.kkcommon.R.drawable.kk_sex_icon_default;
        switch (sex) {
            case 0:
                res = com.galmeto.kkcommon.R.drawable.kk_sex_icon_0;
                break;
            case 1:
                res = com.galmeto.kkcommon.R.drawable.kk_sex_icon_1;
                break;
        }
        return res;
    }

    /** The default avatar for a sex: 1 is male, any other value female. */
    @DrawableRes
    public static int getDefaultAvatar(int sex) {
        return sex == 1 ? com.galmeto.kkcommon.R.drawable.kk_head_avatar_men : com.galmeto.kkcommon.R.drawable.kk_head_avatar_women;
    }

    public static void showRichLevel(int serverId, long richLevel, ImageView iv) {
        applyRichLevel(serverId, richLevel, iv, 0);
    }

    /**
     * Extended servers get their rich info from OpenPlatformMagic and all other servers from
     * CustomRichLeverManager. With no info, the bundled icon from getLevelIconRes is shown. With
     * info but an empty appIcon, the view is hidden. Otherwise the remote icon is loaded and
     * sized. A height of 0 means the view's measured height is used.
     */
    private static void applyRichLevel(int serverId, long richLevel, ImageView iv, int height) {
        int richRes = -1;
        CustomRichLeverManager.RichInfo richInfo = null;
        if (OpenPlatformMagic.isExtended(serverId)) {
            richInfo = OpenPlatformMagic.getRichInfo(serverId, richLevel);
        } else {
            richInfo = CustomRichLeverManager.getInstance().getRichInfo(richLevel, serverId);
        }
        if (richInfo == null) {
            richRes = getLevelIconRes(serverId);
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (richRes != -1) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(richRes);
            } else {
                iv.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(richInfo.appIcon)) {
                iv.setVisibility(View.GONE);
            } else {
                loadBitmap(richInfo.appIcon, it -> {
                    int iconHeight = height;
                    int iconWidth = it.getWidth();
                    int originIconHeight = it.getHeight();
                    ViewGroup.LayoutParams lp = iv.getLayoutParams();
                    // The width is scaled to match the height. For a 60x20 bitmap, height 0 and a
                    // measured height of 30: lp.height is 30 and lp.width is 60*30/20 = 90, using
                    // integer division.
                    if (iconHeight <= 0) {
                        iconHeight = iv.getMeasuredHeight();
                    }
                    if (iconHeight > 0) {
                        lp.height = iconHeight;
                        lp.width = iconWidth * iconHeight / originIconHeight;
                    } else {
                        // A view not yet measured reports height 0, so the height falls back to
                        // 14dp converted to pixels, and the width is scaled the same way.
                        lp.height = Util.dpToPxDensity(14.0F);
                        lp.width = iconWidth * lp.height / originIconHeight;
                    }
                    iv.setImageBitmap(it);
                    iv.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    /**
     * Loads through the application context, so the request follows the application lifecycle
     * rather than an Activity's. The no-argument CustomTarget asks for the original size. The
     * callback runs only on success; a failed load calls nothing, and the view keeps its current
     * visibility.
     */
    private static void loadBitmap(String url, Callback1<Bitmap> callback) {
        Glide.with(KKCommonApplication.getInstance())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.accept(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                });
    }

    public static int getLevelIconRes(int vg) {
        // Clamped at 38, so vg 40 gives "kk_v38". There is no lower bound.
        return getDrawableResOrDefault("kk_v" + (vg > 38 ? 38 : vg));
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return KKCommonApplication.getInstance().getResources().getString(resId, formatArgs);
    }

    public static String getStringByName(String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException instead
        // of returning an empty string.
        return KKCommonApplication.getInstance().getResources().getString(getStringResId(name));
    }

    public static String getStringById(int id) {
        return KKCommonApplication.getInstance().getResources().getString(id);

    }

    public static Resources getResources2() {
        return KKCommonApplication.getInstance().getResources();
    }

    public static void showPlatformImage(int serverId, ImageView iv) {
        // The view stays hidden until one of the two callbacks gives an icon. A URL is loaded by
        // Glide and a Drawable is set directly; either one makes the view visible.
        iv.setVisibility(View.GONE);
        OpenPlatformMagic.loadLevelIcon(serverId, (iconUrl) -> {
            Glide.with(KKCommonApplication.getInstance())
                    .asBitmap()
                    .load(iconUrl)
                    .into(iv);
            iv.setVisibility(View.VISIBLE);
        }, (drawable -> {
            iv.setImageDrawable(drawable);
            iv.setVisibility(View.VISIBLE);
        }));
    }

    public static int getDrawableResOrDefault(String drawble) {
        return getDrawableResId(drawble, com.galmeto.kkcommon.R.drawable.kk_default_res);
    }

    public static int getStringResId(String name) {
        return KKCommonApplication.getInstance().getResources().getIdentifier(name,
                "string", KKCommonApplication.getInstance().getPackageName());
    }

    public static int getDimenPixelSize(@DimenRes int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    public static String getAppName() {
        // Only a non-null result is cached. A missing app_name string makes getStringByName throw
        // on every call.
        if (appName == null) {
            appName = ResourceUtil.getStringByName("app_name");
        }
        return appName;
    }

    public static int getActorLevelRes(int level) {
        // Clamped to the range 1..100, so 0 gives "kk_name_actor_lv1" and 150 gives
        // "kk_name_actor_lv100".
        if (level > 100)
            level = 100;
        return getDrawableResOrDefault("kk_name_actor_lv" + (level < 1 ? 1 : level));
    }

    public static int getColor2(int resId) {
        return KKCommonApplication.getInstance().getResources().getColor(resId);
    }

    @DrawableRes
    public static int getGenderIconRes(int gender) {
        int iconRes = com.galmeto.kkcommon.R.drawable.kk_sex_icon_default;
        switch (gender) {
            case 0:
                iconRes = com.galmeto.kkcommon.R.drawable.kk_sex_icon_0;
                break;
            case 1:
                iconRes = com.galmeto.kkcommon.R.drawable.kk_sex_icon_1;
                break;
        }
        return iconRes;
    }

    public static Drawable getDrawable2(int resId) {
        return KKCommonApplication.getInstance().getResources().getDrawable(resId);
    }

    public static Drawable getDrawableByName(String name) {
        // An unknown name resolves to kk_default_res, so the default drawable comes back instead
        // of a lookup failure.
        return KKCommonApplication.getInstance().getResources().getDrawable(getDrawableResOrDefault(name));
    }

    /** Shows the icon of a nobility level above 0; level 0 or less hides the view. */
    public static void setNobilityIcon(int level, ImageView iv) {
        if (level > 0) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(getDrawableResOrDefault("kk_nobility_icon_lv" + level));
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /** The share title used when a share names none: the app's name. */
    public static String getDefaultTitle() {
        return getAppName();
    }

}
