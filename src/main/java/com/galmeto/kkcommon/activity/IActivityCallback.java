/*
 * Lifecycle hooks a base activity forwards to a pluggable helper; onCreateView may return a view
 * to replace framework inflation or null to defer, and onTitleBackClicked is the only hook with an
 * empty default.
 */
package com.galmeto.kkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public interface IActivityCallback {
    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    View onCreateView(String name, Context context, AttributeSet attrs);

    public void onDestroy();

    public void onPause();

    public void onResume();

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onFinish();

    public void onContentViewSet();

    public void onBackPressed();

    public void onStop();

    default void onTitleBackClicked() {
    }

}
