/*
 * Shows a dialog for buying a family medal, with one cell per period-and-price option and a buy
 * button that checks the user's balance before sending the purchase. show3 creates the Dialog
 * first, then bindViews wires the views and builds OptionAdapter, and only then is the content set
 * and shown. bindViews needs that order because it registers the dismiss listener on the new
 * dialog. OptionAdapter keeps selectedIndex, the state shared between cell clicks and the buy
 * button, which reads the chosen price and period through it. When the balance is short, the user
 * gets either the first-payment window or a recharge prompt. Otherwise the adapter is marked as
 * applied and a BuyFamilyMedalReq is queued.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.BuyFamilyMedalReq;
import com.galmeto.meshow.room.IsPayListen;
import com.galmeto.meshow.room.sns.httpparser.FamilyMedalPrice;
import com.galmeto.meshow.room.widget.FirstPaymentWindow;
import com.galmeto.meshow.struct.FamilySpecificInfo;

import java.util.ArrayList;

public class FamilyBuyMedalDialog {

    private Context context;
    private FamilyInfoAdapter adapter;
    private Dialog dialog;
    OptionAdapter optionAdapter;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Reads dismissListener only when the dialog closes, so setOnDismissListener works whether it
     * is called before or after show3.
     */
    private DialogInterface.OnDismissListener internalDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    };
    private TextView titleText;
    private GridView medalGrid;
    private TextView priceText;
    private Button buyButton;
    private Button cancelButton;

    /**
     * Sent with the purchase request, while familyInfo supplies the price list, the title and the
     * medal id.
     */
    private int familyId;
    private FamilySpecificInfo familyInfo;

    public FamilyBuyMedalDialog(Context context, FamilyInfoAdapter adapter, int familyId, FamilySpecificInfo familyInfo) {
        this.context = context;
        this.adapter = adapter;
        this.familyId = familyId;
        this.familyInfo = familyInfo;
    }

    /**
     * Stores the recharge page code "122" before opening payment, then tells the context it is
     * paying with true, but only when the context implements IsPayListen.
     */
    private void onRechargeClicked(KKDialog clickedDialog) {
        CommonSetting.getInstance().setRechargePage("122");
        Util.startPaymentWithoutRoom(context);
        if(context instanceof IsPayListen){
            ((IsPayListen) context).onPayStateChanged(true);
        }
    }

    /**
     * Stops at the first package whose isRecive is 0 and returns true; an empty list returns
     * false.
     */
    private boolean hasUnreceivedPackage() {
        for (UserPackageInfo packageInfo : CommonSetting.getInstance().getUserPackageList()) {
            if (packageInfo.isRecive == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean showFirstPaymentIfNeeded() {
        // The && short-circuits, so the package list is only scanned when the first-recharge guide
        // flag is on.
        boolean shouldShowFirstPayment = MeshowSetting.getInstance().shouldShowFirstRechargeGuide() && hasUnreceivedPackage();
        if (shouldShowFirstPayment) {
            FirstPaymentWindow firstPaymentWindow = new FirstPaymentWindow(context, -1, MeshowSetting.getInstance().getUserId());
            firstPaymentWindow.show();
            // True tells the buy handler to close this dialog, because the first-payment window
            // takes over.
            return true;
        }
        return false;
    }

    private void showRechargeDialog() {
        // The prompt can't be cancelled by back or outside touch; its first button runs
        // onRechargeClicked and its second is labelled cancel.
        KKDialog kkDialog = new KKDialog.Builder(context).setSubMessageRes(R.string.family_need_more_money).setSecondButtonTextRes(R.string.kk_cancel).setFirstButtonRes2(R.string.kk_payment_recharge, clickedDialog -> onRechargeClicked(clickedDialog)).setCancelable(false).create2();
        kkDialog.show();
    }

    /**
     * Must run after show3 has assigned dialog, since the last step and both click handlers use
     * that field.
     */
    private void bindViews(View view) {
        titleText = view.findViewById(R.id.medal);
        medalGrid = (GridView) view.findViewById(R.id.medal_option);
        priceText = (TextView) view.findViewById(R.id.privilege_price);
        buyButton = (Button) view.findViewById(R.id.btn_buy);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        medalGrid.setVisibility(View.VISIBLE);
        // Building the adapter also writes the first option's price into priceText, so priceText
        // has to be looked up before this line.
        optionAdapter = new OptionAdapter(familyInfo.getMedalPriceList(), priceText);

        // The title is only replaced when it is non-empty; otherwise the text from the layout
        // stays.
        if (!TextUtils.isEmpty(familyInfo.getMedalTitle())) {
            titleText.setText(familyInfo.getMedalTitle());
        }

        medalGrid.setAdapter(optionAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comes from selectedIndex, or 0 with no options. Example: with a balance of 500
                // and a price of 800, the insufficient-funds branch runs.
                long price = optionAdapter.getSelectedPrice();
                if (MeshowSetting.getInstance().getMoney() < price) {
                    // Only the first-payment path closes this dialog; the recharge prompt opens on
                    // top and leaves it open, so the user can buy after recharging.
                    if (showFirstPaymentIfNeeded()) {
                        dialog.dismiss();
                    } else {
                        showRechargeDialog();
                    }
                } else {
                    // The adapter is marked as applied as soon as the request is queued, before
                    // any reply.
                    adapter.setMedalApplied(true);
                    HttpTaskManager.getInstance().enqueueTask(new BuyFamilyMedalReq(context, familyId,
                            optionAdapter.getSelectedPeriod(), familyInfo.getMedalId()));
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(internalDismissListener);
    }

    @SuppressLint("InflateParams")
    public void show3() {
        dialog = new Dialog(context, R.style.floating_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.kk_layout_family_buy_medal, null);
        bindViews(view);
        dialog.setContentView(view);
        dialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * selectedIndex starts at 0, so the first option is highlighted and its price is shown before
     * any click.
     */
    private class OptionAdapter extends BaseAdapter {

        private TextView priceText;
        private ArrayList<FamilyMedalPrice> medalPrices;
        private int selectedIndex;

        public OptionAdapter(ArrayList<FamilyMedalPrice> medalPrices, TextView priceText) {
            this.medalPrices = medalPrices;
            this.priceText = priceText;
            // Used when the list is null or empty, so the cost line still shows a number.
            String formatPrice = "0";
            if (medalPrices != null && medalPrices.size() > 0) {
                formatPrice = Util.formatNumberLocale(this.medalPrices.get(0).price);
            }
            this.priceText.setText(context.getString(R.string.kk_family_open_medal_cost, formatPrice));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (medalPrices == null)
                return 0;
            return medalPrices.size();
        }

        /**
         * Selection doesn't go through grid item clicks; each cell's period text has its own click
         * listener, so these return fixed values.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when there is no view to reuse; otherwise the cached
            // holder avoids another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_layout_family_buy_medal_option, parent, false);
                holder.periodText = (TextView) convertView.findViewById(R.id.period);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Label and click handler are set on every bind, so a recycled view uses the current
            // position.
            holder.periodText.setText(medalPrices.get(position).period + context.getString(R.string.kk_month));
            holder.periodText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click stores the position, shows that option's price and puts its period
                    // on the buy button's tag. notifyDataSetChanged then redraws every cell so the
                    // highlight moves. The buy handler reads getSelectedPeriod, not the tag.
                    selectedIndex = position;
                    String formatPrice = Util.formatNumberLocale(OptionAdapter.this.medalPrices.get(position).price);
                    priceText.setText(context.getString(R.string.kk_family_open_medal_cost,
                            formatPrice));
                    buyButton.setTag(OptionAdapter.this.medalPrices.get(position).period);
                    notifyDataSetChanged();
                }
            });
            // Example: after position 2 is clicked, only cell 2 gets the picked background and
            // white text on redraw; every other cell goes back to grey on the plain background.
            if (position == selectedIndex) {
                holder.periodText.setTextColor(context.getResources().getColor(R.color.kk_ffffff));
                holder.periodText.setBackgroundResource(R.drawable.kk_medal_option_picked);
            } else {
                holder.periodText.setBackgroundResource(R.drawable.kk_medal_option);
                holder.periodText.setTextColor(context.getResources().getColor(R.color.kk_666666));
            }

            return convertView;
        }

        /**
         * Both getters index with selectedIndex; a null or empty list gives 0.
         */
        public int getSelectedPeriod() {
            if (medalPrices == null || medalPrices.isEmpty())
                return 0;
            return medalPrices.get(selectedIndex).period;
        }

        public long getSelectedPrice() {
            if (medalPrices == null || medalPrices.isEmpty())
                return 0L;
            return medalPrices.get(selectedIndex).price;
        }

        /**
         * Caches the one text view per cell, which is stored as the view tag in getView.
         */
        private class ViewHolder {
            TextView periodText;
        }

    }

}
