/*
 * Shows a user's contracts in a RecyclerView and falls back to one placeholder row when there are
 * none. getItemCount and getItemViewType both check whether the list is empty, so an empty list
 * gives exactly one row of emptyViewType. Each contract row is styled, labelled and made clickable
 * according to its sign status. Taps are passed to the OnSignClick listener, if one is set.
 * setContracts replaces the rows, appendContracts adds to them, and both refresh every row.
 */
package com.galmeto.meshow.main.more.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.SignListBean;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids: getItemViewType only ever returns itemViewType or emptyViewType, and
     * onCreateViewHolder treats every value other than emptyViewType as a contract row.
     */
    private final int itemViewType = 0;
    private final int emptyViewType = 1;
    private final int itemViewTypeNone = -1;

    private Context context;
    private List<SignListBean.ContractListBean> contracts;

    public SignAdapter(Context context) {
        this.context = context;
        contracts = new ArrayList<>();
    }

    /**
     * The type depends on the whole list, not on the position. With 3 contracts every position
     * gets 0; with none, the only row gets 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (contracts.size() > 0) {
            return itemViewType;
        } else {
            return emptyViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == emptyViewType) {
            itemView = LayoutInflater.from(context).inflate(R.layout.kk_views_empty_item_data, parent, false);
            return new ItemEmptyViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.kk_list_item_sign, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, which follows the view type, decides which binding runs.
        if (holder instanceof ItemViewHolder) {
            bindContractItem((ItemViewHolder) holder, position);
        } else if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder emptyViewHolder = (ItemEmptyViewHolder) holder;
            emptyViewHolder.emptyTextView.setText(R.string.kk_sign_no_contract);
            emptyViewHolder.emptyImageView.setImageResource(R.drawable.kk_operation_empty);
        }
    }

    /**
     * Holders are recycled, so every status branch sets all four colours, the bold flag and a
     * click listener. A row reused from a contract with a different status does not keep the old
     * styling or action.
     */
    private void bindContractItem(ItemViewHolder holder, int position) {
        SignListBean.ContractListBean contract = contracts.get(position);
        TextPaint paint = holder.nameText.getPaint();
        // Status -1 greys the row and shows the invalid label.
        if (contract.getSignStatus() == -1) {
            holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.kk_808080));
            paint.setFakeBoldText(false);
            holder.familyNameText.setTextColor(ResourceUtil.getColor2(R.color.kk_808080));
            holder.contractNoText.setTextColor(ResourceUtil.getColor2(R.color.kk_808080));
            holder.statusText.setTextColor(ResourceUtil.getColor2(R.color.kk_808080));
            // An empty listener replaces any action left from a previous binding, so tapping this
            // row does nothing.
            holder.itemView.setOnClickListener(v -> {
            });
            holder.statusText.setText(R.string.kk_sign_contract_invalid);
        } else {
            holder.nameText.setTextColor(ResourceUtil.getColor2(R.color.kk_blue_normal));
            paint.setFakeBoldText(true);
            holder.familyNameText.setTextColor(ResourceUtil.getColor2(R.color.kk_ff27));
            holder.contractNoText.setTextColor(ResourceUtil.getColor2(R.color.kk_ff27));
            holder.statusText.setTextColor(ResourceUtil.getColor2(R.color.kk_blue_normal));
            // Status 1 offers signing; any other status that is not -1 (for example 0 or 2) offers
            // viewing the contract.
            if (contract.getSignStatus() == 1) {
                holder.statusText.setText(R.string.kk_sign_contract);
                holder.itemView.setOnClickListener(v -> onSignContract(v));
            } else {
                holder.statusText.setText(R.string.kk_sign_view_contract);
                // The lambda captures this row's contract, so the tap passes that contract's check
                // URL.
                holder.itemView.setOnClickListener(v -> onCheckContract(contract, v));
            }
        }
        // An empty contract name leaves the text view's current text as it is.
        if (!TextUtils.isEmpty(contract.getContractName())) {
            holder.nameText.setText(contract.getContractName());
        }
        if (!TextUtils.isEmpty(contract.getFamilyName())) {
            holder.familyNameText.setText(ResourceUtil.getFormattedString(R.string.kk_sign_family_title_hint, contract.getFamilyName()));
        }
        // The contract number is always formatted into the label, whatever its value.
        holder.contractNoText.setText(ResourceUtil.getFormattedString(R.string.kk_sign_list_contract_no, contract.getContractNo()));
    }

    /**
     * Forwards a sign tap to the listener; with no listener set, the tap is dropped.
     */
    private void onSignContract(View v) {
        if (signClickListener != null) {
            signClickListener.onSignClick();
        }
    }

    /**
     * Hands the tapped contract's check URL to the listener, if one is set.
     */
    private void onCheckContract(SignListBean.ContractListBean contract, View v) {
        if (signClickListener != null) {
            signClickListener.onCheckUrlClick(contract.getCheckUrl());
        }
    }

    /**
     * Returning 1 for an empty list matches getItemViewType, which then yields the placeholder
     * type.
     */
    @Override
    public int getItemCount() {
        if (contracts.size() > 0) {
            return contracts.size();
        }

        // a single empty placeholder row
        return 1;
    }

    /**
     * Looks up the row's text views once so that binding can reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView familyNameText;
        private TextView contractNoText;
        private TextView statusText;
        private TextView extraText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_sign_name);
            familyNameText = itemView.findViewById(R.id.txt_sign_family);
            contractNoText = itemView.findViewById(R.id.txt_contract_no);
            statusText = itemView.findViewById(R.id.txt_sign_status);
            extraText = itemView.findViewById(R.id.txt_contract_extra);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyTextView;
        private ImageView emptyImageView;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = itemView.findViewById(R.id.kk_empty_item_text);
            emptyImageView = itemView.findViewById(R.id.kk_empty_item_image);
        }
    }

    public void clearContracts() {
        if (contracts != null) {
            contracts.clear();
        }
    }

    /**
     * Copies into the list created in the constructor instead of keeping the caller's list, so
     * later changes to the argument do not affect the adapter. A null argument throws at the
     * toString call.
     */
    public void setContracts(List<SignListBean.ContractListBean> list) {
        Log.logTaskMessage("PlaySingleSingRankAdapter", "list = " + list.toString());
        this.contracts.clear();
        this.contracts.addAll(list);
        this.notifyDataSetChanged();
    }

    private OnSignClick signClickListener;

    public void setOnSignClickListener(OnSignClick listener) {
        signClickListener = listener;
    }

    /**
     * Adds to the end and rebinds all rows. When the list was empty, this turns the placeholder
     * into the first contract row.
     */
    public void appendContracts(List<SignListBean.ContractListBean> list) {
        Log.logTaskMessage("PlaySingleSingRankAdapter", "list = " + list.toString());
        this.contracts.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Callbacks for the two tap actions: signing, or opening a contract's check URL.
     */
    public interface OnSignClick {
        void onSignClick();

        void onCheckUrlClick(String url);
    }

}
