/*
 * Shows the user's bound bank card state: a masked number, the bank name, a bind or unbind button,
 * and a payroll section with a client tail number. On first start it renders the card info passed
 * in the arguments. On each later start it fetches fresh info from the server behind a progress
 * dialog, and it backs out if the fetch fails. Bind clicks and confirmed unbind clicks go to the
 * listener the activity sets, which opens the matching page.
 */
package com.galmeto.meshow.payee.bindBankCard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.room.sns.req.GetUserBindBankCardInfo;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;

/**
 * 绑定银行卡：绑定卡展示主页面
 */
public class BindCardMainFrag extends Fragment implements View.OnClickListener {
    public static final String TAG = BindCardMainFrag.class.getSimpleName();

    /**
     * True from onCreate until the first onStart ends, which lets the first start use the
     * arguments instead of a fetch.
     */
    private boolean firstStart = true;
    private View rootView;
    private View payRollContainer;
    private TextView clientTailText;

    private TextView bankNameText;
    private Button bindButton;
    private Button unbindButton;
    private View bankCardView;
    private TextView maskedCardNumberText;

    private CustomProgressDialog progressDialog;
    private OnBindBtnClickListener listener;

    /**
     * Filled from the arguments or from the latest fetch; showUnbindDialog reads its payroll flag.
     */
    private UserBindBankCardInfo bankCardInfo;

    /**
     * 解绑按钮点击事件
     */
    private void showUnbindDialog() {
        String subMessage = "";
        // Payroll 1 adds an extra note under the message; otherwise only the main message shows.
        if (bankCardInfo.payRoll == 1) {
            subMessage = getString(2131824465);
        }

        KKDialog.Builder builder = new KKDialog.Builder(getContext())
                .setFirstButtonRes(2131824486, this::onUnbindConfirmed)
                .setMessage(getString(2131824466));
        if (!TextUtils.isEmpty(subMessage)) {
            builder.setSubMessage(subMessage);
        }
        builder.create2().show();
    }

    /**
     * 从后台加载银行卡信息
     */
    private void loadBankCardInfo() {
        progressDialog.show();
        //绑定银行卡的相关信息
        HttpTaskManager.getInstance().enqueueTask(
                new GetUserBindBankCardInfo(
                        this::onLoadResult
                )
        );
    }


    interface OnBindBtnClickListener {
        void onBindClicked();

        void onUnbindClicked();
    }

    /**
     * 生成隐藏前几段的卡号字符串
     */
    private String maskCardNumber(String tail) {
        // Each masked group is four stars and two spaces, so tail "1234" gives "****  ****  ****
        // 1234", and a null tail shows a fourth group of stars.
        return new StringBuffer()
                .append("****  ")
                .append("****  ")
                .append("****  ")
                .append(tail == null ? "****  " : tail).toString();
    }

    /**
     * 加载好了银行卡的相关信息（后台）
     *
     * @param info 银行卡信息解析。
     */
    private void onBankCardInfoLoaded(UserBindBankCardInfo info) {
        progressDialog.dismiss();
        bankCardInfo = info;
        showBankCardInfo(info);
    }

    private void onLoadFailed() {
        progressDialog.dismiss();
        // The main page is the root with no back stack entry, so this back press ends the
        // activity.
        getActivity().onBackPressed();
    }

    /**
     * 展示银行卡信息
     *
     * @param info 银行卡的信息
     */
    private void showBankCardInfo(UserBindBankCardInfo info) {
        if (info.payRoll == 1) {
            payRollContainer.setVisibility(View.VISIBLE);
            clientTailText.setText(info.clientTailNumber);
        } else {
            payRollContainer.setVisibility(View.GONE);
        }
        //还没有绑定银行卡页面显示
        if (info.bindBankCard == 0) {
            bindButton.setVisibility(View.VISIBLE);
            unbindButton.setVisibility(View.GONE);
            // With no card, a fixed label stands in for the bank name.
            bankNameText.setText(2131824490);
            bankCardView.setBackground(getResources().getDrawable(2131231441));
        }
        //又绑定过或者绑定ing
        else {
            bindButton.setVisibility(View.GONE);
            unbindButton.setVisibility(View.VISIBLE);
            // An empty bank name keeps whatever label was shown before.
            if (!TextUtils.isEmpty(info.bankname)) {
                bankNameText.setText(info.bankname);
            }
            bankCardView.setBackground(getResources().getDrawable(2131231440));
        }
        maskedCardNumberText.setText(maskCardNumber(info.tailNumber));
    }

    private void initViews() {
        payRollContainer = rootView.findViewById(2131296414);
        bankNameText = rootView.findViewById(2131296662);

        clientTailText = rootView.findViewById(2131296413);

        bindButton = rootView.findViewById(2131296663);
        bindButton.setOnClickListener(this);
        unbindButton = rootView.findViewById(2131301594);
        unbindButton.setOnClickListener(this);
        unbindButton.setVisibility(View.GONE);

        bankCardView = rootView.findViewById(2131296664);
        maskedCardNumberText = rootView.findViewById(2131296666);

        progressDialog = new CustomProgressDialog(getContext());
        // Not cancelable, so the user waits for the fetch result.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 加载银行卡信息回调（后台）
     */
    private void onLoadResult(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            // Expects the parser's value to be a UserBindBankCardInfo.
            onBankCardInfoLoaded((UserBindBankCardInfo) parser.getValue());
        } else {
            onLoadFailed();
        }
    }

    /**
     * 确认解绑点击
     */
    private void onUnbindConfirmed(KKDialog dialog) {
        if (listener != null) {
            listener.onUnbindClicked();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BindBankCardActivity) getActivity()).setTitleText(getString(2131824457));
        Bundle bundle = getArguments();
        // Runs only before the first onStart; later view re-creations keep the data from onStart's
        // fetch.
        if (firstStart && bundle != null) {
            bankCardInfo = (UserBindBankCardInfo) bundle.getSerializable(UserBindBankCardInfo.class.getSimpleName());
            showBankCardInfo(bankCardInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131296663) {
            if (listener != null) {
                listener.onBindClicked();
            }
        } else if (v.getId() == 2131301594) {
            // Unbind asks for confirmation first, while bind goes straight to the listener.
            showUnbindDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstStart = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(2131493306, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start skips the fetch because the arguments already hold the info; later
        // starts, such as returning from the bind or unbind page, reload it.
        if (!firstStart) {
            loadBankCardInfo();
        }
        firstStart = false;
    }

    /**
     * Set by the activity before this page is committed; clicks do nothing while it is null.
     */
    public void setOnBindBtnClickListener(OnBindBtnClickListener l) {
        listener = l;
    }
}
