/*
 * A minimal home sub-fragment backed by DemoModel. Tapping its text view asks the model for a demo
 * message, and setContent writes text back into the same view. It starts loading the same way as
 * the channel pages, and its scheduleRetry only calls the parent.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.i.DemoInterface;
import com.galmeto.meshow.main.homeFrag.m.DemoModel;

public class DemoFragment extends BaseHomeSonFragment<DemoModel> implements DemoInterface.IView {

    private TextView actionText;

    /**
     * Must run after the root view exists. A tap only asks the model; any text arrives later
     * through setContent.
     */
    private void initView() {
        actionText = findRootViewById(R.id.edit_action);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModel().showDemoMessage();
            }
        });
    }

    private void reload() {
        scheduleRetry(0);
    }

    /**
     * Assumes initView has run, because actionText is assigned only there.
     */
    public void setContent(String content) {
        actionText.setText(content);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.meshow_demo_fragment, null);
    }

    /**
     * With hasAutoPlayed set, the reload is posted on the fragment's view to run 2000 ms later;
     * otherwise scheduleRetry(0) runs at once.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        if (hasAutoPlayed) {
            getView().postDelayed(() -> reload(), 2000);
        } else {
            scheduleRetry(0);
        }
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        initView();
    }

    @Override
    protected String getCollectTag() {
        return null;
    }

    @Override
    protected void scheduleRetry(int retryCount) {
        super.scheduleRetry(retryCount);
    }

}
