/*
 * Lets the user photograph or pick the front and back of an ID card and previews each side. It
 * then merges both into one page image, uploads the three files and sends their short URLs in one
 * request. Camera and picker results are posted through a Handler and stored as frontImagePath or
 * backImagePath, which also decide whether submit is enabled. Submitting runs a resumable chain
 * held in uploadStep: each upload success records a URL and starts the next, and at step 3 it
 * sends UploadIDPhotoReq. Choosing a new picture resets the step and the merge, so everything is
 * redone.
 */
package com.galmeto.meshow.payee.verifyIdCard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkannotation.Autowired;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.UploadIDPhotoReq;
import com.galmeto.meshow.student.certification.R;
import com.galmeto.meshow.util.ApplyBitmapUtils;
import com.galmeto.upload.MeshowUploadManager;
import com.galmeto.upload.MeshowUploadOption;
import com.galmeto.upload.UploadStat;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传身份证页面
 */
@Route(path = "/verifyIdCardActivity", desc = "上传身份证页面")
public class VerifyIdCardActivity extends BaseActivity {

    private final String tag = VerifyIdCardActivity.class.getSimpleName();

    /**
     * These codes route camera and picker results, but the names do not describe side or source.
     * The front camera returns under requestFrontPick and the back camera under requestFrontAlbum.
     * Front gallery picks are posted as requestBackPick and back gallery picks as
     * requestBackAlbum.
     */
    private final int requestFrontCamera = 2;
    private final int requestBackCamera = 3;
    private final int requestUnused4 = 4;
    private final int requestFrontPick = 5;
    private final int requestFrontAlbum = 6;
    private final int requestBackPick = 7;
    private final int requestBackAlbum = 8;
    private final int requestUnused9 = 9;
    private final int requestUnused10 = 10;
    private final int requestFrontCrop = 11;
    private final int requestBackCrop = 12;

    /**
     * Set from the "certName" intent extra by the router's autowired injector, and used only to
     * build the masked name in initViews.
     */
    @Autowired
    public String certName;
    private Button submitButton;
    private ImageView frontImageView;
    private ImageView backImageView;
    private View frontPlaceholderView;
    private TextView frontHintView;
    private View backPlaceholderView;
    private TextView backHintView;

    /**
     * Created in onCreate and nulled in onDestroy; a null handler means results are dropped.
     */
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_verify_id_card);

        handler = new Handler();

        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(clickListener);
        TextView topText = (TextView) findViewById(R.id.title_txt);
        topText.setText(R.string.kk_identity_verification_hint1);
        submitButton = (Button) findViewById(R.id.confirm_btn);
        submitButton.setOnClickListener(clickListener);

        String lastName;
        // Masks the name down to its last character: "Li Ming" becomes "**g", and a null or empty
        // name shows "***".
        if (TextUtils.isEmpty(certName)) {
            lastName = "***";
        } else {
            lastName = "**" + certName.substring(certName.length() - 1);
        }
        TextView descText = findViewById(R.id.desc_text);
        descText.setText(Html.fromHtml(ResourceUtil.getFormattedString(R.string.kk_identity_verification_hint4, lastName)));

        frontImageView = (ImageView) findViewById(R.id.front_image);
        frontPlaceholderView = findViewById(R.id.font_place_view);
        frontHintView = (TextView) findViewById(R.id.front_desc_view);
        backImageView = (ImageView) findViewById(R.id.back_image);
        backPlaceholderView = findViewById(R.id.back_place_view);
        backHintView = (TextView) findViewById(R.id.back_desc_view);


        frontHintView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.kk_identity_verification_hint7)));

        backHintView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.kk_id_back_hint)));

        frontImageView.setOnClickListener(frontClickListener);
        backImageView.setOnClickListener(backClickListener);
        // Stays disabled until updateSubmitButton finds both picture files on disk.
        submitButton.setEnabled(false);
    }

    /**
     * Dispatches returned images by request code. Each branch only posts the work, so the stored
     * path and the preview change on a later turn of the main looper.
     */
    @Override
    protected void onActivityResult(int requestCode, int httpResultCode, Intent httpResult) {
        super.onActivityResult(requestCode, httpResultCode, httpResult);
        // Returns only when the result is not OK and no intent came back. A non-OK result that
        // carries an intent still reaches the switch.
        if (httpResultCode != Activity.RESULT_OK && httpResult == null) {
            return;
        }

        switch (requestCode) {
            // A data URI returned under either of these codes is copied into the cache. It is then
            // stored as the front picture through handleImageResult's requestBackPick branch.
            case requestFrontCamera:
            case requestBackPick:
                if (httpResult.getData() == null) {
                    return;
                }
                String frontCroppedPath = Util.copyUriToCache(this, httpResult.getData());
                postImageResult(httpResult, frontCroppedPath, requestBackPick);
                break;
            // Front camera result; handleImageResult reads its img_path extra.
            case requestFrontPick:
                postImageResult(httpResult, null, requestFrontPick);
                break;
            // Back camera result; handleGalleryResult reads its img_path extra the same way.
            case requestFrontAlbum:
                postGalleryResult(httpResult, null, requestFrontAlbum);
                break;
            // A returned URI is copied to the cache and becomes the back picture.
            case requestBackAlbum:
                if (httpResult.getData() == null) {
                    return;
                }
                String albumCroppedPath = Util.copyUriToCache(this, httpResult.getData());
                postGalleryResult(httpResult, albumCroppedPath, requestBackAlbum);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clean the message
        if (handler != null) {
            // Dropping pending posts and nulling the handler turns postImageResult and
            // postGalleryResult into no-ops, so no result touches views after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The progress dialog cannot be cancelled by the user, so it is closed here if it is still
        // showing.
        dismissProgress();
    }

    /**
     * Defers the front-picture update to a later main-looper turn. Without a handler, as after
     * onDestroy, the result is discarded.
     */
    private void postImageResult(final Intent data, final String filePath, final int requestCode) {
        if (handler != null) {
            handler.post(() -> handleImageResult(requestCode, filePath, data));
        }
    }

    /**
     * Same as postImageResult, but for the back picture.
     */
    private void postGalleryResult(final Intent data, final String filePath, final int requestCode) {
        if (handler != null) {
            handler.post(() -> handleGalleryResult(requestCode, data, filePath));
        }
    }

    View.OnClickListener frontClickListener = this::onFrontPicClick;

    View.OnClickListener backClickListener = this::onBackPicClick;


    /**
     * Built on the first sample-dialog request and reused after that.
     */
    private TakePictureSampleDialog.Builder pickPictureDialogBuilder;

    /**
     * Local file paths of the chosen pictures; submit is enabled only when both files exist.
     */
    private String frontImagePath;
    private String backImagePath;

    /**
     * One listener shared by all three uploads, created by getUploadStat.
     */
    private UploadStat uploadStat;
    /**
     * The shortUrl returned for the front, back and merged uploads, filled in step order.
     */
    private String frontUrl;
    private String backUrl;
    private String mergeUrl;
    // 0: front image, 1: back image, 2: merged image
    private int uploadStep;
    /**
     * Set once by prepareImageDirs before any camera or picker opens; the merged page image is
     * written here.
     */
    private String mergedImagePath;
    /**
     * Set only after the merged image is saved, so a failed merge is retried on the next submit.
     */
    private boolean mergeDone;

    private CustomProgressDialog progressDialog;

    /**
     * Needs external storage and a positive family ID, otherwise it shows a toast and no menu. The
     * camera item launches with requestCode and passes photoRequestCode as the camera's
     * orientation extra. The gallery item uses photoRequestCode to decide which side it fills.
     */
    private void showPickMenu(final int requestCode, final int albumRequestCode, final int photoRequestCode) {

        if (!Util.hasSdCard()) {
            Util.showShortToastRes(R.string.kk_no_sd_tips);
            return;
        }

        if (MeshowSetting.getInstance().getFamilyId() <= 0) {
            Util.showShortToastRes(R.string.kk_idcardcert_fail5);
            return;
        }


        final ReportContextMenu contextMenu = new ReportContextMenu(this);

        contextMenu.addItem(R.string.kk_mobile_choose_camera, R.color.kk_content_txt, v -> onCameraMenuClick(requestCode, photoRequestCode, contextMenu, v))
                .addItem(R.string.kk_choose_photo_from_system, R.color.kk_content_txt, view -> onPickFromGallery(photoRequestCode, contextMenu, view))
                .show();
    }

    private void onPickFromGallery(final int photoRequestCode, ReportContextMenu contextMenu, View v) {
        // The front side is chosen when photoRequestCode is requestFrontCrop. The picked path then
        // takes the same posting route as activity results, under requestBackPick for the front or
        // requestBackAlbum for the back.
        YImagePickUtil.pickIdCardImage(this, photoRequestCode == requestFrontCrop, new Callback1<String>() {
            @Override
            public void accept(String s) {
                if (TextUtils.isEmpty(s)) return;
                // Makes sure mergedImagePath is set before a picture is stored, since
                // prepareMergedImage writes to it.
                prepareImageDirs();
                if (photoRequestCode == requestFrontCrop) {
                    postImageResult(null, s, requestBackPick);
                } else {
                    postGalleryResult(null, s, requestBackAlbum);
                }
            }
        });

        // The menu closes right away, and the picker reports back later through the callback.
        contextMenu.dismiss();
    }

    private void onCameraMenuClick(int requestCraftCode, int requestPhotoCode, ReportContextMenu contextMenu, View view) {
        openCamera(requestCraftCode, requestPhotoCode);
        contextMenu.dismiss();
    }

    /**
     * Opens VerifyCameraActivity for a result under requestCode. For example, the front side
     * launches with code 5 and orientation 11, and its result returns as requestFrontPick. A
     * missing activity is only logged.
     */
    private void openCamera(int requestCode, int requestPhotoCode) {
        Log.logTaskMessage(tag, "pickCameraAvatar");
        prepareImageDirs();
        try {
            Intent intent = new Intent(this, VerifyCameraActivity.class);
            intent.putExtra("orientation", requestPhotoCode);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does its work once per instance: once mergedImagePath is set, later calls return at once. It
     * creates the cache directory that receives the merged image, plus a DCIM/Camera folder under
     * the app directory.
     */
    private void prepareImageDirs() {
        if (mergedImagePath != null) return;
        File file = new File(Global.applyCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        mergedImagePath = Global.applyCacheDir + "merge.jpg";

        File photoFile = new File(FileUtils.getMeShowDirectoryPath() + "/DCIM/Camera");
        photoFile.mkdirs();
    }


    /**
     * While the MeshowSetting flag is unset, a click shows the sample dialog instead of the menu.
     * The flag is set before the dialog shows, so later clicks go straight to the menu.
     */
    private void onFrontPicClick(View view) {
        if (!MeshowSetting.getInstance().isVerifyIdPictureSample()) {
            MeshowSetting.getInstance().setVerifyIdPictureSample(true);
            showTakePictureDialog(true);
        } else {
            showPickMenu(requestFrontPick, requestBackPick, requestFrontCrop);
        }
    }

    /**
     * Same as the front side, but with the back side's request codes.
     */
    private void onBackPicClick(View view) {
        if (!MeshowSetting.getInstance().isVerifyIdPictureSample()) {
            MeshowSetting.getInstance().setVerifyIdPictureSample(true);
            showTakePictureDialog(false);
        } else {
            showPickMenu(requestFrontAlbum, requestBackAlbum, requestBackCrop);
        }
    }

    private void showTakePictureDialog(final boolean frontPic) {
        // The confirm listener is attached only when the builder is first created, so it keeps the
        // frontPic value from that first call.
        if (pickPictureDialogBuilder == null) {
            pickPictureDialogBuilder = new TakePictureSampleDialog.Builder(this);
            pickPictureDialogBuilder.createDialog();
            pickPictureDialogBuilder.setOnConfirmListener(view -> onTakePictureChoice(frontPic, view));
        }
        pickPictureDialogBuilder.show();
    }

    private void onTakePictureChoice(final boolean frontPic, View view) {
        if (frontPic) {
            showPickMenu(requestFrontPick, requestBackPick, requestFrontCrop);
        } else {
            showPickMenu(requestFrontAlbum, requestBackAlbum, requestBackCrop);
        }
    }


    private View.OnClickListener clickListener = this::onClick;

    private void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            ((BaseActivityCallback) callback).actionTriggered.set(true);
            onBackPressed();
        } else if (v.getId() == R.id.confirm_btn) {
            // A connection is required. On mobile data the user must confirm first; on any other
            // network the upload starts at once.
            if (!Util.isNetworkConnected()) {
                Util.showShortToastRes(R.string.kk_net_unavaliable);
                return;
            }
            if (Util.isMobileNetwork()) {
                showConfirmDialog();
            } else {
                processAndUpload();
            }
        }
    }

    private void showConfirmDialog() {
        new KKDialog.Builder(this)
                .setSubMessage(getString(R.string.kk_absv_not_wifi_sub_message))
                .setFirstButtonRes2(R.string.kk_absv_not_wifi_ensure, this::onConfirmDialog)
                .create2().show();
    }

    private void onConfirmDialog(KKDialog kkDialog) {
        processAndUpload();
    }

    /**
     * Runs on every submit. A failed merge shows an error; otherwise the chain resumes at
     * uploadStep. After a failed upload only the remaining files are sent, and once all three URLs
     * are held (step 3) only the final request is retried.
     */
    private void processAndUpload() {

        showProgress();

        if (!prepareMergedImage()) {
            showErrorToast(R.string.kk_photo_err_hint);
            return;
        }

        if (uploadStep < 3) {
            uploadNextImage();
        } else {
            uploadIdPhotos();
        }
    }

    private void showProgress() {
        // Created once and not cancellable, so it stays up through the whole chain; the isShowing
        // check stops repeated calls from stacking.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_load_verify_tip2));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Zero selects the generic upload-failure text. Error paths go through here, so it also closes
     * the progress dialog.
     */
    private void showErrorToast(int errorRes) {
        dismissProgress();
        Util.showShortToastRes(errorRes == 0 ? R.string.kk_photo_upload_fail : errorRes);
    }

    /**
     * Returns true at once after a successful merge. Otherwise it scales both pictures to 392x246,
     * composes them onto a 794x1123 image saved at mergedImagePath and frees both bitmaps. A
     * missing path or undecodable file returns false and leaves mergeDone unchanged.
     */
    private boolean prepareMergedImage() {
        if (mergeDone) return true;
        if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
            return false;
        }
        Bitmap fontBitmap = ApplyBitmapUtils.scaleBitmapFromFile(frontImagePath, 392, 246);
        if (fontBitmap == null) return false;
        Bitmap backBitmap = ApplyBitmapUtils.scaleBitmapFromFile(backImagePath, 392, 246);
        if (backBitmap == null) {
            if (!fontBitmap.isRecycled()) fontBitmap.recycle();
            return false;
        }

        boolean saved = ApplyBitmapUtils.composeAndSave(fontBitmap, backBitmap, 794, 1123, mergedImagePath);

        if (!fontBitmap.isRecycled()) fontBitmap.recycle();
        if (!backBitmap.isRecycled()) backBitmap.recycle();

        mergeDone = saved;
        return saved;

    }

    /**
     * Picks the file for the current step: 0 is the front, 1 the back and 2 the merged image. Any
     * other step, or an empty path, ends the chain with an error toast.
     */
    private void uploadNextImage() {

        String path = null;
        switch (uploadStep) {
            case 0:
                path = frontImagePath;
                break;
            case 1:
                path = backImagePath;
                break;
            case 2:
                path = mergedImagePath;
                break;
        }

        if (TextUtils.isEmpty(path)) {
            showErrorToast(R.string.kk_photo_err_hint);
            return;
        }

        uploadImage(path);
    }

    private void uploadImage(String path) {
        // Every upload reports to the same UploadStat, so results are told apart only by the
        // current uploadStep.
        MeshowUploadOption option = new MeshowUploadOption(this, 11, path, getUploadStat());
        MeshowUploadManager.getInstance().uploadFile(option);
    }

    private UploadStat getUploadStat() {
        if (uploadStat != null) return uploadStat;
        uploadStat = new UploadStat() {
            @Override
            public void onUploadSuccess(final JSONObject recvObj) {
                // Upload callbacks are moved to the main thread, where the step counter, dialogs
                // and toasts are handled.
                runOnUiThread(() -> handleUploadSuccess(recvObj));
            }

            @Override
            public void onUploadFailed(Throwable t, final JSONObject errorObj) {
                // A failure leaves uploadStep unchanged, so the next submit retries the same file.
                runOnUiThread(() -> showUploadFailure());
            }

            private void handleUploadSuccess(JSONObject recvObj) {
                handleUploadResponse(recvObj);
            }

            private void showUploadFailure() {
                showErrorToast(R.string.kk_server_busy);
            }
        };

        return uploadStat;
    }


    /**
     * Stores the shortUrl of the file just uploaded, then advances the step. After the back
     * picture succeeds, the step goes from 1 to 2 and the merged image uploads next; after the
     * merged one, step 3 calls uploadIdPhotos. A response without shortUrl stores an empty string,
     * which uploadIdPhotos rejects.
     */
    private void handleUploadResponse(JSONObject recvObj) {
        switch (uploadStep) {
            case 0:
                frontUrl = recvObj.optString("shortUrl");
                Log.logNetwork(tag, "Font == " + frontUrl);
                break;
            case 1:
                backUrl = recvObj.optString("shortUrl");
                Log.logNetwork(tag, "Back == " + backUrl);
                break;
            case 2:
                mergeUrl = recvObj.optString("shortUrl");
                Log.logNetwork(tag, "Merge == " + mergeUrl);
                break;
        }
        uploadStep++;

        if (uploadStep < 3) {
            uploadNextImage();
        } else {
            uploadIdPhotos();
        }

    }

    private void uploadIdPhotos() {
        // All three URLs must be non-empty; if any is empty, the chain stops with an error.
        if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl) || TextUtils.isEmpty(mergeUrl)) {
            showErrorToast(R.string.kk_photo_err_hint);
            return;
        }

        // onUploadError receives every result code of the request, success included.
        HttpTaskManager.getInstance().enqueueTask(new UploadIDPhotoReq(this, frontUrl, backUrl, mergeUrl, this::onUploadError));
    }

    /**
     * Called whenever a picture changes. The stored URLs are not cleared; the new chain overwrites
     * them in order.
     */
    private void resetUploadState() {
        uploadStep = 0;
        mergeDone = false;
    }

    private void onUploadError(RcParser parser) throws Exception {
        long result = parser.getResultCode();
        // Success goes back to the wallet, which reloads the pictures' state. Each of the failure
        // codes maps to its own message; any other falls back to the generic upload-failure text.
        if (result == 0L) {
            dismissProgress();
            finish();
        } else if (result == 30001038L) {
            showErrorToast(R.string.kk_idcardcert_fail3);
        } else if (result == 53010601L) {
            showErrorToast(R.string.kk_idcardcert_fail1);
        } else if (result == 53010605L) {
            showErrorToast(R.string.kk_idcardcert_fail2);
        } else {
            showErrorToast(0);
        }
    }

    /**
     * requestFrontPick reads img_path from the camera result and ignores a null intent.
     * requestBackPick takes the path that was already copied or picked. Either one resets the
     * upload chain and refreshes the front preview.
     */
    private void handleImageResult(int requestCode, String cropFilePath, final Intent data) {
        switch (requestCode) {
            case requestFrontPick:
                if (data != null) {
                    frontImagePath = data.getStringExtra("img_path");
                    resetUploadState();
                    updateImagePreview(true);
                }
                break;
            case requestBackPick:
                frontImagePath = cropFilePath;
                resetUploadState();
                updateImagePreview(true);
                break;
        }
    }

    /**
     * The back-side counterpart: requestFrontAlbum reads the camera's img_path extra, and
     * requestBackAlbum takes the copied or picked path.
     */
    private void handleGalleryResult(int requestCode, Intent data, String cropFilePath) {
        if (requestCode == requestFrontAlbum) {
            if (data != null) {
                backImagePath = data.getStringExtra("img_path");
                resetUploadState();
                updateImagePreview(false);
            }
        } else if (requestCode == requestBackAlbum) {
            Log.logNetwork("path", "path == " + cropFilePath);
            backImagePath = cropFilePath;
            resetUploadState();
            updateImagePreview(false);
        }
    }

    /**
     * Hides that side's placeholder and hint for good. It then shows the file, or a default
     * drawable when the path is empty or the file is gone.
     */
    private void updateImagePreview(boolean frontPic) {
        if (frontPic) {
            frontPlaceholderView.setVisibility(View.GONE);
            frontHintView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(frontImagePath) || !Util.fileExists(frontImagePath)) {
                frontImageView.setImageDrawable(ResourceUtil.getDrawableByName("kk_mobile_default_pic"));
            } else {
                frontImageView.setImageURI(Uri.parse(frontImagePath));
            }
        } else {
            backPlaceholderView.setVisibility(View.GONE);
            backHintView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(backImagePath) || !Util.fileExists(backImagePath)) {
                backImageView.setImageDrawable(ResourceUtil.getDrawableByName("kk_mobile_default_pic"));
            } else {
                backImageView.setImageURI(Uri.parse(backImagePath));
            }
        }

        updateSubmitButton();
    }

    /**
     * Enabled only when both paths are set and both files still exist.
     */
    private void updateSubmitButton() {
        boolean shouldSubmitEnabled = true;
        if (TextUtils.isEmpty(frontImagePath) || !Util.fileExists(frontImagePath)) {
            shouldSubmitEnabled = false;
        }

        if (TextUtils.isEmpty(backImagePath) || !Util.fileExists(backImagePath)) {
            shouldSubmitEnabled = false;
        }

        if (shouldSubmitEnabled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


}
