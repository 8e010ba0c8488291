/*
 * Runs a full-screen dialog where a user composes a post from a topic, some text, and either
 * several grid images or a single picked file, then hands the UserNews draft to
 * DynamicPublishManager. The constructor prepares the draft and registers with HttpMessageDump.
 * createDialog (or createKeepingCommodities) then inflates and binds the views and asks for
 * recommended topics, and show4 picks the starting panel before showing. Picked images come back
 * through imagesCallback into the grid adapter; a picked video path comes back through
 * HttpMessageDump into onResponse, which posts to the main thread. The topic lives in
 * draft.summary and is drawn as a clickable badge at index 0 of contentEdit. The body after the
 * badge goes to draft.content.
 */
package com.galmeto.meshow.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.listener.OnRefreshListener;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.QuickClickHelper;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.kkcommon.util.cache.ImageCache;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.basic.widget.XEditText;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;
import com.galmeto.meshow.room.sns.req.GetRecommendTopicOrCommentReq;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.CommodityInfo;
import com.galmeto.meshow.tusdk.PublishMultiSelectAdapter;
import com.galmeto.meshow.util.ImageSpanCenterVert;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;
import com.galmeto.meshow.widget.LabelGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the grid adapter's action sink, as the HTTP callback that receives picked video paths,
 * and as the dialog's key listener, so that the back key goes through confirmClose.
 */
public class PublishDialog implements PublishMultiSelectAdapter.PublishAction,
        IHttpCallback, DialogInterface.OnKeyListener {

    private static final String TAG = PublishDialog.class.getSimpleName();

    /**
     * Stays null until createDialog runs. The closing paths check for null, but publish calls
     * dismiss on it directly, so publishing needs createDialog to have run first.
     */
    private Dialog dialog;
    private OnRefreshListener refreshListener;
    private ScrollView scrollView;
    private LabelGridView imageGrid;
    private PublishMultiSelectAdapter imageAdapter;

    private View imagePanel;
    private ImageView pickedImageView;
    private View clearImageButton;

    private RelativeLayout commodityContainer;// 商品面板
    private RelativeLayout emptyCommodityLayout;//空商品
    private RelativeLayout addProductLayout;//有商品
    private Button productButton;

    private View hintView;
    private View albumPanel;
    private View pickerView;
    private ImageView productImage;//商品图片
    private TextView discountText;//折扣
    private TextView productNameText;//商品名
    private TextView priceText;//现价
    private TextView originalPriceText;//原价

    private View anchorView;
    private TextView actionText;
    private TextView topicText;
    EditText contentEdit;

    private Activity activity;

    private PopupWindow inputPopup;
    private KeyboardLayout keyboardLayout;
    private XEditText popupEditText;
    private CommentaryFlowNoAddLayout topicFlowLayout;
    private View commentaryPanel;
    /**
     * Receives isSuccess when the dialog is dismissed; release sets it to null.
     */
    private Callback1<Boolean> resultCallback;
    /**
     * Tracks whether there is anything to publish, in step with the colour of actionText, so that
     * showNormalMode can restore the right colour after topic mode.
     */
    private boolean hasImage;

    /**
     * Set when a deletion at the start of contentEdit re-draws the topic badge instead of removing
     * it, so that the next such deletion clears the topic. refreshTopicText resets it, and while
     * it is set restoreCursor does nothing.
     */
    boolean skipTopicTrigger = false;
    /**
     * Filled asynchronously by applyTopicResult and null until the response arrives. The topic
     * popup only shows the suggestion chips if the list was loaded before the popup opened.
     */
    public List<String> recommendTopics;

    /**
     * Set only by presetTopic. It picks event page "88" over "90", and it is the baseline
     * hasUnsavedChanges compares draft.summary against.
     */
    private String selectedTopic;

    /**
     * True after switchToTopicMode hides the scroll view. While it is set, publish and
     * confirmClose only switch back through showNormalMode.
     */
    private boolean isEditMode;

    /**
     * Read by show4: 2 (set by asImagePreview) starts in preview or grid, 1 opens the album panel,
     * and any other value runs resetPanels.
     */
    private int showMode = 0;
    private String pageId;
    /**
     * Set only in publish, right before dismiss, so onDialogDismissed reports true only after a
     * publish.
     */
    private boolean isSuccess = false;
    /**
     * Paired with mSelected. The value -1 means no product is chosen, and bindCommodity ignores
     * any index outside the list.
     */
    private ArrayList<CommodityInfo> mCommodityList;
    private int mSelected = -1;
    /**
     * When true, reloadTopicState leaves mCommodityList as it is instead of clearing it.
     */
    private boolean isKeepingCommodities = false;
    /**
     * While true, showAlbumPanel and hideAlbumPanel leave albumPanel and the commodity panel alone
     * and only toggle pickerView.
     */
    private boolean skipEvent;

    /**
     * The picker limit is read from UserNews.maxPicCount once, when the class loads.
     */
    public static int maxPickCount = UserNews.maxPicCount;
    /**
     * Bound to the activity's main looper, so that posted work from picker results, HTTP callbacks
     * and delayed steps touches views on the UI thread.
     */
    Handler mainHandler;

    /**
     * Registers this object with HttpMessageDump under the alias "PublishDialog", the same alias
     * pickVideo sends to, and keeps the returned key for release. It seeds the draft with
     * likeCount set to UserNews.maxPicCount and newsId set to the current user id. No views exist
     * yet, so createDialog must run before show4, presetTopic or any view method.
     */
    public PublishDialog(Activity activity) {
        super();
        this.activity = activity;
        dumpTag = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "PublishDialog");
        mCommodityList = new ArrayList<>();
        mainHandler = new Handler(activity.getMainLooper());
        draft = new UserNews();
        draft.likeCount = UserNews.maxPicCount;
        draft.newsId = MeshowSetting.getInstance().getUserId();
        pageId = MeshowUtilActionEvent.resolvePageName("80");
    }

    /**
     * Returns false whatever the commodity list holds.
     */
    public boolean hasCommodityPanel() {
        return false;
    }

    /**
     * The single post being composed. summary holds the topic, content holds the body text after
     * the badge, and source.nickname holds the path of a picked single image or video.
     */
    UserNews draft;
    /**
     * Kept false for 500 ms after the topic popup opens, so that a keyboard-hidden event during
     * opening does not dismiss the popup at once.
     */
    boolean popupDismissible = false;
    /**
     * Shared by pickMedia and pickImages, so every picker result flows into onImagesPicked.
     */
    Callback1<List<String>> imagesCallback = imagesPaths -> onImagesPicked(imagesPaths);
    /**
     * Key returned by the HttpMessageDump registration; release passes it back to unregister.
     */
    private final String dumpTag;

    /**
     * Fills the product views from mCommodityList[mSelected], returning early on an out-of-range
     * index or a null entry. Prices are in hundredths and divided by 100 with Locale.US, so the
     * decimal separator is always a dot.
     */
    private void bindCommodity() {
        if (mSelected < 0 || mSelected >= mCommodityList.size()) return;
        CommodityInfo commodityInfo = mCommodityList.get(mSelected);
        if (commodityInfo == null) return;
        // Copies the product id into draft.updateTime, so the published draft carries the chosen
        // product.
        if (draft != null) draft.updateTime = commodityInfo.productId;
        // Without a URL the fallback drawable is set directly; with one it is only the load's
        // error image.
        if (!TextUtils.isEmpty(commodityInfo.productUrl)) {
            GlideUtil.loadWithWrap(productImage, commodityInfo.productUrl, null, (Callback1<KKRequestBuilderWrap>) requestBuilderWrap -> requestBuilderWrap.error(2131233720));
        } else {
            productImage.setBackgroundResource(2131233720);
        }
        // An empty name leaves whatever text the view already had.
        if (!TextUtils.isEmpty(commodityInfo.productName)) {
            productNameText.setText(commodityInfo.productName);
        }

        // Any discountPrice of 0 or more counts as a discount. For example, discountPrice 1990
        // shows "19.90" as the price and the productPrice via Util.formatYuan as the original. A
        // value of -1 shows productPrice alone, with the original hidden.
        if (commodityInfo.discountPrice > -1) {
            double price = commodityInfo.discountPrice / 100.0;
            priceText.setText(String.format(Locale.US, "%.2f", price));
            originalPriceText.setText(Util.formatYuan(commodityInfo.productPrice));
            originalPriceText.setVisibility(View.VISIBLE);
        } else {
            double price = commodityInfo.productPrice / 100.0;
            priceText.setText(String.format(Locale.US, "%.2f", price));
            originalPriceText.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the single preview, the grid and the hint. It runs at the end of bindViews and before
     * video picking; commodityContainer is null-checked.
     */
    private void hideAllPanels() {
        imagePanel.setVisibility(View.GONE);
        imageGrid.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        if (commodityContainer != null) {
            commodityContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the album panel, which brings up the picker view, and appends the paths to the
     * adapter. It then redraws the grid and may show the one-time guide overlay. The list is raw
     * because it comes straight from imagesCallback.
     */
    private void onImagesPicked(List imagesPaths) {
        hideAlbumPanel();
        imageGrid.setVisibility(View.VISIBLE);
        imageAdapter.addImages(imagesPaths);
        showImageGrid();
        imageAdapter.notifyDataSetChanged();
        showImageFirstHint();
    }

    // 首次添加图片时的引导浮层
    private void showImageFirstHint() {
        // The flag is cleared before the overlay is built, so later picks skip it even if this one
        // fails to show.
        if (!CommonSetting.getInstance().isDynamicImgFirst())
            return;
        CommonSetting.getInstance().setDynamicImgFirst(false);

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(2131493741, null);
        // Focusable full-screen popup; tapping anywhere on its layout dismisses it.
        final PopupWindow morePop = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        layout.setOnClickListener(view -> {
            if (morePop.isShowing()) {
                morePop.dismiss();
            }
        });
        morePop.setTouchable(true);
        morePop.setOutsideTouchable(true);
        // The overlay gets a non-null background drawable even though its bitmap is null;
        // PopupWindow needs one to handle outside touches and back presses on older platform
        // versions.
        morePop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        morePop.showAtLocation(anchorView, Gravity.TOP, 0, 0);
    }

    /**
     * Switches to the multi-image grid and hides both the single-file preview and the commodity
     * panel.
     */
    private void showImageGrid() {
        imagePanel.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        if (commodityContainer != null) {
            commodityContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the adapter through setNumColumnsListener to change the grid's column count.
     */
    private void setImageColumns(int columns) {
        imageGrid.setNumColumns(columns);
    }

    /**
     * The anchor's close listener is set before the early return, so it is in place even when the
     * panel is already on screen. isShown is only true when the view and all its ancestors are
     * visible. commodityContainer is not null-checked on this path.
     */
    private void showAlbumPanel() {
        anchorView.setOnClickListener(view -> {
            onCloseClicked(view);
        });
        if (albumPanel.isShown()) {
            return;
        }
        if (!skipEvent) {
            albumPanel.setVisibility(View.VISIBLE);
            commodityContainer.setVisibility(View.GONE);
        }
        pickerView.setVisibility(View.GONE);
    }

    /**
     * Does the reverse of showAlbumPanel: it drops the anchor listener and returns if the picker
     * is already on screen. Otherwise it hides the album panel, refreshes the commodity panel and
     * shows the picker.
     */
    private void hideAlbumPanel() {
        anchorView.setOnClickListener(null);
        if (pickerView.isShown()) {
            return;
        }
        if (!skipEvent) {
            albumPanel.setVisibility(View.GONE);
            updateCommodityPanel();
        }
        pickerView.setVisibility(View.VISIBLE);
    }

    /**
     * The popup field's compound drawables, captured once when the popup is built. Slot 0 is
     * always kept; slots 1 to 3 are restored only while there is text, so the right-hand clear
     * icon shows only when there is something to clear.
     */
    Drawable[] editDrawables;

    private void showTopicInputPopup() {
        // Leaves when canClick returns false, or when the popup is already showing, so it is
        // never opened twice.
        if (!QuickClickHelper.canClick() || inputPopup != null && inputPopup.isShowing()) {
            return;
        }
        // Hides the keyboard of contentEdit before the popup takes input.
        Util.hideSoftInputFromEdit(activity, contentEdit);
        // The popup is built on first use and reused. Later calls only refresh the suggestion
        // chips and the text.
        if (inputPopup == null) {
            keyboardLayout = (KeyboardLayout) LayoutInflater.from(activity).inflate(2131493229, null);
            View inPuView = keyboardLayout.findViewById(R.id.top_comment_root);
            keyboardLayout.setInnerView(inPuView);
            // A hidden keyboard dismisses the popup through onKeyboardSizeChanged, gated by
            // popupDismissible.
            keyboardLayout.setOnSizeChangedListener(visible -> onKeyboardSizeChanged(visible));
            View confirmButton = keyboardLayout.findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(this::onTopicInputConfirm);

            // Focusable and full-screen with ADJUST_RESIZE, so the layout shrinks to stay above
            // the keyboard.
            inputPopup = new PopupWindow(keyboardLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            inputPopup.setOutsideTouchable(true);
            inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            // A tap on the root outside the inner view dismisses the popup without saving.
            keyboardLayout.setOnClickListener(this::onInputPopupClick);
            popupEditText = (XEditText) keyboardLayout.findViewById(R.id.input_content);
            editDrawables = popupEditText.getCompoundDrawables();
            popupEditText.setCompoundDrawables(editDrawables[0], null, null, null);
            popupEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        popupEditText.setCompoundDrawables(editDrawables[0], editDrawables[1], editDrawables[2], editDrawables[3]);
                    } else {
                        popupEditText.setCompoundDrawables(editDrawables[0], null, null, null);
                    }
                }
            });
            if (!TextUtils.isEmpty(draft.summary)) {
                popupEditText.setText("# " + draft.summary + " #");
            }
            popupEditText.setDrawableRightListener(this::clearTopicInput);
            commentaryPanel = keyboardLayout.findViewById(R.id.kk_fl_commentary_panel);
            topicFlowLayout = (CommentaryFlowNoAddLayout) keyboardLayout.findViewById(R.id.kk_tfl_commentary);
            // Suggestion chips show their text wrapped by Util.wrapWithHash.
            topicFlowLayout.setContentModifyListener(Util::wrapWithHash);
        }
        //根据网络结果设置话题内容
        if (recommendTopics != null && recommendTopics.size() > 0) {
            commentaryPanel.setVisibility(View.VISIBLE);
            topicFlowLayout.setContentLabelStr(recommendTopics);
            // Tapping a chip goes to onTopicCommentSelected.
            topicFlowLayout.setOnFlowClickListener(this::onTopicCommentSelected);
        } else {
            commentaryPanel.setVisibility(View.GONE);
        }
        // The popup always opens with the current draft.summary. Text typed and not confirmed
        // never reaches the draft.
        popupEditText.setText(draft.summary);
        // With Gravity.BOTTOM the y offset is 1 minus the content height. Before the content view
        // has been laid out its height is 0, so the offset is 1.
        inputPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 1 - inputPopup.getContentView().getHeight());
        popupDismissible = false;
        Util.toggleSoftKeyboard(activity);
        // Starts the 500 ms guard described at popupDismissible.
        mainHandler.postDelayed(this::markPopupDismissible, 500);
    }

    private void markPopupDismissible() {
        popupDismissible = true;
    }

    /**
     * Dismisses only when the keyboard goes away after the opening guard has elapsed.
     */
    private void onKeyboardSizeChanged(boolean visible) {
        if (!visible && popupDismissible) {
            inputPopup.dismiss();
        }
    }

    /**
     * Click handler for the header topic text: it takes focus and opens the topic popup.
     */
    private void focusTopicInput(View view) {
        view.setFocusable(true);
        view.requestFocus();
        showTopicInputPopup();
    }

    /**
     * Attached over the badge character at index 0. onContentClick finds it at the cursor and
     * calls onClick, which opens the topic popup.
     */
    class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            Log.logNetwork("hsw", "contentview topic click");
            showTopicInputPopup();
        }
    }

    //点击内容 重置选中点
    private void onContentClick(View view) {
        //获取被点击的span 如果是主题 则显示编辑框
        Editable edit = contentEdit.getText();
        // After a tap the selection sits where the tap landed. getSpans with an empty range
        // returns the spans touching that point, so a caret at 0 or 1 hits the badge span over
        // [0,1).
        final int selection = contentEdit.getSelectionStart();
        ClickableSpan[] spans = edit.getSpans(selection, selection, ClickableSpan.class);
        if (spans.length != 0) {
            spans[0].onClick(view);
        } else {
            Log.logNetwork("hsw", "contentview click");
            // Posted, so that it runs after the EditText has finished its own click handling.
            mainHandler.post(() -> focusContentEdit());
        }
    }

    /**
     * If the field lacks focus, or holds at most 2 characters (the badge and its space), the caret
     * moves to the end, so typing starts after the ", " prefix.
     */
    private void focusContentEdit() {
        if (!contentEdit.hasFocus() || contentEdit.length() <= 2) {
            contentEdit.setSelection(contentEdit.getText().length());
        }
        contentEdit.requestFocus();
    }


    /**
     * Picking the current topic only closes the popup. A different one, or any pick while summary
     * is null, updates the popup text and draft.summary and redraws the badge.
     */
    private void onTopicCommentSelected(NewsComment newsComment) {

        if (draft.summary != null && draft.summary.equals(newsComment.content)) {
            inputPopup.dismiss();
        } else {
            popupEditText.setText(newsComment.content);
            draft.summary = newsComment.content;
            refreshTopicText();
            inputPopup.dismiss();
        }
    }

    /**
     * Cancels the underline the clickable span would otherwise draw under the badge.
     */
    class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(false);
        }
    }

    /**
     * Rebuilds contentEdit as ", " plus the body, with the leading comma drawn as the topic badge.
     * Content "hello" becomes ", hello"; blank content becomes ", "; content that already starts
     * with "," is kept, with "," alone padded to ", ". In insertMode the caret goes to 2, just
     * after ", "; otherwise it goes to the end.
     */
    private void applyTopicSpan(String topic, boolean insertMode) {
        //设置话题样式
        topicText.setVisibility(View.GONE);
        // Normalises null so the startsWith and trim calls below can run.
        if (draft.content == null) {
            draft.content = "";
        }
        SpannableString contentSpan;
        if (!draft.content.startsWith(",")) {
            contentSpan = new SpannableString(", " + (!TextUtils.isEmpty(draft.content.trim()) ? draft.content : ""));
        } else {
            contentSpan = new SpannableString(draft.content.length() < 2 ? draft.content + " " : draft.content);
        }

        // Any exception while drawing the badge leaves it null, and then contentEdit is left
        // unchanged.
        Bitmap badgeBitmap = null;
        try {
            badgeBitmap = Util.createDefaultTextBadge(activity, Util.wrapWithHash(topic), "#ffb300", 14, insertMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (badgeBitmap != null) {
            // All three spans cover only [0,1) and are EXCLUSIVE_EXCLUSIVE, so text typed at
            // either edge does not pick them up.
            contentSpan.setSpan(new ImageSpanCenterVert(activity, badgeBitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new MyClickableSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new NoUnderlineSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText runs the contentEdit TextWatcher again, which stores the text after the
            // first character into draft.content; ", hello" leaves " hello".
            contentEdit.setText(contentSpan);
            if (insertMode) {
                contentEdit.setSelection(2);

            } else {
                contentEdit.setSelection(contentEdit.length());
            }
            contentEdit.requestFocus();
        }


    }

    /**
     * Does nothing before views are bound. An empty list hides the panel, mSelected -1 shows the
     * empty layout, and any other index shows the product layout filled by bindCommodity.
     */
    private void updateCommodityPanel() {
        if ((commodityContainer != null)) {
            if (mCommodityList.size() > 0) {
                commodityContainer.setVisibility(View.VISIBLE);
                if (mSelected == -1) {
                    emptyCommodityLayout.setVisibility(View.VISIBLE);
                    addProductLayout.setVisibility(View.GONE);
                } else {
                    emptyCommodityLayout.setVisibility(View.GONE);
                    addProductLayout.setVisibility(View.VISIBLE);
                    bindCommodity();
                }

            } else {
                commodityContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns without an activity. Results reach onImagesPicked through imagesCallback.
     */
    public void pickMedia() {
        if (activity == null){
            return;
        }
        YImagePickUtil.pickImagesChecked(activity, true, imagesCallback);
    }

    /**
     * Reacts only to an AppMsgParser carrying -65520, the code pickVideo sends. getMessage2 gives
     * the accepted path, or null when pickVideo rejected the file. A null path resets the view to
     * the grid with the inactive colour, and a path goes to showPickedImage, both on the main
     * looper.
     */
    @Override
    public void onResponse(Parser parser) {
        if (parser instanceof AppMsgParser && parser.getExpectedCode() == -65520) {
            AppMsgParser appMsgParser = (AppMsgParser) parser;
            String path = appMsgParser.getMessage2();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (path == null) {
                        actionText.setTextColor(ResourceUtil.getColor2(2131100533));
                        hasImage = false;
                        hideAlbumPanel();
                        showImageGrid();
                    } else {
                        showPickedImage(path);
                    }
                }


            });
        }
    }

    /**
     * Shows the single-file preview in place of the grid, then refreshes the commodity panel.
     */
    private void showImagePreview() {
        imagePanel.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
        updateCommodityPanel();
    }

    /**
     * Ignores a null or empty path. Otherwise it marks hasImage and switches to the preview. It
     * caches a thumbnail under the path and records the path in draft.source.nickname, creating
     * the source if needed; isMediaInvalid and publish's video branch read that field.
     */
    public void showPickedImage(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        actionText.setTextColor(ResourceUtil.getColor2(2131100865));
        hasImage = true;
        hideAlbumPanel();
        showImagePreview();
        Bitmap b = Util.createThumbnail(path);
        ImageCache.getInstance(activity).put(path, b);
        pickedImageView.setImageBitmap(Util.createThumbnail(path));
        if (draft.source == null) draft.source = new NewsMediaSource();
        draft.source.nickname = path;
    }

    /**
     * Plays draft.source.nickname. The image view it is bound to is only made visible by
     * showImagePreview, which runs after showPickedImage has filled the source.
     */
    private void previewMedia(View v) {
        MeshowUtil.openNewsVideoPlayer(activity,0,draft.source.nickname,null,3);
    }

    /**
     * Clears the preview and the stored path, then goes back to the grid with the inactive colour
     * and hasImage false.
     */
    private void clearPickedImage(View v) {
        pickedImageView.setImageBitmap(null);
        draft.source.nickname = null;
        showImageGrid();
        actionText.setTextColor(ResourceUtil.getColor2(2131100533));
        hasImage = false;
    }

    /**
     * First button of the unsaved-changes prompt. Dismissing fires onDialogDismissed with
     * isSuccess still false, and the page event uses "88" when a topic was preset, "90" otherwise.
     */
    private void discardDraft(KKDialog dlg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Util.hideSoftInputFromEdit(activity, contentEdit);
        MeshowUtilActionEvent.insertPageState(activity, TextUtils.isEmpty(selectedTopic) ? "90" : "88", pageId, true, true);
    }

    /**
     * Without a preset topic, valid media, any summary or any content counts as a change. With
     * one, a summary equal to it does not count. For example, after presetTopic("cats"), summary
     * "cats" with no media or text gives false, and "dogs" gives true. isMediaInvalid may toast
     * here as a side effect.
     */
    private boolean hasUnsavedChanges() {

        if (TextUtils.isEmpty(selectedTopic)) {
            if ((!isMediaInvalid() || !TextUtils.isEmpty(draft.summary) || !TextUtils.isEmpty(draft.content))) {
                return true;
            }
        } else {
            if (!isMediaInvalid() || (
                    !TextUtils.isEmpty(draft.summary) && !draft.summary.equals(selectedTopic))
                    || !TextUtils.isEmpty(draft.content)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A video over 100 * 1024 * 1024 = 104,857,600 bytes is invalid and shows a toast. With no
     * grid images the media is valid only if draft.source.nickname holds a path; a null source
     * throws, is caught, and counts as invalid. With grid images and no oversized video, the media
     * is valid.
     */
    private boolean isMediaInvalid() {
        if (draft.isVideo() && Util.getFileSize(draft.source.nickname) > 100 * 1024 * 1024) {
            Util.showShortToastAsync(activity.getString(2131822230));
            return true;
        }
        if (imageAdapter.getImageCount() == 0) {
            try {
                return TextUtils.isEmpty(draft.source.nickname);
            } catch (Exception e) {
                return true;
            }
        }
        return false;
    }


    /**
     * In topic mode, back only returns to normal mode. Otherwise unsaved work opens a cancelable
     * prompt whose first button runs discardDraft; cancelling it keeps the dialog open. With
     * nothing to lose the dialog closes at once.
     */
    private void confirmClose() {
        if (isEditMode) {
            showNormalMode();
        } else {
            if (hasUnsavedChanges()) {
                new KKDialog.Builder(activity)
                        .setSubMessageRes(2131822784)
                        .setFirstButtonRes2(2131822149, this::discardDraft)
                        .setCancelable(true).create2().show();
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                    Util.hideSoftInputFromEdit(activity, contentEdit);
                    MeshowUtilActionEvent.insertPageState(activity, TextUtils.isEmpty(selectedTopic) ? "90" : "88", pageId, true, true);

                }
            }
        }
    }

    /**
     * Both commodity layouts lead here and into topic mode.
     */
    private void onTopicPanelClick(View view) {
        switchToTopicMode();
    }

    private void onCommodityEmptyClick(View view) {
        switchToTopicMode();
    }

    /**
     * 清除话题
     **/
    private void clearTopicInput(View view) {
        // Emptying the text makes the popup's watcher drop the clear icon.
        popupEditText.setText("");
    }

    private void onPickImageClick(View v) {
        pickImages();
    }

    private void onPickMediaClick(View v) {
        pickMedia();
    }

    /**
     * Reached from the edit_topic view; it starts the storage-checked video pick through
     * onFilterClick.
     */
    private void onPickVideoClick(View v) {
        onFilterClick();
    }

    private void onBackClicked(View v) {
        confirmClose();
    }

    /**
     * Uses the first picked path. Null paths and empty results only toast. A path whose text from
     * its last "." is not exactly ".mp4" is rejected, so "/a/b.MP4" fails. Files over 100 MiB are
     * also rejected. Rejections send -65520 with no path so onResponse resets the view; an
     * accepted path is sent with it.
     */
    private void pickVideo() {
        YImagePickUtil.pickMultipleImages(activity, new Callback1<List<String>>() {
            @Override
            public void accept(List<String> value) {
                if (value != null && value.size() != 0) {
                    String path = value.get(0);
                    if (path == null) {
                        Util.showShortToastRes(2131822227);
                    } else {
                        if (path.lastIndexOf(".") < 0
                                || !path.substring(path.lastIndexOf("."), path.length())
                                .equals(".mp4")) {
                            Util.showShortToastRes(2131822229);
                            HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                            return;
                        }
                        if (Util.getFileSize(path) > 100 * 1024 * 1024) {
                            Util.showShortToastAsync(activity.getString(2131822230));
                            HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520);
                            return;
                        }
                        HttpMessageDump.getInstance().sendToCallback("PublishDialog", -65520, new String[]{path});
                    }
                } else {
                    Util.showShortToastRes(2131822227);
                }
            }
        });
        // Panels hide at once. hideAlbumPanel runs 500 ms later to bring up the picker view.
        hideAllPanels();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAlbumPanel();
            }
        }, 500);
    }

    /**
     * Both branches end with the popup text stored as draft.summary, the badge redrawn and the
     * popup gone. Confirming empty text clears the topic, and refreshTopicText then falls back to
     * the default badge text if there is body content.
     */
    private void onTopicInputConfirm(View view) {
        if (draft.summary != null && draft.summary.equals(popupEditText.getText().toString())) {
            inputPopup.dismiss();
            refreshTopicText();
        } else {
            draft.summary = popupEditText.getText().toString();
            refreshTopicText();
            inputPopup.dismiss();
        }

    }

    /**
     * Hides the editor scroll view and relabels actionText with the active colour. publish and
     * back then call showNormalMode instead of acting.
     */
    private void switchToTopicMode() {
        isEditMode = true;
        scrollView.setVisibility(View.GONE);
        actionText.setText(2131826387);
        actionText.setTextColor(ResourceUtil.getColor2(2131100865));
    }

    /**
     * There are three cases. With no topic and no content, both fields are cleared and the header
     * shows. With no topic but some content, a badge with the default string is drawn. With a
     * topic, the header shows "# topic #", the badge is drawn, and skipTopicTrigger is reset so
     * the next start-of-text deletion draws the badge again.
     */
    private void refreshTopicText() {

        if (TextUtils.isEmpty(draft.summary)) {
            if (TextUtils.isEmpty(draft.content)) {
                topicText.setText("");
                contentEdit.setText("");
                topicText.setVisibility(View.VISIBLE);
            } else {
                String topic = ResourceUtil.getStringById(2131822118);
                applyTopicSpan(topic, false);
            }
        } else {
            skipTopicTrigger = false;
            topicText.setText("# " + draft.summary + " #");
            applyTopicSpan(draft.summary, false);
        }

    }


    /**
     * Adapter callback: the album tile opens the multi-image picker and shows the grid.
     */
    @Override
    public void onAlbumClick() {
        pickImages();
        showImageGrid();
    }

    /**
     * Adapter callback: the camera tile opens the media picker and shows the grid.
     */
    @Override
    public void onCameraClick() {
        pickMedia();
        showImageGrid();
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Removes the image, then redraws the grid.
     */
    @Override
    public void onDeleteItem(int position) {
        imageAdapter.removeImage(position);

        imageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAddPhotoClick() {
        pickImages();
    }

    /**
     * Logs the event, then runs pickVideo once storage permission is granted, or shows the
     * permission dialog otherwise.
     */
    @Override
    public void onFilterClick() {
        MeshowUtilActionEvent.insertEvent("90", "9006");
        FileUtils.checkStoragePermission(activity, () -> pickVideo(), () -> Util.checkPermissionsDialog(Permission.Group.STORAGE, false));
    }

    /**
     * A tap on the popup root closes it without saving.
     */
    private void onInputPopupClick(View v) {
        inputPopup.dismiss();
    }


    private void onCloseClicked(View v) {
        confirmClose();
    }

    /**
     * Looks up and wires every view in the inflated body. It sets up the contentEdit watcher and
     * the grid adapter (4 columns, capped at maxPickCount), sets the title and action text, and
     * starts with every panel hidden. It must run before anything touches the view fields.
     */
    public void bindViews(View content) {
        anchorView = content.findViewById(R.id.kk_anchor_view);
        // action_take_photo opens the multi-image picker, action_filter_image the media picker,
        // and edit_topic the storage-checked video picker.
        View takePhotoButton = content.findViewById(R.id.action_take_photo);
        takePhotoButton.setOnClickListener(this::onPickImageClick);

        View filterButton = content.findViewById(R.id.action_filter_image);
        filterButton.setOnClickListener(this::onPickMediaClick);

        View editTopic = content.findViewById(R.id.edit_topic);
        editTopic.setOnClickListener(this::onPickVideoClick);


        topicText = (TextView) content.findViewById(R.id.header_topic);
        contentEdit = (EditText) content.findViewById(R.id.content_edit);
        contentEdit.setOnClickListener(this::onContentClick);

        // Keeps the badge in step with typing: deleting at the start either redraws the badge or
        // clears the topic, and every change copies the text after the badge into draft.content.
        contentEdit.addTextChangedListener(new TextWatcher() {
            // Text after the last change; only the logging check in beforeTextChanged reads it.
            CharSequence deleteString = "";
            // Set when a deletion at the start clears the topic; afterTextChanged then replaces
            // the text with it, trimmed.
            CharSequence availText;
            int startSelection;
            int beforeAfter;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                //首字符 触发按钮
                Log.logNetwork("hsw", "txtlength before " + start + "," + before + "," + after);
                // Kept for restoreCursor and for the two-character check in afterTextChanged.
                startSelection = start;
                beforeAfter = after;
                availText = null;
                // Matches a deletion (after 0, before at least 1) starting at index 0 or 1,
                // touching the badge or the space after it. For example, backspacing the space in
                // ", hi" gives start 1, before 1, after 0. With a topic, the first such deletion
                // only redraws the badge in insertMode; the next one clears the topic.
                if ((start == 1 || start == 0) && before >= 1 && after == 0) {
                    if (!skipTopicTrigger && !TextUtils.isEmpty(draft.summary)) {
                        //是主题
                        skipTopicTrigger = true;
                        applyTopicSpan(draft.summary, true);
                        return;
                    }
                    draft.summary = "";
                    topicText.setText("");
                    // s is the text before the deletion. Dropping its first character removes the
                    // badge: ", hi" gives " hi", which afterTextChanged trims to "hi".
                    availText = s.subSequence(1, s.length());
                    topicText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(deleteString) && start == 0 && before == deleteString.length() && after > 0) {
                    Log.logNetwork("hsw", "txtlength bef " + s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.logNetwork("hsw", "txtlength onchange " + start + "," + before + "," + count + " " + s);
            }


            @Override
            public void afterTextChanged(Editable s) {

                deleteString = s.toString();
                if (!TextUtils.isEmpty(availText)) {
                    // setText runs the watcher again. With no topic, the new text "hi" does not
                    // start with ",", so that pass draws a default-topic badge and content ends up
                    // as " hi".
                    contentEdit.setText(availText.toString().trim());
                } else {
                    // With a topic, the first character is the badge, so content is everything
                    // after it.
                    if (!TextUtils.isEmpty(draft.summary) && s.length() >= 1) {
                        draft.content = s.toString().substring(1);
                    }
                    // Without a topic, text that does not start with "," has no badge, so the
                    // default-topic badge is added. Text that does start with "," has one, so it
                    // is dropped from content.
                    if (TextUtils.isEmpty(draft.summary)) {
                        draft.content = s.toString();
                        if (!draft.content.startsWith(",")) {
                            String topic = ResourceUtil.getStringById(2131822118);
                            applyTopicSpan(topic, false);
                        } else {
                            draft.content = s.toString().substring(1);
                        }
                    }
                    // 稍后把光标移回内容输入位置
                    if (beforeAfter == 2) {
                        // Only when the change inserted exactly 2 characters; the caret moves to
                        // start plus 2 50 ms later. Start 3 gives caret 5.
                        mainHandler.postDelayed(() -> restoreCursor(), 50);
                    }
                }

            }

            // Does nothing while skipTopicTrigger is set. setSelection throws
            // IndexOutOfBoundsException past the end, and any such exception is swallowed.
            private void restoreCursor() {
                //恢复当前输入的点选择
                try {
                    if (!skipTopicTrigger) {
                        contentEdit.requestFocus();
                        contentEdit.setSelection(startSelection + 2);
                    }
                } catch (Exception e) {
                }
            }
        });

        bindImageViews(content);


        scrollView = (ScrollView) content.findViewById(R.id.scrollView);
        scrollView.setVisibility(View.VISIBLE);
        imageGrid = (LabelGridView) content.findViewById(R.id.image_grid);
        // Starts at 4 columns; the adapter can change this later through setImageColumns.
        imageGrid.setNumColumns(4);
        imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        imageAdapter = new PublishMultiSelectAdapter(activity);
        imageAdapter.setMaxCount(maxPickCount);
        // Grid count changes go to updateCountColor, which keeps hasImage and the action colour in
        // step.
        imageAdapter.setImageCountChangeListener(this::updateCountColor);
        hintView = content.findViewById(R.id.kk_publish_hint_view);
        // The adapter's onAddViewBound shows hintView and its onBindView hides it.
        imageAdapter.setHintViewListener(new PublishMultiSelectAdapter.HintViewListener() {
            @Override
            public void onBindView() {
                hintView.setVisibility(View.GONE);
            }

            @Override
            public void onAddViewBound() {
                hintView.setVisibility(View.VISIBLE);
            }
        });
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setPublishAction(this);
        imageAdapter.setNumColumnsListener(this::setImageColumns);


        albumPanel = content.findViewById(R.id.media_panel);
        pickerView = content.findViewById(R.id.picker);
        View closeButton = content.findViewById(R.id.layout_top_tool);
        closeButton.setOnClickListener(this::onBackClicked);
        TextView title = (TextView) content.findViewById(R.id.kk_hall_tab_title);
        title.setText(2131822160);

        actionText = (TextView) content.findViewById(R.id.right_btnText);
        // Starts with the inactive colour and hasImage false; a tap runs publish.
        actionText.setText(2131822151);

        actionText.setTextColor(ResourceUtil.getColor2(2131100533));
        hasImage = false;
        actionText.setOnClickListener(this::publish);

        // Tapping the header topic text opens the topic popup.
        content.findViewById(R.id.header_topic).setOnClickListener(this::focusTopicInput);
        commodityContainer = (RelativeLayout) content.findViewById(R.id.commodity_layout);
        emptyCommodityLayout = (RelativeLayout) content.findViewById(R.id.commodity_empty_layout);
        addProductLayout = (RelativeLayout) content.findViewById(R.id.commodity_product_layout);
        addProductLayout.setOnClickListener(this::onCommodityEmptyClick);
        commodityContainer.setVisibility(View.GONE);
        emptyCommodityLayout.setVisibility(View.GONE);
        addProductLayout.setVisibility(View.GONE);
        productButton = (Button) content.findViewById(2131300683);
        productImage = (ImageView) content.findViewById(R.id.product_img);
        productNameText = (TextView) content.findViewById(R.id.product_name);
        priceText = (TextView) content.findViewById(R.id.product_price);
        discountText = content.findViewById(R.id.product_discount);
        discountText.setVisibility(View.GONE);
        originalPriceText = (TextView) content.findViewById(R.id.product_price_origin);
        emptyCommodityLayout.setOnClickListener(v -> onTopicPanelClick(v));
        // Every panel starts hidden; show4 then picks the starting one.
        hideAllPanels();

    }

    /**
     * Any count above 0 turns the action active and sets hasImage; 0 reverts both.
     */
    private void updateCountColor(int imageCount) {
        if (imageCount > 0) {
            actionText.setTextColor(ResourceUtil.getColor2(2131100865));
            hasImage = true;
        } else {
            actionText.setTextColor(ResourceUtil.getColor2(2131100533));
            hasImage = false;
        }
    }

    /**
     * Tapping the preview plays the file, and the clear button removes it.
     */
    private void bindImageViews(View content) {
        imagePanel = content.findViewById(R.id.image_panel);
        pickedImageView = (ImageView) imagePanel.findViewById(R.id.image);
        pickedImageView.setOnClickListener(this::previewMedia);

        clearImageButton = imagePanel.findViewById(R.id.clear_image);
        clearImageButton.setOnClickListener(this::clearPickedImage);
    }

    /**
     * Default starting state for show4: album and picker hidden, commodity panel refreshed.
     */
    private void resetPanels() {
        albumPanel.setVisibility(View.GONE);
        updateCommodityPanel();
        pickerView.setVisibility(View.GONE);
    }

    /**
     * Runs on every dismissal: it reports isSuccess to the callback, then releases.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        if (this.resultCallback != null) {
            resultCallback.accept(isSuccess);
        }
        release();

    }

    public void pickImages() {
        MeshowUtilActionEvent.insertEvent("90", "9004");
        // Asks only for the remaining slots; if the limit were 9 with 3 images held, up to 6 more.
        YImagePickUtil.pickMultipleImagesWithLimit(activity, true, maxPickCount - imageAdapter.getImageCount(), imagesCallback);
    }

    /**
     * In topic mode it only leaves that mode; invalid media stops it without publishing. With grid
     * images it uploads their files through publishFiles; otherwise it sends the draft through
     * publishVideo, using the path in source.nickname. It then sets isSuccess, notifies
     * refreshListener and dismisses, so onDialogDismissed reports true.
     */
    private void publish(View v) {
        if (isEditMode) {
            showNormalMode();
            return;
        }

        if (isMediaInvalid()) {
            return;
        }

        int imgCount = imageAdapter.getImageCount();
        if (imgCount > 0) {
            List<File> files = new ArrayList<>();

            for (int i = 0; i < imgCount; i++) {
                // Files are built in adapter order, from index 0 up to imgCount.
                files.add(new File(imageAdapter.getImagePaths().get(i)));
            }
            DynamicPublishManager.getInstance().publishFiles(draft, files).publishPending();
            MeshowUtilActionEvent.insertNormalPage(activity, !TextUtils.isEmpty(selectedTopic) ? "88" : "90", "9003");
        } else {
            MeshowUtilActionEvent.insertNormalPage(activity, !TextUtils.isEmpty(selectedTopic) ? "88" : "90", "9002");
            DynamicPublishManager.getInstance().publishVideo(draft).publishPending();
        }
        isSuccess = true;
        if (this.refreshListener != null) {
            refreshListener.onRefresh();
        }
        dialog.dismiss();


    }

    /**
     * Sets the dialog's theme and key listener, blocks closing on an outside touch, and routes
     * dismissal to onDialogDismissed. bindViews must run before reloadTopicState, and the returned
     * object allows chaining into show4.
     */
    public PublishDialog createDialog() {
        dialog = new Dialog(activity, 2131886622);
        dialog.setOnKeyListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(this::onDialogDismissed);

        View body = LayoutInflater.from(activity).inflate(2131493740, null);
        body.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(body);
        reloadTopicState();
        dialog.setContentView(body);
        return this;
    }


    /**
     * Requests topic suggestions and clears the commodity list unless isKeepingCommodities was
     * set.
     */
    private void reloadTopicState() {
        requestRecommendTopics();
        if (!isKeepingCommodities) {
            mCommodityList.clear();

        }
    }

    /**
     * The response goes to applyTopicResult.
     */
    private void requestRecommendTopics() {
        HttpTaskManager.getInstance().enqueueTask(
                new GetRecommendTopicOrCommentReq(1, 3, result -> applyTopicResult(result)));
    }

    /**
     * Replaces the suggestion list; the topic popup reads it the next time it opens.
     */
    private void applyTopicResult(TopicCommentParser topicCommentParser) throws Exception {
        recommendTopics = topicCommentParser.topicItems;

    }

    /**
     * Cancels the dialog, empties the grid adapter, drops the result callback, clears the
     * commodities and unregisters the HttpMessageDump key taken in the constructor.
     */
    public void release() {
        if (dialog != null) {
            dialog.cancel();

        }
        if (imageAdapter != null) {
            imageAdapter.clearImages();
        }
        if (resultCallback != null) {
            resultCallback = null;
        }
        if (mCommodityList != null) {
            mCommodityList.clear();
        }

        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpTag);
    }

    /**
     * Sets showMode to 2 for show4 and returns this for chaining.
     */
    public PublishDialog asImagePreview() {
        this.showMode = 2;
        return this;
    }


    /**
     * The flag has to be set before createDialog, because reloadTopicState reads it there.
     */
    public PublishDialog createKeepingCommodities(boolean keepingCommodities) {
        isKeepingCommodities = keepingCommodities;
        return createDialog();
    }

    /**
     * Does nothing until createDialog has run. Mode 2 previews the stored path or falls back to
     * the grid with the picker; mode 1 opens the album panel; anything else resets the panels. It
     * then shows the dialog and logs page event "99".
     */
    public PublishDialog show4() {
        if (dialog != null) {
            if (showMode == 2) {
                if (draft.source != null && !TextUtils.isEmpty(draft.source.nickname)) {
                    showPickedImage(draft.source.nickname);
                } else {
                    hideAlbumPanel();
                    showImageGrid();
                }
            } else if (showMode == 1) {
                showAlbumPanel();
            } else {
                resetPanels();
            }
            dialog.show();
            MeshowUtilActionEvent.insertNormalPage(activity, TextUtils.isEmpty(selectedTopic) ? "90" : "88", "99");
        }

        return this;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Consumes both the down and up events of a first back press, so the dialog's own cancel
        // never runs; only the up event runs confirmClose. Repeats of a held key are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                confirmClose();
                MeshowUtilActionEvent.insertPageState(activity, TextUtils.isEmpty(selectedTopic) ? "90" : "88", pageId, false, true);

            }
            return true;
        }
        return false;
    }

    /**
     * Reverses switchToTopicMode: it restores the scroll view and label, chooses the colour from
     * hasImage, and refreshes the commodity panel.
     */
    private void showNormalMode() {
        isEditMode = false;
        scrollView.setVisibility(View.VISIBLE);
        actionText.setText(2131822151);
        if (hasImage) {
            actionText.setTextColor(ResourceUtil.getColor2(2131100865));
        } else {
            actionText.setTextColor(ResourceUtil.getColor2(2131100533));
        }
        updateCommodityPanel();
    }


    /**
     * Stores the topic as both the baseline and the draft summary, draws its badge, and sets
     * preview mode. refreshTopicText touches bound views, so this must follow createDialog.
     */
    public PublishDialog presetTopic(String topic) {
        selectedTopic = topic;
        draft.summary = topic;
        refreshTopicText();
        return asImagePreview();
    }


}
