/*
 * Collects the phone, ID card and card number for binding, shows the verified name taken from the
 * arguments, and submits the entries to the server. Two text watchers keep the submit button
 * enabled only while isInputValid holds, and the card field's watcher also regroups digits into
 * blocks of four. Submit opens a confirm dialog that lists the entries. Confirming strips the
 * spaces, sends a bind request and shows a progress dialog. The result callback shows a toast and
 * backs out to the main page.
 */
package com.galmeto.meshow.payee.bindBankCard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.http.BindBankCardReq;
import com.galmeto.meshow.struct.UserVerifyInfo;

/**
 * 绑定银行卡：输入信息
 */
public class BindCardFrag extends Fragment implements View.OnClickListener {

    public static final String TAG = BindCardFrag.class.getSimpleName();
    //根布局
    private View rootView;
    private TextView nameText;
    private EditText mobileEdit;
    private EditText idCardEdit;
    private EditText cardNumberEdit;
    private Button submitButton;

    private CustomProgressDialog progressDialog;
    /**
     * Read from the arguments in initViews and shown both on the page and in the confirm dialog.
     */
    private String certName;

    /**
     * Attached to the phone and ID fields; the card field uses cardNumberWatcher, which repeats
     * this same button check.
     */
    private TextWatcher submitStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isInputValid()) {
                submitButton.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(2131234493));
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(2131231718));
            }
        }
    };

    /**
     * 卡号按四位一组插入空格
     */
    private TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Keeps every non-space char, and keeps a space only when it sits at a group gap
                // (index 4, 9, 14 or 19); any other space is dropped.
                if (i == 4 || i == 9 || i == 14 || i == 19 || s.charAt(i) != ' ') {
                    sb.append(s.charAt(i));
                    // When the fifth, tenth, and so on char is not a space, a space is slipped in
                    // before it, so typing 5 after 1234 gives "1234 5".
                    if (sb.length() % 5 == 0 && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // setText re-enters this watcher; text that is already grouped rebuilds to itself, so
            // the nested call stops at this check.
            if (!sb.toString().equals(s.toString())) {
                // The new cursor spot starts one past the edit and is then shifted for a space
                // added or removed at the edit point.
                int index = start + 1;
                if (start < sb.length() && sb.charAt(start) == ' ') {
                    // Typing "5" at start 4 of "1234" gives sb "1234 5" with a space at 4, so the
                    // cursor moves to 6, after the 5.
                    if (before == 0) {
                        index++;
                    } else {
                        // Deleting the space in "1234 5" gives "12345", which rebuilds to "1234
                        // 5"; the space stays and the cursor goes back to 4, in front of it.
                        cardNumberEdit.setText(sb.subSequence(0, sb.length() - 1));
                        index--;
                    }
                } else {
                    // Deleting elsewhere, such as the first digit of "1234 5678", regroups to
                    // "2345 678" and leaves the cursor at the deleted spot.
                    if (before == 1) {
                        index--;
                    }
                }

                cardNumberEdit.setText(sb.toString());
                // Capped at the rebuilt length so the selection stays within the text.
                cardNumberEdit.setSelection(Math.min(index, sb.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isInputValid()) {
                submitButton.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(2131234493));
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(2131231718));
            }
        }
    };

    /**
     * 绑定回调
     */
    private void onBindResult(RcParser parser) throws Exception {
        // Either way the page then backs out, and the main page, started again, reloads card info
        // from the server in its onStart.
        progressDialog.dismiss();
        if (parser.isSuccess()) {
            Util.showShortToastAsync(getString(2131824445));
        } else {
            Util.showShortToastAsync(getString(2131824440));
        }
        //后台弄完之后退到主页面
        getActivity().onBackPressed();
    }

    /**
     * 是否确认绑定 点击事件
     */
    private void onConfirmBindClicked(KKDialog dialog) {
        submitBind();
    }

    /**
     * 确认提交银行卡相关信息
     */
    private void showConfirmDialog() {
        KKDialog.Builder builder = new KKDialog.Builder(getContext());
        builder.setMessage(getString(2131824447));
        builder.setFirstButtonRes(2131824438, this::onConfirmBindClicked)
                .setSubMessage(certName + " " +
                        mobileEdit.getText().toString() + "\n" +
                        idCardEdit.getText().toString() + "\n" +
                        cardNumberEdit.getText().toString() + "\n" +
                        getContext().getString(2131824439))
                .create2().show();
    }

    /**
     * 提交绑定信息到后台
     */
    private void submitBind() {
        progressDialog.show();
        // Spaces are stripped so the request carries bare digits rather than the grouped display
        // text.
        HttpTaskManager.getInstance().enqueueTask(new BindBankCardReq(
                getContext(),
                cardNumberEdit.getText().toString().replace(" ", ""),
                mobileEdit.getText().toString().replace(" ", ""),
                idCardEdit.getText().toString().replace(" ", ""),
                this::onBindResult));
    }

    /**
     * 校验是否有输入
     *
     * @return true输入正确可以等待提交，false则需要重新输入
     */
    private boolean isInputValid() {
        // The card and phone fields must both be non-empty; the ID field may stay empty only when
        // the phone text contains the text of one string resource.
        return (cardNumberEdit.getText().length() > 0 &&
                !TextUtils.isEmpty(mobileEdit.getText()) &&
                (!TextUtils.isEmpty(idCardEdit.getText()) || mobileEdit.getText().toString().contains(getString(2131824448))));
    }

    private void initViews() {
        if (getArguments() == null) {
            // The arguments are the activity's intent extras, and the page cannot show a name
            // without them.
            throw new RuntimeException("bind card bundle null");
        }
        // Expects the extras to hold a UserVerifyInfo under its simple class name.
        certName = ((UserVerifyInfo) getArguments().getSerializable(UserVerifyInfo.class.getSimpleName())).certName;

        nameText = rootView.findViewById(2131296572);
        mobileEdit = rootView.findViewById(2131296577);
        mobileEdit.addTextChangedListener(submitStateWatcher);
        idCardEdit = rootView.findViewById(2131296564);
        idCardEdit.addTextChangedListener(submitStateWatcher);
        cardNumberEdit = rootView.findViewById(2131296562);
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);
        submitButton = rootView.findViewById(2131296663);
        // Starts disabled until a watcher sees valid input.
        submitButton.setEnabled(false);
        submitButton.setBackground(getResources().getDrawable(2131231718));

        progressDialog = new CustomProgressDialog(getContext());
        progressDialog.setMessage(getString(2131826930));
        progressDialog.setCanceledOnTouchOutside(false);

        nameText.setText(certName);
        submitButton.setOnClickListener(this);
        // The root view also reports to onClick, where a view matching the second id branch hides
        // the keyboard.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BindBankCardActivity) getActivity()).setTitleText(getString(2131824459));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131296663) {
            showConfirmDialog();
        } else if (v.getId() == 2131296665) {
            Util.hideSoftInput(getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across back stack trips, so initViews and its watcher registration run
        // only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(2131493305, container, false);
            initViews();
        }
        return rootView;
    }
}
