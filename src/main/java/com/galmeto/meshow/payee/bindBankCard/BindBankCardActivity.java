/*
 * Hosts the bank card binding flow. The main card page goes into the container as the root, and
 * its bind and unbind callbacks swap in the entry page or the unbind page on the back stack.
 * Extras from the starting intent are passed to both the main page and the entry page. A handler
 * keeps a one-minute flag that is handed to each new unbind page. Back presses on the unbind page
 * go through a confirm dialog before that page is popped.
 */
package com.galmeto.meshow.payee.bindBankCard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;
import com.galmeto.kkcommon.activity.BaseFragmentActivity;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;

public class BindBankCardActivity extends BaseFragmentActivity {

    //页面如果需要和ui交互则需要用到的
    private Handler handler;
    /**
     * Set in onCreate before initViews, which uses it to commit the first page.
     */
    private FragmentManager fragmentManager2;

    /**
     * Created with the activity so initViews can attach the bind and unbind listener before this
     * page is committed.
     */
    private Fragment currentFragment = new BindCardMainFrag();

    private View backView;
    private TextView titleText;

    //标记当前是否在1m之内
    private boolean isInOneMinute = false;

    /**
     * 显示绑定银行卡页面
     */
    private void showBindCardFrag() {
        Fragment fragment = new BindCardFrag();
        // The entry page reads the verified user info from these extras and throws if they are
        // missing.
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.container, fragment, BindCardFrag.TAG);
        //加入回退栈
        fragmentTransaction.addToBackStack(BindCardFrag.TAG);
        //提交
        fragmentTransaction.commit();
    }

    /**
     * 更新当前显示页面的为解绑银行卡页面
     */
    private void showUnbindCardFrag() {
        Fragment fragment = new UnBindCardFrag();
        //传递数据给这个页面
        Bundle bundle = new Bundle();
        // True only when the unbind page was last opened less than 60 s ago; it is read here
        // before being set to true below.
        bundle.putBoolean("is_in_1m", isInOneMinute);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.container, fragment, UnBindCardFrag.TAG);
        //加入回退栈
        fragmentTransaction.addToBackStack(UnBindCardFrag.TAG);
        //提交
        fragmentTransaction.commit();
        // The handler's old callback is cleared so the window restarts from now: opened at 0 s,
        // closed, and reopened at 40 s passes true and moves the reset to 100 s.
        isInOneMinute = true;
        //如果60s以内有操作则又要重置时间了
        handler.removeCallbacksAndMessages(null);
        //60s内有效
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isInOneMinute = false;
            }
        }, 60 * 1000);

    }

    private void initViews() {
        backView = findViewById(2131298602);
        titleText = findViewById(2131298506);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((BindCardMainFrag) currentFragment).setOnBindBtnClickListener(new BindCardMainFrag.OnBindBtnClickListener() {
            @Override
            public void onUnbindClicked() {
                showUnbindCardFrag();
            }

            @Override
            public void onBindClicked() {
                showBindCardFrag();
            }
        });

        Bundle bundle = getIntent().getExtras();
        currentFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
        // Not added to the back stack, so this page is the root and a back press on it uses the
        // default handling.
        fragmentTransaction.replace(R.id.container, currentFragment, BindCardMainFrag.TAG);
        fragmentTransaction.commit();
    }

    /**
     * 退出确认界面点击事件
     */
    private void onExitDialogConfirmed(KKDialog dialog) {
        // Pops the unbind page back to the main page, which reloads card info in its onStart.
        fragmentManager2.popBackStack();
    }

    /**
     * 返回时的退出确认弹窗
     */
    private void showExitDialog() {
        KKDialog.Builder builder = new KKDialog.Builder(this);
        builder.setSubMessageRes(2131824489)
                .setFirstButtonRes(2131825947, this::onExitDialogConfirmed)
                .setHideMessage()
                .create2().show();
    }

    public void popBackStack() {
        fragmentManager2.popBackStack();
    }

    /**
     * Called by the pages as they attach, so the header names the current step.
     */
    public void setTitleText(@NonNull String title) {
        titleText.setText(title);
    }

    @Override
    public void onBackPressed() {
        Util.hideSoftInput(this);

        // Only the unbind page asks for confirmation; the main and entry pages take the default
        // back behaviour.
        Fragment f = fragmentManager2.findFragmentByTag(UnBindCardFrag.TAG);
        if (f != null) {
            showExitDialog();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492996);

        fragmentManager2 = getSupportFragmentManager();
        handler = new Handler();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending flag reset so it cannot run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
