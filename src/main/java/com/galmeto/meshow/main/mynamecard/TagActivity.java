/*
 * Lets the user edit their profile labels. A top EditTagFlowLayout shows the chosen labels, and
 * below it one flow layout per server-provided category lists every label, which toggles on tap.
 * selectedLabels is created in initViews and seeded in loadLabels from initListeners, so the base
 * class must call initViews first. After each change, both click listeners rebuild the top row at
 * index 0 of labelContainer. Save sends the selection and, on success, replaces the cached
 * profile's labels and finishes with RESULT_OK.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkannotation.Bind;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.KKBaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.LabelBean;
import com.galmeto.kkcommon.struct.LabelDTO;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq;
import com.galmeto.meshow.widget.EditTagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends KKBaseActivity {

    @Bind(R.id.tag_container)
    LinearLayout labelContainer;
    @Bind(R.id.tag_detail_cancel_button)
    TextView cancelButton;
    @Bind(R.id.tag_detail_save_button)
    TextView saveButton;
    /**
     * Created in initViews and filled in loadLabels. Both listeners, submitLabels and onSaveResult
     * read or change it.
     */
    private List<LabelDTO> selectedLabels;

    /**
     * Handles taps on labels in the category rows. Each view's tag must hold its LabelDTO.
     */
    private View.OnClickListener toggleLabelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LabelDTO labelDTO = (LabelDTO) view.getTag();
            // Selection state is stored on the LabelDTO itself, and the text prefix mirrors it: "+
            // " when unselected, "√ " when selected.
            if (labelDTO.isSelect) {
                selectedLabels.remove(labelDTO);
                labelDTO.isSelect = false;
                ((TextView) view).setText("+ " + labelDTO.labelName);

                // Drops the old top row at index 0 and inserts a rebuilt one with the new count in
                // the same place. The category rows below keep their views and their selection
                // marks.
                labelContainer.removeViewAt(0);
                EditTagFlowLayout tagFlowLayout = new EditTagFlowLayout(TagActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagFlowLayout.populateLabels(labelContainer, Util.getStringWithArgs(R.string.kk_profile_tag_main_title, selectedLabels.size()), selectedLabels, removeLabelListener, true, true);
                tagFlowLayout.setLayoutParams(layoutParams);
                labelContainer.addView(tagFlowLayout, 0);
            } else {
                selectedLabels.add(labelDTO);
                labelDTO.isSelect = true;
                ((TextView) view).setText("√ " + labelDTO.labelName);

                labelContainer.removeViewAt(0);
                EditTagFlowLayout tagFlowLayout = new EditTagFlowLayout(TagActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagFlowLayout.populateLabels(labelContainer, Util.getStringWithArgs(R.string.kk_profile_tag_main_title, selectedLabels.size()), selectedLabels, removeLabelListener, true, true);
                tagFlowLayout.setLayoutParams(layoutParams);
                labelContainer.addView(tagFlowLayout, 0);
            }
        }
    };

    /**
     * Handles taps on labels in the top row, which removes them from the selection.
     */
    private View.OnClickListener removeLabelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LabelDTO labelDTO = (LabelDTO) view.getTag();
            selectedLabels.remove(labelDTO);
            // removeAllViews discards the category rows as well. They are rebuilt from a fresh
            // fetch in refreshCategories, appended after the new top row.
            labelContainer.removeAllViews();
            EditTagFlowLayout tagFlowLayout = new EditTagFlowLayout(TagActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagFlowLayout.populateLabels(labelContainer, Util.getStringWithArgs(R.string.kk_profile_tag_main_title, selectedLabels.size()), selectedLabels, removeLabelListener, true, true);
            tagFlowLayout.setLayoutParams(layoutParams);
            labelContainer.addView(tagFlowLayout, 0);
            TradeAndTagManager.fetchLabelList(view.getContext(),list -> refreshCategories(labelDTO, list));
        }

        private void refreshCategories(LabelDTO click, List<LabelBean.ListDTO> data) {
            for (int j = 0; j < data.size(); j++) {
                for (LabelDTO labelDTO : data.get(j).labelList) {
                    for (LabelDTO label : selectedLabels) {
                        // Marks each server label whose labelId matches a selected one.
                        if (label.labelId == labelDTO.labelId) {
                            labelDTO.isSelect = true;
                        }
                    }
                    // Then forces the removed label back to unselected, even if another entry with
                    // its id is still in selectedLabels.
                    if (click.labelId == labelDTO.labelId) {
                        labelDTO.isSelect = false;
                    }
                }
                LabelBean.ListDTO dto = data.get(j);

                EditTagFlowLayout tagFlowLayout = new EditTagFlowLayout(TagActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The last argument is true for every category except the last; for example, 3
                // categories give true, true, false.
                tagFlowLayout.populateLabels(labelContainer, dto.categoryName, dto.labelList, toggleLabelListener, false, j < data.size() - 1);
                tagFlowLayout.setLayoutParams(layoutParams);
                labelContainer.addView(tagFlowLayout);
            }
        }
    };

    private void loadLabels() {
        // Seeds from the cached profile's labelList, so a null profile or null list throws here.
        selectedLabels.addAll(CommonSetting.getInstance().getUserProfile().labelList);
        EditTagFlowLayout tagFlowLayout = new EditTagFlowLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagFlowLayout.populateLabels(labelContainer, Util.getStringWithArgs(R.string.kk_profile_tag_main_title, selectedLabels.size()), selectedLabels, removeLabelListener, true, true);
        tagFlowLayout.setLayoutParams(layoutParams);
        labelContainer.addView(tagFlowLayout, 0);
        // The category rows arrive later, through a callback, and are appended after the top row.
        TradeAndTagManager.fetchLabelList(this,list -> bindCategories(list));
    }

    private void bindCategories(List<LabelBean.ListDTO> data) {
        // Matches by labelId rather than by object, because the server's DTOs and the cached
        // profile's DTOs are different lists.
        for (LabelDTO label : selectedLabels) {
            for (LabelBean.ListDTO datum : data) {
                for (LabelDTO labelDTO : datum.labelList) {
                    if (label.labelId == labelDTO.labelId) {
                        labelDTO.isSelect = true;
                    }
                }
            }
        }
        for (int i = 0; i < data.size(); i++) {
            LabelBean.ListDTO dto = data.get(i);
            EditTagFlowLayout tagFlowLayout = new EditTagFlowLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagFlowLayout.populateLabels(labelContainer, dto.categoryName, dto.labelList, toggleLabelListener, false, i < data.size() - 1);
            tagFlowLayout.setLayoutParams(layoutParams);
            labelContainer.addView(tagFlowLayout);
        }
    }

    private void submitLabels() {
        UserProfile submitProfile = new UserProfile();
        submitProfile.labelList = selectedLabels;
        // isClearLabel is set together with the full label list on a fresh UserProfile that
        // carries only these two values.
        submitProfile.isClearLabel = true;
        HttpTaskManager.getInstance().enqueueTask(
                new UpdateProfileInfoReq(this, submitProfile, rcParser -> onSaveResult(rcParser)));
    }

    private void onSaveClick(View view) {
        submitLabels();
    }

    private void onSaveResult(RcParser rcParser) throws Exception {
        // On failure nothing happens: the activity stays open and the cached labels are unchanged.
        if (rcParser.isSuccess()) {
            // Clearing and refilling the cached list in place means any holder of that same list
            // object sees the new labels.
            CommonSetting.getInstance().getUserProfile().labelList.clear();
            CommonSetting.getInstance().getUserProfile().labelList.addAll(selectedLabels);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();

        cancelButton.setOnClickListener(view -> onCancelClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy can run without initViews having created the list.
        if (selectedLabels != null) {
            selectedLabels.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_tag_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        selectedLabels = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        loadLabels();
    }
}
