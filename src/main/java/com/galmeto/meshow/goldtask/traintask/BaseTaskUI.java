/*
 * Shows a task list that is fetched from the server, with a loading and retry state. The
 * constructor only sets up views and shows the loading spinner with the list hidden. Fetching
 * starts when reload is called, or from the retry button. A successful response fills the adapter
 * and reveals the list; a failure shows the retry view. Tapping a task passes its type to
 * onTaskError: type 1004 opens a dialog leading to the password-recovery screen, and type 1006
 * opens a dialog whose confirm opens the app store, reports the task done and then reloads the
 * list. Most actions also record an analytics event with fixed codes.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.FinishGoodTaskReq;
import com.galmeto.meshow.room.sns.req.TrainTaskReq;
import com.galmeto.meshow.room.struct.TrainTaskBean;

import java.util.List;

public abstract class BaseTaskUI implements OnActivityStateListener {


    private IRecyclerView recyclerView;        // 任务列表
    private AnimProgressBar progressBar;       // 加载进度条
    private TaskAdapter adapter;               // 任务adapter
    private Context context;
    private View rootView;

    public BaseTaskUI(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    public void reload() {
        loadTasks();
    }

    private void initViews() {
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.o0O00);
        progressBar = (AnimProgressBar) rootView.findViewById(R.id.〇〇80O);
        rootView.findViewById(R.id.〇〇88o0〇8).setOnClickListener(this::onActionButtonClick);
        ((TextView)rootView.findViewById(R.id.〇0oOO)).setText(R.string.〇o8o〇OOo);
        adapter = new TaskAdapter(context);
        adapter.setTaskListener(this::onTaskItemClick);
        // The list stays hidden with the spinner showing until the first response arrives.
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        // Pull-to-refresh and load-more are both off, because the whole list comes in one request.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setIAdapter(adapter);
        progressBar.setRetryClickListener(this::onRetryClick);
    }

    private void onActionButtonClick(View v) {
        onActionTriggered();
        // The subclass action runs before the event is recorded.
        MeshowUtilActionEvent.insertEvent("618", "61801");
    }

    /**
     * 按钮点击事件触发处理
     */
    public abstract void onActionTriggered();


    private void onRetryClick(View view) {
        // Returns to the loading state before fetching again, so a second failure shows the retry
        // view anew.
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        loadTasks();
    }

    /**
     * Empties the adapter's tasks; the list stays visible with no rows.
     */
    public void releaseAdapter(){
        if(adapter!=null){
            adapter.clearTasks();
        }
    }

    /**
     * Asynchronous; the result arrives in onTaskListResponse, which switches between the list and
     * the retry view.
     */
    private void loadTasks() {
        HttpTaskManager.getInstance()
                .enqueueTask(new TrainTaskReq(context, (object) -> onTaskListResponse(object)));
    }

    private void onTaskListResponse(ObjectValueParser<TrainTaskBean> parser) throws Exception {
        if (parser.isSuccess()) {
            showTasks(parser.getValue().getTaskList());
        } else {
            showRetryView();
        }
    }

    private void showTasks(List<TrainTaskBean.TaskListBean> taskList) {
        adapter.setTasks(taskList);
        progressBar.hideAll();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showRetryView() {
        progressBar.setRetryView(R.string.〇〇88o8〇〇o);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Each tapped task's type goes to onTaskError; any type other than 1004 or 1006 does nothing.
     */
    private void onTaskItemClick(int taskType) {
        onTaskError(taskType);
    }

    public abstract void onLoginRequired();

    private void onTaskError(int taskType) {
        switch (taskType) {
            case 1004:
                MeshowUtilActionEvent.insertEvent("618", "61802");
                KKDialog.Builder alertDialog = new KKDialog.Builder(context);
                // The builder comes from KKDialog, with text from the common module's resources,
                // not this module's R.
                alertDialog.setSubMessage(context.getString(com.galmeto.kkcommon.R.string.O8));
                alertDialog.setFirstButtonListener(context.getString(com.galmeto.kkcommon.R.string.〇8〇〇00), this::onForgotPasswordConfirm)
                        .setSecondButton(context.getString(com.galmeto.kkcommon.R.string.〇08), dialog -> MeshowUtilActionEvent.insertEvent("618", "61803"))
                        .create2().show();
                break;
            case 1006:
                MeshowUtilActionEvent.insertEvent("618", "61807");
                new KKDialog.Builder(context)
                        .setSubMessageRes(R.string.〇〇o〇808)
                        .setFirstButtonRes2(R.string.〇o〇08Oo8, this::onFinishTaskConfirm)
                        .setSecondButtonRes(R.string.〇8o00, dialog -> {
                            MeshowUtilActionEvent.insertEvent("618", "61805");
                        }).create2().show();
                break;
            default:
        }
    }

    private void onFinishTaskConfirm(KKDialog dialog) {
        try {
            Util.openAppStore(context, context.getPackageName());
            HttpTaskManager.getInstance().enqueueTask(new FinishGoodTaskReq(context, parser -> {
                onFinishTaskResponse(parser);
            }));
        } catch (Exception e) {
            Util.showShortToastRes(R.string.O〇08〇oo);
        }
        MeshowUtilActionEvent.insertEvent("618", "61806");
    }

    private void onFinishTaskResponse(RcParser parser) throws Exception {
        // Only a successful finish reloads the list; a failure leaves the current list as it is.
        if (parser.isSuccess()) {
            loadTasks();
        }
    }

    private void onForgotPasswordConfirm(KKDialog dialog) {
        try {
            Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity"));
            intent.putExtra("phoneSmsType", 40000025);
            context.startActivity(intent);
            onLoginRequired();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        MeshowUtilActionEvent.insertEvent("618", "61804");
    }

}
