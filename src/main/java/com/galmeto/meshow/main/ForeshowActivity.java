/*
 * Shows a paged list of ForeshowItem entries and lets the user subscribe to or unsubscribe from
 * them. Network requests go through a TaskManager, and their results come back as MessageEvents
 * through onMsg once onCreate has registered the activity with CallbackManager. The start method
 * puts the screen in its loading state and queues the first list request. onMsg then shows an
 * error, reveals the list or appends rows, depending on whether the adapter is still empty. When a
 * visitor logs in while the screen is open, onResume drops the old tasks and adapter and runs
 * start again.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ForeshowItem;
import com.galmeto.meshow.model.HttpTask;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.util.ArrayList;

/**
 * 主播预告列表
 */
public class ForeshowActivity extends Activity implements MessageListener {
    final static String TAG = ForeshowActivity.class.getSimpleName();
    private final static int PER_GET_COUNT = 6;
    private ListView list;
    private ForeshowAdapter adapter;
    /**
     * Visitor state captured in onCreate; onResume compares it with the current state to detect a
     * login that happened while this screen was in the background.
     */
    private boolean isVisitor;
    /**
     * Key returned by CallbackManager.addListener; it is the only handle onDestroy has to
     * unregister this listener.
     */
    private String callback;

    AnimProgressBar animProgressBar;

    /**
     * Owns every pending request of this screen so onDestroy and a restart can cancel them
     * together; onResume replaces it with a fresh instance after cancelling.
     */
    TaskManager taskManager = new TaskManager();

    /**
     * Shared by onCreate and the restart in onResume: sets up the title bar, then either shows the
     * no-network error and stops, or shows loading and queues the first list request.
     */
    final void start() {
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_foreshow_title_activity);
        findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(ForeshowActivity.this));

        findViewById(R.id.right_bt).setVisibility(View.GONE);

        // A network type of 0 is treated as offline, so no request is queued and the progress bar
        // shows the no-network error instead.
        if (AppUtil.getNetworkType(this) == 0) {
            animProgressBar.showErrorResource(R.string.kk_error_no_network);

            list.setVisibility(View.GONE);
            return;
        }

        animProgressBar.showLoading();
        // The list stays hidden until onMsg receives the first non-empty page, so only the loading
        // indicator is visible meanwhile.
        list.setVisibility(View.GONE);

        // get list
        HttpTask task = TaskFactory.getInstance().createForeshowListTask(0L);
        taskManager.addTask(task);
    }

    public void onBack(View view) {
        finish();
    }
    
    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_foreshow);

        animProgressBar = (AnimProgressBar) findViewById(R.id.progress);
        animProgressBar.setRetryListener(new LoadRetryListener(this));

        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter = new ForeshowAdapter(this, this));

        isVisitor = UserManager.getInstance().isVisitor();

        // Registered before start queues its request, so the reply to the first request already
        // has a listener to reach.
        callback = CallbackManager.getInstance().addListener(this);
        // Progress dialog closed by the subscribe and unsubscribe results in onMsg; the back key
        // can cancel it, but touching outside it cannot.
        subProgress = new LoadingDialog(this);
        subProgress.setCanceledOnTouchOutside(false);
        subProgress.setCancelable(true);
        start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters with the stored key, then clears the key so the listener is not removed a
        // second time.
        if (callback != null)
            CallbackManager.getInstance().removeListener(callback);
        callback = null;

        // Drops pending requests so their results are not delivered to a destroyed screen.
        taskManager.cancelAll();
        
        if ( adapter != null ) {
            adapter.setVisitorMode(true);
        }
        if (subProgress != null) {
            subProgress.cancel();
            subProgress.dismiss();
        }
    }

    @Override
    public void onMsg(MessageEvent msg) {
        final int what = msg.getType();
        Logger.debug(TAG, "onMsg:" + what);

        // 获取预告列表
        if (what == 10002030) {
            final int status = msg.getResult();

            if (status == 0) {
                // Copies the event's list into a new ArrayList; the cast expects the event data to
                // be an ArrayList.
                ArrayList list = new ArrayList((ArrayList)msg.getData());

                // list is empty
                if (adapter.getCount() == 0 && list.size() == 0) {
                    animProgressBar.showErrorMessage(getString(R.string.kk_load_failed));

                    this.list.setVisibility(View.GONE);
                }
                // display head
                else {
                    // Only the first page hides the progress bar and reveals the list; later pages
                    // just append.
                    if (adapter.getCount() == 0) {
                        animProgressBar.hideAll();
                        this.list.setVisibility(View.VISIBLE);
                    }
                    adapter.appendData(list);
                }
            }
            // failed
            else if (status != 0) {
                Logger.debug(TAG, "get list failed:" + status);

                // head
                if (adapter.getCount() == 0) {
                    animProgressBar.showErrorResource(R.string.kk_load_failed);

                    this.list.setVisibility(View.GONE);
                }
                // load more
                else {
                    Logger.debug(TAG, "loadmore failed");
                    adapter.appendData(null);
                }
            }
        // 订阅预告
        }else if( what == 10002034 ){
            // Only events that carry a ForeshowItem are handled; any other payload is ignored, and
            // the progress dialog stays open.
            if (msg.getData() != null && msg.getData() instanceof ForeshowItem){
                if (subProgress != null) {
                    subProgress.dismiss();
                }

                if(msg.getResult() == 0){
                    AppUtil.showToast(ForeshowActivity.this, R.string.kk_foreshow_sub_success);

                    // Marks the item carried by the event as subscribed, then asks the adapter to
                    // redraw so the new state shows.
                    ForeshowItem item = (ForeshowItem)msg.getData();
                    item.setSubscribed(true);
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    AppUtil.showToast(ForeshowActivity.this, R.string.kk_foreshow_sub_failed);
                }
            }

        // 取消订阅预告
        }else if( what == 10002035 ){
            if (msg.getData() != null && msg.getData() instanceof ForeshowItem){
                if (subProgress != null) {
                    subProgress.dismiss();
                }

                if(msg.getResult() == 0){
                    AppUtil.showToast(ForeshowActivity.this, R.string.kk_foreshow_cancel_sub_success);

                    // Mirror of the subscribe branch: clears the item's subscribed flag and
                    // redraws.
                    ForeshowItem item = (ForeshowItem)msg.getData();
                    item.setSubscribed(false);
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    AppUtil.showToast(ForeshowActivity.this, R.string.kk_foreshow_cancel_sub_failed);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        final boolean nowIsVisitor = UserManager.getInstance().isVisitor();
        
        Logger.debug(TAG, "isVisitor = " + isVisitor);
        Logger.debug(TAG, "nowIsVisitor = " + nowIsVisitor);
        
        // Only a change from visitor to logged-in triggers a reload; a change the other way leaves
        // the screen as it is.
        if ( isVisitor && !nowIsVisitor ) {
            // if user login, restart it
            isVisitor = false;
            
            taskManager.cancelAll();
            taskManager = new TaskManager();
            // A new, empty adapter sets its count back to 0, so onMsg treats the next result as a
            // first page again.
            list.setAdapter(adapter = new ForeshowAdapter(this, this));
            
            if ( adapter != null ) {
                adapter.setVisitorMode(false);
            }
            
            start();
        }

    }
    /**
     * Dialog created in onCreate and dismissed or cancelled by onMsg and onDestroy.
     */
    LoadingDialog subProgress;
}
