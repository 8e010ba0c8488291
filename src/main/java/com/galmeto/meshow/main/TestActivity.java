/*
 * A manual test screen that tries out many shared widgets and services in one onCreate pass.
 * onCreate sets the layout, binds infoView and reads the injected info extra. It then sets up
 * image views, starts bezier animations on the star views, and queues HTTP requests, one of which
 * passes a short-URL result into a long-URL request. Most results go only to the log or a toast.
 * The nested MusicTxtView draws text with a partial colour clip, measured with the static
 * measureTextWidth, and MaskTextView cuts a striped hole into its text.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

import com.bun.miitmdid.R;
import com.galmeto.complib.viewbind.ViewBinder;
import com.galmeto.kkannotation.Autowired;
import com.galmeto.kkannotation.Bind;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.BatchEncryptPhoneOrIdCardReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetLongUrlReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetShortUrlReq;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKScript;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.animator.KKAnimatorFactory;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.ImagePreviewAndSaveActivity;
import com.galmeto.kkcommon.widget.like.LikeView;
import com.galmeto.kkimageview.view.GaussianBlurImageView;
import com.galmeto.kkimageview.view.RoundAngleImageView;
import com.galmeto.meshow.AppValidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/testT", desc = "测试")
public class TestActivity extends BaseActivity {


    @Autowired
    public String info;
    @Bind(R.id.info)
    public MaskTextView infoView;
    private Button button;
    private Button secondButton;
    private Button likeButton;
    private LikeView likeView;

    /**
     * Method reference, so invoking it sends the value through onResult, which logs it via
     * logResult and again with this activity's identity.
     */
    Callback1<String> resultCallback = this::onResult;
    int testCount = 0;

    private void onLikeClick(View button) {
        likeView.emitLike();
    }

    private void onResult(String result) {
        logResult(result);
        Log.i("devA", "test=result in main callback1 " + result + " " + this);
    }

    private void showDialog() {
        new KKDialog.Builder(this)
                .setMessage("haha")
                .setSubMessage("content")
                .create2()
                .show();
    }

    /**
     * The small image loads first. The blur step is posted to run after the current UI work, so it
     * starts once the small image's load request has been issued.
     */
    private void loadImages() {
        ImageView bigImage = findViewById(R.id.image_big);
        ImageView smallImage = findViewById(R.id.image);
        GlideUtil.loadResource(smallImage, R.drawable.room_actor_more_btn);
        smallImage.post(() -> showBlurredImage(smallImage, bigImage));
    }

    private void openPreview(View button) {
        Intent intent = new Intent(this, ImagePreviewAndSaveActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the source bitmap size right away, then posts a second log for the target so it runs
     * after the asynchronous load has had a chance to set its drawable.
     */
    private void showBlurredImage(ImageView original, ImageView target) {
        logImageMemory(original);
        GlideUtil.loadResource(target, R.drawable.room_actor_more_btn);
        // Posting to original's queue puts the second log after this call returns, giving the
        // target's load time to set a drawable before it is read.
        original.post(() -> logImageMemoryDeferred(target));
    }

    /**
     * The id is resolved here, so it must exist in the current layout or the animator gets a null
     * view. The duration and dest arguments are passed to addPoints as its fifth and sixth values,
     * after the two fixed points at the horizontal centre. The animation itself always lasts 2000
     * ms.
     */
    private void animateView(int id, int duration, int dest) {
        View view = findViewById(id);
        KKAnimatorFactory.bezier()
                .addPoints(Global.windowWidth / 2, Util.dpToPxDensity(50),
                        Global.windowWidth / 2, Util.dpToPxDensity(750),
                        duration, dest)
                .setDuration(2000).setView(view).build().start();
    }

    private void logImageMemory(ImageView view) {
        Drawable drawable = view.getDrawable();

        // A view whose load has not finished yet has no drawable, which is the case the deferred
        // call tries to avoid.
        if (drawable == null) {
            Log.i("devA", "image memory drawable is null!");
            return;
        }

        Bitmap bitmap = null;
        // Only BitmapDrawable exposes a bitmap. Any other drawable type leaves bitmap null and
        // returns without logging.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (bitmap == null) {
            return;
        }
        Log.i("devA", "image memory bitmap width = " + bitmap.getWidth() + " bitmap height = " + bitmap.getHeight());
        // getAllocationByteCount needs API 19. For a 100×100 ARGB_8888 bitmap it reports at least
        // 40,000 bytes, 4 per pixel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.i("devA", "image memory usage = " + bitmap.getAllocationByteCount());
        }
    }

    private void logImageMemoryDeferred(ImageView view) {
        logImageMemory(view);
    }

    /**
     * Sums each character's width rounded up rather than measuring the string as a whole. For
     * widths 10.2 and 10.7 the result is 11 + 11 = 22. A null or empty text gives 0.
     */
    public static int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < len; i++) {
            textWidth += (int) Math.ceil(widths[i]);
        }
        return textWidth;
    }

    @Override
    public void onBackPressed() {
        showDialog();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_launcher_args);
        // Binding has to follow setContentView so infoView can be found. The next logs call
        // infoView.getId and would throw if it were still null.
        ViewBinder.bind(this);
        Log.e(TAG, ">>>onCreate RoomLauncher eeee " + getClass().getSimpleName());
        Log.e(TAG, ">>>onCreate RoomLauncher eeee " + infoView.getId());
        Log.i(TAG, ">>>onCreate RoomLauncher ddddd " + info);
        System.out.println(TAG + ">>>onCreate RoomLaunche syso");
        System.out.println(TAG + ">>>onCreate RoomLaunche syso" + getClass().getSimpleName());
        Log.d(TAG, ">>>onCreate RoomLauncher test " + info);
        // info may be null when the extra is absent, in which case string concatenation shows the
        // word null before the text.
        infoView.setText(info + "假装我是一条弹幕，一条有思想的弹幕");

        String a = "哈哈\n\t哈哈";
        // Inside a character class the bar is a literal, so this removes newlines, carriage
        // returns and bar characters. "哈哈\n\t哈哈" becomes "哈哈\t哈哈", keeping the tab.
        Pattern p = Pattern.compile("[\n|\r]");
        Matcher m = p.matcher(a);
        String f = m.replaceAll("");
        Util.showShortToastAsync("haha" + " " + Util.getNetworkStatus(this) + " " + f);


        RoundAngleImageView img1 = findViewById(R.id.view_round_angle);
        img1.setImage(R.drawable.test_bg);
        img1.setRadius(Util.dpToPxDensity(50));
        // The colour's alpha byte is 00, so the 10dp border is drawn fully transparent.
        img1.setBorder(0x00EE0F0F, Util.dpToPxDensity(10));
        img1.setRoundCorners(true, false, true, false);

        GaussianBlurImageView img2 = findViewById(R.id.view_gaussian_blur);
        img2.setImage(R.drawable.test_bg);

        findViewById(R.id.show_photo).setOnClickListener(this::openPreview);
        initUnused();
        button = findViewById(R.id.button);
        button.setOnClickListener(view -> {


        });
        secondButton = findViewById(R.id.button1);
        secondButton.setOnClickListener(view -> {

        });
        findViewById(R.id.test_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a two-entry list, the first empty, for batch encryption. The callback only
                // looks at the returned list when the parser reports success and the data is
                // non-null.
                ArrayList<String> list = new ArrayList<>();
                list.add("");
                list.add("110101190001011234");
                HttpTaskManager.getInstance().enqueueTask(
                        new BatchEncryptPhoneOrIdCardReq(list,
                                (IHttpCallback<DataListParser<String>>) parser -> {
                                    if (parser.isSuccess()) {
                                        ArrayList<String> l = (ArrayList<String>) parser.getData();
                                        if (l != null) {
                                            int size = l.size();
                                        }
                                    }
                                }
                        )
                );
            }
        });
        findViewById(R.id.test_file_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the four directory paths that FileUtils resolves, all on one line.
                Log.d("devB", "getExtraOutputPath---" + FileUtils.getExtraOutputDirectory() + "  getApkDownloadFile---" + FileUtils.getExternalDownloadsDirectory()
                        + "  getBasePath---" + FileUtils.getMeShowDirectory() + "  getNeedPermSdCardPath---" + FileUtils.getPicturesDirectory());
            }
        });
        findViewById(R.id.test_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("devB", "crop---path = " + KKCommonApplication.getInstance().getExternalFilesDir("imagePicker"));
            }
        });
        loadImages();
        AnimProgressBar proBar = findViewById(R.id.pro);
        proBar.showLoading();
        initStubs();
        new AppValidUtils(this).checkSignature();

        String visitor = "111";
        // The template mixes a positional $0 with named placeholders. setArgs supplies visitor and
        // "222" as the arguments.
        KKScript.KKScriptStringParser message = new KKScript.KKScriptStringParser().setTemplate("c=$0&a=$visitor&uid=$user.userId&n=$user.nickName&ver=$util.verCode").setArgs(visitor, "222");
        // The template result is built and logged on a pool thread, not the main thread. This
        // works because message is effectively final and captured.
        KKThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Log.i("KKScript", message.getResult());
            }
        });
        // The screen is split into ninths. For a 1080 px window the width is 120, so the first
        // three stars get 360, 600 and 840, with 150dp as their last value. The next four get 120,
        // 360, 600 and 840 with 250dp.
        int width = Global.windowWidth / 9;
        animateView(R.id.loading_star1, 3 * width, Util.dpToPxDensity(150));
        animateView(R.id.loading_star2, 5 * width, Util.dpToPxDensity(150));
        animateView(R.id.loading_star3, 7 * width, Util.dpToPxDensity(150));
        animateView(R.id.loading_star4, width, Util.dpToPxDensity(250));
        animateView(R.id.loading_star5, 3 * width, Util.dpToPxDensity(250));
        animateView(R.id.loading_star6, 5 * width, Util.dpToPxDensity(250));
        animateView(R.id.loading_star7, 7 * width, Util.dpToPxDensity(250));
        View star = findViewById(R.id.loading_star);
        // This star gets a longer flat list of values after the same two centre values, ending
        // with width and 150dp. Its animation runs for 5000 ms instead of 2000.
        KKAnimatorFactory.bezier()
                .addPoints(Global.windowWidth / 2, Util.dpToPxDensity(50),
                        Global.windowWidth / 2, Util.dpToPxDensity(750),
                        500, 600, 700, 100,
                        400, 900, 300, 100,
                        width, Util.dpToPxDensity(150))
                .setDuration(5000).setView(star).build().start();

        // The long-URL request is only queued from the short-URL callback, so it always runs
        // second and receives the short result as its input.
        HttpTaskManager.getInstance().enqueueTask(new GetShortUrlReq("he+llo+hi", new IHttpCallback<SingleValueParser<String>>() {
            @Override
            public void onResponse(SingleValueParser<String> parser) throws Exception {
                Log.i("devA", "get short by post " + parser.getValue());
                HttpTaskManager.getInstance().enqueueTask(new GetLongUrlReq(parser.getValue(), new IHttpCallback<SingleValueParser<String>>() {
                    @Override
                    public void onResponse(SingleValueParser<String> parser) throws Exception {
                        Log.i("devA", "get long by post  " + parser.getValue());
                    }
                }));
            }
        }));

        likeButton = findViewById(R.id.test_like);
        likeButton.setOnClickListener(this::onLikeClick);
        // likeView must be assigned here before any like click, because onLikeClick calls emitLike
        // on it.
        likeView = findViewById(R.id.like);
        likeView.addResource(R.drawable.new_passbuster_btn);
        // 获取已安装的应用程序信息，传入 GET_UNINSTALLED_PACKAGES 表示获取卸载了仍然有保留数据的应用
        final List<ApplicationInfo> packageInfo = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                // 打印应用包名，可以根据包名来判断是否安装了相应的应用
                Log.i("devB", ">>>onCreate RoomLauncher ddddd " + packageInfo.get(i).packageName);
            }
        }
        // 根据包名获取相应的应用信息
        PackageInfo info = null;
        // From here on, info refers to this local PackageInfo and hides the injected String field.
        try {
            // An app that is not installed throws NameNotFoundException, which leaves info null so
            // the version log is skipped.
            info = getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {// 代表安装了支付宝；
            Log.i("devB", ">>>onCreate RoomLauncher eeeee " + info.versionCode);
        }
        // The Handler is on the main looper, so the toast is queued 5000 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(() -> Util.showShortToastAsync("后台测试toast"), 5000);

    }

    private void initUnused() {
    }

    private void initStubs() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void logResult(String result) {
        Log.i("devA", "test=result in main " + result + " " + this);
    }

    public static class TestModel {
    }

    /**
     * Draws a fixed string twice, once fully in blue and then in red clipped to a left part, so
     * the red covers the first two and a half characters. The view's own text is drawn afterwards
     * on top.
     */
    public static class MusicTxtView extends AppCompatTextView {

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Placeholder value. The constructors replace it through initPaints with a value derived
         * from the font metrics.
         */
        float baseline = 35;

        public MusicTxtView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaints();
        }

        public MusicTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaints();
        }

        private void initPaints() {
            fillPaint.setTextSize(Util.dpToPxDensity(22));
            fillPaint.setColor(Color.BLUE);
            clipPaint.setTextSize(Util.dpToPxDensity(22));
            clipPaint.setColor(Color.RED);
            // Half the 22dp text size plus half of (|ascent| − descent) centres the glyphs in a
            // 22dp-high band. With a size of 66 px, ascent −61 and descent 16, the result is 33 +
            // 22.5 = 55.5.
            baseline = Util.dpToPxDensity(22) / 2 + (Math.abs(clipPaint.ascent()) - clipPaint.descent()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawText("我是中国人", 0, baseline, fillPaint);
            int clipWidth = 0;
            // Clip width is the width of the first two characters plus half the third. The ceiling
            // rounding in measureTextWidth can make it slightly wider than the exact glyphs.
            clipWidth += measureTextWidth(clipPaint, "我是");
            clipWidth += measureTextWidth(clipPaint, "中") / 2;
            //绘制显示区域
            canvas.save();
            // The clip height matches the 22dp text size, so only the band where the text sits is
            // recoloured.
            canvas.clipRect(0, 0, clipWidth, Util.dpToPxDensity(22));
            canvas.drawText("我是中国人", 0, baseline, clipPaint);
            // Restoring removes the clip, so super.onDraw renders the TextView's own text without
            // it.
            canvas.restore();
            super.onDraw(canvas);
        }
    }

    /**
     * A TextView that erases the middle third of its rendered content. It draws into an offscreen
     * layer, then applies a stripe mask with DST_OUT before the layer is merged back.
     */
    public static class MaskTextView extends AppCompatTextView {

        /**
         * One paint is shared by saveLayer and by the mask draw. Its xfermode has to be cleared
         * after each mask draw.
         */
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap maskBitmap;
        Bitmap overlayBitmap;
        /**
         * DST_OUT keeps the destination only where the source is transparent. Opaque mask pixels
         * punch holes in the drawn text.
         */
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        /**
         * Cached in onMeasure and used as the layer bounds in onDraw, so a draw before the first
         * measure would use zero sizes.
         */
        int measuredWidth;
        int measuredHeight;

        public MaskTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            setupLayer();
        }

        private void setupLayer() {
            // Software rendering is used so the offscreen layer and DST_OUT blending run on the
            // CPU for this view.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onDraw(Canvas canvas) {
            //saveLayer
            int layerRestorePoint = canvas.saveLayer(0, 0, measuredWidth, measuredHeight, paint);
            // The text goes into the saved layer first, so the mask only removes this view's own
            // pixels, not what is drawn behind it.
            super.onDraw(canvas);
            paint.setXfermode(xfermode);
            // maskBitmap comes from onMeasure. onDraw depends on measure having already run.
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            // Clearing the mode keeps the next onDraw's saveLayer from compositing with DST_OUT.
            paint.setXfermode(null);
            canvas.restoreToCount(layerRestorePoint);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
            // Each measure pass allocates two new bitmaps at the current size.
            maskBitmap = createStripeMask(measuredWidth, measuredHeight);
            overlayBitmap = createColorBitmap(measuredWidth, measuredHeight);
        }


        public Bitmap createStripeMask(int width, int height) {
            // Bitmap.createBitmap rejects a zero width or height, so a measured size above zero is
            // required.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A fully transparent colour on a fresh, already transparent bitmap leaves the outer
            // thirds clear, so DST_OUT keeps the text there.
            paint.setColor(Color.parseColor("#00ffffff"));
            // Integer division splits the width into columns. For width 300 the edges are 100 and
            // 200. For 301 they are also 100 and 200, so the last column is one pixel wider.
            canvas.drawRect(new Rect(0, 0, width / 3, height), paint);
            canvas.drawRect(new Rect(width / 3 * 2, 0, width, height), paint);
            paint.setColor(Color.parseColor("#ffffff"));
            // The opaque white middle third is the only area DST_OUT removes from the text.
            canvas.drawRect(new Rect(width / 3, 0, width / 3 * 2, height), paint);
            return bitmap;
        }

        public Bitmap createColorBitmap(int width, int height) {
            // A solid opaque magenta bitmap filling the measured size.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#ff00ff"));
            canvas.drawRect(new Rect(0, 0, width, height), paint);
            return bitmap;
        }

        public MaskTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setupLayer();
        }
    }

}
