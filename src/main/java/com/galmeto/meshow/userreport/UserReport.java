/*
 * Collects a user report: the user picks a category from a grid, writes a description and attaches
 * up to three photos, and the submit button is enabled only when the inputs pass
 * updateSubmitState. On submit, the photos upload one at a time. Each upload result, and each
 * photo deletion made in the photo viewer, reaches onResponse because onCreate registers this
 * activity with HttpMessageDump under callbackKey. After the last upload, submitReport joins the
 * returned URLs and enqueues UserReportReq, and its response closes the screen. onCreate must load
 * report before initViews, which reads report.reportType and creates the adapter, and initViews
 * must run before initReportTypes, which fills that adapter.
 */
package com.galmeto.meshow.userreport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.util.MaxValueFilter;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.room.sns.req.UserReportReq;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.upload.MeshowUploadWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/report", desc = "举报页面")
public class UserReport extends BaseActivity implements IHttpCallback<Parser>, View.OnClickListener {
    private static final String TAG = UserReport.class.getSimpleName();
    /**
     * Side length in pixels of each slot thumbnail: 80dp scaled by the device density, computed
     * once when the class loads.
     */
    private static final int THUMB_SIZE = Util.dpToPxDensity(80f);
    /**
     * Stays null until the user taps a grid item; while it is null, submit stays disabled and
     * submitReport returns without sending.
     */
    private CommitReportV2.ReportType selectedType = null;
    /**
     * Key returned by the HttpMessageDump registration in onCreate; onDestroy uses it to
     * unregister, then nulls it so the unregister happens only once.
     */
    private String callbackKey;
    /**
     * Holds only the most recently decoded thumbnail, which is the one onDestroy recycles.
     */
    private Bitmap currentBitmap;
    /**
     * Taken from the "reportInfo" intent extra or created empty. reportType 1 switches to the
     * seven-span grid and the full type list, and it also requires at least one photo before
     * submit.
     */
    private CommitReportV2 report;
    private LinearLayout inputLayout;
    /**
     * Local file paths in tag, in slot order: index 0 is shown in card one, 1 in card two, 2 in
     * card three.
     */
    private ArrayList<PhotoNode> selectedPhotos = new ArrayList<>();
    private CardView cardOne;
    private ImageView imageOne;
    private ImageView deleteOne;
    private TextView descriptionView;
    private TextView typeHintView;
    private CardView cardTwo;
    private ImageView imageTwo;
    private ImageView deleteTwo;
    private TextView hintView;
    private EditText contentEdit;
    private CardView cardThree;
    private ImageView imageThree;
    private ImageView deleteThree;
    /**
     * Nodes returned by successful uploads, appended in upload order; its size is the index of the
     * next photo to upload.
     */
    private ArrayList<PhotoNode> uploadedPhotos = new ArrayList<>();
    private CustomProgressDialog progressDialog;
    private CustomProgressDialog uploadDialog;
    private TextView tipView;
    private RecyclerView recyclerView;
    private UserReportItemAdapter adapter;
    /**
     * Full category list with nine entries, used when reportType is 1.
     */
    private ArrayList<CommitReportV2.ReportType> reportTypes = new ArrayList<>();
    /**
     * Same list as reportTypes without MINOR, used for every other reportType.
     */
    private List<CommitReportV2.ReportType> defaultReportTypes = new ArrayList<>();
    private TextView linkView;
    private TextView submitButton;

    /**
     * Routes the picker's chosen paths to onPicked.
     */
    Callback1<List<String>> pickCallback = this::onPicked;

    /**
     * Runs the normal back handling, then logs a page event.
     */
    private void onBackClicked(View view) {
        onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this, "131", "98");
    }

    /**
     * The cast holds because the adapter list is always set from reportTypes or
     * defaultReportTypes.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectReportType(((CommitReportV2.ReportType) adapter.getItem(position)));
    }

    private void selectReportType(CommitReportV2.ReportType type) {
        // Tapping the already-selected item is ignored, so a selection can be changed but never
        // cleared from the grid.
        if (selectedType == type) {
            return;
        }

        selectedType = type;
        if (adapter != null) {
            adapter.setSelectedType(type);
        }

        updateSubmitState();
    }

    /**
     * Uploads the photo at index i of selectedPhotos. commitReport calls it with 0 and onResponse
     * calls it with uploadedPhotos.size(), so the photos go up strictly one after another.
     */
    private void uploadPhoto(int i) {
        String path = selectedPhotos.get(i).tag;
        if (!TextUtils.isEmpty(path)) {
            startUpload(new File(path), 7);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.report_type)).setText(report.reportType == 1 ? ResourceUtil.getStringById(R.string.kk_report_complaint) : report.reportType == 2 || report.reportType == 5 ? ResourceUtil.getStringById(R.string.report_desc) : ResourceUtil.getStringById(R.string.report_desc));
        ImageView regulationLink = (ImageView) findViewById(R.id.regulation_link);
        regulationLink.setImageResource(R.drawable.kk_icon_topic);
        regulationLink.setPadding(0, 0, Util.dpToPxDensity(6f), 0);
        regulationLink.setOnClickListener(this::onRegulationClick);
        ((ImageView) findViewById(R.id.back_img)).setOnClickListener(this::onBackClicked);

        inputLayout = findViewById(R.id.input_layout);
        inputLayout.setOnClickListener(this::hideKeyboard);

        recyclerView = findViewById(R.id.recycler);

        GridLayoutManager layoutManager;
        // Seven spans with a span size of 2, 3, 2 per row. Positions 0, 1, 2 take 2, 3 and 2
        // spans, summing to 7, so each row holds three items and the middle one is wider.
        if (report.reportType == 1) {
            layoutManager = new GridLayoutManager(this, 7);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position % 3 == 1) return 3;
                    return 2;
                }
            });

        } else {
            // Three equal columns, one span per item.
            layoutManager = new GridLayoutManager(this, 3);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets a 20dp bottom gap. Items at position % 3 == 1 are the middle of
                // a three-item row in both layouts, and they also get a 5dp left inset.
                outRect.bottom = Util.dpToPxDensity(20f);
                if (parent.getChildAdapterPosition(view) % 3 == 1)
                    outRect.left = Util.dpToPxDensity(5f);
            }
        });
        adapter = new UserReportItemAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        descriptionView = (TextView) findViewById(R.id.description);
        typeHintView = (TextView) findViewById(R.id.type_hint);

        cardOne = (CardView) findViewById(R.id.card_one);
        cardTwo = (CardView) findViewById(R.id.card_two);
        cardThree = (CardView) findViewById(R.id.card_three);

        imageOne = (ImageView) findViewById(R.id.image_one);
        imageTwo = (ImageView) findViewById(R.id.image_two);
        imageThree = (ImageView) findViewById(R.id.image_three);
        deleteOne = (ImageView) findViewById(R.id.delete_link_one);
        deleteTwo = (ImageView) findViewById(R.id.delete_link_two);
        deleteThree = (ImageView) findViewById(R.id.delete_link_three);

        tipView = (TextView) findViewById(R.id.tip_text);
        hintView = (TextView) findViewById(R.id.hint_text);

        contentEdit = (EditText) findViewById(R.id.content);
        contentEdit.setFilters(new InputFilter[]{new MaxValueFilter(2000)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Re-checks submit eligibility on every edit, because the text length is one of
                // its conditions.
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Html.fromHtml lets these string resources carry markup.
        descriptionView.setText(Html.fromHtml(getString(R.string.report_description)));
        if (report.reportType == 1) {
            typeHintView.setText(Html.fromHtml(getString(R.string.report_type_hint)));
        } else {
            typeHintView.setText(R.string.report_type_hint_sub);
        }
        tipView.setText(Html.fromHtml(getString(R.string.report_solution_tip)));
        if (report.reportType == 1) {
            hintView.setText(R.string.report_input_hint_1);
        } else {
            hintView.setText(R.string.report_input_hint_2);
        }
        // At start only card one is visible, showing the add-photo image; refreshPhotos controls
        // the cards after this.
        cardTwo.setVisibility(View.INVISIBLE);
        cardThree.setVisibility(View.INVISIBLE);

        // All three image slots share onClick, which decides between picking and viewing from the
        // current photo count.
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);

        submitButton = findViewById(R.id.submit);
        linkView = findViewById(R.id.link);
        // LinkMovementMethod is needed for taps on the ClickableSpan below to reach its onClick.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = new SpannableString(ResourceUtil.getStringById(R.string.report_your_right_link));
        // Makes characters 14 up to 28 (end exclusive) open the guidelines page in a web view. The
        // string must be at least 28 characters long, or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new WebViewBuilder().setContext(UserReport.this)
                        .setUrl(MeshowServerConfig.INTELLECTUAL_PROPERTY_PROTECTION_GUIDELINES.getUrl())
                        .setTitle(ResourceUtil.getStringById(R.string.address_ip_rule))
                        .open();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the underline, so only the color span marks the link.
                ds.setUnderlineText(false);
            }
        }, 14, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colors exactly the same range as the clickable span.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.kk_felog_report_link)),
                14, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkView.setText(ss);

        // selectedType is still null here, so the button starts disabled.
        updateSubmitState();

    }

    /**
     * Tapping the input area's background hides the soft keyboard.
     */
    private void hideKeyboard(View view) {
        Util.hideSoftInputFromEdit(this, contentEdit);
    }

    /**
     * Enables submit only when a type is chosen, the text is non-empty and Util.getByteLength
     * gives at least 10, and, for reportType 1, at least one photo is attached. For example, text
     * measuring 9 keeps the button disabled. The null checks let this run before the views or
     * report exist.
     */
    private void updateSubmitState() {
        boolean possible = selectedType != null;

        if (contentEdit == null || contentEdit.getText() == null
                || TextUtils.isEmpty(contentEdit.getText().toString())
                || Util.getByteLength(contentEdit.getText().toString()) < 10)
            possible = false;

        if (report != null && report.reportType == 1) {
            if (selectedPhotos == null || selectedPhotos.size() == 0)
                possible = false;
        }

        if (submitButton != null)
            submitButton.setEnabled(possible);
    }

    /**
     * Starts an upload only for an existing file; a missing file shows a toast and nothing else
     * happens.
     */
    private void startUpload(File file, int fileType) {
        if (file != null && file.exists()) {
            UploadTask task = new UploadTask(file.getAbsolutePath(), fileType);
            task.setContext(this);

            dismissUploadDialog();
            if (progressDialog != null) {
                // Cancelling the progress dialog tries to cancel this exact task; only when the
                // upload manager accepts the cancel is the dialog dismissed and a toast shown.
                // Each upload replaces the listener, so it always targets the latest task.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (Uploadmanager.getInstance().cancelTask(task)) {
                            dismissProgress();
                            Util.showShortToastRes(R.string.op_cancelled);
                        }
                    }
                });
            }
            MeshowUploadWrapper.getInstance().startUpload(task);

            showUploadDialog();

        } else {
            Util.showShortToastRes(R.string.kk_choose_image_not_exist);
        }

    }

    /**
     * Redraws the three slots from selectedPhotos. Filled slots show a thumbnail, the next slot
     * shows the add image, and later slots are hidden, so with three photos there is no add slot.
     * A count above three matches no case and leaves the slots as they were. updateSubmitState
     * runs first because the photo count can change eligibility.
     */
    private void refreshPhotos() {
        updateSubmitState();
        // Delete icons are hidden first and shown again only for thumbnails that decoded, so a
        // slot whose decode failed has no delete icon.
        deleteOne.setVisibility(View.GONE);
        deleteTwo.setVisibility(View.GONE);
        deleteThree.setVisibility(View.GONE);
        switch (selectedPhotos.size()) {
            case 0:
                imageOne.setImageResource(R.drawable.kk_exchange_img);
                imageOne.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cardOne.setVisibility(View.VISIBLE);
                cardTwo.setVisibility(View.INVISIBLE);
                cardThree.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // If decoding returns null or a recycled bitmap, the slot keeps its previous
                // image.
                currentBitmap = MeshowUtil.decodeThumbnail(selectedPhotos.get(0).tag, THUMB_SIZE, THUMB_SIZE);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    imageOne.setImageBitmap(currentBitmap);
                    deleteOne.setVisibility(View.VISIBLE);
                    // Photos fill the slot with CENTER_CROP, while the add-image placeholder uses
                    // CENTER_INSIDE.
                    imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                cardOne.setVisibility(View.VISIBLE);
                cardTwo.setVisibility(View.VISIBLE);
                imageTwo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cardThree.setVisibility(View.INVISIBLE);
                imageTwo.setImageResource(R.drawable.kk_exchange_img);
                break;
            case 2:
                currentBitmap = MeshowUtil.decodeThumbnail(selectedPhotos.get(0).tag, THUMB_SIZE, THUMB_SIZE);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    imageOne.setImageBitmap(currentBitmap);
                    deleteOne.setVisibility(View.VISIBLE);
                    imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                currentBitmap = MeshowUtil.decodeThumbnail(selectedPhotos.get(1).tag, THUMB_SIZE, THUMB_SIZE);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    imageTwo.setImageBitmap(currentBitmap);
                    deleteTwo.setVisibility(View.VISIBLE);
                    imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                cardOne.setVisibility(View.VISIBLE);
                cardTwo.setVisibility(View.VISIBLE);
                cardThree.setVisibility(View.VISIBLE);
                imageThree.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageThree.setImageResource(R.drawable.kk_exchange_img);
                break;
            case 3:
                cardOne.setVisibility(View.VISIBLE);
                cardTwo.setVisibility(View.VISIBLE);
                cardThree.setVisibility(View.VISIBLE);

                currentBitmap = MeshowUtil.decodeThumbnail(selectedPhotos.get(0).tag, THUMB_SIZE, THUMB_SIZE);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    imageOne.setImageBitmap(currentBitmap);
                    deleteOne.setVisibility(View.VISIBLE);
                    imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                currentBitmap = MeshowUtil.decodeThumbnail(selectedPhotos.get(1).tag, THUMB_SIZE, THUMB_SIZE);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    imageTwo.setImageBitmap(currentBitmap);
                    deleteTwo.setVisibility(View.VISIBLE);
                    imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                currentBitmap = MeshowUtil.decodeThumbnail(selectedPhotos.get(2).tag, THUMB_SIZE, THUMB_SIZE);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    imageThree.setImageBitmap(currentBitmap);
                    deleteThree.setVisibility(View.VISIBLE);
                    imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                break;

        }
    }

    /**
     * Resets progress to 0 before showing; does nothing while uploadDialog is null.
     */
    private void showUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.setProgress(0);
            uploadDialog.show();
        }

    }

    /**
     * Opens the viewer on the whole selected list, starting at index i. Deletions made there
     * return through onResponse.
     */
    private void openPhotoViewer(int i) {
        Intent intent = new Intent(this, NewPhotoViewer.class);
        intent.putExtra("photos", selectedPhotos);
        intent.putExtra("viewStart", i);
        intent.putExtra("view_image_type", 2);
        intent.putExtra("recycle", false);
        startActivity(intent);
    }

    /**
     * Appends the picked paths after any existing ones, then redraws. A null or empty result only
     * shows a toast.
     */
    private void onPicked(List<String> paths) {
        if (paths != null && paths.size() != 0) {
            for (int i = 0; i < paths.size(); i++) {
                String p = paths.get(i);
                PhotoNode node = new PhotoNode();
                node.tag = p;
                selectedPhotos.add(node);
            }
            refreshPhotos();
        } else {
            Util.showShortToastRes(R.string.kk_choose_image_not_exist);
        }
    }

    /**
     * Fills both category lists and gives the adapter the one matching report.reportType; it needs
     * the adapter that initViews creates.
     */
    private void initReportTypes() {
        reportTypes.clear();
        reportTypes.add(CommitReportV2.ReportType.GREEN);
        reportTypes.add(CommitReportV2.ReportType.MINOR);
        reportTypes.add(CommitReportV2.ReportType.AD);
        reportTypes.add(CommitReportV2.ReportType.YELLOW);
        reportTypes.add(CommitReportV2.ReportType.BLOOD);
        reportTypes.add(CommitReportV2.ReportType.LOW);
        reportTypes.add(CommitReportV2.ReportType.RED);
        reportTypes.add(CommitReportV2.ReportType.NET);
        reportTypes.add(CommitReportV2.ReportType.OTHER);

        defaultReportTypes.clear();
        defaultReportTypes.add(CommitReportV2.ReportType.GREEN);
        defaultReportTypes.add(CommitReportV2.ReportType.AD);
        defaultReportTypes.add(CommitReportV2.ReportType.YELLOW);
        defaultReportTypes.add(CommitReportV2.ReportType.BLOOD);
        defaultReportTypes.add(CommitReportV2.ReportType.LOW);
        defaultReportTypes.add(CommitReportV2.ReportType.RED);
        defaultReportTypes.add(CommitReportV2.ReportType.NET);
        defaultReportTypes.add(CommitReportV2.ReportType.OTHER);

        if (report.reportType == 1) {
            adapter.setList(reportTypes);
        } else {
            adapter.setList(defaultReportTypes);
        }
        // Re-applies the current selection to the new list; at creation this is null.
        adapter.setSelectedType(selectedType);

        // A non-empty reportReason from the intent is split on commas, and each piece becomes a
        // preselected photo path. For example, "a.jpg,b.jpg" fills two slots. submitReport later
        // overwrites the same field with the uploaded URLs.
        if (!TextUtils.isEmpty(report.reportReason)) {
            String[] photos = report.reportReason.split(",");
            for (String photo : photos) {
                PhotoNode node = new PhotoNode();
                node.tag = photo;
                selectedPhotos.add(node);
            }
            refreshPhotos();
        }
    }


    private void onRegulationClick(View view) {
        new WebViewBuilder()
                .setContext(this)
                .setUrl(MeshowServerConfig.COMPLAINT_AND_REPORTING_MANAGEMENT_REGULATIONS.getUrl())
                .setTitle(ResourceUtil.getStringById(R.string.kk_report_rules))
                .open();
    }

    /**
     * Joins the uploaded URLs with commas and no trailing comma: [u1, u2, u3] gives "u1,u2,u3",
     * and an empty list gives "". It then stores the type code as status, the text as targetName
     * and the URLs as reportReason, and enqueues the request.
     */
    private void submitReport() {
        if (selectedType == null || report == null) {
            return;
        }
        String urls = "";
        for (int i = 0; i < uploadedPhotos.size(); i++) {
            urls = urls + uploadedPhotos.get(i).photoUrl;
            if (i != uploadedPhotos.size() - 1) {
                urls = urls + ",";
            }
        }

        report.setStatus(selectedType.code);
        report.setTargetName(contentEdit.getText().toString());
        report.setReportReason(urls);

        HttpTaskManager.getInstance().enqueueTask(new UserReportReq(this, report, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser parser) throws Exception {
                dismissProgress();
                if (parser.isSuccess()) {
                    Util.showShortToastRes(R.string.kk_report_success);
                }
                // The screen closes after any response; the success toast appears only when the
                // parser reports success.
                finish();
            }
        }));
    }

    private void pickPhotos() {
        // The limit is the number of free slots: 0 photos allows 3, 2 photos allow 1.
        YImagePickUtil.pickMultipleImagesWithLimit(this, true, 3 - selectedPhotos.size(), pickCallback);
    }

    /**
     * Dismisses and drops the reference, so later show or dismiss calls do nothing until a new
     * dialog is assigned.
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * Creates the dialog if needed and skips showing it while the activity is finishing.
     */
    public void showProgress(String msg) {
        createProgressDialog(msg);
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Only the first message is used; later calls keep the existing dialog and its text. Back can
     * cancel it, which triggers the upload-cancel listener, but a touch outside cannot.
     */
    public void createProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Dispatches on the parser's expected code; other codes are ignored.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            // result of one photo upload; the next photo is uploaded until all are done
            case 206: {
                // With 3 photos: after the first success the size is 1, so index 1 uploads, and
                // after the third, 3 >= 3 triggers submitReport. On failure the progress is
                // dismissed, a toast appears and the remaining photos are not uploaded.
                if (parser.isSuccess()) {
                    AppMsgParser msgParser = (AppMsgParser) parser;
                    PhotoNode node = (PhotoNode) msgParser.getExtra();
                    if (node != null) {
                        uploadedPhotos.add(node);
                        if (uploadedPhotos.size() >= selectedPhotos.size()) {
                            submitReport();
                        } else {
                            uploadPhoto(uploadedPhotos.size());
                        }
                    }
                } else {
                    dismissProgress();
                    Util.showShortToastRes(R.string.report_upload_failure);
                }
                break;
            }
            // a photo was removed in the photo viewer
            case 8: {
                AppMsgParser msgParser = (AppMsgParser) parser;
                PhotoNode node = (PhotoNode) msgParser.getExtra();
                // The parser code is the viewer index of the removed photo. If that was the last
                // photo and is not index 0, the viewer reopens one step back. For example,
                // deleting index 2 of 3 leaves size 2, so 2 == 2 reopens at 1.
                int deleteIndex = msgParser.getCode();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    // Photos are matched by path, not by position.
                    if (selectedPhotos.get(i).tag.equals(node.tag)) {
                        selectedPhotos.remove(i);
                        if (deleteIndex == selectedPhotos.size() && deleteIndex > 0) {
                            deleteIndex -= 1;
                        }
                        openPhotoViewer(deleteIndex);
                        refreshPhotos();
                    }
                }
                break;
            }
        }
    }

    /**
     * Without photos, submits immediately with an empty URL list. Otherwise it shows progress,
     * clears results left from an earlier attempt, and starts the upload chain at index 0.
     */
    public void commitReport(View view) {
        if (selectedPhotos.size() == 0) {
            uploadedPhotos.clear();
            submitReport();
        } else {
            showProgress(getString(R.string.report_submit_ing));
            uploadedPhotos.clear();
            uploadPhoto(0);
        }
    }

    /**
     * Maps the delete icon to its slot index, with any other id falling back to slot 0, and
     * ignores an index with no photo. Removing a photo shifts later photos down one slot.
     */
    public void doPicDelete(View view) {
        int deleteIndex;
        if (view.getId() == R.id.delete_link_three) {
            deleteIndex = 2;
        } else if (view.getId() == R.id.delete_link_two) {
            deleteIndex = 1;
        } else {
            deleteIndex = 0;
        }

        if (deleteIndex < 0 || deleteIndex >= selectedPhotos.size()) {
            return;
        }

        selectedPhotos.remove(deleteIndex);
        refreshPhotos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissProgress();
        MeshowUtilActionEvent.insertNormalPage(this, "131", "97");
    }

    @Override
    public void onClick(View view) {
        // A slot starts the picker when it is the next empty slot, meaning the photo count equals
        // its index; otherwise it opens the viewer there. With one photo, tapping slot two picks
        // and tapping slot one views index 0.
        int id = view.getId();
        if (id == R.id.image_one) {
            if (selectedPhotos.size() == 0) {
                pickPhotos();

            } else {
                openPhotoViewer(0);
            }
        } else if (id == R.id.image_two) {
            if (selectedPhotos.size() == 1) {
                pickPhotos();

            } else {
                openPhotoViewer(1);
            }

        } else if (id == R.id.image_three) {
            if (selectedPhotos.size() == 2) {
                pickPhotos();
            } else {
                openPhotoViewer(2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_report);
        // Registered before any upload or viewer activity, so their results can reach onResponse.
        callbackKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        if (getIntent() != null && getIntent().getSerializableExtra("reportInfo") != null) {
            report = (CommitReportV2) getIntent().getSerializableExtra("reportInfo");
        }

        // Falls back to an empty report, so the later code can read report fields without null
        // checks.
        if (report == null) {
            report = new CommitReportV2();
        }

        initViews();

        initReportTypes();

    }

    @Override
    protected void onDestroy() {
        // Unregisters so no further callbacks reach this destroyed activity, recycles the last
        // decoded thumbnail and closes both dialogs.
        super.onDestroy();
        if (selectedPhotos != null)
            selectedPhotos.clear();
        if (uploadedPhotos != null)
            uploadedPhotos.clear();
        if (callbackKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(callbackKey);
            callbackKey = null;
        }
        if (currentBitmap != null) {
            if (!currentBitmap.isRecycled())
                currentBitmap.recycle();
            currentBitmap = null;
        }
        dismissUploadDialog();
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page event on every resume.
        MeshowUtilActionEvent.insertNormalPage(this, "131", "99");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dismisses only when showing and keeps the instance, so showProgress reuses it with its first
     * message.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
