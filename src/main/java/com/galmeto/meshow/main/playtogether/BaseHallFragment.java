/*
 * Base fragment that creates its presenter in onCreate, attaches itself as the presenter's view,
 * and detaches it again in onDestroy. It keeps the inflated root view across view recreation. If
 * onCreateView runs again while the old root still has a parent, the root is detached from that
 * parent and returned without reinflating getLayoutId(), and the reused flag is set.
 */
package com.galmeto.meshow.main.playtogether;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.kkcommon.util.Log;

public abstract class BaseHallFragment<V extends BaseMVPView, P extends BasePresenter<V>> extends Fragment {

    protected P presenter;

    protected View rootView;

    /**
     * Only ever set to true here: it marks that onCreateView handed back the cached root instead
     * of a fresh one.
     */
    private boolean reused;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.logTaskMessage("BaseHallFragment", "===== onActivityCreated =====  isReuse = " + reused);
        if (reused) {
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The fragment itself serves as the presenter's view, so subclasses must implement V for
        // this cast to hold.
        presenter.attachView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.logTaskMessage("BaseHallFragment", "===== onCreateView =====  mView = " + rootView);
        // Reuse the existing view if it is still attached to an old parent
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            reused = true;
            return rootView;
        }
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Called on every onCreate; the result must be non-null because attachView is invoked on it
     * immediately.
     */
    public abstract P createPresenter();
    public abstract int getLayoutId();
}
