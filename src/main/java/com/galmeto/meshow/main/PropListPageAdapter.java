/*
 * Shows one user's props in a RecyclerView with two kinds of rows: suit rows for items whose
 * sortGroup is 1, and single-prop rows for every other sortGroup. Callers fill the shared items
 * list through onGetDressList, replacePropsOfType and refreshMedalItems. Each of these re-sorts
 * the list by PropItem's own ordering. getItemViewType hands each item's sortGroup to
 * onCreateViewHolder, and onBindViewHolder passes the item's Prop or dress-up detail to the
 * matching holder. isSelf is fixed in the constructor and decides which rows get click handlers,
 * countdown text and renew buttons; clicks leave through IPropListPageAdapterListener. The update
 * methods change Prop or suit fields in place, but updateLuckLightList, updateLuckLight and
 * setUsingCar do not notify the RecyclerView, so the change only shows after a later notify.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.adapter.PropDressUpAdapter;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.PropItem;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpPropInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PropListPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, reading strings, drawables and colours, and for the nested list's
     * layout manager.
     */
    private Context context;
    /**
     * May be null; every click handler checks it before forwarding, so with no listener a click
     * does nothing.
     */
    private IPropListPageAdapterListener listener;
    /**
     * The single backing list for both row kinds. It is never reassigned, and every method that
     * adds to it sorts it again afterwards.
     */
    private List<PropItem> items;
    /**
     * Set once in the constructor. true means the list belongs to the signed-in user, who gets
     * actions; false gives a read-only view.
     */
    private boolean isSelf = false;
    /**
     * Number of sortGroup 1 items. Only onGetDressList (recount) and removeDressUpItems (reset to
     * zero) change it; the other list methods leave it as it was.
     */
    private int dressUpCount;


    /**
     * Compares the viewed userId with the id held by MeshowSetting, so the adapter must be created
     * after that id is known; isSelf cannot change later.
     */
    public PropListPageAdapter(Context context, long userId, IPropListPageAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        if (userId == MeshowSetting.getInstance().getUserId()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * Builds the status text for a prop from its remaining time and luck fields. Checks run in
     * this order: a luckId above zero with luckIdState 1, 2 or 3; then type 2; then the -1 and 0
     * sentinels; then the day buckets. A luckId with any other luckIdState falls through to the
     * checks after it.
     */
    private String formatExpireText(long leftTime, int luckIdState, int luckId, int luckRemainDays, int luckNewIdType, int type) {
        // Divides as a double so that a part-day rounds up. For example, 90,000,000 ms is about
        // 1.04 days and gives 2, and 1 ms gives 1. A negative leftTime such as -1 ms gives ceil of
        // a tiny negative number, which is 0, so it never lands in a positive bucket.
        int days = (int) Math.ceil(leftTime / (1000.0 * 60 * 60 * 24));

        if (luckId > 0) {
            if (luckIdState == 1) {
                // In luckIdState 1, a remaining time of zero or less returns the same text as
                // exactly one day (see the else branch below).
                if (days > 0) {
                    if (days == 1) {
                        if (luckNewIdType == 2) {
                            return context.getString(2131824933);

                        }
                        return context.getString(2131824934);
                    } else if (days <= 7) {
                        if (luckNewIdType == 2) {
                            return context.getString(2131824928, String.valueOf(days));
                        }
                        return context.getString(2131824926, String.valueOf(days));
                    } else {
                        if (luckNewIdType == 2) {
                            return context.getString(2131824927, String.valueOf(days));
                        }
                        return context.getString(2131824925, String.valueOf(days));
                    }
                } else {

                    return context.getString(2131824934);
                }
            } else if (luckIdState == 2) {
                if (luckNewIdType == 2) {
                    return context.getString(2131824931);
                } else {
                    return context.getString(2131823444, String.valueOf(luckRemainDays));
                }
            } else if (luckIdState == 3) {
                // luckNewIdType 1, 3 and 4 format luckRemainDays through ResourceUtil as an int
                // argument, not as a String as elsewhere.
                if (luckNewIdType == 1 || luckNewIdType == 3 || luckNewIdType == 4) {
                    return ResourceUtil.getFormattedString(2131823445, luckRemainDays);
                } else if (luckNewIdType == 2) {
                    return context.getString(2131824932);
                } else {
                    return context.getString(2131823447);
                }
            }
        }

        // Type 2 skips the -1 and 0 sentinel checks. A leftTime of -1 gives days 0 and therefore
        // the same text the 0 sentinel would give.
        if (type == 2) {
            if (days > 0) {
                if (days == 1) {
                    return context.getString(2131824934);
                } else if (days <= 7) {
                    return context.getString(2131824926, String.valueOf(days));
                } else {
                    return context.getString(2131824925, String.valueOf(days));
                }
            } else {
                return context.getString(2131824930);
            }
        }

        // Checked before the day buckets because the days value computed from -1 is 0, which alone
        // could not tell -1 apart from 0.
        if (leftTime == -1L) {
            return context.getString(2131824929);
        }

        if (leftTime == 0L) {
            return context.getString(2131824930);
        }

        // Fallback buckets: exactly 1 day, 2–7 days, more than 7, or the zero text for anything
        // not positive.
        if (days > 0) {
            if (days == 1) {
                return context.getString(2131824934);
            } else if (days <= 7) {
                return context.getString(2131824926, String.valueOf(days));
            } else {
                return context.getString(2131824925, String.valueOf(days));
            }
        } else {
            return context.getString(2131824930);
        }
    }

    /**
     * Appends to the existing items and does not replace them; a null or empty list returns before
     * any change, without notifying.
     */
    public void onGetDressList(List<PropItem> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        items.addAll(data);
        Collections.sort(items);
        // Recounts over the whole list, so suit items added earlier are counted again together
        // with the new ones.
        dressUpCount = 0;
        for (PropItem item : items) {
            if (item.sortGroup == 1) {
                dressUpCount++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Value from the last onGetDressList or removeDressUpItems call.
     */
    public int getDressUpCount() {
        return dressUpCount;
    }

    // Replaces all general props of the given type with the new data
    public void replacePropsOfType(List<PropItem> data, int type) {

        // An empty result does not clear the existing props of this type; they stay as they were.
        if (data == null || data.size() == 0) {
            return;
        }
        // Walks backwards so that a removal only shifts indices already visited. Only sortGroup 2
        // items with a non-null prop of the requested type are removed; suit rows and other types
        // stay. Example: with types [5, 4, 5] and type 5, indices 2 and 0 are removed and the list
        // becomes [4].
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) != null && items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.type == type) {
                items.remove(i);
            }
        }
        items.addAll(data);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * Removes every suit row and resets the counter, leaving the single-prop rows.
     */
    public void removeDressUpItems() {
        dressUpCount = 0;
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would raise during a for-each loop.
        Iterator<PropItem> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().sortGroup == 1) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same replacement as replacePropsOfType with the type fixed at 4, but it does not notify;
     * refreshMedalItems adds the notify call.
     */
    public void replaceMedalItems(List<PropItem> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) != null && items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.type == 4) {
                items.remove(i);
            }
        }
        items.addAll(data);
        Collections.sort(items);
    }

    /**
     * Row holder for every item that is not a suit row. Rows are recycled, so bindProp must set
     * every view's visibility and listener each time or the previous prop's state shows through.
     */
    class PropViewHolder extends RecyclerView.ViewHolder{

        WearAvatarView avatarView;
        /**
         * Serves as both the status label (text and colours set by showTag) and the main click
         * target for the row.
         */
        public TextView clickView;
        ImageView iconView;
        TextView infoView;
        TextView renewView;
        TextView nameView;
        TextView tagView;
        View divider;
        TextView ruleView;
        ImageView badgeIcon;
        /**
         * Help action shown only to the owner, for car 2231 and for type 101 with luckId 2;
         * ruleView plays the same part for other users.
         */
        TextView secondaryActionView;

        public PropViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.prop_icon_prop);
            avatarView = itemView.findViewById(R.id.prop_icon_wear);
            badgeIcon = itemView.findViewById(R.id.prop_corner);
            infoView = itemView.findViewById(R.id.prop_countdown);
            tagView = itemView.findViewById(R.id.prop_tag);
            renewView = itemView.findViewById(R.id.prop_renew);
            ruleView = itemView.findViewById(R.id.prop_Rule);
            secondaryActionView = itemView.findViewById(R.id.status_icon);
            clickView = itemView.findViewById(R.id.prop_click);
            nameView = itemView.findViewById(R.id.prop_title);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * Works in three stages: reset images and the isSelf defaults, set up the row by
         * prop.type, then apply overrides after the switch. The overrides run last and win: a tag
         * that showTag made visible is hidden again for a viewer, and the badge is always hidden
         * for the owner.
         */
        public void bindProp(Prop prop) {
            // Clears both images so a recycled row does not show the previous prop's picture while
            // the new one loads.
            iconView.setImageResource(0);
            avatarView.getAvatarView().setImageResource(0);
            // The owner sees the divider, info and renew views by default; individual cases may
            // still hide them again.
            if(isSelf){
                divider.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                renewView.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                renewView.setVisibility(View.GONE);
            }
            // With a null prop, nothing beyond the image reset and the isSelf defaults is touched.
            if (prop != null) {
                clickView.setTag(prop);
                renewView.setTag(prop);
                // Hides every optional view so each case only has to show what it uses.
                avatarView.setVisibility(View.GONE);
                avatarView.reset();
                tagView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                ruleView.setVisibility(View.GONE);

                secondaryActionView.setVisibility(View.GONE);

                switch (prop.type) {
                    // For the owner the row opens the prop and offers renew; for others both
                    // listeners are cleared so recycled handlers cannot fire.
                    case 1:
                        if (isSelf) {
                            clickView.setOnClickListener(v -> onLuckClick(prop, v));
                            renewView.setVisibility(View.VISIBLE);
                            renewView.setOnClickListener(v -> onLuckRenewClick(prop, v));
                        }else{
                            clickView.setOnClickListener(null);
                            renewView.setVisibility(View.GONE);
                            renewView.setOnClickListener(null);
                        }
                        if (!TextUtils.isEmpty(prop.thumbUrl)) {
                            iconView.setVisibility(View.VISIBLE);
                            loadThumbImage(prop);
                        }

                        // propState 1 shows the badge and the paid-style tag; any other state
                        // hides the click view entirely.
                        if (prop.propState == 1) {
                            badgeIcon.setVisibility(View.VISIBLE);
                            badgeIcon.setImageResource(2131233432);
                            showTag(2131824960, true);
                        } else {
                            badgeIcon.setVisibility(View.GONE);
                            clickView.setVisibility(View.GONE);
                        }

                        if (isSelf){
                            String expireText = formatExpireText(prop.leftTime, prop.luckIdState, prop.luckId, prop.luckRemainDays, prop.luckNewIdType, prop.type);
                            // The text goes through Html.fromHtml with a trailing break added;
                            // every case that fills infoView uses this same pattern.
                            infoView.setText(Html.fromHtml(expireText + "<br /> "));
                        }
                        break;

                    // The icon depends on whether the selected area reports isSuperMys, and the
                    // tag depends on the stealth setting; a null area takes the else icon. The
                    // name is set after the switch, which then returns early.
                    case 2:
                        clickView.setVisibility(View.VISIBLE);
                        if (isSelf) {
                            clickView.setOnClickListener(v -> onTicketClick(prop, v));
                        }else {
                            clickView.setOnClickListener(null);
                        }
                        iconView.setVisibility(View.VISIBLE);
                        if (MeshowSetting.getInstance().areaSelected() != null && MeshowSetting.getInstance().areaSelected().isSuperMys()) {
                            GlideUtil.loadResource(iconView, 2131233445);
                        } else {
                            GlideUtil.loadResource(iconView, 2131233444);
                        }

                        if (MeshowSetting.getInstance().isStealth()) {
                            badgeIcon.setVisibility(View.GONE);
                            showTag(2131823514, true);
                        } else {
                            badgeIcon.setVisibility(View.GONE);
                            showTag(2131823513, false);
                        }
                        if (isSelf){
                            badgeIcon.setVisibility(View.GONE);
                            String expireText = formatExpireText(prop.leftTime, prop.luckIdState, prop.luckId, prop.luckRemainDays, prop.luckNewIdType, prop.type);
                            infoView.setText(Html.fromHtml(expireText + "<br /> "));
                        }


                        // This type never shows renew, for the owner or for anyone else.
                        renewView.setVisibility(View.GONE);
                        renewView.setOnClickListener(null);
                        break;
                    // Has no click actions at all. Only idTicketId 1 gets an icon, and only ids 1
                    // and 2 get the count text; other ids leave both empty.
                    case 6:
                        clickView.setOnClickListener(null);
                        renewView.setOnClickListener(null);
                        iconView.setVisibility(View.VISIBLE);
                        renewView.setVisibility(View.GONE);
                        if (prop.idTicketId == 1) {
                            GlideUtil.loadResource(iconView, 2131233440);
                        }
                        if (prop.idTicketId == 1 || prop.idTicketId == 2) {
                            badgeIcon.setVisibility(View.GONE);
                            clickView.setVisibility(View.GONE);
                        }

                        // This text is set for viewers too, but for them the isSelf default has
                        // already hidden infoView.
                        if (prop.idTicketId == 1 || prop.idTicketId == 2) {
                            String count = "" + prop.idTicketCount;
                            String expireText = context.getString(2131824956, count);
                            infoView.setText(Html.fromHtml(expireText + "<br /> "));
                        }
                        break;
                    // propState 1 and 2 get tags; any other state hides the click view. The date
                    // range appears only for the owner.
                    case 7:
                        clickView.setOnClickListener(null);
                        renewView.setVisibility(View.GONE);
                        renewView.setOnClickListener(null);
                        if (!TextUtils.isEmpty(prop.thumbUrl)) {
                            iconView.setVisibility(View.VISIBLE);
                            loadThumbImage(prop);
                        }
                        if (prop.propState == 1) {
                            badgeIcon.setVisibility(View.VISIBLE);
                            badgeIcon.setImageResource(2131233432);
                            showTag(2131824960, true);
                        } else if (prop.propState == 2) {
                            showTag(2131824959, false);
                            badgeIcon.setVisibility(View.GONE);
                        } else {
                            clickView.setVisibility(View.GONE);
                            badgeIcon.setVisibility(View.GONE);
                        }
                        if (isSelf) {
                            String expireText = "";
                            // Without a ticketId the info line is just the break, so the view
                            // keeps its height but shows no words. The result is the start-pattern
                            // text followed directly by the end-pattern text.
                            if (prop.ticketId > 0) {
                                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(2131826529), Locale.getDefault());
                                SimpleDateFormat sdf2 = new SimpleDateFormat(context.getString(2131826528), Locale.getDefault());
                                expireText = sdf.format(prop.startTime) + sdf2.format(prop.endTime);
                            }
                            infoView.setText(Html.fromHtml(expireText + "<br /> "));
                        }
                        break;

                    // Car row. Renew appears only for the owner and only when isRenew is 1. In-use
                    // cars get their own badge image, which differs from the luck badge.
                    case 5:
                        renewView.setVisibility(View.GONE);
                        renewView.setOnClickListener(null);
                        // Car 2231 gets a help entry: the owner's button and the viewer's button
                        // both send the same address through onUrlClick.
                        if (prop.carId == 2231L) {
                            if (isSelf) {
                                secondaryActionView.setVisibility(View.VISIBLE);
                                secondaryActionView.setOnClickListener(v -> onHelpCarClick(v));
                            } else {
                                ruleView.setVisibility(View.VISIBLE);
                                ruleView.setOnClickListener(v -> onHelpClick(v));
                            }
                        }
                        if (isSelf) {
                            clickView.setOnClickListener(v -> onCarClick(prop, v));
                            if (prop.isRenew == 1) {
                                renewView.setVisibility(View.VISIBLE);
                                renewView.setOnClickListener(v -> onCarRenewClick(prop, v));
                            }
                        }else {
                            clickView.setOnClickListener(null);
                        }
                        if (!TextUtils.isEmpty(prop.thumbUrl)) {
                            iconView.setVisibility(View.VISIBLE);
                            loadThumbImage(prop);
                        }

                        if (prop.propState == 1) {
                            badgeIcon.setVisibility(View.VISIBLE);
                            badgeIcon.setImageResource(2131233422);
                            showTag(2131824960, true);
                        } else if (prop.propState == 2) {
                            badgeIcon.setVisibility(View.GONE);
                            showTag(2131824959, false);
                        } else {
                            clickView.setVisibility(View.GONE);
                            badgeIcon.setVisibility(View.GONE);
                        }
                        if (isSelf){
                            String expireText = formatExpireText(prop.leftTime, prop.luckIdState, prop.luckId, prop.luckRemainDays, prop.luckNewIdType, prop.type);
                            infoView.setText(Html.fromHtml(expireText + "<br /> "));
                        }
                        break;

                    // medalType 2 is checked before lightState, so such a medal gets its own tag
                    // whatever lightState holds.
                    case 4:
                        if (isSelf) {
                            clickView.setOnClickListener(v -> onMedalClick(prop, v));
                        }else {
                            clickView.setOnClickListener(null);
                        }
                        if (!TextUtils.isEmpty(prop.thumbUrl)) {
                            iconView.setVisibility(View.VISIBLE);
                            loadThumbImage(prop);
                        }
                        if (prop.medalType == 2) {
                            badgeIcon.setVisibility(View.VISIBLE);
                            badgeIcon.setImageResource(2131233433);
                            showTag(2131824961, true);
                        } else if (prop.lightState == 1) {
                            badgeIcon.setVisibility(View.VISIBLE);
                            badgeIcon.setImageResource(2131233433);
                            showTag(2131824960, true);
                        } else {
                            badgeIcon.setVisibility(View.GONE);
                            showTag(2131824959, false);
                        }

                        // Not gated by isSelf; for viewers the text is set but infoView is already
                        // hidden by the defaults.
                        String expireText = formatExpireText(prop.leftTime, prop.luckIdState, prop.luckId, prop.luckRemainDays, prop.luckNewIdType, prop.type);
                        infoView.setText(Html.fromHtml(expireText + "<br /> "));

                        renewView.setVisibility(View.GONE);
                        renewView.setOnClickListener(null);
                        break;

                    // Luck-number row. tagView shows the number on a background chosen by
                    // luckNewIdType and iconType. When luckId is 0 or less, only tagView's
                    // visibility is set here.
                    case 3:
                        renewView.setVisibility(View.GONE);
                        renewView.setOnClickListener(null);
                        if (isSelf) {
                            badgeIcon.setVisibility(View.GONE);
                            clickView.setOnClickListener(v -> onBundleClick(prop, v));
                            if (prop.isRenew == 1) {
                                renewView.setVisibility(View.VISIBLE);
                                renewView.setOnClickListener(v -> onRenewClick(prop, v));
                            }
                        }else {
                            clickView.setOnClickListener(null);
                        }
                        tagView.setVisibility(View.VISIBLE);

                        if (prop.luckId > 0) {
                            if (prop.luckNewIdType == 1 || prop.luckNewIdType == 3 || prop.luckNewIdType == 4) {
                                // bgResId starts at the default background. iconType 1, 2 and 3
                                // replace both the drawable and the id, while iconType 4 and any
                                // other value keep the default.
                                int bgResId = 2131232977;
                                Drawable drawable = context.getResources().getDrawable(2131232977);
                                if (prop.iconType == 1) {
                                    drawable = context.getResources().getDrawable(2131232975);
                                    bgResId = 2131232975;
                                } else if (prop.iconType == 2) {
                                    drawable = context.getResources().getDrawable(2131232979);
                                    bgResId = 2131232979;
                                } else if (prop.iconType == 3) {
                                    drawable = context.getResources().getDrawable(2131232981);
                                    bgResId = 2131232981;
                                } else if (prop.iconType == 4) {
                                    drawable = context.getResources().getDrawable(2131232977);
                                }
                                // An unlit number gets a grayscale copy of the drawable as its
                                // background. A lit number gets its background set from the
                                // resource id, with the lit text colour.
                                if (drawable != null) {
                                    if (prop.luckIsLight != 1) {
                                        Util.applyGrayscale(drawable);
                                        tagView.setTextColor(context.getResources().getColor(2131100988));
                                        // setBackground only exists from API 16 (JELLY_BEAN), so
                                        // older devices use the deprecated setter.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            tagView.setBackgroundDrawable(drawable);
                                        } else {
                                            tagView.setBackground(drawable);
                                        }
                                    } else {
                                        tagView.setTextColor(context.getResources().getColor(2131100947));
                                        tagView.setBackgroundResource(bgResId);
                                    }
                                }
                            } else if (prop.luckNewIdType == 40 || prop.luckNewIdType == 41 || prop.luckNewIdType == 42 || prop.luckNewIdType == 43 || prop.luckNewIdType == 44 || prop.luckNewIdType == 45) {
                                Drawable drawable = context.getResources().getDrawable(2131233443);
                                if (drawable != null) {
                                    tagView.setTextColor(context.getResources().getColor(2131100991));
                                    tagView.setBackgroundDrawable(drawable);
                                }

                            }
                            tagView.setText(String.valueOf(prop.luckId));

                            if (prop.propState == 1) {
                                badgeIcon.setVisibility(View.VISIBLE);
                                badgeIcon.setImageResource(2131233432);
                                showTag(2131824960, true);
                            } else if (prop.propState == 2 && prop.luckIdState == 1) {
                                showTag(2131824959, false);
                                badgeIcon.setVisibility(View.GONE);
                            } else {
                                clickView.setVisibility(View.GONE);
                                badgeIcon.setVisibility(View.GONE);
                            }

                            if (isSelf){
                                String expireText2 = formatExpireText(prop.leftTime, prop.luckIdState, prop.luckId, prop.luckRemainDays, prop.luckNewIdType, prop.type);
                                infoView.setText(Html.fromHtml(expireText2 + "<br /> "));
                            }
                        }
                        break;


                    // Covers types 8, 101, 103 and 105 and any other type not listed above.
                    // luckIsLight drives the tag, imgType and type choose the image view, and
                    // validType chooses the info text.
                    default:
                        renewView.setVisibility(View.GONE);
                        renewView.setOnClickListener(null);
                        if (isSelf) {
                            clickView.setOnClickListener(v -> onDefaultClick(prop, v));
                        }else {
                            clickView.setOnClickListener(null);
                        }
                        if (prop.luckIsLight == 1) {
                            badgeIcon.setVisibility(View.VISIBLE);
                            badgeIcon.setImageResource(2131233433);
                            showTag(2131824960, true);
                        } else {
                            badgeIcon.setVisibility(View.GONE);
                            showTag(2131824959, false);
                        }

                        if (prop.type == 8 ||
                                prop.type == 101 ||
                                prop.type == 103 ||
                                prop.type == 105) {
                            // Within that group only type 101 with luckId 2 gets the rule entry:
                            // the owner's button or the viewer's ruleView, both sending the same
                            // address.
                            if (prop.type == 101 && prop.luckId == 2) {
                                if (isSelf) {
                                    secondaryActionView.setVisibility(View.VISIBLE);
                                    secondaryActionView.setOnClickListener(v -> onRuleCarClick(v));
                                } else {
                                    ruleView.setVisibility(View.VISIBLE);
                                    ruleView.setOnClickListener(v -> onRuleClick(v));
                                }
                            }
                        }

                        // Uses smallUrl rather than thumbUrl. Worn items (imgType above zero, or
                        // the listed types) go to the avatar view; everything else goes into the
                        // plain icon.
                        if (!TextUtils.isEmpty(prop.smallUrl)) {
                            if (prop.imgType > 0 ||
                                    prop.type == 8 ||
                                    prop.type == 101
                                    || prop.type == 103
                                    || prop.type == 105) {
                                avatarView.setVisibility(View.VISIBLE);
                                avatarView.setWear(prop.imgType,prop.smallUrl);
                            } else {
                                iconView.setVisibility(View.VISIBLE);
                                loadSmallImage(prop);
                            }
                        }

                        if (isSelf){
                            // validType 1 shows the countdown, 2 and 3 show fixed strings, and any
                            // other value hides the info line and its divider.
                            if (prop.validType == 1) {
                                String expireText3 = formatExpireText(prop.leftTime, prop.luckIdState, prop.luckId, prop.luckRemainDays, prop.luckNewIdType, prop.type);
                                infoView.setText(Html.fromHtml(expireText3 + "<br /> "));
                            } else if (prop.validType == 2) {
                                infoView.setText(Util.getString3(2131822528));
                            } else if (prop.validType == 3) {
                                infoView.setText(Util.getString3(2131826683));
                            } else {
                                infoView.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                            }
                        }
                        break;
                }

                // Type 103 never shows the info line, not even for the owner, whatever the default
                // branch set.
                if (prop.type == 103) {
                    infoView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }

                // The owner never sees the corner badge, and a viewer never sees the status tag or
                // its click target, whatever the case above set.
                if (isSelf){
                    badgeIcon.setVisibility(View.GONE);
                }else {
                    clickView.setVisibility(View.GONE);
                }

                // Type 2 names come from resources chosen by area, so prop.name is never used for
                // them; the early return skips the generic name logic below.
                if (prop.type == 2) {
                    if (MeshowSetting.getInstance().areaSelected() != null && MeshowSetting.getInstance().areaSelected().isSuperMys()) {
                        nameView.setText(2131826382);
                    } else {
                        nameView.setText(2131826329);
                    }
                    nameView.setVisibility(View.VISIBLE);
                    return;
                }

                // Types 1 and 3 never show a name (type 3 shows its number in tagView instead);
                // other types show prop.name when it is not empty.
                if (!TextUtils.isEmpty(prop.name) && (prop.type != 1 && prop.type != 3)) {
                    String name = prop.name;
                    nameView.setText(name);
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * This and the following handlers ignore the View. They forward either the Prop
         * (onPropClick or onPropRenew) or a fixed address string (onUrlClick), and do nothing when
         * the listener is null.
         */
        private void onBundleClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropClick(prop);
            }
        }

        private void onDefaultClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropClick(prop);
            }
        }

        private void onCarClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropClick(prop);
            }
        }

        /**
         * Renew handlers for luck numbers, cars and bundles all go to onPropRenew; the listener
         * tells them apart from the Prop.
         */
        private void onLuckRenewClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropRenew(prop);
            }
        }

        private void onTicketClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropClick(prop);
            }
        }

        /**
         * Passes the string exactly as stored; onHelpCarClick sends the same value.
         */
        private void onHelpClick(View v) {
            if (listener != null) {
                listener.onUrlClick("172c04622943af89a2d5d7a40491846f051b4ae915bf19c01894fa3b5e62d9ed");
            }
        }

        /**
         * onRuleCarClick sends the same value as this handler.
         */
        private void onRuleClick(View v) {
            if (listener != null) {
                listener.onUrlClick("b693583d2617d95bad2c00bdac87e3ba988fcb6718080444778999a6e2884a78");
            }
        }

        private void onMedalClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropClick(prop);
            }
        }

        private void onLuckClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropClick(prop);
            }
        }

        private void onCarRenewClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropRenew(prop);
            }
        }

        private void onRenewClick(Prop prop, View v) {
            if (listener != null) {
                listener.onPropRenew(prop);
            }
        }

        private void onHelpCarClick(View v) {
            if (listener != null) {
                listener.onUrlClick("172c04622943af89a2d5d7a40491846f051b4ae915bf19c01894fa3b5e62d9ed");
            }
        }

        private void onRuleCarClick(View v) {
            if (listener != null) {
                listener.onUrlClick("b693583d2617d95bad2c00bdac87e3ba988fcb6718080444778999a6e2884a78");
            }
        }

        /**
         * subString is a string resource id. pay true gives the highlighted colour and background,
         * and false the plain pair. The method always makes clickView visible, so code that runs
         * later hides it where needed.
         */
        public void showTag(int subString, boolean pay) {
            clickView.setVisibility(View.VISIBLE);
            if (pay) {
                clickView.setTextColor(ResourceUtil.getColor2(2131100618));
                clickView.setBackgroundResource(2131231250);
            } else {
                clickView.setTextColor(ResourceUtil.getColor2(2131100303));
                clickView.setBackgroundResource(2131231238);
            }
            clickView.setText(subString);
        }

        //////加载icon时候，先判断是否为空，再调用
        public void loadSmallImage(Prop prop) {
            // Checks the prop, the URL and the view for null so no load starts with a missing URL.
            if (prop != null && prop.smallUrl != null && iconView != null) {
                GlideUtil.loadImage(iconView, prop.smallUrl);
            }
        }

        /**
         * Same guard as loadSmallImage, but reads thumbUrl.
         */
        public void loadThumbImage(Prop prop) {
            if (prop != null && prop.thumbUrl != null && iconView != null) {
                GlideUtil.loadImage(iconView, prop.thumbUrl);
            }
        }
    }

    /**
     * Row holder for a suit: name, description, expiry countdown, an action button for the owner
     * or an effect icon for others, and a horizontal list of the suit's props.
     */
    class DressUpViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RecyclerView propList;

        private TextView descView;
        private TextView actionButton;
        private TextView expireView;
        private ImageView effectIcon;
        private RelativeLayout rootLayout;
        private PropDressUpAdapter propAdapter;

        public DressUpViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            effectIcon = itemView.findViewById(R.id.dress_up_icon);
            nameView = itemView.findViewById(R.id.dress_up_name);
            descView = itemView.findViewById(R.id.dress_up_desc);
            actionButton = itemView.findViewById(R.id.btn_operate);
            expireView = itemView.findViewById(R.id.dress_up_time);
            propList = itemView.findViewById(R.id.dress_up_rv);
            // Each suit row owns its own nested horizontal list and adapter, created once per
            // holder and reused on rebind.
            propList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false));
            propList.setItemAnimator(new DefaultItemAnimator());
            // Every item gets 8dp on the left. The first gets 10dp on the left instead, and the
            // last also gets 10dp on the right. Example with three items: 0 gets left 10; 1 gets
            // left 8; 2 gets left 8 and right 10. With a single item, the first-item return means
            // it gets no right margin.
            propList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.left = Util.dpToPxDensity(8.0F);
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = Util.dpToPxDensity(10.0F);
                        return;
                    }
                    // propAdapter is assigned only below, but getItemOffsets runs at layout time
                    // after the constructor has finished, so the field is set by then.
                    if (parent.getChildAdapterPosition(view) == propAdapter.getItemCount() - 1) {
                        outRect.right = Util.dpToPxDensity(10.0F);
                        return;
                    }
                }
            });
            propAdapter = new PropDressUpAdapter(true);
            propList.setAdapter(propAdapter);

            // The colours and backgrounds are fixed here once because they do not depend on the
            // bound data.
            rootLayout.setBackgroundResource(2131231251);
            nameView.setTextColor(ContextCompat.getColor(context, 2131099970));
            descView.setTextColor(ContextCompat.getColor(context, 2131100155));
            effectIcon.setBackgroundResource(2131233433);
        }

        public void bindData(UserDressUpDetailInfo dressUpDetailInfo) {
            // A null detail leaves the row showing whatever it was last bound to.
            if (dressUpDetailInfo == null) {
                return;
            }
            nameView.setText(dressUpDetailInfo.suitName);
            descView.setText(dressUpDetailInfo.suitDesc);
            if (isSelf){
                effectIcon.setVisibility(View.GONE);
                // An empty countdown string hides the expiry view instead of showing a blank line.
                String leftTime = Util.getCountdownText(dressUpDetailInfo.suitExpireTime);
                if (!TextUtils.isEmpty(leftTime)){
                    expireView.setVisibility(View.VISIBLE);
                    expireView.setText(leftTime);
                }else {
                    expireView.setVisibility(View.GONE);
                }

                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(v -> onTakeEffectClick(dressUpDetailInfo, v));
                // takeEffect 1 uses the same highlighted background and colour as showTag(…,
                // true); any other value uses the plain pair.
                if (dressUpDetailInfo.takeEffect == 1) {
                    actionButton.setBackgroundResource(2131231250);
                    actionButton.setTextColor(ContextCompat.getColor(context, 2131100618));
                    actionButton.setText(2131822106);
                } else {
                    actionButton.setBackgroundResource(2131231238);
                    actionButton.setTextColor(ContextCompat.getColor(context, 2131100303));
                    actionButton.setText(2131822107);
                }
            }else {
                expireView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                // Viewers see no button; the effect icon is their only sign that the suit is
                // active.
                if (dressUpDetailInfo.takeEffect == 1) {
                    effectIcon.setVisibility(View.VISIBLE);
                }else {
                    effectIcon.setVisibility(View.GONE);
                }
            }

            // Always refreshes the nested list, for owners and viewers alike.
            propAdapter.setList(dressUpDetailInfo.propList);
        }

        /**
         * Only reports the toggle; the row changes once the caller passes the result to
         * updateDressUpEffect.
         */
        private void onTakeEffectClick(UserDressUpDetailInfo dressUpDetailInfo, View v) {
            if (listener != null){
                listener.onDressUpToggle(dressUpDetailInfo);
            }
        }
    }

    /**
     * The item's sortGroup is used directly as the view type. onCreateViewHolder treats 1 as a
     * suit row and every other value as a prop row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return 2;
        }
        return items.get(position).sortGroup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates its own layout, attached to parent only for layout parameters
        // (attachToRoot false).
        if (viewType == 1){
            View view = LayoutInflater.from(context).inflate(2131493725, parent, false);
            return new DressUpViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(2131493625, parent, false);
            return new PropViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class rather than the view type, and reads prop or
        // dressUpDetail from the item at the same position.
        if (holder instanceof PropViewHolder){
            Prop prop = items.get(position).prop;
            ((PropViewHolder) holder).bindProp(prop);
        }else if (holder instanceof DressUpViewHolder){
            UserDressUpDetailInfo dressUpDetailInfo = items.get(position).dressUpDetail;
            ((DressUpViewHolder) holder).bindData(dressUpDetailInfo);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null; the list is created in the constructor.
        return items == null ? 0 : items.size();
    }

    /**
     * Use this instead of replaceMedalItems when the change must appear on screen, because it adds
     * the notify.
     */
    public void refreshMedalItems(List<PropItem> propItems) {
        replaceMedalItems(propItems);
        notifyDataSetChanged();
    }

    // Marks the luck ids contained in the list as lit for props of the given type
    public void updateLuckLightList(ArrayList<Long> idList, int type) {
        // Only sortGroup 2 props with a luckId above zero and the given type change; each id in
        // the list is lit and every other one is turned off. No notify is sent.
        if (idList == null || idList.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.luckId > 0 && items.get(i).prop.type == type) {
                // The list holds Long values and contains compares with equals, so the int luckId
                // is cast to long first; a boxed Integer would never equal a Long.
                if (idList.contains((long) items.get(i).prop.luckId)) {
                    items.get(i).prop.luckIsLight = 1;
                } else {
                    items.get(i).prop.luckIsLight = 0;
                }
            }
        }
    }

    /**
     * Single-id form of updateLuckLightList. A null info turns every matching number off;
     * otherwise only the number whose luckId equals propId is lit. Example: propId 8888 lights
     * luckId 8888 and turns 6666 off. No notify is sent.
     */
    public void updateLuckLight(UserDressUpPropInfo userDressUpPropInfo, int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.luckId > 0 && items.get(i).prop.type == type) {
                if (userDressUpPropInfo == null) {
                    items.get(i).prop.luckIsLight = 0;
                } else {
                    if (userDressUpPropInfo.propId == items.get(i).prop.luckId) {
                        items.get(i).prop.luckIsLight = 1;
                    } else {
                        items.get(i).prop.luckIsLight = 0;
                    }
                }
            }
        }
    }

    /**
     * Marks every prop whose luckId equals takeEffectId as active and stores downLineTime minus
     * the current time as leftTime, so the countdown starts from now. Props are matched by number
     * alone, whatever their type.
     */
    public void onLuckIdTakeEffect(int takeEffectId, long downLineTime,int ticketCost,int useTicket) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sortGroup == 2 && items.get(i).prop != null && takeEffectId == items.get(i).prop.luckId) {
                items.get(i).prop.luckIdState = 1;
                items.get(i).prop.leftTime = downLineTime-System.currentTimeMillis();
            }
        }
        // When useTicket is 0, each idTicketId 1 row loses ticketCost*4 from its count. Example: a
        // count of 20 with ticketCost 2 becomes 12.
        if (useTicket == 0){
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.idTicketId == 1) {
                    int countIt=items.get(i).prop.idTicketCount;
                    items.get(i).prop.idTicketCount = countIt - ticketCost*4;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Copies takeEffect to the suit with the same suitId. When that suit becomes active, every
     * other suit row is set to 0, so at most one suit is shown as active after such a call. A null
     * result changes nothing and does not notify.
     */
    public void updateDressUpEffect(UserDressUpDetailInfo result) {
        if (result == null) {
            return;
        }

        for (PropItem item : items){
            if (item.sortGroup == 1 && item.dressUpDetail != null){
                if (item.dressUpDetail.suitId == result.suitId){
                    item.dressUpDetail.takeEffect = result.takeEffect;
                }else if (result.takeEffect == 1){
                    item.dressUpDetail.takeEffect = 0;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only type 0 does anything. The matching number gets propState 1 and every other numbered
     * prop gets 2; any other type returns without notifying.
     */
    public void updateLuckIdUseState(int oLuckId, int type) {
        if (type == 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.luckId > 0) {
                    if (oLuckId == items.get(i).prop.luckId) {
                        items.get(i).prop.propState = 1;
                    } else {
                        items.get(i).prop.propState = 2;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches mCarId against ucId, whereas setUsingCar matches against carId. It acts only for
     * type 0, sets the match to 1 and other cars to 2, and then notifies.
     */
    public void updateCarUseState(long mCarId, int type) {
        if (type == 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.carId > 0 && items.get(i).prop.type == 5) {
                    if (mCarId == items.get(i).prop.ucId) {
                        items.get(i).prop.propState = 1;
                    } else {
                        items.get(i).prop.propState = 2;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same marking as updateCarUseState, but keyed on carId and without notifying, so the rows
     * only change on the next refresh.
     */
    public void setUsingCar(long carId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sortGroup == 2 && items.get(i).prop != null && items.get(i).prop.carId > 0 && items.get(i).prop.type == 5) {
                if (carId == items.get(i).prop.carId) {
                    items.get(i).prop.propState = 1;
                } else {
                    items.get(i).prop.propState = 2;
                }
            }
        }
    }

    /**
     * Empties the list in place and notifies; dressUpCount is not reset here.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the adapter: prop opens and renewals, help addresses,
     * and suit effect toggles.
     */
    public interface IPropListPageAdapterListener {
        void onPropClick(Prop prop);

        void onPropRenew(Prop prop);

        void onUrlClick(String url);

        void onDressUpToggle(UserDressUpDetailInfo dressUpDetail);
    }
}
