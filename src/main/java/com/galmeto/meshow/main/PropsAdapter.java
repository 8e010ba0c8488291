/*
 * Binds a list of Prop records to rows of a list view, one row per prop, and keeps that list in
 * order as data arrives. appendData, replaceType4Props and replaceByType add entries, re-sort the
 * whole list with Collections.sort and copy its size into itemCount, which is what getCount
 * reports. The update methods change fields of props already in the list, such as propState,
 * luckIdState, leftTime or idTicketCount, and then call notifyDataSetChanged. getView reuses or
 * inflates a row, resets it, and chooses its images, labels, badges and listeners from the prop's
 * type. isSelf is fixed in the constructor and decides whether the owner-only controls and the
 * remaining-time text are shown.
 */
package com.galmeto.meshow.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.Prop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Rows are bound by position from props. A click handler finds out which prop it belongs to from
 * the tag that getView puts on the status and renew views, not from getItem.
 */
public class PropsAdapter extends BaseAdapter {

    private static final String TAG = PropsAdapter.class.getSimpleName();
    private Context context;
    private List<Prop> props;
    /**
     * True only when the constructor's userId matches the logged-in user id. getView uses it to
     * decide on click listeners, renew buttons, time text, and whether a row shows its badge or
     * its status label.
     */
    private boolean isSelf = false;
    private long userId;

    /**
     * Created in the constructor. This class only ever dismisses it, from updateLuckState,
     * updateCarPropStates and refreshAndDismissDialog, and only when it is showing.
     */
    private ProgressDialog progressDialog;
    // 这个变量影响到 getCount()
    private int itemCount;
    /**
     * Guards props and itemCount across appendData, clearProps, getCount, getView and the removal
     * loops of the replace methods.
     */
    private Object lock = new Object();
    /**
     * Set on statusText during getView, and only for owner rows of the types that offer an action.
     * The clicked view's tag holds the Prop of that row.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Set on renewButton only when the renew button is made visible: owner rows of type 1, or
     * owner rows of types 3 and 5 whose isRenew is 1.
     */
    private View.OnClickListener renewClickListener;
    /**
     * Updated in getView to the luckId of the most recently bound type 8 row whose luckIsLight is
     * 1. type9LuckId does the same for type 9.
     */
    private long type8LuckId;
    private long type9LuckId;

    /**
     * The list starts empty and itemCount starts at zero, so the view shows nothing until data is
     * appended or replaced.
     */
    public PropsAdapter(Context context, long userId) {
        this.context = context;
        this.props = new ArrayList<Prop>();
        this.userId = userId;
        progressDialog = new ProgressDialog(context);
        // isSelf is computed once, so a later change of logged-in user does not change how this
        // adapter shows rows.
        if (this.userId == MeshowSetting.getInstance().getUserId()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * Rows that are already on screen keep the listener they were given until getView binds them
     * again.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRenewClickListener(View.OnClickListener renewClickListener) {
        this.renewClickListener = renewClickListener;
    }

    /**
     * newProp must not be null, because size() is called on it first. An empty list returns early
     * with no refresh. Example: 3 props held and 2 appended gives a re-sorted list of 5, and
     * itemCount becomes 5.
     */
    public void appendData(List<Prop> newProp) {
        Log.logInfo(TAG, "appendData prop size = " + newProp.size());
        if (newProp.size() == 0)
            return;

        synchronized (lock) {
            this.props.addAll(newProp);

            // The whole list is re-sorted in Prop's natural order, so rows that were already shown
            // can move to new positions after an append.
            Collections.sort(props);
            // itemCount is set inside the same lock as the list change, so getCount never reports
            // a size from before the change.
            this.itemCount = this.props.size();
            notifyDataSetChanged();

        }

    }

    /**
     * Marks every prop whose luckId matches with luckIdState 1 and stores how long is left until
     * openTime. buildLeftTimeText later turns that into days. Example: openTime 3 days and 1 hour
     * from now gives leftTime 262,800,000 ms, which rounds up to 4 days.
     */
    public void updateLuckState(int luckId, long openTime, int idTicketCount, int luckType) {
        for (int i = 0; i < props.size(); i++) {
            if (luckId == props.get(i).luckId) {
                props.get(i).luckIdState = 1;
                // openTime is treated as epoch milliseconds, because it is compared straight with
                // System.currentTimeMillis.
                props.get(i).leftTime = openTime - System.currentTimeMillis();
            }
        }
        // 看球宝数量按四倍扣减
        if (luckType == 0) {
            // Example: a prop with idTicketId 1 holding 20, with idTicketCount 3 passed in, is
            // left with 20 - 12 = 8.
            for(int i = 0; i< props.size(); i++){
                if(props.get(i).idTicketId == 1){
                    int oldCount = props.get(i).idTicketCount;
                    props.get(i).idTicketCount = oldCount - 4 * idTicketCount;
                }
            }
        }
        // The refresh comes first so the new state is drawn, and then the progress dialog is
        // closed if it is open.
        notifyDataSetChanged();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only propState 0 changes anything. Among props with carId > 0, the one whose ucId matches
     * gets propState 1, which getView shows as wearing, and every other car gets 2. Example: cars
     * with ucId 11 and 12, called with 12, leave 11 at 2 and 12 at 1. The dialog is dismissed
     * whatever propState is.
     */
    public void updateCarPropStates(long ucId, int propState) {
        if (propState == 0) {
            // loop to mark the prop id for show
            for (int i = 0; i < props.size(); i++) {
                if (props.get(i).carId > 0) {
                    if (ucId == props.get(i).ucId) {
                        props.get(i).propState = 1;
                    } else {
                        props.get(i).propState = 2;
                    }
                }
            }
            notifyDataSetChanged();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Works like updateCarPropStates but is keyed by luckId among props with luckId > 0, and it
     * does not touch the progress dialog.
     */
    public void updateLuckPropStates(int luckId, int propState) {
        if (propState == 0) {
            // loop to mark the prop id for show
            for (int i = 0; i < props.size(); i++) {
                if (props.get(i).luckId > 0) {
                    if (luckId == props.get(i).luckId) {
                        props.get(i).propState = 1;
                    } else {
                        props.get(i).propState = 2;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns itemCount rather than props.size(), so the list view only sees a new size after an
     * append, replace or clear has set itemCount.
     */
    @Override
    public int getCount() {

        synchronized (lock) {
            return itemCount;
        }

    }

    @Override
    public Object getItem(int position) {

        // No item object is exposed. Rows carry their Prop in view tags instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binding runs entirely under lock, so a row is never drawn from a list that is part-way
     * through an append or clear. Each case of the switch sets only the views it uses, on top of
     * the reset done before it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PropsItem item = null;

        synchronized (lock) {
            int itemType = getItemViewType(position);
            Log.logTaskMessage(TAG, "getView" + position + " ==>itemType=" + itemType);
            // A recycled view is reused only if it has the props_item child. Otherwise a new row
            // is inflated and its child views are looked up once and cached in a PropsItem stored
            // as the tag.
            if (convertView == null || convertView.findViewById(R.id.props_item) == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.kk_props_item, parent, false);
                item = new PropsItem();

                item.imageView = (ImageView) convertView.findViewById(R.id.props_item);
                item.avatarView = (WearAvatarView) convertView.findViewById(R.id.car_image_view);
                item.badgeIcon = (ImageView) convertView.findViewById(R.id.badge_icon);
                item.timeText = (TextView) convertView.findViewById(R.id.prop_left_time);
                item.luckIdText = (TextView) convertView.findViewById(R.id.luck_id_text);
                item.renewButton = (TextView) convertView.findViewById(R.id.btn_renew);
                item.statusText = (TextView) convertView.findViewById(R.id.btn_action);
                item.nameText = (TextView) convertView.findViewById(R.id.text_view);
                item.nameContainer = (LinearLayout) convertView.findViewById(R.id.text_view_layout);

                convertView.setTag(item);
            } else {
                item = (PropsItem) convertView.getTag();
            }
            // The images are cleared and the time text hidden before any data is applied, so a
            // recycled row never shows the previous prop's picture or time.
            item.imageView.setImageResource(0);
            item.avatarView.getAvatarView().setImageResource(0);
            item.timeText.setVisibility(View.INVISIBLE);

            // fill the data
            if (props == null || props.size() <= position) {
                // A position past the end of props gets the reset, empty row back rather than an
                // exception.
                return convertView;
            }
            Prop propTmp = props.get(position);

            if (propTmp.type == 8 && propTmp.luckIsLight == 1) {
                type8LuckId = propTmp.luckId;
            }

            if (propTmp.type == 9 && propTmp.luckIsLight == 1) {
                type9LuckId = propTmp.luckId;
            }

            // Click handlers read this tag to know which prop the status or renew view belongs to.
            item.statusText.setTag(propTmp);
            item.renewButton.setTag(propTmp);
            // The avatar, luck number and image start hidden. Each case below shows only the ones
            // it uses.
            item.avatarView.setVisibility(View.GONE);
            item.avatarView.reset();
            item.luckIdText.setVisibility(View.GONE);
            item.imageView.setVisibility(View.GONE);

            switch (propTmp.type) {

                // Owner rows get both the action and the renew listener. The thumbnail shows only
                // when thumbUrl is non-empty. propState 1 shows the wearing badge and a filled
                // label, and any other state hides both.
                case 1:
                    if (isSelf) {
                        item.statusText.setOnClickListener(itemClickListener);
                        item.renewButton.setVisibility(View.VISIBLE);
                        item.renewButton.setOnClickListener(renewClickListener);
                    } else {
                        item.statusText.setOnClickListener(null);
                        item.renewButton.setVisibility(View.GONE);
                        item.renewButton.setOnClickListener(null);
                    }
                    if (!TextUtils.isEmpty(propTmp.thumbUrl)) {
                        item.imageView.setVisibility(View.VISIBLE);
                        loadThumb(propTmp, item.imageView);
                    }
                    if (propTmp.propState == 1) {
                        item.badgeIcon.setVisibility(View.VISIBLE);
                        item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_wearing);
                        item.setStateText(R.string.kk_prop_wearing, true);
                    } else {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.statusText.setVisibility(View.GONE);
                    }
                    if (isSelf) {
                        item.timeText.setVisibility(View.VISIBLE);
                        String timeText = buildLeftTimeText(propTmp.leftTime, propTmp.luckIdState, propTmp.luckId, propTmp.luckRemainDays, propTmp.luckNewIdType, propTmp.type);
                        // Html.fromHtml renders the computed text followed by the line break from
                        // the appended <br />.
                        item.timeText.setText(Html.fromHtml(timeText + "<br /> "));
                    } else {
                        item.timeText.setVisibility(View.INVISIBLE);
                    }
                    break;

                // The stealth label comes from the global MeshowSetting state, not from the prop,
                // so every type 2 row shows the same label. It is filled when stealth is on and
                // outlined when it is off. The image is always the fixed default drawable.
                case 2:
                    item.statusText.setVisibility(View.VISIBLE);
                    if (isSelf) {
                        item.statusText.setOnClickListener(itemClickListener);
                    } else {
                        item.statusText.setOnClickListener(null);
                    }
                    item.imageView.setVisibility(View.VISIBLE);
                    GlideUtil.loadResource(item.imageView, R.drawable.kk_props_sb_default);
                    if (MeshowSetting.getInstance().isStealth()) {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.setStateText(R.string.kk_prop_stealthing, true);
                    } else {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.setStateText(R.string.kk_prop_stealth, false);
                    }
                    if (isSelf) {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.timeText.setVisibility(View.VISIBLE);
                        String timeText = buildLeftTimeText(propTmp.leftTime, propTmp.luckIdState, propTmp.luckId, propTmp.luckRemainDays, propTmp.luckNewIdType, propTmp.type);
                        item.timeText.setText(Html.fromHtml(timeText + "<br /> "));
                    } else {
                        item.timeText.setVisibility(View.INVISIBLE);
                    }
                    item.renewButton.setVisibility(View.GONE);
                    item.renewButton.setOnClickListener(null);

                    break;

                // luck id
                case 3:
                    // The renew button is hidden first and shown again only for owner rows with
                    // isRenew 1, so a recycled row cannot keep a renew button it should not have.
                    item.renewButton.setVisibility(View.GONE);
                    item.renewButton.setOnClickListener(null);
                    if (isSelf) {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.statusText.setOnClickListener(itemClickListener);
                        if(propTmp.isRenew == 1)
                        {
                            item.renewButton.setVisibility(View.VISIBLE);
                            item.renewButton.setOnClickListener(renewClickListener);
                        }

                    } else {
                        item.statusText.setOnClickListener(null);
                    }
                    item.luckIdText.setVisibility(View.VISIBLE);

                    // When luckId is not positive, the number, colours, state label and time text
                    // are not bound for this row.
                    if (propTmp.luckId > 0) {
                        // For luckNewIdType values other than 1, 3 and 4, only 40 to 45 get the
                        // second-level background and text colour. Any other value leaves
                        // luckIdText's colour and background as they already are.
                        if(propTmp.luckNewIdType != 1 && propTmp.luckNewIdType !=3 && propTmp.luckNewIdType !=4 )
                        {
                            switch (propTmp.luckNewIdType) {
                                case 40:
                                case 41:
                                case 42:
                                case 43:
                                case 44:
                                case 45:
                                    Drawable bgDrawable = context.getResources().getDrawable(R.drawable.kk_luckid_second_bg);
                                    if(null != bgDrawable){
                                        item.luckIdText.setTextColor(context.getResources().getColor(R.color.kk_luck_card_second_level_color));
                                        item.luckIdText.setBackgroundDrawable(bgDrawable);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // For luckNewIdType 1, 3 and 4, iconType 1 to 4 pick the background,
                            // and any other iconType keeps kk_luckid_bg. bgDrawable and
                            // backgroundResource are always set together, so the lit path and the
                            // unlit path use the same image.
                            Drawable bgDrawable = context.getResources().getDrawable(R.drawable.kk_luckid_bg);
                            int backgroundResource = R.drawable.kk_luckid_bg;
                            if(propTmp.iconType == 1){
                                bgDrawable = context.getResources().getDrawable(R.drawable.kk_luckid_audi_bg);
                                backgroundResource = R.drawable.kk_luckid_audi_bg;
                            } else if(propTmp.iconType == 2){
                                bgDrawable = context.getResources().getDrawable(R.drawable.kk_luckid_benz_bg);
                                backgroundResource = R.drawable.kk_luckid_benz_bg;
                            } else if(propTmp.iconType == 3){
                                bgDrawable = context.getResources().getDrawable(R.drawable.kk_luckid_hyundai);
                                backgroundResource = R.drawable.kk_luckid_hyundai;
                            } else if(propTmp.iconType == 4){
                                bgDrawable = context.getResources().getDrawable(R.drawable.kk_luckid_bg);
                                backgroundResource = R.drawable.kk_luckid_bg;
                            }

                            if (null != bgDrawable) {
                                // An unlit number gets a grayscale copy of the chosen drawable.
                                // setBackground only exists from API 16 (JELLY_BEAN), so older
                                // versions fall back to setBackgroundDrawable.
                                if (propTmp.luckIsLight != 1) {
                                    Util.applyGrayscale(bgDrawable);
                                    item.luckIdText.setTextColor(context.getResources().getColor(R.color.kk_luckid_bg));
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        item.luckIdText.setBackgroundDrawable(bgDrawable);
                                    } else {
                                        item.luckIdText.setBackground(bgDrawable);
                                    }
                                } else {
                                    item.luckIdText.setTextColor(context.getResources().getColor(R.color.kk_text_color_base));
                                    item.luckIdText.setBackgroundResource(backgroundResource);
                                }
                            }
                        }

                        item.luckIdText.setText(String.valueOf(propTmp.luckId));
                        // propState 1 shows the wearing badge with a filled label. propState 2
                        // shows an outlined label, but only while luckIdState is 1. Anything else
                        // hides both.
                        if (propTmp.propState == 1) {
                            item.badgeIcon.setVisibility(View.VISIBLE);
                            item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_wearing);
                            item.setStateText(R.string.kk_prop_luck_card_weared, true);
                        } else if(propTmp.propState == 2 && propTmp.luckIdState == 1){
                            item.setStateText(R.string.kk_prop_weared, false);
                            item.badgeIcon.setVisibility(View.GONE);
                        }else {
                            item.statusText.setVisibility(View.GONE);
                            item.badgeIcon.setVisibility(View.GONE);
                        }
                        if (isSelf) {
                            item.timeText.setVisibility(View.VISIBLE);
                            String timeText = buildLeftTimeText(propTmp.leftTime, propTmp.luckIdState, propTmp.luckId, propTmp.luckRemainDays, propTmp.luckNewIdType, propTmp.type);
                            item.timeText.setText(Html.fromHtml(timeText + "<br /> "));
                        } else {
                            item.timeText.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;

                // medal
                case 4:
                    // Only owners see the time text or get the action listener, but the text
                    // itself is still set below for every medal row.
                    if (isSelf) {
                        item.timeText.setVisibility(View.VISIBLE);
                        item.statusText.setOnClickListener(itemClickListener);
                    } else {
                        item.timeText.setVisibility(View.INVISIBLE);
                        item.statusText.setOnClickListener(null);
                    }
                    if (!TextUtils.isEmpty(propTmp.thumbUrl)) {
                        item.imageView.setVisibility(View.VISIBLE);
                        loadThumb(propTmp, item.imageView);
                    }

                    // medalType 2 is always shown as lit. Other medals are lit only when
                    // lightState is 1. Example: medalType 1 with lightState 0 shows the
                    // not-lighted outlined label.
                    if (2 == propTmp.medalType) {
                        item.badgeIcon.setVisibility(View.VISIBLE);
                        item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_lighted);
                        item.setStateText(R.string.kk_props_medal_wearing, true);
                    } else {
                        if (1 == propTmp.lightState) {
                            item.badgeIcon.setVisibility(View.VISIBLE);
                            item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_lighted);
                            item.setStateText(R.string.kk_props_medal_wearing, true);
                        } else {
                            item.badgeIcon.setVisibility(View.GONE);
                            item.setStateText(R.string.kk_props_medal_not_lighted, false);
                        }
                    }

                    // The text is set even when the time view is invisible for non-owners, so it
                    // is ready if the row is rebound as an owner row.
                    String timeText = buildLeftTimeText(propTmp.leftTime, propTmp.luckIdState, propTmp.luckId, propTmp.luckRemainDays, propTmp.luckNewIdType, propTmp.type);
                    item.timeText.setText(Html.fromHtml(timeText + "<br /> "));
                    item.renewButton.setVisibility(View.GONE);
                    item.renewButton.setOnClickListener(null);
                    break;

                // Same owner and renew rules as the luck-number case, but with a thumbnail and the
                // wearing-card badge instead of a number. propState 2 shows the outlined label.
                case 5:
                    item.renewButton.setVisibility(View.GONE);
                    item.renewButton.setOnClickListener(null);
                    if (isSelf) {
                        item.statusText.setOnClickListener(itemClickListener);
                        if(propTmp.isRenew == 1)
                        {
                            item.renewButton.setVisibility(View.VISIBLE);
                            item.renewButton.setOnClickListener(renewClickListener);
                        }
                    } else {
                        item.statusText.setOnClickListener(null);
                    }
                    if (!TextUtils.isEmpty(propTmp.thumbUrl)) {
                        item.imageView.setVisibility(View.VISIBLE);
                        loadThumb(propTmp, item.imageView);
                    }
                    if (propTmp.propState == 1) {
                        item.badgeIcon.setVisibility(View.VISIBLE);
                        item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_wearing_card);
                        item.setStateText(R.string.kk_prop_wearing, true);
                    } else if(propTmp.propState == 2){
                        item.badgeIcon.setVisibility(View.GONE);
                        item.setStateText(R.string.kk_prop_weared, false);
                    } else {
                        item.statusText.setVisibility(View.GONE);
                        item.badgeIcon.setVisibility(View.GONE);
                    }

                    if (isSelf) {
                        item.timeText.setVisibility(View.VISIBLE);
                        String timeText1 = buildLeftTimeText(propTmp.leftTime, propTmp.luckIdState, propTmp.luckId, propTmp.luckRemainDays, propTmp.luckNewIdType, propTmp.type);
                        item.timeText.setText(Html.fromHtml(timeText1 + "<br /> "));
                    } else {
                        item.timeText.setVisibility(View.INVISIBLE);
                    }
                    break;

                // 看球宝
                case 6:
                    // This type never gets a click listener or a renew button.
                    item.statusText.setOnClickListener(null);
                    item.renewButton.setOnClickListener(null);
                    item.imageView.setVisibility(View.VISIBLE);
                    item.renewButton.setVisibility(View.GONE);
                    // Only idTicketId 1 loads the fixed drawable. For other ids the image view is
                    // visible but holds no image, because it was cleared earlier.
                    if(propTmp.idTicketId == 1){
                        GlideUtil.loadResource(item.imageView, R.drawable.kk_ic_props_kanqiubao);
                    }
                    if(propTmp.idTicketId == 1 || propTmp.idTicketId == 2) {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.statusText.setVisibility(View.GONE);
                    }

                    // Example: idTicketCount 8 formats "8" into kk_luck_card_count. Ids other than
                    // 1 and 2 keep the time text hidden from the reset.
                    if(propTmp.idTicketId == 1 || propTmp.idTicketId == 2) {
                        String countStr = ""+propTmp.idTicketCount;
                        item.timeText.setVisibility(View.VISIBLE);
                        item.timeText.setText(Html.fromHtml(context.getString(R.string.kk_luck_card_count,countStr)+"<br /> "));
                    }
                    break;

                // No click listener is set for this type. The badge and label follow the same
                // propState rules as case 5.
                case 7:
                    item.statusText.setOnClickListener(null);
                    item.renewButton.setVisibility(View.GONE);
                    item.renewButton.setOnClickListener(null);
                    if (!TextUtils.isEmpty(propTmp.thumbUrl)) {
                        item.imageView.setVisibility(View.VISIBLE);
                        loadThumb(propTmp, item.imageView);
                    }
                    if (propTmp.propState == 1) {
                        item.badgeIcon.setVisibility(View.VISIBLE);
                        item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_wearing);
                        item.setStateText(R.string.kk_prop_wearing, true);
                    } else if(propTmp.propState == 2){
                        item.setStateText(R.string.kk_prop_weared, false);
                        item.badgeIcon.setVisibility(View.GONE);
                    }else {
                        item.statusText.setVisibility(View.GONE);
                        item.badgeIcon.setVisibility(View.GONE);
                    }
                    if (isSelf) {
                        item.timeText.setVisibility(View.VISIBLE);
                        String timeText1 = "";
                        // The owner's date line joins startTime, formatted with the month pattern,
                        // to endTime, formatted with the day pattern. Both patterns come from
                        // string resources and the default locale. With no positive ticketId the
                        // line is left blank.
                        if(propTmp.ticketId > 0){
                            SimpleDateFormat month = new SimpleDateFormat(context.getString(R.string.kk_luck_card_date_info_month), Locale.getDefault());
                            SimpleDateFormat day = new SimpleDateFormat(context.getString(R.string.kk_luck_card_date_info_day),Locale.getDefault());
                            timeText1 = month.format(propTmp.startTime) + day.format(propTmp.endTime);
                        }
                        item.timeText.setText(Html.fromHtml(timeText1 + "<br /> "));
                    } else {
                        item.timeText.setVisibility(View.INVISIBLE);
                    }
                    break;


                // Covers every type without its own case. luckIsLight chooses between the lit
                // badge with a filled label and the not-lighted outlined label.
                default:
                    item.renewButton.setVisibility(View.GONE);
                    item.renewButton.setOnClickListener(null);
                    if (isSelf) {
                        item.statusText.setOnClickListener(itemClickListener);
                    } else {
                        item.statusText.setOnClickListener(null);
                    }
                    if(propTmp.luckIsLight==1)
                    {
                        item.badgeIcon.setVisibility(View.VISIBLE);
                        item.badgeIcon.setImageResource(R.drawable.kk_prop_icon_lighted);
                        item.setStateText(R.string.kk_props_medal_wearing, true);
                    }else
                    {
                        item.badgeIcon.setVisibility(View.GONE);
                        item.setStateText(R.string.kk_props_medal_not_lighted, false);
                    }
                    // Types 8, 101 and 103 show smallUrl in the wearable avatar view using
                    // imgType. Every other type shows it as a plain image. Either way nothing is
                    // shown when smallUrl is empty.
                    if(propTmp.type == 8 || propTmp.type == 101 || propTmp.type == 103){
                        if (!TextUtils.isEmpty(propTmp.smallUrl)) {
                            item.avatarView.setVisibility(View.VISIBLE);
                            item.avatarView.setWear(propTmp.imgType,propTmp.smallUrl);
                        }
                    }else {
                        if (!TextUtils.isEmpty(propTmp.smallUrl)) {
                            item.imageView.setVisibility(View.VISIBLE);
                            loadSmallImage(propTmp, item.imageView);
                        }
                    }

                    if (isSelf) {
                        item.timeText.setVisibility(View.VISIBLE);
                        String timeText1 = "";
                        // validType 1 shows the remaining days. Types 2 and 3 show fixed labels,
                        // set without Html and so without the trailing line break. Any other
                        // validType hides the time view.
                        if (propTmp.validType == 1) {
                            timeText1 = buildLeftTimeText(propTmp.leftTime, propTmp.luckIdState, propTmp.luckId, propTmp.luckRemainDays, propTmp.luckNewIdType, propTmp.type);
                            item.timeText.setText(Html.fromHtml(timeText1 + "<br /> "));
                        }else if(propTmp.validType == 2){
                            timeText1 = Util.getString3(R.string.kk_props_valid_two_hour_time);
                            item.timeText.setText(timeText1);
                        }else if(propTmp.validType == 3){
                            timeText1 = Util.getString3(R.string.kk_props_valid_hour_time);
                            item.timeText.setText(timeText1);
                        }else {
                            item.timeText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        item.timeText.setVisibility(View.INVISIBLE);
                    }
                    break;

            }

            // Type 103 never shows time text, whatever the default branch set.
            if (propTmp.type == 103) {
                item.timeText.setVisibility(View.INVISIBLE);
            }

            // Applied after the switch, so owner rows never show the badge and other rows never
            // show the status label. The badge choices made in the cases only matter for
            // non-owners, and the label choices only matter for owners.
            if (isSelf) {
                item.badgeIcon.setVisibility(View.GONE);
            } else {
                item.statusText.setVisibility(View.GONE);
            }

            // Types 1 and 3 never show a name. Names longer than 6 characters keep their first 5
            // characters followed by "...". Example: "ABCDEFGH" becomes "ABCDE...", while a
            // 6-character name is shown unchanged.
            if (!TextUtils.isEmpty(propTmp.name) && propTmp.type != 1 && propTmp.type != 3) {
                String nameStr = propTmp.name;
                int maxLen = 6;
                if (nameStr.length() > maxLen)
                    nameStr = nameStr.substring(0, maxLen - 1) + "...";
                item.nameText.setText(nameStr);
                item.nameContainer.setVisibility(View.VISIBLE);
            } else {
                item.nameContainer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Callers check that thumbUrl is non-empty first. This method adds the null checks before
     * handing the URL to GlideUtil.
     */
    private void loadThumb(Prop propTmp, ImageView imageView) {
        if (propTmp != null) {
            String imageUrl = propTmp.thumbUrl;
            if (imageUrl != null && imageView != null) {
                GlideUtil.loadImage(imageView, imageUrl);
            }
        }
    }

    /**
     * Same as loadThumb but loads smallUrl. It is used by the default branch for types that are
     * not drawn in the avatar view.
     */
    private void loadSmallImage(Prop propTmp, ImageView imageView) {
        if (propTmp != null) {
            String imageUrl = propTmp.smallUrl;
            if (imageUrl != null && imageView != null) {
                GlideUtil.loadImage(imageView, imageUrl);
            }
        }
    }

    /**
     * For callers that changed prop fields directly and need the rows redrawn and any open
     * progress dialog closed.
     */
    public void refreshAndDismissDialog() {
        notifyDataSetChanged();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null or empty newProp returns without removing anything, so the old type 4 props stay. The
     * list is walked from the end so that removing an entry does not skip the one after it.
     * Meeting a null entry returns straight away, and nothing is added.
     */
    public void replaceType4Props(List<Prop> newProp) {
        if (newProp == null || newProp.size() == 0) {
            return;
        }
        // remove the old type 4 prop
        synchronized (lock) {
            for (int i = props.size() - 1; i >= 0; i--) {
                if (props.get(i) == null) {
                    return;
                }
                if (props.get(i).type == 4) {
                    props.remove(i);
                }
            }
        }

        // The new props are merged in and the whole list is re-sorted, so they take the removed
        // entries' places in sorted order, and itemCount is brought up to date.
        props.addAll(newProp);

        Collections.sort(props);
        this.itemCount = this.props.size();
        notifyDataSetChanged();

    }

    /**
     * day is leftTime in days, rounded up. Example: 1 ms gives 1, exactly 2 days gives 2, 7 days
     * and 1 ms gives 8, and -1 or 0 gives 0. For luck numbers (luckId > 0) with luckIdState 1, 2
     * or 3, the text depends on the state and on whether luckNewIdType is 2. overdueDay receives
     * luckRemainDays from getView.
     */
    private String buildLeftTimeText(long leftTime, int luckIdState, int luckId, int overdueDay, int luckNewIdType, int propTmpType) {
        int day = (int) Math.ceil((double) leftTime / (1000 * 60 * 60 * 24));
        Log.logTaskMessage(TAG, "day=" + day);
        String leftTimeText = "";

        if (luckId > 0) {   //是靓号
            if (luckIdState == 1) {
                if (day > 0) {
                    // Days 2 to 7 use the "over one day" text and more than 7 uses the "more than
                    // seven" text, both with the count. Example: day 10 fills in "10".
                    if (day == 1) {
                        if(luckNewIdType == 2){
                            leftTimeText = context.getString(R.string.kk_prop_time_overdue_one_day_kaiwang);
                        } else {
                            leftTimeText = context.getString(R.string.kk_prop_time_overdue_one_day);
                        }
                    } else if (day > 7) {
                        if(luckNewIdType == 2){
                            leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_more_than_seven_day_kaiwang,String.valueOf(day));
                        } else {
                            leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_more_than_seven_day, String.valueOf(day));
                        }
                    } else {
                        if(luckNewIdType == 2){
                            leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_kaiwang,String.valueOf(day));
                        } else {
                            leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_over_one_day,String.valueOf(day));
                        }
                    }
                } else {
                    // In state 1, a day count of zero or less still gets the one-day text, not the
                    // overdue label.
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_one_day);
                }
            } else if (luckIdState == 2) {
                if (luckNewIdType == 2) {
                    leftTimeText = context.getString(R.string.kk_prop_time_luckid_valid_kaiwang);
                } else {
                    leftTimeText = context.getString(R.string.kk_prop_time_luckid_valid_master_id, String.valueOf(overdueDay));
                }
            } else if (luckIdState == 3) {
                if (luckNewIdType == 1 || luckNewIdType == 3 || luckNewIdType == 4) {
                    // For luckNewIdType 1, 3 and 4, the expired text is formatted through
                    // ResourceUtil with overdueDay passed as an int.
                    leftTimeText = ResourceUtil.getFormattedString(R.string.kk_prop_time_luckid_valid_expire_mater_id, overdueDay);
                } else if (luckNewIdType == 2) {
                    leftTimeText = context.getString(R.string.kk_prop_time_luckid_valid_expire_kaiwang);
                } else {
                    leftTimeText = context.getString(R.string.kk_prop_time_luckid_valid_expire);
                }
            }

            // other states fall through to the generic time text below
            if (luckIdState == 1 || luckIdState == 2 || luckIdState == 3) {
                return leftTimeText;
            }
        }

        // Type 2 is decided only by the day count, so leftTime -1 gives day 0 and the overdue
        // label here. The -1 and 0 checks below only apply to other types.
        if (propTmpType == 2){
            if (day > 0) {
                if (day == 1) {
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_one_day);
                } else if (day > 7) {
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_more_than_seven_day, String.valueOf(day));
                } else {
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_over_one_day,String.valueOf(day));
                }
            } else {
                leftTimeText = context.getString(R.string.kk_prop_overdue_time_label);
            }
        } else if (leftTime == -1) {
            leftTimeText = context.getString(R.string.kk_prop_non_overdue);
        } else if (leftTime == 0) {
            leftTimeText = context.getString(R.string.kk_prop_overdue_time_label);
        } else {
            if (day > 0) {
                if (day == 1) {
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_one_day);
                } else if (day > 7) {
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_more_than_seven_day, String.valueOf(day));
                } else {
                    leftTimeText = context.getString(R.string.kk_prop_time_overdue_day_left_over_one_day,String.valueOf(day));
                }
            } else {
                leftTimeText = context.getString(R.string.kk_prop_overdue_time_label);
            }
        }
        return leftTimeText;
    }

    /**
     * This is the same as clearProps.
     */
    public void clear(){
        clearProps();
    }

    /**
     * This empties props, resets itemCount and refreshes the view. getCount then reports zero
     * until a later append or replace. getView still returns a blank row when position is past
     * the end.
     */
    public void clearProps() {
        synchronized (lock) {
            if (props != null) {
                props.clear();
            }
            this.itemCount = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every prop of the given type and adds newList in its place. Unlike replaceType4Props
     * there is no empty check, so an empty newList just removes that type. A null newList makes
     * ArrayList.addAll throw a NullPointerException. A null entry in props returns before anything
     * is added.
     */
    public void replaceByType(List<Prop> newList, int type) {
        // remove the old props of this type
        synchronized (lock) {
            for (int i = props.size() - 1; i >= 0; i--) {
                if (props.get(i) == null) {
                    return;
                }
                if (props.get(i).type == type) {
                    props.remove(i);
                }
            }
        }

        props.addAll(newList);

        // The list is re-sorted after the merge and itemCount is updated, so getCount and the rows
        // reflect the replacement.
        Collections.sort(props);
        this.itemCount = this.props.size();
        notifyDataSetChanged();

    }

    /**
     * View holder stored as a row's tag. Its views are looked up once when the row is inflated and
     * then reused every time the row is rebound.
     */
    class PropsItem {
        ImageView imageView;
        ImageView badgeIcon;
        WearAvatarView avatarView;
        TextView timeText;
        TextView luckIdText;
        LinearLayout nameContainer;
        TextView renewButton;
        public TextView statusText;
        TextView nameText;

        /**
         * Always makes the label visible. getView's final isSelf check may hide it again for
         * non-owners. flag true gives white text on the props button background, and false gives
         * dark orange text on the outlined background. id is a string resource id.
         */
        public void setStateText(int id, boolean flag) {
            statusText.setVisibility(View.VISIBLE);

            if (flag) {
                statusText.setTextColor(ResourceUtil.getColor2(R.color.white));
                statusText.setBackgroundDrawable(ResourceUtil.getDrawable2(R.drawable.kk_props_item_btn_bg));
            } else {
                statusText.setTextColor(ResourceUtil.getColor2(R.color.dark_orange));
                statusText.setBackgroundDrawable(ResourceUtil.getDrawable2(R.drawable.kk_mybaby_item_btn_bg));
            }

            statusText.setText(id);
        }
    }
}
