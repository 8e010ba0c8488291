/*
 * Acts as the WeChat callback screen. onCreate picks one action from the "loginType" extra: an
 * authorization request, a webpage share or an image share. WeChat's reply comes back through
 * onNewIntent and handleIntent to onResp. onResp checks an authorization reply against the static
 * authState that loginWeChat set, then posts an app event. For a share reply it posts a success or
 * failure event, shows a toast and, on success, reports statistics. Both share paths take a
 * thumbnail from the shared image file or a bundled drawable and shrink it with compressThumb.
 * Every outcome, and any return to this screen after the first resume, ends with onBackPressed.
 */
package com.galmeto.meshow.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.cfg.RoomConfig;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;

public class WXEntryActivity extends FromWhereActivity implements IWXAPIEventHandler{
    
	private String tag = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    
    private final String scope = "snsapi_userinfo";
    /**
     * Kept after sending so that onResp can read its type. onResp ignores share replies while it
     * is null, and onDestroy clears it.
     */
    private ShareInfo shareInfo;
    /**
     * Shared by both share paths. It is assigned only when null is replaced, so a bitmap already
     * held stays in use.
     */
    private Bitmap thumbBitmap;
    private final int thumbSize = 320;
    private String loginType;
    // the first onResume follows onCreate; a later one means the user came back from WeChat
    private boolean skipNextResume = true;
    // state of the pending authorization request, compared with the one WeChat echoes back
    private static String authState;

    /**
     * Either "circle" or "weixin", set when a share is sent. onResp reads it to choose event code
     * 10084 or 10083 and the statistics ids.
     */
    private String shareTarget;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The app id depends on RoomConfig.productType. getAppId returns null for any type other
        // than 1 and 10.
        api = WXAPIFactory.createWXAPI(this, getAppId(), false);
        api.registerApp(getAppId());

        loginType = getIntent().getStringExtra("loginType");
        Logger.debug(tag, "WXEntryActivity loginType = " + loginType);
        // A non-null loginType that matches none of the three values sends nothing. The activity
        // then stays open until a later onResume closes it.
        if (loginType == null)
            onBackPressed();
        else if(loginType.equals("wechat_login"))
            loginWeChat();
        else if (loginType.equals("wechat_share"))
            shareWebpage();
        else if(loginType.equals("wechat_imgshare"))
            shareImage();
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		Logger.debug(tag, "onResume");
		// The first resume after onCreate only clears the flag. Any later resume, such as coming
		// back from WeChat without a callback, closes the screen.
		if (skipNextResume)
		    skipNextResume = false;
		else
		    onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Logger.debug(tag, "onNewIntent");
		// WeChat delivers its result as a new intent to this instance. handleIntent parses it and
		// calls onReq or onResp on this handler.
		api.registerApp(getAppId());
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
   private void loginWeChat()
    {
        Logger.debug(tag, "weChatLogin");
        // random state that WeChat echoes back with the authorization result
        String state = "kk" + new SecureRandom().nextDouble();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		req.state = state;
		// Stored in a static field, so whichever instance receives the reply can compare the
		// echoed state with it.
		authState = state;
		api.sendReq(req);
        api.handleIntent(getIntent(), this);
    }
    
    private void shareWebpage()
    {
        Logger.debug(tag, "weChatShare");
        shareInfo = (ShareInfo)getIntent().getSerializableExtra("share");
		if (shareInfo == null) {
		    Logger.debug(tag, "weChatShare share is null");
			onBackPressed();
		} else {
    	    WXWebpageObject webpage = new WXWebpageObject();
    	    webpage.webpageUrl = ShareInfo.getShareUrl(shareInfo);
    	    Logger.debug("TAG", "url = "+webpage.webpageUrl);

    	    WXMediaMessage msg = new WXMediaMessage(webpage);

            // The decoded file at imagePath is used when it exists and decodes. Otherwise the
            // bundled "kk_share_pic_tumb" drawable is used. Catching OutOfMemoryError lets that
            // fallback apply. Any other exception, such as new File throwing NullPointerException
            // on a null imagePath, skips the fallback and leaves no thumbnail.
            try{ 
                String str = shareInfo.imagePath;
                File file = new File(str); 
                if (file.exists()) { 
                    try { 
                        thumbBitmap = BitmapFactory.decodeFile(str); 
                    } catch (OutOfMemoryError e) { 
                        e.printStackTrace(); 
                    } 
                }
    			if(thumbBitmap == null) {
    				thumbBitmap = ((BitmapDrawable)ResourceUtil.getDrawableByName("kk_share_pic_tumb")).getBitmap();
    			}
            }catch(Exception e) {
            	e.printStackTrace();
            }
            // A recycled bitmap cannot be compressed, so the message is then sent without a
            // thumbnail.
            if (null != thumbBitmap && !thumbBitmap.isRecycled())
			{
				msg.setThumbImage(compressThumb(thumbBitmap));
			}

    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		// The transaction id is the current time in milliseconds, so sends made in different
    		// milliseconds get different ids.
    		req.transaction = ""+System.currentTimeMillis();
    		req.message = msg;
    		
    		shareTarget = getIntent().getBooleanExtra("isToCircle", false) ? "circle" : "weixin";
            // For Timeline, the share text becomes the title. For a chat, the text becomes the
            // description and the title depends on product type. Type 1 uses shareInfo.title or
            // the default title. Type 10 formats "kk_share_bang_title" with the nickname. Any
            // other type sets no title.
            if (getIntent().getBooleanExtra("isToCircle", false)) {
        		msg.title = ShareInfo.getShareContent(this, shareInfo);
            	req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            else {
            	msg.description = ShareInfo.getShareContent(this, shareInfo);
            	if (RoomConfig.productType == 1) {
            		if (TextUtils.isEmpty(shareInfo.title)) {
            			msg.title = ResourceUtil.getDefaultTitle();
            		} else {
            			msg.title = shareInfo.title;
            		}
            	} else if (RoomConfig.productType == 10) {
            		msg.title = ResourceUtil.getFormattedString("kk_share_bang_title", new Object[]{shareInfo.nickName});
            	}            		
        		// For share type 4 this replaces whatever title was chosen above.
        		if (shareInfo.type == 4 && ToastUtil.isSelf(shareInfo.userId)) {
            		msg.title = ResourceUtil.getStringByName("kk_share_bang_host_title");
            	}
            	req.scene = SendMessageToWX.Req.WXSceneSession;
            }
    		// The return value only says whether the request was handed over. The real outcome
    		// arrives later through onNewIntent and onResp.
    		boolean sendRet = api.sendReq(req);
    		Logger.debug(tag, "WeChat share send ret = "+sendRet);
		}
    }
    
    private void shareImage()
    {
    	Logger.debug(tag, "weChatShare");
        shareInfo = (ShareInfo)getIntent().getSerializableExtra("share");
		if (shareInfo == null) {
		    Logger.debug(tag, "weChatShare share is null");
			onBackPressed();
		} else {
    	    WXWebpageObject webpage = new WXWebpageObject();
    	    webpage.webpageUrl = ShareInfo.getShareUrl(shareInfo);
    	    Logger.debug("TAG", "url = "+webpage.webpageUrl);

    	    WXMediaMessage msg = new WXMediaMessage(webpage);

            try{ 
            	String str = shareInfo.imagePath;
            File file = new File(str); 
            if (file.exists()) { 
                try { 
                    thumbBitmap = BitmapFactory.decodeFile(str); 
                    
                } catch (OutOfMemoryError e) { 
                    e.printStackTrace(); 
                } 
    	       }
  			if(thumbBitmap == null) {
  				thumbBitmap = ((BitmapDrawable)ResourceUtil.getDrawableByName("kk_share_pic_tumb")).getBitmap();
  			}
      		}catch(Exception e) {
      			e.printStackTrace();
      		}
			if (null != thumbBitmap && !thumbBitmap.isRecycled())
			{
				msg.setThumbImage(compressThumb(thumbBitmap));
				// The image object replaces the webpage object given to the constructor, so the
				// bitmap itself is sent. Without a bitmap the message stays a webpage link.
				msg.mediaObject = new WXImageObject(thumbBitmap);
			}

    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = ""+System.currentTimeMillis();
    		req.message = msg;
    		
    		shareTarget = getIntent().getBooleanExtra("isToCircle", false) ? "circle" : "weixin";
            // Unlike shareWebpage, no title or description is set for either scene.
            if (getIntent().getBooleanExtra("isToCircle", false))
            	req.scene = SendMessageToWX.Req.WXSceneTimeline;
            else
            	req.scene = SendMessageToWX.Req.WXSceneSession;
    		boolean sendRet = api.sendReq(req);
    		Logger.debug(tag, "WeChat share send ret = "+sendRet);
		}
    }

	@Override
	public void onReq(BaseReq req) {
		Logger.debug(tag, "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.debug(tag, "onResp");
        if (null != resp && resp instanceof SendAuth.Resp) {
        	SendAuth.Resp sendResp = (SendAuth.Resp) resp;
    		Logger.debug(tag, "onResp instanceof SendAuth");
    		// A reply is rejected when no request is pending or its state differs. The screen then
    		// closes without posting an event.
    		if (authState == null || !authState.equals(sendResp.state)) {
    			Logger.debug(tag, "onResp state mismatch");
    			onBackPressed();
    			return;
    		}
    		// Clearing the state means the same state cannot be matched a second time.
    		authState = null;
        	// The switch only logs. Event 2110 is posted for every error code and carries resp, so
        	// listeners read the result from it.
        	switch (sendResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
            		Logger.debug(tag, "onResp ok");
                    break;
                default:
                    break;
            }
            EventBus.getInstance().post(new AppEvent(2110,0,0,null,null,resp));
            onBackPressed();
        }
        if (null != resp && resp instanceof SendMessageToWX.Resp) {
        	SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp) resp;
    		Logger.debug(tag, "onResp instanceof SendMessageToWX");
            // With no shareInfo, for example in an instance that did not send the share, the reply
            // is ignored here.
            if (shareInfo != null)
            {
	        	switch (sendResp.errCode) {
		        	// These failures post the same event as a cancel: code 10084 for Timeline or
		        	// 10083 for a chat, with -1 and the share type. Only the toast differs.
		        	case BaseResp.ErrCode.ERR_AUTH_DENIED:
		        	case BaseResp.ErrCode.ERR_SENT_FAILED:
		        	case BaseResp.ErrCode.ERR_COMM:
		        		Logger.debug(tag, "onResp denied");
		        		if(TextUtils.equals(shareTarget, "circle")){
		        			EventBus.getInstance().post(new AppEvent(10084,-1,shareInfo.type,null,null,null));
		        		} else {
		        			EventBus.getInstance().post(new AppEvent(10083,-1,shareInfo.type,null,null,null));
		        		}
		        		// The toast is posted to the UI thread, so it shows even though
		        		// onBackPressed runs right after.
		        		runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					ToastUtil.showToast(WXEntryActivity.this, 
		    							ResourceUtil.getStringByName("kk_room_share_weixin") + ResourceUtil.getStringByName("kk_room_share_failed"));
		    				}
		    			});
		        		onBackPressed();
		                break;
		                
			        case BaseResp.ErrCode.ERR_USER_CANCEL:
			        	Logger.debug(tag, "onResp cancel");
			        	if(TextUtils.equals(shareTarget, "circle")){
		        			EventBus.getInstance().post(new AppEvent(10084,-1,shareInfo.type,null,null,null));
		        		} else {
		        			EventBus.getInstance().post(new AppEvent(10083,-1,shareInfo.type,null,null,null));
		        		}
			        	runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					ToastUtil.showToast(WXEntryActivity.this, 
		    							ResourceUtil.getStringByName("kk_room_share_weixin") + ResourceUtil.getStringByName("kk_room_share_cancel"));
		    				}
		    			});
		                onBackPressed();
		    	        break;
		    	        
			        case BaseResp.ErrCode.ERR_OK:
			        	runOnUiThread(new Runnable() {
		    				@Override
		    				public void run() {
		    					ToastUtil.showToast(WXEntryActivity.this, 
		    							ResourceUtil.getStringByName("kk_room_share_weixin") + ResourceUtil.getStringByName("kk_room_share_success"));
		    				}
		    			});
			        	// The extra "8402" report is sent only while the current page id is "84".
			        	if("84".equals(StatUtils.getCurrentPageId(null)))
			        	{
			        		StatUtils.report(this, "84", "8402");
			        	}
			        	if(TextUtils.equals(shareTarget, "circle")){
			        		// loginType is non-null here because the share path was chosen from
			        		// it. Image shares report under "94" and webpage shares under "21".
			        		if(loginType.equals("wechat_imgshare")) {
			        			StatUtils.report(this, "94", "2121");
			        		} else {
			        			StatUtils.report(this, "21", "2111");
			        		}
		        			// Success posts the same event code as failure but with 0 in place of
		        			// -1.
		        			EventBus.getInstance().post(new AppEvent(10084,0,shareInfo.type,null,null,null));
		        		} else {
		        			if(loginType.equals("wechat_imgshare")) {
		        				StatUtils.report(this, "94", "2120");
		        			} else {
		        				StatUtils.report(this, "21", "2110");
		        			}
		        			EventBus.getInstance().post(new AppEvent(10083,0,shareInfo.type,null,null,null));
		        		}
			        	Logger.debug(tag, "onResp ok");
			        	onBackPressed();
			            break;
			        // Other error codes close the screen without an event or toast.
			        default:
			        	onBackPressed();
			        	break;
		        }
            }
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (api != null)
	    {
	    	// Unregistering and nulling the API means onNewIntent cannot reach it after
	    	// destruction.
	    	api.unregisterApp();
	        api = null;
	    }
	    shareInfo = null;
	}
	
    private Bitmap compressThumb(Bitmap bmp)
	{
	   ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
	   // Quality 100 gives the largest JPEG, so the size test below is a worst case.
	   bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	  
	   // Integer division truncates before the value becomes a double. For example, 33,000 bytes
	   // gives 32, which is not over 32, so the bitmap is returned unchanged.
	   double imageSize = baos.toByteArray().length / 1024;
	   if (imageSize > 32)
	   {
		   // Both sides are divided by the square root of the ratio so the pixel area shrinks by
		   // the ratio. For example, 128 KB gives scale 4, which halves width and height and
		   // quarters the area, aiming near 32 KB.
		   double scale = imageSize / 32; 
		   return scaleBitmap(bmp, bmp.getWidth()/Math.sqrt(scale), bmp.getHeight()/Math.sqrt(scale));
	   }
	   return bmp;
	}
    
    /**
     * Scales the whole origin by target size over current size on each axis, with filtering on.
     * For example, 640×480 with targets 320 and 240 uses 0.5 on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {   
    	   
        float width = origin.getWidth();   
        float height = origin.getHeight();   
          
        Matrix m = new Matrix();   
        
        float scaleWidth = ((float) newWidth) / width;   
        float scaleHeight = ((float) newHeight) / height;   
        m.postScale(scaleWidth, scaleHeight);   
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, m, true);   
        return newBM;   
       
    }  
    
    private String getAppId() {
		String appId = null;
		if (RoomConfig.productType == 1) {
			appId = "WECHAT_APP_ID_MESHOW_PLACEHOLDER";
		} else if (RoomConfig.productType == 10) {
			appId = "WECHAT_APP_ID_BANG_PLACEHOLDER";
		}
		return appId;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
		
}
