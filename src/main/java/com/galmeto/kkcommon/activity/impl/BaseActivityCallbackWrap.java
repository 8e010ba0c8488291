/*
 * Forwards every lifecycle, view-creation and result call unchanged to the IActivityCallback held
 * in wrapped, adding no behavior of its own. The wrapped field is package-private and is not
 * assigned anywhere in the class, so code in this package must set it before the first call. Each
 * method dereferences it without a null check.
 */
package com.galmeto.kkcommon.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcommon.activity.IActivityCallback;

public class BaseActivityCallbackWrap implements IActivityCallback {
    IActivityCallback wrapped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        wrapped.onCreate(savedInstanceState);
    }

    @Override
    public void onFinish() {
        wrapped.onFinish();
    }

    @Override
    public void onStop() {
        wrapped.onStop();
    }

    @Override
    public void onStart() {
        wrapped.onStart();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Returns whatever the wrapped callback returns, including null.
        return wrapped.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        wrapped.onDestroy();
    }

    @Override
    public void onPause() {
        wrapped.onPause();
    }

    @Override
    public void onResume() {
        wrapped.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        wrapped.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        wrapped.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        wrapped.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onContentViewSet() {
        wrapped.onContentViewSet();
    }
}
