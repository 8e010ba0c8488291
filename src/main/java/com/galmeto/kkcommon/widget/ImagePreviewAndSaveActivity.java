/*
 * Shows birthday splash images passed as a JSON list in the "birthdayViewData" intent extra,
 * keeping only nodes whose splashBusinessType is 2. onCreate reads the extra, and initView parses
 * it, wires the clicks, places the close button and avatar, and shows the first node. Each tap on
 * the preview container moves currentIndex through splashNodes and wraps to the start, replacing
 * the image and the bottom text lines. The save button renders contentLayout to a bitmap, writes
 * it to the gallery and reports the outcome with a toast.
 */
package com.galmeto.kkcommon.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.cfg.SplashManager;
import com.galmeto.kkcommon.databinding.KkImagePreviewAndSaveLayoutBinding;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览，保存Activity 生日function
 */
public class ImagePreviewAndSaveActivity extends BaseActivity {

    private KkImagePreviewAndSaveLayoutBinding binding;
    private String birthdayData = "";
    /**
     * Index of the node showNextSplash displays next; it is back in 0..size-1 after each advance.
     */
    private int currentIndex = 0;
    private ArrayList<SplashManager.SplashNode> splashNodes = new ArrayList<>();

    @Override
    public StatusBarConfig getStatusBarConfig() {
        // Immersive mode lets the layout draw under the status bar, which is why initView pushes
        // the close button down by the status bar height.
        return new StatusBarConfig().setImmersive(true).setLightMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = KkImagePreviewAndSaveLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent() != null) {
            // birthdayData may be null here when the extra is absent; the TextUtils.isEmpty check
            // in initView covers both null and empty.
            birthdayData = getIntent().getStringExtra("birthdayViewData");
        }
        initView();
    }

    private void initView() {
        binding.secondaryImage.setOnClickListener(this::closeActivity);
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl())) {
            GlideUtil.loadOrPlaceholderWrap(CommonSetting.getInstance().getSex(), CommonSetting.getInstance().getAvatarUrl(), binding.avatarImage);
        }
        if (!TextUtils.isEmpty(birthdayData)) {
            try {
                // A malformed string throws and lands in the catch, so splashNodes stays empty and
                // nothing is shown.
                ArrayList<SplashManager.SplashNode> dataArray = GsonUtil.fromJsonType(birthdayData, new TypeToken<List<SplashManager.SplashNode>>() {
                }.getType());
                if (dataArray != null && dataArray.size() > 0) {
                    splashNodes = new ArrayList<>();
                    for (SplashManager.SplashNode node : dataArray) {
                        // Only type 2 nodes are kept; if none match, splashNodes ends up empty and
                        // showNextSplash does nothing.
                        if (node.splashBusinessType == 2) {
                            splashNodes.add(node);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.previewContainer.setOnClickListener(this::onNextClick);
        binding.saveImage.setOnClickListener(this::onSaveClick);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.secondaryImage.getLayoutParams();
        // Adds to the layout's own margin, e.g. 20 px from the XML plus a 60 px status bar gives
        // 80 px.
        layoutParams.topMargin = layoutParams.topMargin + Global.statusBarHeight;
        binding.secondaryImage.setLayoutParams(layoutParams);
        // Shows node 0 and moves currentIndex to 1, or back to 0 when there is only one node.
        showNextSplash();

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.avatarImage.getLayoutParams();
        marginLayoutParams.topMargin = calculateTopMargin();
        binding.avatarImage.setLayoutParams(marginLayoutParams);
    }

    private void onNextClick(View view) {
        showNextSplash();
    }

    private void onSaveClick(View view) {
        saveImage();
    }

    private void saveImage() {
        try {
            // Captures contentLayout as currently drawn, so the saved picture holds the image,
            // avatar and text shown at that moment.
            Bitmap bitmap = Util.getViewBitmap(binding.contentLayout);
            // The millisecond timestamp keeps file names apart across saves; the first callback
            // runs on success and the second on failure.
            Util.saveBitmapToGallery(this, bitmap, "KK_birthday_" + System.currentTimeMillis() + ".jpg", () -> {
                Util.showToast(R.string.kk_save_success);
            }, () -> {
                Util.showToast(R.string.kk_save_failed);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one centered, window-wide line for the bottom bar; a null item gives null, which
     * showNextSplash skips.
     */
    private TextView createTextView(SplashManager.TextItem item) {
        if (item == null) {
            return null;
        }
        TextView textView = new TextView(this);
        textView.setWidth(Global.windowWidth);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.text);
        // The size is taken in sp, the unit TextView.setTextSize(float) uses.
        textView.setTextSize(item.textSize);
        // textColor must be a string Color.parseColor accepts, such as "#FFFFFF"; other values
        // make it throw IllegalArgumentException.
        textView.setTextColor(Color.parseColor(item.textColor));
        textView.setPadding(0, Util.dp2px(5f), 0, 0);
        return textView;
    }

    /**
     * 背景图按 9:16 且 Aspect Fill 以屏幕中心为裁剪中心铺满，
     * 所以需要根据具体所剩尺寸做次动态适配
     */
    private int calculateTopMargin() {
        int screenHeight = Global.getScreenHeight();
        // Height of a 9:16 image stretched to the window width, e.g. 1080 px wide gives 1920 px.
        int realHeight = (int) (Global.windowWidth * 1.7777778f);
        if (screenHeight > realHeight) {
            // Screen taller than the image: the margin is a fixed fraction of the screen height,
            // e.g. 2340 px gives 316 px.
            return (int) (screenHeight * 0.13541667f);
        } else {
            // Image taller than the screen, so half the overflow is cropped off the top; e.g.
            // realHeight 1920 and screen 1800 give 260 - 60 = 200 px, never below 35 dp.
            int result = (int) (realHeight * 0.13541667f - (realHeight - screenHeight) / 2f);
            if (result < Util.dp2px(35f)) {
                result = Util.dp2px(35f);
            }
            return result;
        }
    }

    private void showNextSplash() {
        if (splashNodes != null && splashNodes.size() > 0 && currentIndex < splashNodes.size()) {
            SplashManager.SplashNode node = splashNodes.get(currentIndex);
            if (node != null) {
                GlideUtil.loadImage(binding.imagePreview, node.splashUrl);
                if (node.textList != null && node.textList.size() > 0) {
                    // The bottom bar is cleared and refilled only for nodes that carry text items.
                    binding.bottomBar.removeAllViews();
                    ArrayList<SplashManager.TextItem> textList = node.textList;
                    for (SplashManager.TextItem textItem : textList) {
                        TextView textView = createTextView(textItem);
                        if (textView != null) {
                            binding.bottomBar.addView(textView);
                        }
                    }
                }
            }
            currentIndex++;
            // Wraps around: with three nodes, successive taps show 0, 1, 2, 0 and so on.
            if (currentIndex >= splashNodes.size()) {
                currentIndex = 0;
            }
        }
    }

    private void closeActivity(View view) {
        finish();
    }
}
