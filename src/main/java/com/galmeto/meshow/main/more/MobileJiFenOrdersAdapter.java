/*
 * Renders a mutable list of orders, one row each with amount, recharge time and state text. The
 * activity replaces or extends this list page by page through setOrders. Every row stores its
 * order as the view tag and shares a single click listener supplied by the activity, which reads
 * the tag back. updateOrderState copies a new state onto the entry with the same orderId and
 * redraws the rows.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.R;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.MobileJiFenOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobileJiFenOrdersAdapter extends RecyclerView.Adapter<MobileJiFenOrdersAdapter.MyViewHolder> {
    private final static String TAG = MobileJiFenOrdersAdapter.class.getSimpleName();

    private Context context;
    /**
     * Created empty in the constructor and then changed in place, never reassigned.
     */
    private List<MobileJiFenOrder> orders;
    private View.OnClickListener itemClickListener;

    public MobileJiFenOrdersAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView amountView;
        private TextView timeView;
        private TextView stateView;
        private View lineView;
        private View leftDivider;
        private View rightDivider;

        MyViewHolder(View itemView) {
            super(itemView);

            amountView = itemView.findViewById(2131297219);
            timeView = itemView.findViewById(R.id.time);
            stateView = itemView.findViewById(2131297836);
            leftDivider = itemView.findViewById(2131297834);
            rightDivider = itemView.findViewById(2131297835);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * With append false the list is cleared first; a null msgList clears it even when appending,
     * so appending null to 10 rows leaves 0 rows.
     */
    public void setOrders(List<MobileJiFenOrder> msgList, boolean append) {
        if (!append) orders.clear();
        if (msgList == null) {
            Log.logNetwork(TAG, "list == null");
            orders.clear();
        } else {
            orders.addAll(msgList);
        }

        notifyDataSetChanged();
    }

    public void updateOrderState(MobileJiFenOrder order) {
        // An order with no orderId cannot be matched, so it is ignored.
        if (orders == null || orders.isEmpty() || order == null || TextUtils.isEmpty(order.orderId)) return;
        for (MobileJiFenOrder o : orders) {
            // Only the first entry with an equal orderId is updated, and the loop stops there.
            if (order.orderId.equals(o.orderId)) {
                o.state = order.state;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493590, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MobileJiFenOrder order = orders.get(position);
        if (order == null) return;

        holder.amountView.setText(Html.fromHtml(ResourceUtil.getFormattedString(
                2131823779,
                Util.formatLargeCount(order.showmoney),
                Util.formatLargeCount(order.mobile))));
        // rechargeTime is read as epoch milliseconds and formatted with the device's default time
        // zone, using a new formatter on each bind.
        holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order.rechargeTime)));

        // State 0 gets one label; every other state value gets the second label.
        holder.stateView.setText(order.state == 0 ? 2131823787 : 2131823786);

        // The separator line is hidden on the last row only.
        holder.lineView.setVisibility(position == orders.size() - 1 ? View.GONE : View.VISIBLE);

        // The activity's listener reads this tag to find the order that was tapped.
        holder.itemView.setTag(order);
        holder.itemView.setOnClickListener(itemClickListener);
    }
}
