/*
 * Template activity: onCreate sets the layout from getLayoutId, binds views, then runs initViews,
 * initData and initListeners in that order, and a single progress dialog is reused.
 */
package com.galmeto.kkcommon.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.galmeto.complib.viewbind.ViewBinder;

public class KKBaseActivity extends BaseActivity{

    private ProgressDialog progressDialog;

    /**
     * Created once, so the first call's message stays for later calls; back cancels it, outside
     * touches do not.
     */
    protected void showProgress(String msg) {
        //显示ProgressDialog
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default -1, or any value up to zero, skips setContentView.
        if(getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // An exception in binding or a hook is printed and the remaining hooks are skipped.
        try {
            ViewBinder.bind(this);
            initViews();
            initData();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgress() {
        //关闭ProgressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void initData() {

    }

    protected void initViews() {

    }

    protected int getLayoutId() {
        return -1;
    }

    protected void initListeners() {

    }
}
