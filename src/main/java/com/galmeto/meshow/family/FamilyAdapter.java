/*
 * Feeds a ListView with paged family entries. While more pages may exist, two footer rows follow
 * the entries: a progress row whose binding triggers the next page request, and a text row showing
 * an empty or error message. Pages are fetched with GetFamilyListReq through HttpTaskManager;
 * results come back through appendFamilies and failures through showLoadError, and both clear the
 * requesting flag and redraw. getView picks the row type from the position relative to the loaded
 * list, reuses recycled views through per-type holders, and sizes each poster to half the screen
 * width. release must be the last call, since it drops the context and the list.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.FamilyInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.http.GetFamilyListReq;

import java.util.ArrayList;

public class FamilyAdapter extends BaseAdapter implements OnActivityStateListener {

    private static final String TAG = FamilyAdapter.class.getSimpleName();
    /**
     * View type ids; getViewTypeCount returns 3 to match them, and the list recycles a view only
     * into a row of the same type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_PROGRESS = 1;
    private final int VIEW_TYPE_TEXT = 2;
    /**
     * Fixed size handed to the image loader's modifier in applyPosterSize; the on-screen view size
     * comes from posterWidth and posterHeight instead.
     */
    private final int POSTER_WIDTH = 300;
    private final int POSTER_HEIGHT = 200;
    /**
     * Set while a page request is in flight, so rebinding the progress row does not enqueue a
     * duplicate request; cleared by appendFamilies and showLoadError.
     */
    private boolean requesting;
    /**
     * Set by showLoadError; it hides the progress bar and switches the text row to the error
     * message, and that row then clears it again.
     */
    private boolean loadError;
    private Context context;
    /**
     * Rows reported to the list: the loaded families, plus 2 footer rows while more may come; see
     * appendFamilies.
     */
    private int itemCount;
    private ArrayList<FamilyInfo> families;

    private DeviceInfo deviceInfo;
    private int posterWidth,posterHeight;

    public FamilyAdapter(Context context) {
        this.context = context;
        families = new ArrayList<>();
        deviceInfo = DeviceInfo.getInstance();
        try {
            // Half of the screen width after 35 dp of margins. For example, screenWidth "1080" at
            // density 3 gives (1080 - 105) / 2 = 487 px wide and ceil(487 * 2 / 3) = 325 px high,
            // a 3:2 poster. If screenWidth doesn't parse, both sizes stay 0.
            posterWidth = (int) ((Integer.valueOf(deviceInfo.screenWidth) - Global.displayDensity * 35) /2);
            posterHeight = (int) Math.ceil((posterWidth * 2.0 / 3));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void requestFamilies() {
        // Asks for the next 20 families, using the number already loaded as the offset, so the
        // page after 40 loaded rows starts at 40.
        GetFamilyListReq req = new GetFamilyListReq(this.context, families.size(),20);
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    private void applyPosterSize(GlideUtil.Modifier modifier) {
        modifier.setSize(POSTER_WIDTH, POSTER_HEIGHT);
    }

    public void onResume() {
    }

    /**
     * True for positions that have no loaded family, that is, the footer rows.
     */
    private boolean isBeyondData(int pos) {
        Log.logTaskMessage(TAG, "pos==" + pos + ",size=" + families.size());
        if (pos >= families.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears and drops the family list and the context. After this, no call that touches families,
     * including getItemViewType and getView, can be served, so it is for teardown only.
     */
    public void release() {
        context = null;
        itemCount = 0;
        if (families != null)
            families.clear();
        families = null;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row past the data is the progress footer and every row after it is the text
        // footer. For example, with 20 families and itemCount 22, row 20 is progress and row 21 is
        // text.
        if (position == families.size()) {
            return VIEW_TYPE_PROGRESS;
        } else if (position >= families.size()) {
            return VIEW_TYPE_TEXT;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        MoreItemText holderText = null;
        MoreItemProgress holderProgress = null;
        FamilyItem holderItem = null;
        if (convertView == null) {

            switch (viewType) {
                case VIEW_TYPE_PROGRESS:
                    convertView = LayoutInflater.from(context).inflate(R.layout.family_more_list, parent, false);
                    holderProgress = new MoreItemProgress();
                    holderProgress.progressBar = (ProgressBar) convertView.findViewById(R.id.more_item_progress);
                    convertView.setTag(holderProgress);
                    break;
                case VIEW_TYPE_TEXT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.family_more_list_text, parent, false);
                    holderText = new MoreItemText();
                    holderText.textView = (TextView) convertView.findViewById(R.id.more_item_text);
                    convertView.setTag(holderText);
                    break;
                case VIEW_TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_family_list_item, parent, false);
                    holderItem = new FamilyItem();
                    holderItem.itemView = convertView.findViewById(R.id.item_view);
                    holderItem.actorCountText = (TextView) convertView.findViewById(R.id.actor_count);
                    holderItem.familyNameText = (TextView) convertView.findViewById(R.id.family_name);
                    holderItem.leaderText = (TextView) convertView.findViewById(R.id.leader);
                    holderItem.memberCountText = (TextView) convertView.findViewById(R.id.member_count);
                    holderItem.posterView = (ImageView) convertView.findViewById(R.id.poster);
                    convertView.setTag(holderItem);

                    // resource id used as the tag key for the item position
                    holderItem.itemView.setTag(2131822336, position);
                    holderItem.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isBeyondData(position)) {
                                return;
                            }
                            int position = (int) v.getTag(2131822336);
                            FamilyInfo familyInfo = families.get(position);
                            Intent intent = new Intent(context, FamilyInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("familyId", familyInfo.familyId);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            MeshowUtilActionEvent.insertFamilyRemark(context,"122","12202", familyInfo.familyId);
                        }
                    });
                    holderItem.cornerText = convertView.findViewById(R.id.family_tv_mark);
                    break;
            }
        } else {
            switch (viewType) {
                case VIEW_TYPE_PROGRESS:
                    holderProgress = (MoreItemProgress) convertView.getTag();
                    break;
                case VIEW_TYPE_TEXT:
                    holderText = (MoreItemText) convertView.getTag();
                    break;
                case VIEW_TYPE_ITEM:
                    holderItem = (FamilyItem) convertView.getTag();
                    // Refreshes the tag on each rebind of a recycled item view, so a click opens
                    // the family now shown.
                    holderItem.itemView.setTag(2131822336, position);
                    break;
            }
        }

        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                Log.logTaskMessage(TAG, "loading more item->" + position);
                // After a failed load the spinner is hidden, and no new request is made until the
                // text row clears loadError.
                if (loadError) {
                    holderProgress.progressBar.setVisibility(View.GONE);
                } else {
                    holderProgress.progressBar.setVisibility(View.VISIBLE);
                    // Binding the progress footer is what loads the next page; the flag ensures
                    // one request is queued however often the row is rebound.
                    if (!requesting) {
                        requesting = true;
                        requestFamilies();
                    }
                }
                break;
            case VIEW_TYPE_TEXT:
                Log.logTaskMessage(TAG, "loading more item->" + position);
                // The error message is shown once. The flag is cleared here, so the next bind of
                // this row falls back to the empty-list text, and the progress row may request
                // again.
                if (loadError) {
                    loadError = false;
                    holderText.textView.setVisibility(View.VISIBLE);
                    holderText.textView.setText(R.string.family_load_error);
                } else {
                    holderText.textView.setVisibility(View.VISIBLE);
                    holderText.textView.setText(R.string.family_text_list_empty);
                    if (!requesting) {
                        requesting = true;
                    }
                }
                break;
            case VIEW_TYPE_ITEM:
                // Item rows always lie below families.size(), as getItemViewType guarantees.
                FamilyInfo familyInfo = families.get(position);

                // Each string resource is formatted with the value and then parsed as HTML, so the
                // resource can carry markup around the number.
                holderItem.leaderText.setText(Html.fromHtml(context.getString(R.string.family_leader_list,
                        familyInfo.familyLeader)));

                holderItem.actorCountText.setText(Html.fromHtml(context.getString(R.string.family_nums,
                        familyInfo.actorCount)));

                holderItem.memberCountText.setText(Html.fromHtml(context.getString(R.string.family_actor_nums,
                        familyInfo.memberCount)));
                holderItem.familyNameText.setText(familyInfo.familyName);
                Log.logNetwork(TAG, ">>>>>>>>>>>>>>>>>>width = " + deviceInfo.screenWidth + ", height = " + deviceInfo.screenHeight);
                // Each item's poster is resized to the computed screen-based size;
                // posterLayoutParams is only scratch shared across binds.
                posterLayoutParams = holderItem.posterView.getLayoutParams();
                posterLayoutParams.width = posterWidth;
                posterLayoutParams.height = posterHeight;
                holderItem.posterView.setLayoutParams(posterLayoutParams);
                // An empty poster path shows the default logo directly; otherwise the image is
                // loaded with the same logo as the error fallback. Visibility is set in both
                // branches because the view may be recycled.
                if (TextUtils.isEmpty(familyInfo.getPosterPath())) {
                    holderItem.posterView.setVisibility(View.VISIBLE);
                    holderItem.posterView.setImageResource(R.drawable.kk_family_logo_default);
                } else {
                    holderItem.posterView.setVisibility(View.VISIBLE);
                    GlideUtil.loadWithWrap(holderItem.posterView, familyInfo.getPosterPath(),
                            (GlideUtil.Modifier modifier) -> applyPosterSize(modifier),
                            (KKRequestBuilderWrap requestBuilder) -> {
                                requestBuilder.error(R.drawable.kk_family_logo_default);
                            });
                }
                if (familyInfo.showCorner) {
                    holderItem.cornerText.setVisibility(View.VISIBLE);
                    holderItem.cornerText.setText(familyInfo.cornerName);
                    // Picks one of three drawables by an exact, case-sensitive match on the colour
                    // code string.
                    if (TextUtils.equals(familyInfo.cornerBackground, "984AFF")) {//紫色
                        holderItem.cornerText.setBackground(context.getResources().getDrawable(R.drawable.kk_family_tv_purple));
                    } else if (TextUtils.equals(familyInfo.cornerBackground, "FF3C3C")) {//红色
                        holderItem.cornerText.setBackground(context.getResources().getDrawable(R.drawable.kk_family_tv_red));
                    } else if (TextUtils.equals(familyInfo.cornerBackground, "FFB03B")) {//黄色
                        holderItem.cornerText.setBackground(context.getResources().getDrawable(R.drawable.kk_family_tv_yellow));
                    }
                } else {
                    // Hidden explicitly, since a recycled view may have shown a corner mark for an
                    // earlier row.
                    holderItem.cornerText.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void appendFamilies(ArrayList<FamilyInfo> ids, int currentCount) {
        if (ids == null) {
            return;
        } else if (ids.size() == 0 && requesting) {
            itemCount -= 2;
            requesting = false;
            notifyDataSetChanged();
        } else if (ids != null && !families.containsAll(ids)) {
            Log.logTaskMessage(TAG, "appendList->" + ids.size());
            families.addAll(ids);
            if (families.size() >= currentCount) {
                itemCount = families.size();
            } else {
                // two extra rows for the "load more" footers
                itemCount = families.size() + 2;
            }
            requesting = false;
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Called when a request fails; the redraw lets the footer rows pick up the error state.
     */
    public void showLoadError() {
        requesting = false;
        loadError = true;
        notifyDataSetChanged();
    }

    /**
     * View holders stored as the row view's tag, one class per view type, so a recycled view is
     * cast back according to its type.
     */
    private class MoreItemProgress {
        ProgressBar progressBar;
    }

    private class MoreItemText {
        TextView textView;
    }

    private class FamilyItem {
        View itemView;
        TextView leaderText, actorCountText, memberCountText, familyNameText;
        ImageView posterView;
        TextView cornerText;
    }

    /**
     * Reused for each poster bind rather than allocated per row.
     */
    private ViewGroup.LayoutParams posterLayoutParams;

}
