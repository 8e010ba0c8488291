/*
 * Builds a list dialog from every CommitReportV2.ReportType and shows each type's label. Picking
 * one sends that type's code in a UserReportReq queued on HttpTaskManager. The report carries the
 * target's id and nickname, fixed at construction. The listener, if set by the time the reply
 * arrives, runs only on parser success, and failures show nothing.
 */
package com.galmeto.meshow.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.UserReportReq;

/**
 * Reports a room member: the user picks the kind of report from a list, the report goes to the
 * server, and the listener runs once the server took it.
 */
public class ReportDialog {

    private final Context context;
    private final long userId;
    private final String nickname;
    private Runnable listener;

    public ReportDialog(Context context, long userId, String nickname) {
        this.context = context;
        this.userId = userId;
        this.nickname = nickname;
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public void show() {
        // Labels and codes come from the same array, so the list index which maps straight to its
        // type.
        CommitReportV2.ReportType[] types = CommitReportV2.ReportType.values();
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].label;
        }
        // Choosing an item closes the list and sends the report; Cancel sends nothing.
        new AlertDialog.Builder(context)
                .setTitle(R.string.kk_report)
                .setItems(labels, (dialog, which) -> send(types[which].code))
                .setNegativeButton(R.string.kk_cancel, null)
                .show();
    }

    private void send(int reportType) {
        CommitReportV2 report = new CommitReportV2();
        report.setTargetId(userId);
        report.setTargetName(nickname);
        report.setReportType(reportType);
        // The request runs asynchronously, and listener is read when the reply comes, so one set
        // after show still counts.
        HttpTaskManager.getInstance().enqueueTask(new UserReportReq(context, report, (RcParser parser) -> {
            // A failed report does nothing and shows no error.
            if (parser.isSuccess() && listener != null) {
                listener.run();
            }
        }));
    }
}
