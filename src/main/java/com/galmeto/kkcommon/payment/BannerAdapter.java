/*
 * Shows activity banners in a RecyclerView. onCreateViewHolder inflates item_banner, and
 * onBindViewHolder sets the image and a click listener that calls onItemClick. Entries with a
 * negative activityId get a bundled drawable and, when clicked, start the charge package screen
 * for request code 101. Other entries load topMobileURL through Glide and open activityURL in a
 * web view, with share extras added by ShareExtrasFiller. The negative-id path casts the context
 * to Activity, so the context must be an Activity there.
 */
package com.galmeto.kkcommon.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Util;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Decoded pixel size for remote banner images, computed once when the class loads and passed
     * to Glide's override.
     */
    private static final int imageWidth = Util.dpToPxDensity(130.0F);
    private static final int imageHeight = Util.dpToPxDensity(50.0F);

    private Context context;
    private List<ActivityInfo> activityInfos;

    public BannerAdapter(Context context, List<ActivityInfo> activityInfos) {
        this.context = context;
        this.activityInfos = activityInfos;
    }

    private void onItemClick(ActivityInfo activityInfo, View view) {
        // An entry without an activityURL does nothing on click, so the negative-id entry also
        // needs a non-empty URL.
        if (activityInfo == null || TextUtils.isEmpty(activityInfo.activityURL))
            return;
        // A negative id marks the charge package entry, which opens its own screen
        if (activityInfo.activityId < 0) {
            // The target class is looked up by name at run time; if it is absent, the exception is
            // printed and the click has no effect.
            try {
                ((Activity) context).startActivityForResult(new Intent(context, Class.forName("com.galmeto.fillmoney.ChargePackageGiftActivity")), 101);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            new WebViewBuilder()
                    .setContext(context)
                    .setUrl(activityInfo.activityURL)
                    .setTitle(activityInfo.activityTITLE)
                    .setIntentExtras(new ShareExtrasFiller(activityInfo))
                    .start();
        }
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor throws here.
        return activityInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActivityInfo activityInfo = activityInfos.get(position);
        // A null entry is skipped, so a recycled view keeps the image and click listener it last
        // had.
        if (activityInfo == null) {
            return;
        }
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        itemViewHolder.itemView.setOnClickListener(view -> onItemClick(activityInfo, view));
        if (activityInfo.activityId < 0) {
            itemViewHolder.bannerImage.setImageResource(R.drawable.charge_package_banner);
        } else {
            // Loading through the application context ties the request to the application's
            // lifetime, not to the adapter's context.
            Glide
                    .with(context.getApplicationContext())
                    .asBitmap()
                    .load(activityInfo.topMobileURL)
                    .override(imageWidth, imageHeight)
                    .into(itemViewHolder.bannerImage);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        return new ItemViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView bannerImage;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.banner_image);
        }
    }
}
