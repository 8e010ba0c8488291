/*
 * Base class for one HTTP request that runs on a worker thread. A subclass supplies the URL,
 * request type and parser, and run() opens the connection, reads the whole body, parses it and
 * shows any error on screen. run() goes through openConnection2, readStream and parseResponse;
 * parseResponse stores the parser in cachedParser and the result code in errorCode. shouldDeliver
 * then decides whether deliverResult turns that code into a toast or dialog on the main thread.
 * Responses taken from the cache come in through handleResponse instead of the network. A task
 * built with a context registers as its destroy listener, and when that context is destroyed the
 * task is canceled and drops its callback and context.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.CallSuper;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.TCallback0;
import com.galmeto.kkbasiclib.callbacks.TCallback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.TimeWatcher;
import com.galmeto.kkcommon.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 *
 * The type Http task.
 *
 * @param <T> the type parameter
 *  http 请求任务 HttpTask
 *  功能： 统一管理http请求，统一管理请求的参数及返回值解析
 *  包括几个执行平台，以及自动不同的错误处理
 *  传入的context是当前请求发出的界面，如果不是，请使用不带context的构建函数，防止context释放后无法释放资源。
 *  如果是静默模式或者任务在后台执行，请适当传入null的context
 */
public abstract class HttpTask<T extends Parser> implements Runnable, KKDialog.OnClickListener, KKBaseContext.DestroyListener,Cloneable {
    /**
     * The constant STATUS_NONE.
     */
    public static int STATUS_NONE = 0;
    /**
     * The constant STATUS_RUNNING.
     */
    public static int STATUS_RUNNING = 1;
    /**
     * The constant STATUS_CANCELED.
     */
    public static int STATUS_CANCELED = 2;
    /**
     * The constant STATUS_FINISHED.
     */
    public static int STATUS_FINISHED = 3;

    /**
     * The Retry requested.
     */
    public boolean retryRequested = false;

    /**
     * The Connect timeout.
     */
// 连接超时时间
    protected int connectTimeout = 20 * 1000;
    /**
     * The Read timeout.
     */
// 读取超时时间
    protected int readTimeout = 20 * 1000;
    /**
     * The Cached parser.
     */
    protected T cachedParser;

    /**
     * Last result code: 0 after an HTTP 200, negative values for connection or read failures, 80
     * after cancel, and otherwise whatever the parser's execute returned. It stays -1 until a
     * connection is tried.
     */
    private long errorCode = -1;
    /**
     * Goes from STATUS_NONE to STATUS_RUNNING in run(), and later to STATUS_FINISHED or
     * STATUS_CANCELED; a task that is already canceled skips the request in run().
     */
    private int status = STATUS_NONE;

    /**
     * Per-task table from response code to message. Subclasses fill it through buildErrors during
     * construction, and getErrorMessage reads it.
     */
    ErrorBuilder errorBuilder = new ErrorBuilder();
    private Context context;
    /**
     * The Callback.
     */
    IHttpCallback<T> callback;
    /**
     * Set to "single" only by the constructors that take a callback; it is null otherwise.
     */
    private String cacheType;
    /**
     * Replacement table for encodeVowels: the character at index j becomes the digit j, so 'a'
     * becomes '0' and '/' becomes '5'.
     */
    char[] vowels = new char[]{'a', 'o', 'e', 'i', 'u', '/'};

    /**
     * The Response code.
     */
    int responseCode = 0;
    /**
     * The Decoded url.
     */
    String decodedUrl = "";

    /**
     * The Tag.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * Instantiates a new Http task.
     */
    public HttpTask() {
        // buildErrors runs inside the base constructor, before any subclass field initializers, so
        // an override must not rely on subclass fields.
        buildErrors(this.errorBuilder);
    }


    /**指定HTTP请求不处理回调，主要指HTTP请求不关联某个UI界面的实例的情况
     * @param context the context
     */
    public HttpTask(Context context) {
        this();
        this.context = context;
        // Registers this task as a destroy listener of the context through runWithKKContext, so
        // onDestroy can cancel it when the screen goes away.
        KKBaseContext.runWithKKContext(context, c -> attachToContextNoCallback(c));
    }

    /**构建HTTP请求时传入KKActivity实例与IHttpCallback回调，
     * @param context the context
     * @param callback the callback
     * Http请求由于是异步操作，请求可能结束时，UI界面已经被销毁。
     * 可以自动取消请求，防止界面销毁后返回内存泄露
     */
    public HttpTask(Context context, IHttpCallback<T> callback) {
        this(callback);
        this.context = context;
        // Goes through the callback constructor first, so cacheType is "single", then registers
        // for the context's destroy event like the context-only constructor.
        KKBaseContext.runWithKKContext(context, c -> attachToContext(c));
    }

    /**
     * Instantiates a new Http task.
     *
     * @param callback the callback
     */
    public HttpTask(IHttpCallback<T> callback) {
        this();
        this.cacheType = "single";
        this.callback = callback;
    }

    /**Attach to Context
     * @param context the context
     */
    private void attachToContext(KKBaseContext context) {
        context.addDestroyListener(HttpTask.this);
    }

    /**attach to ContextNoCallback
     * @param context the context
     */
    private void attachToContextNoCallback(KKBaseContext context) {
        context.addDestroyListener(HttpTask.this);
    }

    /**
     * @return the parsed data bean
     */
    public T getParser() {
        // Creates the parser on first use. showError also calls this when no response was parsed,
        // and the parser then carries only the connection error code set below.
        if (cachedParser == null) {
            cachedParser = createParser();
        }
        if (cachedParser == null) return null;
        // Stamps the request type and the current errorCode on every call, so a parser fetched
        // after a failed connection reports that failure.
        cachedParser.setExpectedCode(getRequestType());
        cachedParser.setResultCode(errorCode);
        return cachedParser;
    }

    /**
     * 显示解析结果的错误提示
     *
     * @param parser the parser
     */
    protected void deliverResult(T parser) {
        try {
            // Two specific result codes get global handling here and skip the usual toast or
            // dialog.
            if(handleErrorCode()){
                return;
            }
            // With the default getResponseCode of 0, bit 0 is clear and the task is silent, so
            // nothing is shown.
            if(!ErrorViewerType.isSilentMode(getResponseCode())){
                // Without a context only toast mode can show anything. Special error codes, which
                // get an error dialog in showParserError, are dropped in this case.
                if (getContext() == null) {
                    if (ErrorViewerType.isToastMode(getResponseCode())) {
                        if (ErrorCode.isSpecialErrorCode(errorCode)) {
                            return;
                        }
                        Util.showShortToastAsync(getErrorMessage(parser));
                    }
                } else {
                    // run() executes on a pool thread and dialogs need the UI thread, so the
                    // display is posted to the context's main looper.
                    new Handler(getContext().getMainLooper()).post(() -> showParserError(parser));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**handle the error codes that need special treatment
     * @return the boolean:
     * "true"  the error was handled here
     * "false"  not handled
     */
    private boolean handleErrorCode() {
        long code = errorCode;
        // Shows a global notice with the request name or type appended via appendErrorCode.
        if (code == 30001005L) {
            Util.showErrorNotice(KKCommonApplication.getInstance(), appendErrorCode(ResourceUtil.getStringById(R.string.error_notice)), false);
            return true;
        }
        if (code == 30001007L) {
            Util.handleAccountError();
            return true;
        }
        return false;
    }

    /**
     * @return the HttpCallback
     */
    public IHttpCallback<T> getCallback() {
        return this.callback;
    }

    @Override
    protected HttpTask clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares errorBuilder, callback,
        // context and cachedParser with this task.
        return (HttpTask) super.clone();
    }

    /**getRequestName
     * @return the Request Client URL
     */
    public String getRequestUrl() {
        return buildUrl();
    }

    /**getRequestTypeName
     * @return the Request Interface Name
     */
    public String getRequestTypeName() {
        // Negative request types are looked up by name in RequestTypeCache. Other types are
        // printed as numbers, so type 12 gives "12".
        if (getRequestType() < 0) {
            return RequestTypeCache.getInstance().get(getRequestType());
        }
        return getRequestType() + "";
    }

    /**getCacheType 获取缓存属性
     * @return the cache type
     */
    public String getCacheType() {
        return cacheType;
    }

    /**按请求类型比较
     * @param thatTask the that task
     * @return the variable to equal or not
     */
    @Override
    public boolean equals(Object thatTask) {
        if (this == thatTask) return true;
        if (thatTask == null) return false;
        if (getClass() != thatTask.getClass()) return false;
        HttpTask that = (HttpTask) thatTask;
        // Two tasks are equal when they have the same class and request type, whatever their URL
        // or parameters. HttpTaskManager relies on this to reject duplicate requests and to remove
        // finished ones.
        if (this.getRequestType() != that.getRequestType()) return false;
        // just request type is enough
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only class and request type.
        return getRequestType();
    }

    /**是否被取消
     * @return is canceled
     */
    public synchronized boolean isCanceled() {
        // Checking the status also cancels the task if its context has been destroyed, which
        // clears callback and context.
        KKBaseContext.runWithKKContext(context, context -> cancelIfContextCanceled(context));
        return this.status == STATUS_CANCELED;
    }

    /**
     * 返回设置应该过滤掉的错误，请返回null，而不是空数组
     *
     * @return the ignored error codes
     */
    public long[] getIgnoredErrorCodes() {
        // The default ignores only code 0, so a result of 0 is not passed to deliverResult and any
        // other code is.
        return new long[]{0};
    }

    /**判断是不是要deliver，不应该deliver的返回false
     * @return the should be deliver or not
     */
    protected boolean shouldDeliver() {
        // Returns false when the code appears in getIgnoredErrorCodes. It also returns false when
        // that method returns null, so nothing is delivered.
        long statusArray[] = getIgnoredErrorCodes();
        if (statusArray == null) return false;
        for (long status : statusArray) {
            if (errorCode == status) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the parser for the response.
     */
    public abstract T createParser();

    /**
     * @return the http method
     */
    public String getHttpMethod() {
        // Any value other than "GET" makes openConnection2 move the query string into the request
        // body.
        return HttpType.HTTP_TYPE_GET;
    }

    /**
     * @return the error handling mode
     */
    protected int getErrorHandlingMode() {
        return 1;
    }

    /**
     * @return the error display mode flags
     */
    public int getResponseCode() {
        // Bit flags read by ErrorViewerType: bit 0 set turns display on, bit 1 clear picks a
        // toast, and bits 1 and 2 both set pick a retry dialog. The default 0 means silent.
        return 0;
    }

    /**
     * @return the retry count
     */
    public int getRetryCount() {
        return 0;
    }

    /**
     * is debug only.
     *
     * @return the boolean
     */
    public boolean isDebugOnly() {
        return false;
    }

    /**
     * Build error.
     *
     * @param builder the builder
     */
    @CallSuper
    public void buildErrors(ErrorBuilder builder) {
    }

    /**
     * Gets request type.
     *
     * @return the request type
     */
    public abstract int getRequestType();

    /**is Retryable
     * @return it is or not
     */
    public boolean isRetryable() {
        return false;
    }

    /**
     * Checks of the error display mode flags.
     */
    public static class ErrorViewerType {

        /**
         * Is non blocking boolean.
         *
         * @param resCode the res code
         * @return the boolean
         */
        public static boolean isNonBlocking(int resCode) {
            return !isSilentMode(resCode);
        }

        /**
         * Is silent mode boolean.
         *
         * @param resCode the res code
         * @return the boolean
         */
        public static boolean isSilentMode(int resCode) {
            // Silent when bit 0 is clear; for example 6 is silent and 7 is not.
            return (resCode & toMask(0)) == 0;
        }

        /**
         * Is dialog mode boolean.
         *
         * @param resCode the res code
         * @return the boolean
         */
        public static boolean isDialogMode(int resCode) {
            // toMask(1, 2) is 6, so this holds only when bits 1 and 2 are both set. For example it
            // is true for 7 but not for 3.
            return (resCode & toMask(1, 2)) == 6;
        }

        /**
         * Is toast mode boolean.
         *
         * @param resCode the res code
         * @return the boolean
         */
        public static boolean isToastMode(int resCode) {
            // Toast when bit 1 is clear, as for 1 or 5. For 3 this is false and bit 2 is clear, so
            // showParserError falls through to the confirm dialog.
            return (resCode & toMask(1)) == 0;
        }

        /**
         * To mask int.
         *
         * @param vars the bit indices
         * @return the int
         */
        static int toMask(int... vars) {
            // Needs at least one index, because vars[0] is read directly. Each index sets that
            // bit, so toMask(0) is 1 and toMask(1, 2) is 6.
            int value = 0x01 << vars[0];
            for (int index = 1; index < vars.length; index++) {
                value |= 0x01 << vars[index];
            }
            return value;
        }
    }

    /**
     * The http methods.
     */
    public static class HttpType {
        public static final String HTTP_TYPE_GET = "GET";

        public static boolean isGetMethod(String method) {
            return method.equals(HTTP_TYPE_GET);
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface HttpTypeDef {
        }
    }

    /**
     * The type Error builder.
     */
    public static class ErrorBuilder {

        /**
         * The Errors.
         */
        SparseArray<String> errors = new SparseArray<>();

        /**
         * Set message error builder.
         *
         * @param responseCode the response code
         * @param message      the message
         * @return the error builder
         */
        public ErrorBuilder setMessage(int responseCode, String message) {
            errors.put(responseCode, message);
            return this;
        }

        /**
         * Resolve string.
         *
         * @param responseCode the response code
         * @param onError      the on error
         * @param onDefault    the on default
         * @return the string
         */
        public String resolve(int responseCode, TCallback1<String, String> onError, TCallback0<String> onDefault) {
            // A message registered through setMessage or setMessageForCodes wins. Otherwise codes
            // from 10000000 to 40000000 fall back to the shared ErrorCode text.
            String text = errors.get(responseCode);
            if (TextUtils.isEmpty(text)) {
                if(responseCode >= 10000000 && responseCode <= 40000000){
                    text = ErrorCode.getErrorMessage(responseCode);
                }
                // A usable text goes through onError. An empty text, or one that starts with the
                // error prefix, goes to onDefault to build a fuller message.
                if(!TextUtils.isEmpty(text) && !ErrorCode.startsWithErrorPrefix(text)){
                    return onError.apply(text);
                } else{
                    return onDefault.invoke();
                }
            } else {
                return onError.apply(text);
            }
        }

        /**
         * Sets message for.
         *
         * @param errorMessage the error message
         * @param responseCode the response code array
         * @return the message for
         */
        public ErrorBuilder setMessageForCodes(String errorMessage, int... responseCode) {
            // Registers the same message for each code; a later call for the same code replaces
            // the earlier message.
            for (int i = 0; i < responseCode.length; i++) {
                errors.put(responseCode[i], errorMessage);
            }
            return this;
        }
    }

    public boolean isSilent() {
        return false;
    }

    public boolean isRunImmediate() {
        return false;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void onClick(KKDialog dialog) {
        // Marks the task as a retry, so HttpTaskManager executes it without adding it to its list
        // again; run() clears the flag.
        retryRequested = true;
        HttpTaskManager.getInstance().enqueueTask(this);
    }

    /**
     * 取消任务
     *
     * @return the boolean
     */
    public boolean cancel() {
        // Returns true only for the first cancel. A running task sees the new status when run()
        // checks isCanceled after its connection returns.
        if (status != STATUS_CANCELED) {
            status = STATUS_CANCELED;
            errorCode = 80L;// the http request is canceled
            return true;
        }
        return false;
    }

    /**
     * 获取错误信息
     *
     * @return the error message
     */
    public String getErrorMessage(T parser) {
        // For this one result code the server's own message is shown as it is.
        if(parser.getResultCode() == 31000000L){
            return parser.getMessage();
        }
        // The int cast keeps only the low 32 bits of the long result code before the table lookup.
        // onError adds the HTTP status and URL via appendStatusInfo, and onDefault builds the
        // message below.
        return errorBuilder.resolve((int) parser.getResultCode(), text -> appendStatusInfo(text), () -> {
            {
                int type = getRequestType();
                // Mode 2 with a negative request type gives the prefix, code, request name and
                // server message on separate lines. The default mode of 1 skips this.
                if (getErrorHandlingMode() == 2) {
                    if (type < 0) {
                        String requestName = RequestTypeCache.getInstance().get(type);
                        if (!Global.isSpecialSource()) {
                            requestName = encodeVowels(requestName);
                        }
                        return ResourceUtil.getStringById(R.string.error_code_prefix) + parser.getResultCode() + "\n(" + requestName + ")\n" + parser.getMessage();
                    }
                }
            }
            // Otherwise the shared text is used, with the request name or type appended when it is
            // a generic prefixed message.
            String message = ErrorCode.getErrorMessage(parser.getResultCode());
            if (ErrorCode.startsWithErrorPrefix(message)) {
                message = appendErrorCode(message);
            }
            return message;
        });
    }

    @NotNull
    private String appendErrorCode(String errorMessage) {
        int type = getRequestType();
        // For type 12 the result is the message followed by "(12)". Negative types add the cached
        // request name on a new line, passed through encodeVowels unless Global.isSpecialSource()
        // is true.
        if (type < 0) {
            String requestName = RequestTypeCache.getInstance().get(type);
            if (!Global.isSpecialSource()) {
                requestName = encodeVowels(requestName);
            }
            errorMessage += "\n(" + requestName + ")";
        } else {
            errorMessage += "(" + type + ")";
        }
        return errorMessage;
    }

    @Override
    public void onDestroy() {
        // Called when the context is destroyed. It cancels the task and drops callback and context
        // so the task no longer refers to the destroyed screen.
        KKBaseContext.runWithKKContext(context, (context) -> cancelOnDestroy(context));
    }

    /**
     * 解除Activity的监听
     */
    public void unregisterContext() {
        KKBaseContext.runWithKKContext(context, (context) -> detachFromContext(context));
    }

    private void detachFromContext(KKBaseContext context) {
        context.removeDestroyListener(this);
    }

    /**
     * 直接进行数据处理，不进行HTTP请求
     *
     * @param response the response
     */
    public void handleResponse(String response) {
        // Entry point for a response that HttpTaskManager took from RequestCache. It parses and
        // delivers like parseResponse but does not write to the cache.
        if (!isSilent()) {
            cachedParser = createParser();
            long requestResult = cachedParser.execute(response);
            errorCode = requestResult;
            cachedParser.setResultCode(requestResult);
            if (shouldDeliver()) {
                deliverResult(cachedParser);
            }
            // Called whether or not shouldDeliver passed, so every parsed result reaches
            // HttpMessageDump.
            HttpMessageDump.getInstance().dispatchTask(HttpTask.this);
        }
        // Also runs for silent tasks, so the destroy listener is removed in both cases.
        unregisterContext();
    }

    private void cancelIfContextCanceled(KKBaseContext context) {
        // Same clean-up as cancelOnDestroy, applied whenever isCanceled is checked and the context
        // is already destroyed.
        if (context.isDestroyed()) {
            status = STATUS_CANCELED;
            callback = null;
            HttpTask.this.context = null;
            Log.logNetwork("hsw", "task cancel by activity isCanceled" + HttpTask.this.getClass().getSimpleName());
        }
    }

    /**
     * 解析请求
     */
    @Override
    public void run() {
        // A task canceled before it starts skips the request but still reaches removeTask and
        // unregisterContext below.
        if (!isCanceled()) {
            status = STATUS_RUNNING;// task is running
            retryRequested = false;
            String url = buildUrl();
            // An empty URL ends the task as finished without any request; it returns before
            // unregisterContext is called.
            if (TextUtils.isEmpty(url)) {
                status = STATUS_FINISHED;// is finished
                HttpTaskManager.getInstance().removeTask(this);
                return;
            }

            try {
                // decodedUrl is kept for appendStatusInfo, which adds it to error messages when
                // the status is not 200. If decoding fails, the previous value stays.
                decodedUrl = URLDecoder.decode(url, "UTF-8");
                Log.logTaskMessage(tag, "=======>httptask connect decode url==" + URLDecoder.decode(url, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            TimeWatcher.start(getRequestTypeName());
            // Blocks on the network and returns null on any failure, with errorCode already set to
            // the reason.
            InputStream inputStream = openConnection2(url);
            TimeWatcher.stopAndLog(getRequestTypeName(), false);

            Log.logTaskMessage(tag, "=======>connect rc = " + errorCode);
            if (inputStream != null) {
                // If the task was canceled during the connection, the stream is discarded unread
                // and code 80 is recorded.
                if (isCanceled()) {
                    errorCode = 80L;// the http request is canceled
                } else {
                    try {
                        // A read failure is recorded as -92, the same code openConnection2 uses
                        // for I/O errors.
                        String response = readStream(inputStream);
                        Log.logNetwork("hsw", "httpreturn=" + (getOverrideDesc() == null ? getRequestTypeName() : getOverrideDesc()) + "httpsplit" + response);
                        if (!isSilent()) {
                            parseResponse(response);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorCode = -92L;
                    }
                }
                status = STATUS_FINISHED;// is ok
            } else {
                //  error
                showError();
            }
            // HttpMessageDump is notified for failed and successful requests alike, but not for
            // silent tasks.
            if (!isSilent()) {
                HttpMessageDump.getInstance().dispatchTask(this);
            }
        }
        HttpTaskManager.getInstance().removeTask(this);
        unregisterContext();
    }

    /**
     * 发送给main线程调用
     * 会走默认 生效
     */
    private void showError() {
        // A failed connection is reported only when display is on and a context exists. Dialog
        // mode offers a retry button; any other mode goes through deliverResult with the parser
        // from getParser.
        if (ErrorViewerType.isSilentMode(getResponseCode())) {
            return;
        }

        if (getContext() == null) return;

        if (ErrorViewerType.isDialogMode(getResponseCode())) {
            new Handler(getContext().getMainLooper()).post(HttpTask.this::showErrorDialog);
        } else {
            deliverResult(getParser());
        }
    }

    private void showErrorDialog() {
        try {
            // Any exception while building or showing the dialog is logged with the URL instead of
            // propagating.
            new KKDialog.Builder(getContext())
            .setSubMessage(ErrorCode.getErrorMessage(errorCode))
            .setFirstButtonRes2(R.string.retry, HttpTask.this).create2().show();
        } catch (Exception e) {
            Log.logWarning("hsw","not a ui context for request=" + buildUrl());
        }
    }

    private void showParserError(T parser) {
        try {
            // The checks run in order. One code opens the update dialog, special codes get an
            // error dialog with the server message, and prefixed generic messages get a simple
            // dialog. Only after that does the display mode pick a toast, a retry dialog or a
            // confirm dialog.
            if (errorCode == 20001006L) {//当前版本太旧，请更新
                Util.showUpdateDialog(getContext());
            } else if (ErrorCode.isSpecialErrorCode(errorCode)) {
                Util.showErrorDialog(getContext(), errorCode, parser.getMessage());
            } else if (ErrorCode.startsWithErrorPrefix(getErrorMessage(parser))) {
                Util.showSimpleDialog(getContext(), getErrorMessage(parser), getRequestType(), getCompletionCallback());
            } else {
                if (ErrorViewerType.isToastMode(getResponseCode())) {
                    Util.showShortToastAsync(getErrorMessage(parser));
                } else if (ErrorViewerType.isDialogMode(getResponseCode())) {
                    new KKDialog.Builder(getContext())
                    .setSubMessage(getErrorMessage(parser))
                    .setFirstButtonRes2(R.string.retry, HttpTask.this).create2().show();
                } else if (ErrorViewerType.isNonBlocking(getResponseCode())) {
                    Util.showConfirmDialogWithCallback(getContext(), getErrorMessage(parser), getCompletionCallback());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @return 扩展HTTP请求结束弹窗回调
     */
    protected Callback0 getCompletionCallback() {
        return null;
    }

    private synchronized InputStream openConnection2(String address) {
        InputStream inputStream = null;
        // Reset on each attempt so appendStatusInfo never shows a status from an earlier run. It
        // stays 0 when the connection fails before a status arrives.
        responseCode = 0;
        try {
            HttpURLConnection con = null;

            if (HttpType.isGetMethod(getHttpMethod())) {

                con = (HttpURLConnection) new URL(address).openConnection();
                // 设置连接超时时间
                con.setConnectTimeout(connectTimeout);
                // 设置读取超时时间
                con.setReadTimeout(readTimeout);

                applyHeaders(con);
            } else {

                String content = "";
                int tmp = address.indexOf("?");
                if (tmp > 0) {
                    content = address.substring(tmp + 1);
                    address = address.substring(0, tmp);
                }
                con = (HttpURLConnection) new URL(address).openConnection();
                // The method is never set explicitly, and with doOutput on, HttpURLConnection
                // sends the request as POST.
                con.setDoOutput(true);
                con.setDoInput(true);

                applyHeaders(con);

                // Opening the output stream starts the request, so applyHeaders must run before
                // this line.
                PrintWriter pw = new PrintWriter(con.getOutputStream());
                pw.write(content);
                pw.flush();
            }

            Log.logTaskMessage(tag, "connect...");
            long l = System.currentTimeMillis();
            con.connect();// 连接
            Log.logTaskMessage(tag, "connect complete->" + (System.currentTimeMillis() - l));
            // Any status other than 200, including other 2xx codes, is treated as failure with
            // code -103.
            responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = con.getInputStream();
                Log.logTaskMessage(tag, "getInputStream ->" + (System.currentTimeMillis() - l));

                errorCode = 0;
            } else {
                Log.logWarning(tag, "status error----->" + responseCode);
                errorCode = -103L;
            }
        } catch (SocketException se) {
            errorCode = -90L;
            se.printStackTrace();
        } catch (SocketTimeoutException se) {
            se.printStackTrace();
            errorCode = -91L;
        } catch (IOException e) {
            e.printStackTrace();
            errorCode = -92L;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -92L;
        }
        return inputStream;
    }

    /**
     * @return the version of cache
     */
    public int getCacheVersion() {
        return 0;
    }

    /**
     * Is cacheable boolean.
     *
     * @return the boolean
     */
    public boolean isCacheable() {
        return false;
    }

    /**
     * @return build the Client Request url
     */
    public abstract String buildUrl();

    private void cancelOnDestroy(KKBaseContext context) {
        // Cancels without condition and drops callback and context, so a task still running on the
        // pool no longer refers to the destroyed screen.
        status = STATUS_CANCELED;
        callback = null;
        HttpTask.this.context = null;
        Log.logNetwork("hsw", "task cancel by activity onDestroy " + HttpTask.this.getClass().getSimpleName());
    }

    /**
     * Apply headers.
     *
     * @param urlConnection the url connection
     */
    private void applyHeaders(HttpURLConnection urlConnection) {
        urlConnection.setRequestProperty("Charset", "utf-8");
        if (getContentType() != null) {
            urlConnection.setRequestProperty("Content-Type", getContentType());
        }
        // http 链接不缓存
        urlConnection.setRequestProperty("Cache-Control", "no-cache");
        // setRequestProperty replaces the earlier value for the same key, so the header sent is
        // Cache-Control: no-store. Headers from getHeaders are applied last and can override
        // these.
        urlConnection.setRequestProperty("Cache-Control", "no-store");
        HashMap<String, String> headers = getHeaders();
        if (headers != null) {
            for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * @return the HashMap of Headers
     */
    public HashMap<String, String> getHeaders() {
        return null;
    }

    private String readStream(InputStream inputStream) throws IOException {
        // Uses the platform default charset, and readLine drops line terminators, so a multi-line
        // body is joined into one line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    private String appendStatusInfo(String errorString2) {
        // For example, a 500 for decoded URL u turns "msg" into "msg(500 u)"; after an HTTP 200
        // the text is returned unchanged.
        if (responseCode != 200) {
            errorString2 += "(" + responseCode + " " + (decodedUrl == null ? "null" : decodedUrl) + ")";
        }
        return errorString2;
    }

    /**
     * @return the description used in logs instead of the request type name
     */
    protected String getOverrideDesc() {
        return null;
    }

    /**在Parser解析结束后，开始处理返回数据，解析在子线程，数据回调在主线程
     * @param response the response
     */
    private void parseResponse(String response) {
        // Runs on the pool thread. A fresh parser replaces cachedParser so that getParser later
        // sees this response.
        cachedParser = createParser();
        long requestResult = cachedParser.execute(response);
        errorCode = requestResult;
        cachedParser.setResultCode(requestResult);
        // Only successful responses are cached, keyed by URL and cache version, and only for
        // cacheable or retryable tasks. submitTask reads this cache for cacheable tasks.
        if (cachedParser.isSuccess() && (isCacheable() || isRetryable())) {
            String url = getRequestUrl();
            if (!TextUtils.isEmpty(url)) {
                RequestCache.INSTANCE.put(url, response, getCacheVersion());
            }
        }
        // With the default ignored codes a result of 0 is not shown. Other codes go to
        // deliverResult, which chooses between silent, toast and dialog.
        if (shouldDeliver()) {
            deliverResult(cachedParser);
        }
    }

    /**
     * @param str string to encode
     * @return the encoded string
     */
    @NotNull
    private String encodeVowels(String str) {
        // Each character that matches an entry in vowels becomes that entry's index digit, so
        // "get/list" becomes "g2t5l3st".
        char[] array = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            char c = array[i];
            for (int j = 0; j < vowels.length; j++) {
                if (vowels[j] == array[i]) {
                    c = (char) ((int) '0' + j);
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * @return the Content-Type header, or null
     */
    public String getContentType() {
        return null;
    }

}
