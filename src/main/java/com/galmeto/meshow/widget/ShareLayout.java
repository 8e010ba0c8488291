/*
 * Shows a share panel inside a RelativeLayout and sends the current ShareInfo to Weibo or WeChat.
 * Views are inflated once in initViews, and their clicks go through listener objects built with
 * this layout. Those listeners call shareToWeibo, shareToWeChatFriend or shareToWeChatCircle.
 * Every share path reads shareInfo and calls shareListener without a null check, so setShareInfo
 * and setShareListener must run before the panel can be clicked. The WeChat paths hand the data to
 * WXEntryActivity in an Intent. The Weibo path either posts through AppUtil or opens a bind screen
 * when no session exists.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.studio.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.File;

public class ShareLayout extends RelativeLayout {
	
	/**
	 * Told about the clicked view at the start of every share path, before any intent or upload;
	 * it is never null-checked.
	 */
	ShareListener shareListener;
    
    /**
     * Created on the first Weibo share with a session, then reused and shown again on each later
     * share.
     */
    LoadingDialog loadingDialog;
    Context context;
    String shareTitle;
    
    /**
     * Copied from shareInfo in setShareInfo, so it does not follow later changes made to that
     * ShareInfo object.
     */
    int contentType;
    int mediaType;
    
    private View rootView;
    
    private View shareItemView;
    private View selectedShareItemView;
    
    private View shareItemFooter;
    private View selectedShareFooter;
    
    /**
     * Only used in onActivityResult, where it is skipped while null.
     */
    private SsoHandler weiboSsoHandler;
    final String tag = ShareLayout.class.getSimpleName();
    
    IWXAPI wxApi;
    /**
     * Lowest value of getWXAppSupportAPI that allows a share to the WeChat circle; a lower value
     * shows a toast instead.
     */
    private final int minWxApiVersion = 0x21020001;	
    
    ShareInfo shareInfo;
    
    /**
     * Starts false, so a first updateSelection(false) changes nothing and the views keep the
     * visibility they have in the layout.
     */
    private boolean isSelected;
    
	public ShareLayout(Context context) {
        super(context);
        initViews();
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Both branches report the click first. With a session it picks a thumbnail, shows the dialog
     * and hands off to AppUtil with a WeiboShareCallback. Without one it only opens the bind
     * screen.
     */
    void shareToWeibo(View view) {
        boolean sessionValid = UserManager.getInstance().isWeiboLoggedIn();
        Logger.log(tag, "weiboShare isSessionValid = " + sessionValid);
        if (sessionValid) {
            shareListener.onShareClick(view);
            Logger.log("TAG", "SHARE shareWeiboInBackground thumbPath = " + shareInfo.getThumbPath());
            String thumbPath = shareInfo.getThumbPath();
            // An empty path, or a path whose file no longer exists, falls back to the default
            // thumbnail; for example "" becomes AppConfig.DEFAULT_THUMB_PATH.
            if (TextUtils.isEmpty(thumbPath) || !new File(thumbPath).exists()) {
                thumbPath = AppConfig.DEFAULT_THUMB_PATH;
            }
            Logger.log("TAG", "SHARE shareWeiboInBackground thumbPath after = " + thumbPath);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setMessage(context.getString(StringRes.sharing));
            }
            loadingDialog.show();
            AppUtil.shareToWeibo(context, new WeiboShareCallback(this), thumbPath,
                    shareInfo.getShareText(context, shareInfo));
        } else {
            shareListener.onShareClick(view);
            // no valid weibo session: let the user bind an account first
            try {
                Intent intent = new Intent();
                // The activity class is looked up by name at run time; if the lookup or the start
                // fails, the exception is printed and nothing opens.
                intent.setClass(context, Class.forName("com.galmeto.meshow.main.more.BindActivity"));
                intent.putExtra("shareLayout", true);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * shareInfo travels as an Intent extra, so its toCircle flag must already be set when this
     * runs. small_thumb is only added for a non-empty path whose file exists.
     */
    final void shareToWeChat(boolean isToCircle, String thumbPath) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("loginType", "wechat_share");
		intent.putExtra("share", shareInfo);
		intent.putExtra("isToCircle", isToCircle);
		
		if (!TextUtils.isEmpty(thumbPath)) {
			File imageFile = new File(thumbPath);
			if (imageFile.exists()) {
				intent.putExtra("small_thumb", thumbPath);
			}
		}
		context.startActivity(intent);
    }
    
    /**
     * The listener fields are initialised before this runs, because Java runs field initialisers
     * before the constructor body. Inflating with a null parent ignores the root's XML layout
     * params, so addView gives the root default params.
     */
    private void initViews() {
        context = getContext();
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.share_layout, null);
        addView(rootView);
        rootView.findViewById(IdRes.share_close).setOnClickListener(closeClickListener);
        rootView.findViewById(IdRes.share_wechat).setOnClickListener(wechatClickListener);
        rootView.findViewById(IdRes.share_weibo).setOnClickListener(weiboClickListener);
        // The Weibo icon and its text label share one listener, so either one starts the same
        // share.
        rootView.findViewById(IdRes.share_weibo_text).setOnClickListener(weiboClickListener);
        rootView.findViewById(IdRes.share_back).setOnClickListener(backClickListener);
        rootView.findViewById(IdRes.share_bind).setOnClickListener(bindClickListener);
        shareItemView = rootView.findViewById(IdRes.share_items);
        shareItemFooter = rootView.findViewById(IdRes.share_footer);
        selectedShareItemView = rootView.findViewById(IdRes.share_items_selected);
        selectedShareFooter = rootView.findViewById(IdRes.share_footer_selected);
    }

    /**
     * Unlike the friend share, this path first checks the installed WeChat API level; wxApi must
     * be set or this call throws.
     */
    void shareToWeChatCircle(View view) {
        if (wxApi.getWXAppSupportAPI() >= minWxApiVersion) {
            shareListener.onShareClick(view);
            // Must run before shareToWeChat, because the flag is written into the same shareInfo
            // that goes into the Intent.
            setShareToCircle(true);
            int type = shareInfo.getMediaType();
            // only media types 4 and 6 are shared with a thumbnail
            if (type != 4 && type != 6) {
                shareToWeChat(true, "");
            } else {
                shareToWeChat(true, shareInfo.getThumbPath());
            }
        } else {
            AppUtil.showToast(context, StringRes.wechat_version_low);
        }
    }
    
    final void setShareToCircle(boolean isShareToCircle) {
    	shareInfo.setToCircle(isShareToCircle);
    }

    /**
     * No API-level check here; the friend share only differs from the circle share by
     * toCircle=false.
     */
    void shareToWeChatFriend(View view) {
        shareListener.onShareClick(view);
        setShareToCircle(false);
        int type = shareInfo.getMediaType();
        if (type != 4 && type != 6) {
            shareToWeChat(false, "");
        } else {
            shareToWeChat(false, shareInfo.getThumbPath());
        }
    }

    /**
     * Null-safe: returns null until setShareInfo has been called.
     */
    String getShareText() {
        return shareInfo == null ? null : shareInfo.getShareText(context, shareInfo);
    }
    
    /**
     * Each listener holds a reference to this layout and calls back into its package-private share
     * methods.
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);
	
	private View.OnClickListener wechatClickListener = new WechatClickListener(this);
	
	private View.OnClickListener closeClickListener = new CloseClickListener(this);

    private View.OnClickListener weiboClickListener = new WeiboClickListener(this);
    
    private View.OnClickListener bindClickListener = new BindClickListener(this);
	  
    /**
     * Clears four listener fields and wxApi. wechatClickListener is kept, and the views keep the
     * listener references they received in initViews.
     */
    public final void release() {
        backClickListener = null;
        closeClickListener = null;
        weiboClickListener = null;
        bindClickListener = null;
    	wxApi = null;
    }
    

    /**
     * Forwards the result of the Weibo single sign-on screen; the host activity has to call this
     * from its own onActivityResult.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * shareInfo is dereferenced at once, so a null argument throws here.
     */
    public final void setShareInfo(ShareInfo shareInfo) {
    	this.shareInfo = shareInfo;
    	this.contentType = this.shareInfo.getContentType();
    	this.mediaType = this.shareInfo.getMediaType();
    }
    
    public final void setShareListener(ShareListener shareListener) {
    	this.shareListener = shareListener;
    }
    
    /**
     * Acts only when the state changes. Selected hides the normal items and footer and shows the
     * selected items; the selected footer becomes INVISIBLE, so it still takes up space, whereas
     * GONE frees it.
     */
    public final void updateSelection(boolean selected) {
    	if (isSelected != selected) {
    		isSelected = selected;
    		if (selected) {
    			shareItemView.setVisibility(View.GONE);
    			selectedShareItemView.setVisibility(View.VISIBLE);
    			shareItemFooter.setVisibility(View.GONE);
    			selectedShareFooter.setVisibility(View.INVISIBLE);
    		}else {
    			shareItemView.setVisibility(View.VISIBLE);
    			selectedShareItemView.setVisibility(View.GONE);
    			shareItemFooter.setVisibility(View.VISIBLE);
    			selectedShareFooter.setVisibility(View.GONE);
    		}
    	}
    }
}
