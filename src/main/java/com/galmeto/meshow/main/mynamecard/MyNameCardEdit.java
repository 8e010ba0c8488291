/*
 * Runs the screen where the signed-in user edits their own profile card, keeping one working copy
 * in nameCard. onCreate registers the activity for broadcast parser results, binds the views and
 * calls fetchPersonInfo; onProfileLoaded stores the server profile (or CommonSetting's cached
 * profile) and refreshViews repaints every row from it. Sex, birthday, height and trade are
 * changed in place on nameCard and then saveProfile sends the whole card; on failure each callback
 * copies that one field back from MeshowSetting's saved profile. City, tags, introduction and
 * nickname are edited in other activities, and onActivityResult copies the new value back from
 * CommonSetting's profile. Photo and avatar uploads finish in onResponse under code 206.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.XPopup;
import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.kkannotation.Autowired;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.struct.LabelCityTag;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.QuickClickHelper;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.kkcommon.widget.TagFlowLayout;
import com.galmeto.kkcommon.widget.pickerview.OptionsPickerView;
import com.galmeto.kkcommon.widget.pickerview.listener.OnTimeSelectListener;
import com.galmeto.kkcommon.widget.pickerview.view.OptionsPickerBuilder;
import com.galmeto.kkcommon.widget.pickerview.view.TimePickerBuilder;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.DeletePhotoReq;
import com.galmeto.meshow.http.GetDataPerfectionReq;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.faceauth.FaceAuthSuccessActivity;
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq;
import com.galmeto.meshow.struct.TradeBean;
import com.galmeto.meshow.widget.KKContextMenu;
import com.galmeto.upload.MeshowUploadWrapper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements IHttpCallback so that, once registered in onCreate, it receives broadcast results in
 * onResponse. Most handlers return early while nameCard is still null, that is, before the first
 * profile response arrives.
 */
@Route(path = "/MyNameCardEdit", desc = "编辑")
public class MyNameCardEdit extends BaseActivity implements IHttpCallback<Parser> {
    private final String logTag = "MyNameCardEdit";
    /**
     * Request codes for the activities started from this screen; onActivityResult switches on the
     * literal values 1, 5, 6, 7, 8 and 9, so changing a constant also means changing the matching
     * case label.
     */
    private final int REQUEST_CITY = 1;
    private final int REQUEST_TAG = 5;
    private final int REQUEST_INTRODUCE = 6;
    private final int REQUEST_NICKNAME = 7;
    private final int REQUEST_OVER_CITY = 8;
    private final int REQUEST_WANT_CITY = 9;
    private final String xiaomiBrand = "Xiaomi";
    private final String meizuBrand = "Meizu";
    private final int SEX_MALE = 0;
    private final int SEX_UNSET = 2;
    /**
     * Key returned when this activity registers with HttpMessageDump; onDestroy unregisters with
     * it and then clears it so the unregistration runs only once.
     */
    private String messageDumpTag;
    private TextView ageText;
    private TextView birthDateText;
    private LinearLayout birthdayRow;
    private TextView birthYearText;
    private TextView cityText;
    private TextView heightText;
    private LinearLayout heightRow;
    private LinearLayout tradeRow;
    private TextView tradeText;
    /**
     * Both city tag lists are cleared and rebuilt from nameCard's comma-separated id strings on
     * every refreshViews, so they never hold more than the current card.
     */
    private List<LabelCityTag> overCityTags = new ArrayList<>();
    private List<LabelCityTag> wantCityTags = new ArrayList<>();
    private TextView introduceText;
    private ImageView avatarImage;
    private ProgressDialog loadingDialog;
    private View nicknameDivider;
    private TextView nicknameHint;
    private View nicknameRow;
    private TextView nicknameText;
    private View photoContainer;
    private PhotoScroller photoScroller;
    private TextView progressText;
    private ProgressBar completionProgress;
    private ProgressDialog uploadDialog;
    private TextView sexText;
    private View ageDivider;
    private TextView sexHint;
    private View sexDivider;
    private ConstraintLayout realCertLayout;
    private ScrollView contentScroll;
    private TagFlowLayout labelFlowLayout;
    private CityTagFlowLayout overCityFlowLayout;
    private CityTagFlowLayout wantCityFlowLayout;
    private TextView normalLabel;
    private TextView makeFriendLabel;
    private TextView introduceHintText;
    /**
     * Filled from the "cityOw" intent extra by the generated MyNameCardEdit$$Router$$Autowired
     * injector.
     */
    @Autowired
    String cityOw = "";
    @SuppressLint("HandlerLeak")
    public Handler photoUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            PhotoNode node = (PhotoNode) msg.obj;
            MeshowSetting.getInstance().setPortraitUrl(node.thumbUrl);
            refreshAvatar(false);
        }
    };
    /**
     * Set by showPhotoMenu before the picker opens and read when uploadPhoto builds the
     * UploadTask; onAvatarClick passes 0 and an empty photo slot passes 2.
     */
    private int uploadType = 0;
    private Pattern kkIdPattern;
    boolean hasCreated;
    /**
     * Built lazily on the first showSexPop and reused for later opens.
     */
    private MyNameCardChangeSexPop sexPop;
    /**
     * The popup receives this callback only through a WeakReference, so the field is the strong
     * reference that keeps it reachable while the activity is alive.
     */
    private Callback1<Integer> sexCallback = (integer)->{
        onSexSelected(integer);
    };
    private NameCardInfo nameCard;
    /**
     * For users who are not make-friend users, it picks which of the two certification labels
     * updateMakeFriendViews shows; code -211 in onResponse sets it to true.
     */
    private boolean showCertified = true;
    private boolean canEditAvatar = true;
    private boolean pendingRefresh = true;
    private boolean introduceLoaded = true;
    /**
     * Shared by the camera and gallery pickers; both paths end in onAvatarPicked, which either
     * shows a failure toast or starts the upload.
     */
    Callback1<String> avatarPickCallback = s -> onAvatarPicked(s);

    private void refreshIntroduce() {
        updateIntroduceVisibility();
    }

    /**
     * The three rows are all derived from the same birthday string, and each is guarded by the
     * same non-empty and Util.isValidDate check. birthYearText gets Util.getAgeFromBirthday,
     * birthDateText gets the parsed date in yyyy/MM/dd form, and ageText gets Util.getZodiacSign.
     * If the check fails, the rows show the not-set strings instead.
     */
    private void updateBirthdayTexts() {
        if (nameCard == null) {
            return;
        }

        if (!TextUtils.isEmpty(nameCard.getBirthday()) && Util.isValidDate(nameCard.getBirthday())) {
            birthYearText.setText(Util.getAgeFromBirthday(nameCard.getBirthday()));
        } else {
            birthYearText.setText(R.string.kk_name_card_no_set);
        }


        if (!TextUtils.isEmpty(nameCard.getBirthday()) && Util.isValidDate(nameCard.getBirthday())) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            Date date = Util.parseDate(nameCard.getBirthday());
            birthDateText.setText(df.format(date));
        } else {
            birthDateText.setText(R.string.kk_name_card_no_set2);
        }


        if (!TextUtils.isEmpty(nameCard.getBirthday()) && Util.isValidDate(nameCard.getBirthday())) {
            ageText.setText(Util.getZodiacSign(nameCard.getBirthday()));
        } else {
            ageText.setText(R.string.kk_name_card_no_set);
        }
    }

    /**
     * Repaints the sex label and loads the portrait url through Glide, with the gender icon from
     * ResourceUtil.getGenderIconRes as the error image, so a missing or failing url falls back to
     * that icon. Does nothing when the views are gone (onDestroy nulls avatarImage) or the card
     * has not loaded yet.
     */
    private void refreshAvatar(boolean z) {
        if (avatarImage != null && nameCard != null) {
            final String url = nameCard.getPortraitUrl();
            final int genderDefault = ResourceUtil.getGenderIconRes(nameCard.getSex());
            sexText.setText(Util.getSexLabel(nameCard.getSex()));
            GlideUtil.loadWithWrap(avatarImage, url, null, wrap -> {
                wrap.error(genderDefault);
            });
            return;
        }
    }

    /**
     * n is the picker index into the list built by showHeightPicker. Index 0 is the not-set entry
     * and is stored as "-1", which hasHeight treats as unset; any other index stores its label,
     * for example index 31 gives "170cm". The field changes before the save, and onHeightUpdated
     * restores it if the save fails.
     */
    private void applyHeight(final List heights, final int n, final int n2, final int n3, final View view) {
        if (n == 0) {
            nameCard.height = "-1";
        } else {
            nameCard.height = (String) heights.get(n);
        }
        saveProfile((savedOk) -> {
            onHeightUpdated(savedOk);
        });
    }

    /**
     * CitySetter is started with cityPath "overCity"; its result returns through REQUEST_OVER_CITY
     * (8), and onActivityResult reloads overCity from CommonSetting.
     */
    private void pickOverCity(View view) {
        final Intent intent = new Intent(this, CitySetter.class);
        intent.putExtra("cityPath", "overCity");
        this.startActivityForResult(intent, this.REQUEST_OVER_CITY);
    }

    /**
     * Make-friend users always see makeFriendLabel and never normalLabel; for everyone else
     * showCertified decides which label shows.
     */
    private void updateMakeFriendViews() {
        if (this.nameCard == null) {
            return;
        }
        if (!this.nameCard.isMakeFriendUser) {
            // Of the two labels, exactly one is shown.
            int normalVis = showCertified ? View.GONE : View.VISIBLE;
            int makeFriendVis = !showCertified ? View.GONE : View.VISIBLE;
            normalLabel.setVisibility(normalVis);
            makeFriendLabel.setVisibility(makeFriendVis);
            return;
        }
        normalLabel.setVisibility(View.GONE);
        makeFriendLabel.setVisibility(View.VISIBLE);
    }

    private void onCameraAvatarSelected(KKContextMenu menu, View view) {
        this.pickFromCamera();
        menu.dismiss();
    }

    /**
     * The list has 82 entries: a not-set string at index 0, then 140cm to 220cm at indices 1 to
     * 81, so index i means 139 + i cm. The initial selection is 31 (170cm) when no height is
     * stored. Otherwise it is parseHeight(height) - 140 + 1; for example "175cm" gives 175 - 140 +
     * 1 = 36, the index of 175cm. The picked index goes to applyHeight.
     */
    private void showHeightPicker(final View view) {
        if (this.nameCard == null) {
            return;
        }
        final ArrayList list = new ArrayList();
        list.add(com.galmeto.kkcommon.util.Util.getString3(2131824874));
        for (int i = 140; i <= 220; ++i) {
            list.add(i + "cm");
        }
        final OptionsPickerView opv = new OptionsPickerBuilder(this, (n, n2, n3, view2) -> applyHeight(list, n, n2, n3, view2))
                .setTitleColor(ResourceUtil.getColor2(R.color.kk_text_color_primary))
                .setTitleBgColor(ResourceUtil.getColor2(R.color.kk_bg_white))
                .setSubmitColor(ResourceUtil.getColor2(R.color.kk_button_color_common))
                .setBgColor(ResourceUtil.getColor2(R.color.kk_bg_white))
                .setTitleText(ResourceUtil.getStringById(R.string.kk_name_card_height_pop))
                .setContentTextSize(16)
                .setSelectOptions((!this.hasHeight()) ? 31 : (this.parseHeight(this.nameCard.height) - 140 + 1))
                .build();
        opv.setPicker(list);
        opv.show();
    }

    /**
     * Creates a single dialog lazily and reuses it for every save; it can be dismissed with back
     * but not by touching outside. Nothing is shown while the activity is finishing, so no dialog
     * is attached to a window that is going away. onProfileSaved and onNameClick dismiss it.
     */
    private void showLoading() {
        if (!this.isFinishing()) {
            if (this.loadingDialog == null) {
                (this.loadingDialog = new ProgressDialog(this))
                        .setMessage((CharSequence) this.getString(R.string.kk_name_card_loading));
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.setCancelable(true);
            }
            this.loadingDialog.show();
        }
    }

    /**
     * On success the rows are repainted and the hint is rechecked. On failure trade is copied back
     * from MeshowSetting's saved profile, so nameCard matches the last saved value again; no
     * repaint is needed because the rows were never changed.
     */
    private void onTradeUpdated(Boolean b) {
        if (b) {
            refreshViews();
            updateSexHint(false);
            MeshowUtilActionEvent.insertFilteredParams("116", "11613");
            return;
        }
        nameCard.trade = MeshowSetting.getInstance().getSavedProfile().trade;
    }

    /**
     * Passes the server's dataPerfection value to onLoaded, or -1 when the request fails or
     * returns no data; a null onLoaded is allowed.
     */
    private void loadDataPerfection(Callback1<Integer> onLoaded) {

        HttpTaskManager.getInstance().enqueueTask(new GetDataPerfectionReq(this, (parser) -> {
            if (parser.isSuccess()) {
                if (onLoaded != null) {
                    onLoaded.accept(parser.getData() != null ? parser.getData().dataPerfection : (-1));
                }
            } else if (onLoaded != null) {
                onLoaded.accept(-1);
            }
        }));
    }

    private void onBackClick(final View view) {
        finish();
        MeshowUtilActionEvent.insertNormalPage(this, "116", "98");
    }

    /**
     * Must run after setContentView, since every lookup resolves against the kk_mynamecard_edit2
     * layout. It binds each view field once and attaches the row click listeners.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.kk_my_data);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.layout_right_text).setVisibility(View.INVISIBLE);
        progressText = findViewById(R.id.perfection_progress_text);
        completionProgress = (ProgressBar) findViewById(R.id.perfection_progress_bar);
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        cityText = (TextView) findViewById(R.id.user_city_text);
        avatarImage = (ImageView) findViewById(R.id.portrait_img);
        sexText = (TextView) findViewById(R.id.user_sex_text);
        introduceText = (TextView) findViewById(R.id.user_des_text);
        photoContainer = findViewById(R.id.photos_container);
        photoScroller = (PhotoScroller) findViewById(R.id.photos_scroller);
        heightText = findViewById(R.id.height_text);
        birthdayRow = findViewById(R.id.user_birthday_layout);
        birthDateText = findViewById(R.id.user_birthdate_text);
        birthYearText = findViewById(R.id.user_birthyear_text);
        ageText = (TextView) findViewById(R.id.user_universe_text);
        heightRow = findViewById(R.id.user_height_layout);
        tradeRow = findViewById(R.id.user_trade_layout);
        tradeText = (TextView) findViewById(R.id.user_industry_text);
        labelFlowLayout = findViewById(R.id.user_name_card_label);
        overCityFlowLayout = findViewById(R.id.user_name_card_live_city);
        wantCityFlowLayout = findViewById(R.id.user_name_card_interest_city);
        birthdayRow.setOnClickListener(view -> onBirthdayRowClick(view));
        heightRow.setOnClickListener(view -> onHeightRowClick(view));
        tradeRow.setOnClickListener(view -> onTradeRowClick(view));
        sexDivider = findViewById(R.id.user_sex_line);
        ageDivider = findViewById(R.id.user_age_line);
        nicknameRow = findViewById(R.id.user_name_layout);
        nicknameDivider = findViewById(R.id.user_name_line);
        normalLabel = findViewById(R.id.user_cert_label);
        makeFriendLabel = findViewById(R.id.user_cert_label_kk);
        nicknameHint = (TextView) findViewById(R.id.user_name_hint_text);
        introduceHintText = findViewById(R.id.user_des_hint_text);
        sexHint = (TextView) findViewById(R.id.user_sex_hint_text);
        contentScroll = findViewById(R.id.nsl_content_container);
        initRealCertLayout();
    }

    private void onAvatarPicked(String s) {
        if (s == null) {
            Util.showShortToastRes(R.string.kk_select_photo_failed);
            return;
        }
        uploadPhoto(s);
    }

    /**
     * Runs after the save of a new sex value. On success the value is stored in KKSpUtil under
     * "MakeFriendsFragmentCheckSexAnd" plus the user id, but only when it is 0 or 1 (other values
     * are not written), and codes -271 and -207 are broadcast, with -207 carrying the new value.
     * On failure the sex is copied back from MeshowSetting.
     */
    private void onSexUpdated(Integer integer, Boolean aBoolean) {
        if (aBoolean) {
            refreshViews();
            resetState();

            if (integer == 0) {
                KKSpUtil.getSp().putInt("MakeFriendsFragmentCheckSexAnd" + nameCard.getUserId(), integer);
            } else if (integer == 1) {
                KKSpUtil.getSp().putInt("MakeFriendsFragmentCheckSexAnd" + nameCard.getUserId(), integer);
            }
            HttpMessageDump.getInstance().sendImmediate(-271);
            HttpMessageDump.getInstance().sendImmediate(-207,
                    new Integer[]{integer.intValue()});
        } else {
            nameCard.setSex(MeshowSetting.getInstance().getSavedSex());
        }
    }


    /**
     * Completes every saveProfile request. On success it sets RESULT_OK for the caller, stores
     * nameCard through CommonSetting.saveMyProfile and reports TRUE; otherwise it reports FALSE.
     * The loading dialog shown by saveProfile is dismissed in both cases.
     */
    private void onProfileSaved(Callback1 callback, RcParser parser) throws Exception {

        if (parser.isSuccess()) {
            this.setResult(RESULT_OK);
            CommonSetting.getInstance().saveMyProfile(nameCard);
            if (callback != null) callback.accept(Boolean.TRUE);
        } else if (callback != null) {
            callback.accept(Boolean.FALSE);
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    private void openFaceAuth() {
        Intent certDetailIntent = new Intent(this, FaceAuthSuccessActivity.class);
        startActivity(certDetailIntent);
    }

    /**
     * Returns true, which consumes the long click, when the view has no photo or the photo is not
     * in the list. Otherwise it shows a delete confirmation and also returns true.
     */
    private boolean onPhotoLongClick(View view) {
        if (view.getTag() == null) {
            return true;
        }
        // indexOf compares with equals, so the tag must match an element of nameCard's photo list
        // under PhotoNode's equality, not only by reference.
        final PhotoNode node = (PhotoNode) view.getTag();

        int n = this.nameCard.getPhotos().indexOf(node);
        if (n < 0) {
            Log.e(this.logTag, "can't find " + node + " in photoList");
            return true;
        }


        new KKDialog.Builder(this)
                .setMessageRes(R.string.kk_room_set_manage_choose)
                .setFirstButtonRes(R.string.kk_button_common_ok, dialog -> deletePhotoConfirmed(node, dialog))
                .setSecondButtonTextRes(R.string.kk_user_unblocking_cancel)
                .create2()
                .show();
        return true;
    }

    /**
     * Maps each TradeBean.DataDTO to its name for the picker. The picked index is stored directly
     * as nameCard.trade in onTradeSelected, so trade values and list positions must line up; the
     * initial selection is the current trade when it is above 0, otherwise 1.
     */
    private void onTradeListLoaded(final List list) {
        final ArrayList data = new ArrayList();
        for (final TradeBean.DataDTO dataDTO : (List<TradeBean.DataDTO>) list) {
            data.add(dataDTO.name);
        }
        final OptionsPickerView pickerView = new OptionsPickerBuilder(this, (n, n2, n3, view) -> onTradeSelected(n, n2, n3, view))
                .setTitleColor(ResourceUtil.getColor2(R.color.kk_text_color_primary))
                .setTitleBgColor(ResourceUtil.getColor2(R.color.kk_bg_white))
                .setSubmitColor(ResourceUtil.getColor2(R.color.kk_button_color_common))
                .setBgColor(ResourceUtil.getColor2(R.color.kk_bg_white))
                .setTitleText(ResourceUtil.getStringById(R.string.kk_name_card_trading_hint))
                .setContentTextSize(16)
                .setSelectOptions((nameCard.trade > 0) ? nameCard.trade : 1)
                .build();
        pickerView.setPicker((List) data);
        pickerView.show();
    }

    private void onBirthdayRowClick(View view) {
        onBirthdayClick(view);
    }

    /**
     * A stored height is shown as its raw string, for example "170cm"; an empty value or "-1"
     * shows a resource string instead.
     */
    private void refreshHeight() {
        if (this.nameCard == null) {
            return;
        }
        if (this.hasHeight()) {
            heightText.setText((CharSequence) this.nameCard.height);
        } else {
            heightText.setText(2131824870);
        }
    }

    /**
     * Any trade above -1, including 0, is resolved to a name asynchronously by TradeAndTagManager,
     * and setTradeText fills the row when the name arrives; -1 shows a fixed string.
     */
    private void refreshTrade() {
        if (this.nameCard == null) {
            return;
        }

        if (nameCard.trade > -1) {
            TradeAndTagManager.fetchTradeName(this, nameCard.trade, s -> setTradeText(s));
        } else {
            tradeText.setText(com.galmeto.kkcommon.util.Util.getString3(2131824880));
        }
    }

    private void pickWantCity(View view) {
        final Intent intent = new Intent(this, CitySetter.class);
        intent.putExtra("cityPath", "wantCity");
        this.startActivityForResult(intent, this.REQUEST_WANT_CITY);
    }

    private void showSexPop() {
        if (this.sexPop == null) {
            this.sexPop = (MyNameCardChangeSexPop) new XPopup.Builder(this)
                    .asCustom(new MyNameCardChangeSexPop(this, new WeakReference<>(sexCallback)));
        }
        this.sexPop.show();
    }

    private void deletePhotoConfirmed(final PhotoNode node,
                                      final KKDialog kkDialog) {
        this.deletePhoto(node);
    }

    /**
     * Empty, null (TextUtils.isEmpty accepts null) and "-1" all count as no height; "-1" is what
     * applyHeight writes for the not-set entry.
     */
    private boolean hasHeight() {
        return !TextUtils.isEmpty(nameCard.height) && !nameCard.height.equals("-1");
    }

    /**
     * Replies to fetchPersonInfo. The server profile is used when the parse succeeds and profile
     * is present; otherwise the card falls back to copy() of CommonSetting's cached user profile,
     * so a failed fetch still leaves an editable card. Either way all rows are repainted.
     */
    private void onProfileLoaded(ProfileParser parser) throws Exception {
        KKDialog.dismissCurrent();
        if (parser.isSuccess() && parser.profile != null) {
            this.nameCard = parser.profile;
        } else {
            this.nameCard = CommonSetting.getInstance().getUserProfile().copy();
            KKDialog.dismissCurrent();
        }
        this.refreshViews();
    }

    /**
     * The new value is written into nameCard before the save, and the analytics event is logged at
     * once, whatever the save result; onSexUpdated handles success and rollback.
     */
    private void onSexSelected(Integer n) {
        if (nameCard == null) return;
        nameCard.setSex(n);
        saveProfile((savedOk) -> {
            onSexUpdated(n, savedOk);
        });
        MeshowUtilActionEvent.insertFilteredParams("116", "11607", n.toString());
    }

    private void onGalleryAvatarSelected(KKContextMenu menu, View view) {
        pickFromGallery();
        menu.dismiss();
    }

    /**
     * Shows the value as text and as the bar level. When it is 40 or more, code -209 is broadcast:
     * 40 sends it, 39 does not. The -1 reported on failure is displayed as is.
     */
    private void showProgress(Integer integer) {
        progressText.setText(Util.getStringWithArgs(R.string.kk_name_card_process_detail, integer));
        completionProgress.setProgress(integer);
        if (integer >= 40) {
            HttpMessageDump.getInstance().sendImmediate(-209);
        }
    }


    private void openPhotoViewer(final int n) {
        if (nameCard == null) return;
        final ArrayList<PhotoNode> photos = nameCard.getPhotos();
        final Intent intent = new Intent(this, NewPhotoViewer.class);
        intent.putExtra("photos", photos);
        intent.putExtra("viewStart", n);
        this.startActivity(intent);
    }

    private void onTradeSelected(int n, int n2, int n3, View view) {
        nameCard.trade = n;
        saveProfile((savedOk) -> {
            onTradeUpdated(savedOk);
        });
    }

    /**
     * Strips every non-digit and parses the rest, so "175cm" gives 175. An empty or unparseable
     * remainder gives 139, which showHeightPicker turns into index 0, the not-set entry.
     */
    private int parseHeight(String s) {
        try {
            return Integer.valueOf(Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim());
        } catch (Exception localException) {
        }
        return 139;
    }

    /**
     * A view without a tag is an empty photo slot: the menu opens with upload type 2, unless the
     * account must first be bound. A tagged view opens the viewer at that photo's position in
     * nameCard's photo list; a photo missing from the list is only logged.
     */
    private void onPhotoClick(View view) {
        Log.i(this.logTag, "photo-" + view.getTag() + " click");
        if (view.getTag() == null) {
            if (com.galmeto.kkcommon.util.Util.needsAccountBinding()) {
                com.galmeto.kkcommon.util.Util.showForgotPasswordDialog(this, 2131821489);
                return;
            }
            showPhotoMenu(2);
            MeshowUtilActionEvent.insertNormalPage(this, "116", "11516");
        } else {
            PhotoNode node = (PhotoNode) view.getTag();
            int i = this.nameCard.getPhotos().indexOf(node);
            if (i < 0) {
                Log.e(this.logTag, "can't find " + node + " in photoList");
                return;
            }
            Log.i(this.logTag, "photo-" + i + " click");
            openPhotoViewer(i);

            MeshowUtilActionEvent.insertNormalPage(this, "130", "13006");
        }
    }

    private void pickFromGallery() {
        YImagePickUtil.pickSquareImageDirect(this, true, avatarPickCallback);
    }

    private void pickFromCamera() {
        Log.i(this.logTag, "pickCameraAvatar");
        YImagePickUtil.pickSquareImage(this, true, avatarPickCallback);
    }

    /**
     * Success repaints and rechecks the hint. Failure copies height back from MeshowSetting's
     * saved profile, so the picker's change is undone in memory.
     */
    private void onHeightUpdated(Boolean b) {
        if (b) {
            refreshViews();
            updateSexHint(false);
            MeshowUtilActionEvent.insertFilteredParams("116", "11612");
            return;
        }
        nameCard.height = MeshowSetting.getInstance().getSavedProfile().height;
    }

    /**
     * On success the node is removed from the scroller, from MeshowSetting's saved profile photos
     * and from nameCard's photos, so the three lists stay in step. On failure a toast shows the
     * server result code and nothing is removed.
     */
    private void deletePhoto(final PhotoNode node) {
        if (nameCard == null) return;
        Log.i(this.logTag, "delete photo ->" + node);
        HttpTaskManager.getInstance().enqueueTask(new DeletePhotoReq(this, node.photoId, node.photoUrl, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(final RcParser parser) throws Exception {
                if (parser.isSuccess()) {
                    Util.showShortToastRes(R.string.kk_personal_detail_remove_pic_success);
                    MyNameCardEdit.this.photoScroller.removePhoto(node);
                    MeshowSetting.getInstance().getSavedProfile().getPhotos().remove(node);
                    MyNameCardEdit.this.nameCard.getPhotos().remove(node);
                } else {
                    Util.showShortToastAsync(MyNameCardEdit.this.getString(R.string.kk_personal_detail_remove_pic_failed) + ":" + parser.getResultCode());
                }
            }
        }));
    }

    private void onHeightRowClick(View view) {
        showHeightPicker(view);
    }

    private void setTradeText(String s) {
        tradeText.setText(s);
    }

    /**
     * Refetches the profile so the newly uploaded portrait reaches nameCard; onResponse schedules
     * it 1000 ms after an avatar upload succeeds.
     */
    private void reloadAfterAvatarUpload() {
        this.fetchPersonInfo(false);
    }

    // Builds an alternation pattern of reserved words
    private void initKkIdPattern() {
        // Each comma-separated entry is appended with a trailing "|", then the last "|" is
        // replaced by ")", giving a single group of the form (a|b|c).
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String[] split = "KK\u935e\u535e\u6437,\u7039\u6a3b\u67df,\u6769\u612f\u60c0,\u6d60\uff47\u608a,\u7039\u3221\u6e47,\u7eeb\u5d07\ue745,\u704f\u5fd5\u80cc,\u5bb8\uff04\ue178,\u7ee0\uff04\u608a,kktv,kktv1,kktv2,kktv3,kktv4,kktv5,kktv6,kktv7,kktv8,kktv9,kk\u935e\u535e\u6437".split(",");
        for (String s : split) {
            sb.append(s + "|");
        }
        sb.replace(sb.length() - 1, sb.length(), ")");
        this.kkIdPattern = Pattern.compile(sb.toString());
    }

    private void initRealCertLayout() {
        realCertLayout = findViewById(R.id.content_rl);
        realCertLayout.setOnClickListener(view -> onRealCertClick(view));
    }

    /**
     * Only ever switches to showing the text and hiding the hint; an empty introduction leaves
     * both views as they are.
     */
    private void updateIntroduceVisibility() {
        if (nameCard == null) return;
        if (!TextUtils.isEmpty(nameCard.getIntroduce())) {
            introduceLoaded = true;
            introduceHintText.setVisibility(View.GONE);
            introduceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty path only shows a failure toast. One horizontal-style dialog is created lazily and
     * reused. Its cancel listener is set again for each upload, so cancelling always stops the
     * current UploadTask. The dialog is handed to the task as its data, and the result arrives in
     * onResponse case 206, which dismisses it.
     */
    private void uploadPhoto(final String path) {
        if (TextUtils.isEmpty((CharSequence) path)) {
            Util.showShortToastRes(R.string.kk_select_photo_failed);
            return;
        }
        if (this.uploadDialog == null) {
            (this.uploadDialog = new ProgressDialog(this)).setProgressStyle(1);
            this.uploadDialog.setCanceledOnTouchOutside(false);
            this.uploadDialog.setCancelable(true);
        }

        final UploadTask uploadTask = new UploadTask(path, uploadType);
        this.uploadDialog.setMessage(this.getResources().getString(R.string.kk_submitting));

        this.uploadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialogInterface) {
                Log.i(logTag, " ==>ProgressDialog onCancel");
                Uploadmanager.getInstance().cancelTask(uploadTask);
            }
        });
        uploadTask.setContext(this);

        uploadTask.setData((Object) this.uploadDialog);
        MeshowUploadWrapper.getInstance().startUpload(uploadTask);
        this.uploadDialog.show();
    }

    /**
     * The sex hint is hidden only when all four fields are filled in: sex is not 2, birthday is
     * not "1-1", a height is stored and trade is not -1. Nothing here shows it again.
     */
    private void updateSexHint(boolean z) {
        if (this.nameCard == null) {
            return;
        }
        if (!(this.nameCard.getSex() == 2 ||
                this.nameCard.getBirthday().equals("1-1") ||
                !this.hasHeight() ||
                this.nameCard.trade == -1)) {
            sexHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading dialog, then checks login, network and the loaded card; each failed check
     * reports FALSE to callback1 without a request. Otherwise the whole nameCard is sent, and
     * onProfileSaved reports the outcome and closes the dialog.
     */
    private void saveProfile(final Callback1<Boolean> callback1) {
        this.showLoading();
        if (MeshowSetting.getInstance().getLoginInfo() == null) {
            Util.showShortToastRes(R.string.kk_finishiong_if_loginbeforeupdate);
            if (callback1 != null) {
                callback1.accept(Boolean.FALSE);
            }
            return;
        }
        if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(R.string.kk_time_out_msg);
            if (callback1 != null) {
                callback1.accept(Boolean.FALSE);
            }
            return;
        }
        if (this.nameCard != null) {
            final UpdateProfileInfoReq httpTask = new UpdateProfileInfoReq(this, nameCard, parser -> onProfileSaved(callback1, parser));
            HttpTaskManager.getInstance().enqueueTask(httpTask);
            return;
        }
        if (callback1 != null) {
            callback1.accept(Boolean.FALSE);
        }
    }

    /**
     * Checks in order for mounted storage, login and network, and stops with a toast at the first
     * that fails. uploadType is recorded before the menu opens because uploadPhoto reads it when
     * the chosen image comes back.
     */
    final void showPhotoMenu(final int uploadType) {
        if (!Util.isSdCardMounted()) {
            Util.showShortToastRes(R.string.kk_ktv_player_music_download_fail2);
            return;
        }
        if (MeshowSetting.getInstance().getLoginInfo() == null) {
            Util.showShortToastRes(R.string.kk_finishiong_if_loginbeforeupdate);
            return;
        }
        if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(R.string.kk_time_out_msg);
            return;
        }
        this.uploadType = uploadType;
        KKContextMenu contextMenu = new KKContextMenu(this);
        contextMenu
                .addItem(R.string.kk_take_a_photo, view -> onCameraAvatarSelected(contextMenu, view))
                .addItem(R.string.kk_select_from_album, view -> onGalleryAvatarSelected(contextMenu, view))
                .show();
    }

    /**
     * Shows an auto-dismissing dialog and requests the current user's profile by CommonSetting's
     * user id; onProfileLoaded replaces nameCard and repaints.
     */
    private void fetchPersonInfo(boolean z) {
        KKDialog.showAutoDismiss(this);
        final GetPersonInfoReq getPersonInfoReq = new GetPersonInfoReq(this, CommonSetting.getInstance().getUserId(), (parser) -> onProfileLoaded(parser));
        HttpTaskManager.getInstance().enqueueTask(getPersonInfoReq);
        resetState();
    }

    private void onTradeRowClick(final View view) {
        if (this.nameCard == null) {
            return;
        }
        TradeAndTagManager.fetchTradeList(this, list -> onTradeListLoaded(list));
    }

    private void onAddTagClick(View view) {
        Log.i(this.logTag, "add tag");
        final Intent intent = new Intent(this, TagActivity.class);
        this.startActivityForResult(intent, this.REQUEST_TAG);
    }

    /**
     * Repaints every row from nameCard. It runs after each successful edit and each returned
     * result, and each call also starts a new data-perfection request.
     */
    private void refreshViews() {
        if (this.nameCard == null) return;
        nicknameText.setText(nameCard.getNickName());
        if (!TextUtils.isEmpty((CharSequence) this.nameCard.getIntroduce())) {
            introduceText.setText((CharSequence) this.nameCard.getIntroduce());
        } else {
            introduceText.setText(R.string.kk_room_set_role_manage);
        }
        // perfection, progressBar
        loadDataPerfection((progress) -> showProgress(progress));

        // user avatar
        refreshAvatar(false);
        sexText.setText(Util.getSexLabel(nameCard.getSex()));
        // A city id of 0 means none, and the row shows a fixed resource string.
        final int cityId = nameCard.getCityId();
        if (cityId != 0) {
            cityText.setText(Util.getCityName(this, cityId, false));
        } else {
            cityText.setText(2131824867);
        }
        // Make-friend users cannot open the nickname row, and its divider is hidden for them.
        nicknameRow.setEnabled(!nameCard.isMakeFriendUser);
        nicknameDivider.setVisibility(nameCard.isMakeFriendUser ? View.GONE : View.VISIBLE);

        updateBirthdayTexts();
        refreshHeight();
        refreshTrade();

        // photos

        ArrayList<PhotoNode> photos = nameCard.getPhotos();
        if (photos == null || photos.size() == 0) {
            photoContainer.setVisibility(View.VISIBLE);
            photoScroller.setPhotoList(photos, true);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
        }

        photoScroller.setPhotoCilckListener(view -> onPhotoClick(view));
        photoScroller.setPhotoLongClickListener(view -> onPhotoLongClick(view));
        photoScroller.setPhotoList(photos, true);

        // The add-tag callback opens TagActivity, whose result returns under REQUEST_TAG (5).
        this.labelFlowLayout.addTags(nameCard.labelList, this::onAddTagClick, true, 10, 0);
        overCityTags.clear();
        wantCityTags.clear();
        // overCity holds comma-separated city ids, with "" or "-1" meaning none. For example
        // "110,120" becomes two tags with labelIds 110 and 120, named through Util.getCityName. A
        // non-numeric entry makes Integer.parseInt throw.
        if (!TextUtils.isEmpty(this.nameCard.getOverCity()) && !this.nameCard.getOverCity().equals("-1")) {
            for (final String str : this.nameCard.getOverCity().split(",")) {
                final LabelCityTag tag = new LabelCityTag();
                tag.labelId = Integer.parseInt(str);
                tag.labelName = Util.getCityName(this, Integer.parseInt(str), false);
                overCityTags.add(tag);
            }
        }
        overCityFlowLayout.setTags(overCityTags, view -> pickOverCity(view), true, 10, 0, "overCity");

        // wantCity uses the same comma-separated id format as overCity, with "" or "-1" meaning
        // none.
        if (!TextUtils.isEmpty(this.nameCard.getWantCity()) && !this.nameCard.getWantCity().equals("-1")) {
            for (final String str2 : this.nameCard.getWantCity().split(",")) {
                final LabelCityTag tag2 = new LabelCityTag();
                tag2.labelId = Integer.parseInt(str2);
                tag2.labelName = Util.getCityName(this, Integer.parseInt(str2), false);
                wantCityTags.add(tag2);
            }
        }
        wantCityFlowLayout.setTags(wantCityTags, view -> pickWantCity(view), true, 10, 0, "wantCity");
    }

    /**
     * Opens the face-auth page only when QuickClickHelper allows the "goRlPage" click and
     * CommonSetting's realCertificateStatus equals 2; otherwise the click does nothing.
     */
    private void onRealCertClick(final View view) {
        if (QuickClickHelper.canClick("goRlPage") && CommonSetting.getInstance().getUserProfile().realCertificateStatus == 2) {
            openFaceAuth();
        }
    }

    /**
     * Dispatches on the parser's expected code; codes not listed are ignored. -225 and -226 reload
     * overCity and wantCity from CommonSetting, -211 sets showCertified and refetches, 206 is a
     * finished upload, and -65501 refetches the profile.
     */
    @Override
    public void onResponse(final Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case -225:
                nameCard.setOverCity(CommonSetting.getInstance().getUserProfile().getOverCity());
                refreshViews();
                break;
            case -226:
                nameCard.setWantCity(CommonSetting.getInstance().getUserProfile().getWantCity());
                refreshViews();
                break;
            case -211:
                showCertified = true;
                this.fetchPersonInfo(false);
                updateMakeFriendViews();
                break;
            case 206:
                // The upload dialog is closed before the result is read, so it closes on success
                // and failure alike.
                if (this.uploadDialog != null && this.uploadDialog.isShowing()) {
                    this.uploadDialog.dismiss();
                }
                final AppMsgParser appMsgParser = (AppMsgParser) parser;
                if (parser.isSuccess()) {
                    Log.i(this.logTag, "upload success-");

                    PhotoNode node = (PhotoNode) appMsgParser.getExtra();
                    if (node == null) {
                        Log.e(this.logTag, "no uploadtask data");
                        Util.showShortToastRes(R.string.photoupload_failed);
                        return;
                    }
                    Log.i(this.logTag, "uploadtask.getUploadType()=" + appMsgParser.getCode());
                    Util.showShortToastRes(R.string.photoupload_success);
                    // A code of 0 is handled as an avatar: the profile is refetched after 1000 ms
                    // through photoUploadHandler. Any other code adds a new PhotoNode copied from
                    // the result to the scroller, to MeshowSetting's photo list and, when a card
                    // is loaded, to nameCard's photos, then refetches.
                    if (appMsgParser.getCode() == 0) {
                        Log.d(this.logTag, "upload avatar success");
                        photoUploadHandler.postDelayed(() -> reloadAfterAvatarUpload(), 1000L);

                    } else {
                        photoContainer.setVisibility(View.VISIBLE);
                        final PhotoNode node2 = new PhotoNode(node);
                        Log.i(this.logTag, "getnode " + node2);
                        photoScroller.addPhoto(node2);
                        MeshowSetting.getInstance().getPhotoList().add(node2);
                        if (nameCard == null) {
                            return;
                        }
                        nameCard.getPhotos().add(node2);
                        fetchPersonInfo(false);
                    }
                } else {
                    Util.showShortToastAsync(appMsgParser.getMessage2());
                }
                break;
            case -65501:
                fetchPersonInfo(false);
                break;
        }
    }

    /**
     * Parses a yyyy-MM-dd birthday to epoch milliseconds at local midnight. Empty or unparseable
     * input falls back to "1990-01-01", which parses, so the recursion stops after one extra call.
     */
    public long birthdayToMillis(final String s) {
        if (TextUtils.isEmpty((CharSequence) s)) {
            return this.birthdayToMillis("1990-01-01");
        }
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return simpleDateFormat.parse(s).getTime();
        } catch (ParseException ex) {
            ex.printStackTrace();
            return this.birthdayToMillis("1990-01-01");
        }
    }

    /**
     * Acts only on RESULT_OK (-1) once a card is loaded. Each case copies one changed field from
     * CommonSetting's user profile, not from the returned intent, then repaints. All cases except
     * the nickname one also broadcast -212.
     */
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n2 != -1) return;
        if (nameCard == null) return;
        switch (n) {
            case 1: {
                nameCard.setCityId(CommonSetting.getInstance().getUserProfile().getCityId());
                refreshViews();
                HttpMessageDump.getInstance().sendImmediate(-212);
                break;
            }
            case 5: {
                nameCard.labelList.clear();
                nameCard.labelList.addAll(CommonSetting.getInstance().getUserProfile().labelList);
                refreshViews();
                HttpMessageDump.getInstance().sendImmediate(-212);
                break;
            }
            case 6: {
                nameCard.setIntroduce(CommonSetting.getInstance().getUserProfile().getIntroduce());
                refreshViews();
                // 800 ms after the repaint, refreshIntroduce swaps the hint for the introduction
                // text when one is now set.
                introduceHintText.postDelayed(()-> {
                    refreshIntroduce();
                },800);
                HttpMessageDump.getInstance().sendImmediate(-212);
                break;
            }
            case 7: {
                nameCard.setNickName(CommonSetting.getInstance().getUserProfile().getNickName());
                refreshViews();
                break;
            }
            case 8: {
                nameCard.setOverCity(CommonSetting.getInstance().getUserProfile().getOverCity());
                refreshViews();
                HttpMessageDump.getInstance().sendImmediate(-212);
                break;
            }
            case 9: {
                nameCard.setWantCity(CommonSetting.getInstance().getUserProfile().getWantCity());
                refreshViews();
                HttpMessageDump.getInstance().sendImmediate(-212);
                break;
            }
        }
    }

    /**
     * Blocks the change when the account must first be bound; otherwise it opens the photo menu
     * with upload type 0 once a card is loaded.
     */
    public void onAvatarClick(final View view) {
        Log.i(this.logTag, "onAvatarClick");
        if (com.galmeto.kkcommon.util.Util.needsAccountBinding()) {
            com.galmeto.kkcommon.util.Util.showForgotPasswordDialog(this, R.string.register_account_bind_unable_modify_portrait);
        } else {
            if (nameCard != null) {
                showPhotoMenu(0);
                MeshowUtilActionEvent.insertNormalPage(this, "116", "11602");
            }
        }
    }

    /**
     * Finishes directly and logs page event "97"; the title bar back button logs "98" instead.
     */
    @Override
    public void onBackPressed() {
        finish();
        MeshowUtilActionEvent.insertNormalPage(this, "116", "97");
    }

    /**
     * The picker starts at the stored birthday, or at 1990-01-01 when none can be parsed, and is
     * limited to the range set below.
     */
    public void onBirthdayClick(final View unused) {
        if (nameCard == null) return;

        final Calendar instance = Calendar.getInstance();
        final Calendar instance2 = Calendar.getInstance();
        final Calendar instance4 = Calendar.getInstance();
        instance4.setTime(new Date(System.currentTimeMillis()));
        // Selectable birth dates range from 100 years ago to 18 years ago, counted from today's
        // date.
        final int oneHundredYearsAgo = instance4.get(Calendar.YEAR) - 100;
        final int eighteenYearsAgo = instance4.get(Calendar.YEAR) - 18;
        instance.setTime(new Date(System.currentTimeMillis()));
        instance.set(Calendar.YEAR, oneHundredYearsAgo);
        instance2.setTime(new Date(System.currentTimeMillis()));
        instance2.set(Calendar.YEAR, eighteenYearsAgo);
        final long birthdayGMTMillis = birthdayToMillis(nameCard.getBirthday());
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthdayGMTMillis);
        // Formats the chosen date as yyyy-MM-dd into nameCard and saves. A failed save copies the
        // birthday back from MeshowSetting's saved profile; a successful one repaints and rechecks
        // the sex hint.
        class DateSetter implements OnTimeSelectListener {
            private void onBirthdaySaved(Boolean b) {
                if (b) {
                    refreshViews();
                    updateSexHint(false);
                    MeshowUtilActionEvent.insertFilteredParams("116", "11611");
                } else {
                    nameCard.setBirthday(MeshowSetting.getInstance().getSavedProfile().getBirthday());
                }
            }

            @Override
            public void onTimeSelect(Date param, View view) {
                nameCard.setBirthday(new SimpleDateFormat("yyyy-MM-dd").format(param).toString());
                saveProfile((b) -> onBirthdaySaved(b));
            }
        }
        new TimePickerBuilder(this, new DateSetter())
                .setTitleText(ResourceUtil.getStringById(R.string.kk_set_birthday))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTitleColor(ResourceUtil.getColor2(R.color.kk_text_color_primary))
                .setTitleBgColor(ResourceUtil.getColor2(R.color.kk_bg_white))
                .setSubmitColor(ResourceUtil.getColor2(R.color.kk_button_color_common))
                .setCancelColor(ResourceUtil.getColor2(R.color.kk_button_color_common))
                .setContentTextSize(16)
                .setDate(calendar)
                .setRangDate(instance, instance2)
                .build()
                .show();
    }

    /**
     * An empty cityPath asks CitySetter for the home city; its result returns under REQUEST_CITY
     * (1) and reloads cityId.
     */
    public void onCityClick(final View view) {
        Log.i(this.logTag, "onCityClick");
        final Intent intent = new Intent(this, CitySetter.class);
        intent.putExtra("cityPath", "");
        this.startActivityForResult(intent, this.REQUEST_CITY);

        MeshowUtilActionEvent.insertNormalPage(this, "116", "11608");
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and the activity
     * registers for broadcasts before the first fetch so that later codes such as 206 or -211
     * reach onResponse.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.kk_mynamecard_edit2);
        this.messageDumpTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        hasCreated = true;
        initKkIdPattern();
        initViews();
        KKDialog.showAutoDismiss(this);
        fetchPersonInfo(true);
    }

    /**
     * Checks account binding, login and network in turn. It then opens the description editor with
     * the current introduction as its desc parameter, and the result returns under
     * REQUEST_INTRODUCE (6).
     */
    public void onDesClick(View view) {
        if (nameCard == null) return;
        if (com.galmeto.kkcommon.util.Util.needsAccountBinding()) {
            com.galmeto.kkcommon.util.Util.showForgotPasswordDialog(this, R.string.register_account_bind_unable_modify_portrait);
        } else if (MeshowSetting.getInstance().getLoginInfo() == null) {
            Util.showShortToastRes(R.string.kk_finishiong_if_loginbeforeupdate);
        } else if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(R.string.kk_time_out_msg);
        } else {
            UIRouter.getInstance().openUri(this, "KKComp://app/editMyDesc?desc=" + nameCard.getIntroduce(), (Bundle) null, this.REQUEST_INTRODUCE);
        }
    }

    /**
     * Unregisters from HttpMessageDump, drops any pending delayed reload and tells photoScroller
     * the activity is gone, so no late callback touches the released views.
     */
    @Override
    protected void onDestroy() {
        Log.i(this.logTag, "onDestroy");
        super.onDestroy();
        if (this.messageDumpTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(this.messageDumpTag);
            this.messageDumpTag = null;
        }
        if (this.photoUploadHandler != null) {
            this.photoUploadHandler.removeCallbacksAndMessages(null);
            this.photoUploadHandler = null;
        }
        this.nicknameText = null;
        this.avatarImage = null;
        this.cityText = null;
        if (this.photoScroller != null) {
            this.photoScroller.onActivityDestroy();
            this.photoScroller = null;
        }
    }

    /**
     * Runs the same checks as onDesClick, dismisses a showing loading dialog, then opens
     * MyNameEdit with the current nickname under "key_name"; the result returns under
     * REQUEST_NICKNAME (7).
     */
    @SuppressLint({"InflateParams"})
    public void onNameClick(final View view) {
        if (nameCard == null) return;
        if (com.galmeto.kkcommon.util.Util.needsAccountBinding()) {
            com.galmeto.kkcommon.util.Util.showForgotPasswordDialog(this, R.string.register_account_bind_unable_modify_portrait);
        } else if (MeshowSetting.getInstance().getLoginInfo() == null) {
            Util.showShortToastRes(R.string.kk_finishiong_if_loginbeforeupdate);
        } else if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(R.string.kk_time_out_msg);
        } else {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            final Intent intent = new Intent(this, MyNameEdit.class);
            intent.putExtra("key_name", nameCard.getNickName());
            this.startActivityForResult(intent, this.REQUEST_NICKNAME);
        }
    }

    /**
     * Sets BaseActivityCallback.pageId to "116", tells photoScroller the activity resumed and logs
     * the page view.
     */
    @Override
    protected void onResume() {
        BaseActivityCallback.pageId = "116";
        super.onResume();
        if (this.photoScroller != null) {
            this.photoScroller.onActivityResumed();
        }
        MeshowUtilActionEvent.insertNormalPage(this, "116", "99");
    }

    @SuppressLint({"InflateParams"})
    public void onSexClick(final View view) {
        Log.i(this.logTag, "onSexClick");
        this.showSexPop();
        MeshowUtilActionEvent.insertNormalPage(this, "116", "11606");
    }

    private void resetState() {
    }
}
