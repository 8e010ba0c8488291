/*
 * Binds withdrawal beans to list rows that show the account, the formatted time, the amount and
 * the status text. It keeps one list, which addItems either replaces or extends, then redraws in
 * full. Each row tap is passed to the registered listener as the row's position. The divider is
 * hidden under the last row only.
 */
package com.galmeto.meshow.payee.payeeRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.GetWithdrawList;

import java.util.ArrayList;

public class PayeeRecordAdapter extends RecyclerView.Adapter<PayeeRecordAdapter.MyViewHolder> {
    private Context context;
    /**
     * Created in the constructor and changed only by addItems; getItems hands out this same list,
     * not a copy.
     */
    private ArrayList<GetWithdrawList.WithdrawListBean> items;
    private OnItemClickListener itemClickListener;
    private static final String TAG = PayeeRecordAdapter.class.getSimpleName();

    public PayeeRecordAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        GetWithdrawList.WithdrawListBean bean = items.get(position);
        holder.accountView.setText(bean.withdrawAccount);
        holder.timeView.setText(MeshowUtil.formatElapsedTime(context, bean.applyTime));
        holder.amountView.setText(MeshowUtil.formatAmount2(bean.withdrawAmount));
        // Statuses 1, 2 and 3 have a text here (as on the details screen); any other status clears
        // the text so a recycled holder does not keep its previous row's status.
        switch (bean.withdrawStatus) {
            case 1:
                holder.statusView.setText(context.getString(R.string.kk_withdraw_record_status_success));
                break;
            case 2:
                holder.statusView.setText(context.getString(R.string.kk_withdraw_record_status_failed));
                break;
            case 3:
                holder.statusView.setText(context.getString(R.string.kk_withdraw_record_status_wait));
                break;
            default:
                holder.statusView.setText("");
                break;
        }
        // A new listener is attached on every bind, so a recycled holder reports the position it
        // was last bound to, not an earlier row's.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Only the last row loses its divider: with 5 items, position 4 hides it. After an append,
        // notifyDataSetChanged rebinds everything, so the former last row shows its divider again.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null list is logged and ignored. When isLoadMore is false the old rows are cleared first,
     * so a reload replaces the list rather than adding to it.
     */
    public void addItems(ArrayList<GetWithdrawList.WithdrawListBean> list, boolean isLoadMore) {
        if (list == null || items == null) {
            Log.logNetwork(TAG, "list == null");
            return;
        }

        if (!isLoadMore)
            items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.kk_payee_record_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public ArrayList<GetWithdrawList.WithdrawListBean> getItems() {
        // Returns null instead of an empty list, so callers must check it before indexing;
        // otherwise it returns the adapter's live list.
        return items == null || items.isEmpty() ? null : items;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets text and
     * visibility.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView accountView;
        private TextView timeView;
        private TextView amountView;
        private TextView statusView;
        private LinearLayout itemLayout;
        private View divider;

        MyViewHolder(View itemView) {
            super(itemView);
            accountView = (TextView) itemView.findViewById(R.id.record_account_view);
            timeView = (TextView) itemView.findViewById(R.id.record_time_view);
            amountView = (TextView) itemView.findViewById(R.id.record_amount_view);
            statusView = (TextView) itemView.findViewById(R.id.record_status_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.record_item_layout);
            divider = itemView.findViewById(R.id.record_divider_view);
        }
    }
}
