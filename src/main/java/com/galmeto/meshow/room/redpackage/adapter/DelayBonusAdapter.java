/*
 * Binds a list of DelayRedPacket entries into a RecyclerView and shows one placeholder row when
 * the list is empty. getItemCount and getItemViewType both switch on list emptiness: view type 0
 * creates the empty holder and type 1 creates the item holder. An item row shows an avatar, a
 * truncated nickname, an amount with its number coloured, and the time left until openTime. The
 * countdown is computed once per bind and only changes when the row is rebound. Clicking a row's
 * open button passes the packet's redId and roomId to the listener.
 */
package com.galmeto.meshow.room.redpackage.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.DelayRedPacket;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.redpackage.OnBonusListener;

import java.util.List;

public class DelayBonusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as given, so the caller's later changes to the list show up after the
     * adapter is notified.
     */
    private List<DelayRedPacket> packets;
    private Context context;
    private OnBonusListener listener;

    public DelayBonusAdapter(Context context, List<DelayRedPacket> packets, OnBonusListener listener) {
        this.context = context;
        this.packets = packets;
        this.listener = listener;
    }

    private void bindItem(ItemViewHolder itemViewHolder, DelayRedPacket packet, int position) {
        String pathPrefix = "";
        // The avatar path is built only when both the prefix and the portrait name are non-empty;
        // otherwise an empty path goes to the loader along with the gender.
        if (!TextUtils.isEmpty(packet.pathPrefix) && !TextUtils.isEmpty(packet.portraitOriginal)) {
            pathPrefix = packet.pathPrefix + packet.portraitOriginal;
        }

        GlideUtil.loadWithFallbackResourceCtx(context, Util.dpToPxDensity(55f), Util.dpToPxDensity(55f), pathPrefix,packet.gender,itemViewHolder.avatar);

        if (!TextUtils.isEmpty(packet.nickname)) {
            // The nickname is shortened to 8 via Util.truncateText and is set only when non-empty.
            itemViewHolder.nicknameView.setText(Util.truncateText(packet.nickname, 8));
        }

        itemViewHolder.openButton.setOnClickListener(view -> onItemClick(packet, view));

        String packetAmountString = Util.formatIntWithComma(packet.amount);
        String amount = ResourceUtil.getFormattedString(R.string.ooO00〇O00, packetAmountString);

        SpannableStringBuilder builder = new SpannableStringBuilder(amount);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.o0o8〇));
        // The colour span starts at index 2 and spans the formatted number, so the resource text
        // must place the number at offset 2. Example: amount 12345 becomes "12,345" (6 chars),
        // giving span [2, 8). A shorter string makes setSpan throw IndexOutOfBoundsException.
        builder.setSpan(colorSpan, 2, 2 + packetAmountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        itemViewHolder.amountView.setText(builder);

        // remaining time until the packet opens
        long timestamp = 0L;
        long currentTime = System.currentTimeMillis();
        // When the device clock has reached packet.systemTime, the time left is openTime minus
        // now; otherwise it is measured from systemTime. Example: systemTime 1000 and openTime
        // 61000 give 60000 at now = 500 and 30000 at now = 31000.
        if (currentTime >= packet.systemTime) {
            timestamp = packet.openTime - System.currentTimeMillis();
        } else {
            timestamp = packet.openTime - packet.systemTime;
        }

        // A zero or negative value, meaning the open time has passed, is shown as a zero
        // countdown.
        if (timestamp > 0) {
            itemViewHolder.countdownView.setText(Util.formatPlaybackTime(timestamp, true));
        } else {
            itemViewHolder.countdownView.setText(Util.formatPlaybackTime(0L, true));
        }

    }

    private void onItemClick(DelayRedPacket packet, View view) {
        if (listener != null) {
            listener.onBonusClick(packet.redId, packet.roomId);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so that the placeholder is drawn.
        return packets.size() > 0 ? packets.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided for the whole list, not per position: every row is type 1 unless the
        // list is empty.
        if (packets.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            emptyHolder.iconView.setImageResource(R.drawable.〇8OOO);
            emptyHolder.messageView.setText(R.string.o〇8〇);
            emptyHolder.messageView.setTextColor(ResourceUtil.getColor2(R.color.〇8〇〇00));
            emptyHolder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (holder instanceof ItemViewHolder) {
            // This branch only runs when the list is non-empty, so each position maps directly to
            // a packet index.
            DelayRedPacket packet = packets.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItem(itemViewHolder, packet, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) { // View empty
            View emptyView = LayoutInflater.from(context).inflate(R.layout.oOO0808, parent, false);
            return new EmptyViewHolder(emptyView);
        } else if (viewType == 1) { // View non empty
            View nonEmptyView = LayoutInflater.from(context).inflate(R.layout.o〇0〇OoO, parent, false);
            return new ItemViewHolder(nonEmptyView);
        }
        // getItemViewType yields only 0 or 1, so this adapter never reaches this return.
        return null;
    }

    /**
     * Looks up the row's views once so that each bind only sets their content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nicknameView;
        private TextView amountView;
        private TextView countdownView;
        private TextView openButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.O〇8O08OOo);
            nicknameView = itemView.findViewById(R.id.O88888〇);
            amountView = itemView.findViewById(R.id.〇o8O);
            countdownView = itemView.findViewById(R.id.〇8o〇〇OoOO);
            openButton = itemView.findViewById(R.id.OoO0o〇O〇);
        }
    }

    /**
     * Holds the placeholder's views; their image, text, colour and 13sp size are set on every
     * bind.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView messageView;
        private ImageView iconView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.o0oO);
            iconView = itemView.findViewById(R.id.O〇OOO);
        }
    }
}
