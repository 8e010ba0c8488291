/*
 * Two request paths, requestQrCode and requestHomeGuide, store the server's answer and show or
 * hide the entry view by its show flag; showQrCode and showActivityDialog then open the stored
 * picture through showImage in a single tracked Dialog. release drops the context and entry view,
 * after which late answers only update the stored info, as every UI step checks for null first.
 */
package com.galmeto.kkcommon.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetFansTeamQRCodeReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetHomePageGuide;
import com.galmeto.kkcommon.struct.HomeGuideInfo;
import com.galmeto.kkcommon.struct.QRCodeInfo;
import com.galmeto.kkcommon.util.GlideUtil;

/**
 * Fans' exclusive benefits of a page: asks the server whether an actor's fan-team QR code (or,
 * on the home page, the new-user guide) is on offer, shows the entry view only then, and shows
 * the code or the guide picture in a dialog on demand.
 */
public class ExclusiveBenefitsManager {
    private Context context;
    private View entryView;
    /**
     * Whether the code dialog opens as soon as the code arrives.
     */
    private final boolean showOnLoad;
    /**
     * Null until an answer arrives, and again after a failed answer or reset.
     */
    private QRCodeInfo qrCodeInfo;
    private HomeGuideInfo homeGuideInfo;
    private Dialog dialog;

    public ExclusiveBenefitsManager(Context context, View entryView, boolean showOnLoad) {
        this.context = context;
        this.entryView = entryView;
        this.showOnLoad = showOnLoad;
    }

    public void load(long actorId, boolean show) {
        requestQrCode(actorId, show);
    }

    /**
     * Asks for the actor's fan-team code; show opens it once it arrives.
     */
    public void requestQrCode(long actorId, boolean show) {
        // No context or no valid actor id means no request and no change to the entry.
        if (context == null || actorId <= 0) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetFansTeamQRCodeReq(context, actorId, (ObjectValueParser<QRCodeInfo> parser) -> {
            qrCodeInfo = parser.isSuccess() ? parser.getValue() : null;
            boolean offered = qrCodeInfo != null && qrCodeInfo.show;
            setEntryVisible(offered);
            // Opens at once if either this call or the constructor asked for it, but only when the
            // code is on offer.
            if (offered && (show || showOnLoad)) {
                showQrCode();
            }
        }));
    }

    public void requestHomeGuide() {
        if (context == null) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetHomePageGuide(context, (DataValueParser<HomeGuideInfo> parser) -> {
            homeGuideInfo = parser.isSuccess() ? parser.getData() : null;
            setEntryVisible(homeGuideInfo != null && homeGuideInfo.show);
        }));
    }

    public void showQrCode() {
        if (qrCodeInfo != null) {
            showImage(qrCodeInfo.qrcodeUrl);
        }
    }

    public void showBenefits() {
        showQrCode();
    }

    public void showActivityDialog() {
        if (homeGuideInfo != null) {
            showImage(homeGuideInfo.activityImgUrl);
        }
    }

    private void showImage(String url) {
        if (context == null) {
            return;
        }
        // Only one dialog is kept, so the old one is closed before the new one replaces it.
        dismissAll();
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        GlideUtil.loadIfNotEmpty(url, imageView);
        dialog = new Dialog(context);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap on the picture closes the dialog and forgets it.
        imageView.setOnClickListener(v -> dismissAll());
        dialog.show();
    }

    private void setEntryVisible(boolean visible) {
        if (entryView != null) {
            entryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void dismissAll() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already gone, so showImage always starts fresh.
        dialog = null;
    }

    public void hideAll() {
        dismissAll();
        setEntryVisible(false);
    }

    /**
     * Forgets what the server offered, e.g. after the user changed.
     */
    public void reset() {
        qrCodeInfo = null;
        homeGuideInfo = null;
        hideAll();
    }

    /**
     * Unlike reset, keeps the stored info and leaves the entry view as it is before letting go of
     * it.
     */
    public void release() {
        dismissAll();
        context = null;
        entryView = null;
    }
}
