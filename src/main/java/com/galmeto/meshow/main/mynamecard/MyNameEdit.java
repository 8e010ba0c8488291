/*
 * Activity for changing the user's nickname. The save button starts disabled and is enabled
 * whenever the box holds any text. On save the trimmed name is checked for emptiness, a minimum
 * length of 3 and invalid characters; a name equal to the current nickname just closes the screen.
 * Otherwise a progress dialog is shown and an UpdateProfileInfoReq carrying only the nickname is
 * queued. Its callback hides the dialog, updates the cached profile on success and returns the new
 * name to the caller.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq;

public class MyNameEdit extends BaseActivity {

	private final String logTag = "MyNameEdit";
	private ProgressDialog progressDialog;

	/**
	 * Skipped while finishing so no dialog is attached to a closing window. The dialog is built
	 * lazily and reused until onNameUpdated clears it; back cancels it but a touch outside does
	 * not.
	 */
	private void showProgressDialog() {
		if (isFinishing()) {
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(ResourceUtil.getStringById(R.string.kk_personal_modify_info));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	/**
	 * Both outcomes close the screen; only success sets RESULT_OK with the intent holding the
	 * result code and the new name.
	 */
	private void onNameUpdated(UserProfile profile, RcParser rc) throws Exception {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so the next showProgressDialog builds a new dialog.
		progressDialog = null ;

		Intent intent = new Intent();
		intent.putExtra("rc", rc.getResultCode());
		if(rc.isSuccess()){
			intent.putExtra("name", profile.getNickName());
			// Updates CommonSetting's profile, while the unchanged-name check in onConfirmClick
			// reads MeshowSetting's nickname.
			CommonSetting.getInstance().getUserProfile().setNickName(profile.getNickName());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

	private void onConfirmClick(EditText mNameText, View v){
		String name = mNameText.getText().toString();

		Log.d(logTag, "change to ->" + name);

		// All checks use the trimmed text except the invalid-character check, which sees the raw
		// input including its spaces. Example: "  ab  " trims to "ab", length 2, so the
		// minimum-length toast is shown and nothing is sent.
		if (null != name && !"".equals(name.trim())) {
			if (name.trim().length() < 3) {
				Util.showToast(ResourceUtil.getFormattedString(R.string.kk_min_length, 3));
				return;
			}

			if (Util.hasInvalidChars(name)) {
				Util.showToast(ResourceUtil.getStringById(R.string.kk_mynamecard_tip));
				return;
			} else if (!name.trim().equals(MeshowSetting.getInstance().getNickName())) {
				showProgressDialog();
				UserProfile userProfile = new UserProfile();
				userProfile.setNickName(name.trim());
				HttpTaskManager.getInstance().enqueueTask(new UpdateProfileInfoReq(this, userProfile, rc ->  onNameUpdated(userProfile, rc)));
				MeshowUtilActionEvent.insertNormalPage(this, "116", "11605");
			} else {
				finish();
			}
		} else {
			Util.showToastRes(R.string.kk_mynamecard_input_tip);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MeshowUtilActionEvent.insertNormalPage(this, "116", "97");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_namecard_edit_settings);

		String oldName = getIntent().getStringExtra("key_name");

		initTitleBar(R.string.kk_mynamecard_item_title);

		// The save button starts disabled and dimmed until the text watcher sees input.
		final TextView mOkBtn = (TextView) findViewById(R.id.room);
		mOkBtn.setText(R.string.kk_save);
		mOkBtn.setTextColor(getResources().getColor(R.color.kk_66ffffff));
		mOkBtn.setEnabled(false);

		EditInputLayout inputLayout = (EditInputLayout) findViewById(R.id.name_layout);
		final EditText mNameText = (EditText) inputLayout.findViewById(R.id.my_desc_edit);
		mNameText.setHint(R.string.kk_mynamecard_item_title_hint);
		mNameText.setSingleLine(true);
		mNameText.setLines(1);
		mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		mNameText.setBackgroundResource(R.drawable.kk_examine_edit_input_bg);
		mNameText.requestFocus();

		// The 10-character cap comes from EditInputLayout, so a valid name has 3 to 10 characters
		// after trimming.
		inputLayout.setMaxLength(10);

		mNameText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.v(logTag, "after text chang len = " + s.length());
				// Only the raw length is tested, so spaces alone enable the button; onConfirmClick
				// then rejects them.
				if (s.length() <= 0) {
					mOkBtn.setEnabled(false);
					mOkBtn.setTextColor(getResources().getColor(
							R.color.kk_66ffffff));
				} else {
					mOkBtn.setEnabled(true);
					mOkBtn.setTextColor(getResources().getColor(
							R.color.kk_00cc99));

				}

			}
		});

		mOkBtn.setOnClickListener(v -> onConfirmClick(mNameText, v));

		// Prefills the previous name from the "key_name" extra and places the caret after it.
		if (!TextUtils.isEmpty(oldName)) {
			mNameText.setText(oldName);

			int length = !TextUtils.isEmpty(oldName) ? mNameText.getText()
					.length() : 0;
			mNameText.setSelection(length);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MeshowUtilActionEvent.insertNormalPage(this, "116", "99");
	}
}
