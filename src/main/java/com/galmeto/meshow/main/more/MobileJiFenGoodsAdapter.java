/*
 * Binds goods to grid cards. Each card shows the goods' showMoney and mobile values through
 * Util.formatLargeCount, and keeps the goods object as the tag of its buy_now view. A single click
 * listener supplied by the activity is attached to every card and reads that tag to find the
 * goods.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.MobileJiFenGoods;

import java.util.ArrayList;
import java.util.List;

public class MobileJiFenGoodsAdapter extends RecyclerView.Adapter<MobileJiFenGoodsAdapter.MyViewHolder> {
    private static final String TAG = "MobileJiFenGoodsAdapter";

    /**
     * append false replaces the list and true adds to it. With 4 items, passing 2 with append true
     * gives 6, and with append false gives 2. A null list clears everything, even when appending.
     */
    public void setGoods(List<MobileJiFenGoods> goods, boolean append) {
        if(!append){
            this.goods.clear();
        }
        if (goods == null) {
            Log.logNetwork(TAG, "list == null");
            this.goods.clear();
        } else {
            this.goods.addAll(goods);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.goods == null)
            return 0;
        return this.goods.size();
    }

    private Context context;
    private List<MobileJiFenGoods> goods;

    /**
     * The listener is attached during binding, so it must be set before items are bound if every
     * card is to get it.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    private View.OnClickListener itemClickListener;
    public MobileJiFenGoodsAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(2131493587, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MobileJiFenGoods goods = this.goods.get(position);
        // A null entry is skipped without binding.
        if(goods == null) return;

        holder.moneyView.setText(Util.formatLargeCount(goods.showMoney));
        holder.mobileView.setText(Util.formatLargeCount(goods.mobile));
        holder.cardView.setTag(goods);

        holder.cardView.setOnClickListener(itemClickListener);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView mobileView;
        private TextView cardView;

        MyViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.money);
            mobileView = itemView.findViewById(R.id.jifen);
            cardView = itemView.findViewById(R.id.buy_now);
        }
    }
}
