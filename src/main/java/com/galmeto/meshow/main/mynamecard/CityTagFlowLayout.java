/*
 * Flow layout that shows a user's city tags as labels and can remove one from the profile. setTags
 * rebuilds every child. In edit mode it adds an add label wired to the given listener, then one
 * label per tag with a trailing cross and a CityTagClickListener; outside edit mode with no tags,
 * it adds one placeholder text chosen by flag. onTagClick passes to removeCity, which sends the
 * remaining label ids as a comma list through UpdateProfileInfoReq. On success removeCity stores
 * that list in the shared profile and posts HttpMessageDump messages. A removal does not change
 * the child views; they change on the next setTags call.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.LabelCityTag;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.FlowLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq;

import java.util.List;

public class CityTagFlowLayout extends FlowLayout {

    public CityTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    public void setTags(List<LabelCityTag> tags, final OnClickListener add, boolean editable, int lineHeight, int height, String flag) {
        // lineHeight goes to setLineNum; the label height comes from height instead.
        setLineNum(lineHeight);
        this.removeAllViews();
        // Labels are built when editing or when tags exist; a non-editable call with null or empty
        // tags shows the placeholder. When editable, tags must be non-null because its size is
        // read.
        if (editable || (!editable && tags != null && tags.size() != 0)) {
            if (editable) {
                // add label
                LinearLayout ll = null;
                // Each label is inflated inside a LinearLayout and detached with removeAllViews,
                // because a view that still has a parent cannot be added here. Its LinearLayout
                // params stay on it and are reused to set the height.
                ll = (LinearLayout) inflater.inflate(R.layout.meshow_layout_label_item, null);
                final TextView labelView3 = (TextView) ll.findViewById(R.id.cv_label_name);
                labelView3.setText(R.string.add_eros_ideal_label);
                labelView3.setBackgroundResource(R.drawable.icon_select_tag_title_gray);
                labelView3.setOnClickListener(add);
                ll.removeAllViews();
                this.addView(labelView3);
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) labelView3.getLayoutParams();
                // A height of zero or less falls back to 30 dp.
                l.height = (height > 0) ? height : Util.dpToPxDensity(30.0f);
                labelView3.setLayoutParams(l);
                int size = tags.size();
                // The add label hides once five or more tags exist: size 5 hides it, size 4 shows
                // it.
                labelView3.setVisibility((size >= 5) ? View.GONE : View.VISIBLE);
            }
            for (int i = 0; i < tags.size(); i++) {
                LinearLayout ll = null;
                String showText = tags.get(i).labelName;
                ll = (LinearLayout) inflater.inflate(R.layout.meshow_layout_label_item, null);
                final TextView labelView2 = (TextView) ll.findViewById(R.id.cv_label_name);
                // In edit mode a trailing cross is appended to each tag name.
                labelView2.setText(editable ? showText + " \u2715" : showText);

                if (editable) {
                    // The listener gets the list and the index, so it depends on the order tags
                    // had when this ran.
                    labelView2.setOnClickListener(new CityTagClickListener(this, flag, tags, i, labelView2));
                }
                labelView2.setBackgroundResource(R.drawable.icon_select_tag_title_gray);
                ll.removeAllViews();
                this.addView(labelView2);
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) labelView2.getLayoutParams();
                l.height = (height > 0) ? height : Util.dpToPxDensity(30.0f);
                labelView2.setLayoutParams(l);
            }
        } else {
            LinearLayout ll = null;
            ll = (LinearLayout) inflater.inflate(R.layout.meshow_layout_label_item, null);
            final TextView labelView3 = (TextView) ll.findViewById(R.id.cv_label_name);
            // "overCity" gets one placeholder string and any other flag the other; flag must be
            // non-null here.
            labelView3.setText(flag.equals("overCity") ? R.string.cannet_webpakc : R.string.idea_city_empty);
            labelView3.setTextSize(14);
            labelView3.setTextColor(Util.getColorById(R.color.ff404040));
            // Background and padding are cleared, so the placeholder shows as plain text, not as a
            // tag.
            labelView3.setBackgroundResource(0);
            labelView3.setPadding(0, 0, 0, 0);
            ll.removeAllViews();
            this.addView(labelView3);
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) labelView3.getLayoutParams();
            l.height = (height > 0) ? height : Util.dpToPxDensity(30.0f);
            labelView3.setLayoutParams(l);
        }

        invalidate();
    }

    private void removeCity(String flag, List<LabelCityTag> tags, int position, TextView labelView, final View view) {
        LabelCityTag tag = tags.get(position);
        final UserProfile up = new UserProfile();

        StringBuilder result = new StringBuilder();

        // Every id equal to the removed one is dropped and the rest keep their order, each
        // followed by a comma: ids 3, 7, 9 with 7 removed give "3,9,".
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).labelId != tag.labelId) {
                result.append(tags.get(i).labelId + ",");
            }
        }
        // The trailing comma is cut off, so "3,9," becomes "3,9"; if nothing is left, the value is
        // "-1", the same value CitySetter treats as an empty list.
        String value = result.toString().isEmpty() ? "-1" : result.substring(0, result.toString().length() - 1);
        // With any other flag no field is set on the update, but the request is still sent.
        if (flag.equals("overCity")) {
            up.setOverCity(value);
        } else if (flag.equals("wantCity")) {
            up.setWantCity(value);
        }
        String finalValue = value;
        HttpTaskManager.getInstance().enqueueTask(new UpdateProfileInfoReq(getContext(), up, r -> {
            // On success the shared profile takes the new value and a message id tied to the flag
            // is posted; -212 follows for any flag.
            if (r.isSuccess()) {
                if (flag.equals("overCity")) {
                    CommonSetting.getInstance().getUserProfile().setOverCity(finalValue);
                    HttpMessageDump.getInstance().sendImmediate(-225);
                } else if (flag.equals("wantCity")) {
                    CommonSetting.getInstance().getUserProfile().setWantCity(finalValue);
                    HttpMessageDump.getInstance().sendImmediate(-226);
                }
                HttpMessageDump.getInstance().sendImmediate(-212);
            }
        }));

    }

    /**
     * Public entry for removing the tag at position. The raw List is passed on unchecked and must
     * hold LabelCityTag items, or removeCity throws ClassCastException when it reads them.
     */
    public void onTagClick(String flag, List tags, int position, TextView labelView, View view) {
        removeCity(flag, tags, position, labelView, view);
    }
}
