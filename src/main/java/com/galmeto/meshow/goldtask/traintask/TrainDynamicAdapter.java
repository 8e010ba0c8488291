/*
 * Lists dynamic entries, each showing an avatar, nickname, rub count and relative rub time, with a
 * single placeholder row when there are none. setList replaces the entries and appendList adds a
 * further batch, and both refresh the view; clearList only empties the data. Tapping a row passes
 * that entry's user id and nickname to the OnStealListener.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.TrainDynamicBean;

import java.util.ArrayList;
import java.util.List;

public class TrainDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<TrainDynamicBean.DynamicsListBean> dynamicList;
    /**
     * Optional: without a listener, row taps do nothing.
     */
    private OnStealListener stealListener;


    public TrainDynamicAdapter(Context context){
        this.context = context;
        dynamicList = new ArrayList<>();
    }

    /**
     * Loads the avatar through GlideUtil at 45 dp converted to pixels, passing the entry's gender
     * along with the portrait. The rub count is shown only when positive, and the rub time is
     * formatted by Util.formatRelativeTime.
     */
    private void bindDynamicItem(ItemViewHolder itemViewHolder, TrainDynamicBean.DynamicsListBean bean){
        GlideUtil.loadWithPlaceholderSized(context, bean.getGender(), Util.dpToPxDensity(45.0F),  bean.getPortrait(), itemViewHolder.avatar);
        if (!TextUtils.isEmpty(bean.getNickname())){
            itemViewHolder.nicknameText.setText(bean.getNickname());
        }

        if (!TextUtils.isEmpty(bean.getNickname())){
            itemViewHolder.nicknameText.setText(bean.getNickname());
        }

        if (bean.getRubNumber() > 0){
            itemViewHolder.rubCountText.setText(ResourceUtil.getFormattedString(R.string.train_dynamic_rub_number, bean.getRubNumber()));
        }

        itemViewHolder.rubTimeText.setText(Util.formatRelativeTime(bean.getRubTime()));
        // The lambda captures this bean, so rebinding a holder points its click at the new entry.
        itemViewHolder.itemView.setOnClickListener(v -> {
            onItemClicked(bean, v);
        });

    }

    private void onItemClicked(TrainDynamicBean.DynamicsListBean bean, View v){
        if (stealListener != null){
            stealListener.onSteal(bean.getUserId(), bean.getNickname());
        }
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one placeholder item
        if (dynamicList != null && dynamicList.size() > 0){
            return dynamicList.size();
        } else {
            return 1;
        }

    }

    /**
     * The placeholder uses type 3, and onCreateViewHolder checks for this same value.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 = dynamic item, 3 = empty placeholder
        if (dynamicList != null && dynamicList.size() > 0){
            return 0;
        } else {
            return 3;
        }
    }

    public void setStealListener(OnStealListener listener){
        stealListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            // Reached only when dynamicList is non-empty, so position indexes a real entry.
            bindDynamicItem((ItemViewHolder) holder, dynamicList.get(position));
        } else if (holder instanceof ItemEmptyViewHolder){

            ItemEmptyViewHolder emptyViewHolder = (ItemEmptyViewHolder) holder;
            emptyViewHolder.emptyText.setText(R.string.train_dynamic_empty);
            emptyViewHolder.emptyImage.setImageResource(R.drawable.empty_list_image);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 3 inflates the shared item_empty_list layout; any other type inflates a dynamic
        // row.
        if (viewType == 3){
            View itemEntryView = LayoutInflater.from(context).inflate(R.layout.item_empty_list, parent, false);
            return new ItemEmptyViewHolder(itemEntryView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_train_dynamic, parent, false);
        return new ItemViewHolder(itemView);
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;
        private ImageView emptyImage;

        public ItemEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.empty_text);
            emptyImage = itemView.findViewById(R.id.empty_image);
        }
    }

    /**
     * Holds one row's views, found once when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nicknameText;
        private TextView rubCountText;
        private TextView rubTimeText;
        private TextView extraText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nicknameText = itemView.findViewById(R.id.nickname_text);
            rubCountText = itemView.findViewById(R.id.count_text);
            rubTimeText = itemView.findViewById(R.id.rub_time_text);
            extraText = itemView.findViewById(R.id.extra_text);
        }
    }

    /**
     * Does not notify the adapter; the view updates on the next setList or appendList.
     */
    public void clearList(){
        if (dynamicList != null){
            dynamicList.clear();
        }
    }

    /**
     * Keeps the existing entries and adds the batch after them. The list must not be null.
     */
    public void appendList(List<TrainDynamicBean.DynamicsListBean> list){
        dynamicList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list instance, so the adapter never swaps its backing list.
     */
    public void setList(List<TrainDynamicBean.DynamicsListBean> list){
        dynamicList.clear();
        dynamicList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped entry's user id and nickname.
     */
    public interface OnStealListener {
        void onSteal(long userId, String nickname);
    }
}
