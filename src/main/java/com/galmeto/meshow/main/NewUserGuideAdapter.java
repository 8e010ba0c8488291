/*
 * Feeds a RecyclerView from a list of guide entries, showing each entry's poster, title and
 * description in one row. A tap on a row passes the row view to a single shared click listener,
 * with the tapped entry set as the view's tag. The list, context and listener are fixed at
 * construction.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.NewUserGuideCata;

import java.util.List;

/**
 * 新手指引列表适配器
 */
public class NewUserGuideAdapter extends RecyclerView.Adapter<NewUserGuideAdapter.MyViewHolder> {

    /**
     * Holds the three child views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView posterImage;
        private TextView titleView;
        private TextView descView;

        MyViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.poster);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
        }
    }

    private List<NewUserGuideCata> guideList;

    private Context context;

    private View.OnClickListener itemClickListener;

    public NewUserGuideAdapter(Context context, List<NewUserGuideCata> guideList, View.OnClickListener itemClickListener) {
        this.context = context;
        this.guideList = guideList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NewUserGuideCata cata = guideList.get(position);
        // A null entry returns early, so a recycled row keeps its previous content and click
        // handler.
        if (cata == null) {
            return;
        }
        // If the poster fails to load, the default user drawable is shown.
        GlideUtil.loadWithWrap(holder.posterImage, cata.posterPath, null, wrap->wrap.error(R.drawable.kk_user_default));
        // A null title or description becomes empty text so the previous row's text is cleared.
        holder.titleView.setText(cata.title != null ? cata.title : "");
        holder.descView.setText(cata.desc != null ? cata.desc : "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The entry captured at bind time becomes the tag, so the shared listener can
                    // tell which entry was tapped.
                    view.setTag(cata);
                    itemClickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return guideList == null ? 0 : guideList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.kk_new_user_guide_item, parent, false);
        return new MyViewHolder(v);
    }

}
