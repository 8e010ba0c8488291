/*
 * Builds a room share poster and shares either the rendered poster image or a WeChat mini program
 * card. getView inflates the poster layout and starts a chain of requests: first a short URL from
 * buildEnterUrl, then, if that succeeds, a QR code URL built from the room id and short URL. The
 * card path needs shortUrl. The image path needs qrcUrl and parks loadQrcodeAndShare in
 * pendingAction until the QR response arrives. Image sharing fills the poster with the QR bitmap
 * and room info and waits for the avatar and background loads. It then saves the poster view as a
 * JPEG and hands it to the WeChat entry activity.
 */
package com.galmeto.kkcommon.pop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetProjectShareQrcReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetShortUrlReq;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class RoomShareTypePop extends ShareTypePop{

    /**
     * Set by the two image loads in bindRoomInfo, so whichever load finishes last fires the
     * callback.
     */
    boolean avatarLoaded;
    boolean backgroundLoaded;
    /**
     * Share step waiting for qrcUrl; onQrcResponse runs it once and then clears it.
     */
    Callback0 pendingAction;

    private RoomInfo roomInfo;

    private View contentView;
    private View rootView;

    private TextView nickNameView;
    private ImageView backgroundView;
    private ImageView flagView;
    private CircleImageView avatarView;

    private ImageView shareImageView;
    private String imagePath;
    private String qrcUrl;
    private String shortUrl;

    @Override
    public View getView(){
        popView = super.getView();
        // The poster is inflated with a throwaway parent and is not attached here; it is only used
        // when rendered to a bitmap for sharing.
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_share_poster, new RelativeLayout(context),false);
        contentView = rootView.findViewById(R.id.poster_content);
        GlideUtil.loadResourceBackground(rootView, R.drawable.kk_room_share_poster_bg, modifier -> modifier.setSize(786, 500));
        nickNameView = rootView.findViewById(R.id.poster_nickname);
        backgroundView = rootView.findViewById(R.id.poster_background);
        flagView = rootView.findViewById(R.id.poster_flag);
        avatarView = rootView.findViewById(R.id.poster_avatar);
        shareImageView = rootView.findViewById(R.id.poster_qrcode);
        // Clearing these on each build keeps values from an earlier build from being used before
        // the new requests answer.
        qrcUrl = null;
        pendingAction = null;
        shortUrl = null;
        requestShortUrl();
        return popView;
    }

    protected String getQrcParams(){
        return buildShareParams();
    }

    protected String buildEnterUrl(){
        // Example: a logged-in user 123 sharing with refRoomId 5 gets
        // enterFrom=...&cid=811&sharerId=123&refRoomId=5. A visitor gets no sharerId, and a
        // refRoomId of 0 or less is left out.
        String enterUrl = "enterFrom="+Util.getEnterFrom(null,"share");
        if(CommonSetting.getInstance().isVisitor()){
            //游客 cid 811
            enterUrl += "&cid=811";
        }else{
            //sharerId 分享者id
            enterUrl += "&cid=811";
            enterUrl += "&sharerId=" + CommonSetting.getInstance().getUserId();
        }
        if(share.refRoomId > 0){
            enterUrl += "&refRoomId=" + share.refRoomId;
        }
        return enterUrl;
    }

    @Override
    protected void launchWeChatShare(boolean isImageShare){
        try {
            if(isImageShare){
                // Until the QR URL arrives, the share is deferred; if it never arrives, nothing is
                // shared.
                if(TextUtils.isEmpty(qrcUrl)){
                    pendingAction = this::loadQrcodeAndShare;
                }else{
                    // Clearing pendingAction keeps a later QR response from starting a second
                    // share.
                    pendingAction  =  null;
                    Glide.with(KKCommonApplication.getInstance())
                            .asBitmap()
                            .load(qrcUrl)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    shareImageView.setImageBitmap(bitmap);
                                    // The poster is captured only after bindRoomInfo reports the
                                    // avatar and background loaded, so the shared image includes
                                    // them.
                                    bindRoomInfo(this::onImageReady);
                                }

                                private void onImageReady() {
                                    shareToWeChatImage();
                                }
                            });
                }
            }else{
                // Without a short URL, the mini program card is not sent.
                if(TextUtils.isEmpty(shortUrl)){
                    return;
                }
                Intent intent = new Intent(context, Class.forName("com.galmeto.studio.wxapi.WXEntryActivity"));
                share.description = "YOUR_MINI_PROGRAM_ID";
                // The card points at the room page with id and k query parameters. isShot is taken
                // from the inherited isImageShare field, not from the parameter.
                share.subTitle = Util.appendUrlParams(getMiniProgramPath(),buildShareParams());
                share.shareScene = shareChannel = 8;
                intent.putExtra("loginType", "wechat_mini_program");
                intent.putExtra("share", share);
                intent.putExtra("isToCircle", false);
                intent.putExtra("isShot", this.isImageShare);
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load as the ready branch of launchWeChatShare, run by onQrcResponse once qrcUrl is set.
     */
    private void loadQrcodeAndShare(){
        Glide.with(KKCommonApplication.getInstance())
                .asBitmap()
                .load(qrcUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        shareImageView.setImageBitmap(bitmap);
                        bindRoomInfo(this::onImageReady);
                    }

                    private void onImageReady() {
                        shareToWeChatImage();
                    }
                });
    }

    private void shareToWeChatImage(){
        try {
            Intent intent = new Intent(context, Class.forName("com.galmeto.studio.wxapi.WXEntryActivity"));
            // A null bitmap ends the share with nothing sent. The poster is written at JPEG
            // quality 100 to one fixed cache file, so each share overwrites the last. The receiver
            // gets that path in share.bannerUrl.
            Bitmap bitmap = Util.getViewBitmap(rootView);
            if (bitmap == null) {
                return;
            }
            imagePath = context.getCacheDir().getAbsolutePath() + "/room_share_poster.jpg";
            Util.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG, 100);
            share.bannerUrl = imagePath;
            intent.putExtra("loginType", "wechat_imgshare");
            intent.putExtra("share", share);
            intent.putExtra("isToCircle", true);
            intent.putExtra("isShot", isImageShare);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void requestShortUrl(){
        HttpTaskManager.getInstance().enqueueTask(new GetShortUrlReq(context, buildEnterUrl(), this::onShortUrlResponse));
    }

    /**
     * A failed or empty short URL stops the chain, so qrcUrl stays null and an image share stays
     * pending.
     */
    private void onShortUrlResponse(SingleValueParser parser) throws Exception {
        if(parser.isSuccess()){
            shortUrl = (String) parser.getValue();
            if(!TextUtils.isEmpty(shortUrl)){
                requestQrcUrl();
            }
        }
    }

    private void requestQrcUrl(){
        // Passes the share parameters, the room page path and 80dp converted to pixels by
        // Util.dp2px.
        HttpTaskManager.getInstance().enqueueTask(new GetProjectShareQrcReq(context,
                3, getQrcParams(), getMiniProgramPath(), Util.dp2px(80f),false,this::onQrcResponse));
    }

    private void onQrcResponse(SingleValueParser parser) throws Exception {
        if(parser.isSuccess()){
            qrcUrl = (String) parser.getValue();
            // The URL is stored even when nothing is pending, so a later image share can load it
            // directly.
            if(!TextUtils.isEmpty(qrcUrl) && pendingAction != null){
                pendingAction.invoke();
                pendingAction = null;
            }
        }
    }

    private String getMiniProgramPath(){
        return "pages/room/room";
    }

    //头像和背景都加载完成后回调
    private View bindRoomInfo(Callback0 callback){
        // Both flags are reset on every bind, so a load from an earlier bind does not count as
        // done.
        avatarLoaded = false;
        backgroundLoaded = false;
        if(shareTitleEnabled){
            flagView.setVisibility(View.VISIBLE);
        }else{
            flagView.setVisibility(View.GONE);
        }
        if(roomInfo != null){
            if(!TextUtils.isEmpty(roomInfo.getNickName())){
                nickNameView.setText(roomInfo.getNickName());
            }
            // The sex-based default avatar stays until the portrait loads, or for good if there is
            // no portrait URL.
            int avatarIc = ResourceUtil.getDefaultAvatar(roomInfo.getSex());
            avatarView.setImageResource(avatarIc);
            if(!TextUtils.isEmpty(roomInfo.getPortrait128Url())){
                Glide.with(KKCommonApplication.getInstance())
                        .asBitmap()
                        .load(roomInfo.getPortrait128Url())
                        .into(new CustomTarget<Bitmap>(){
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                                avatarView.setImageBitmap(resource);
                                avatarLoaded = true;
                                // Fires when the background has already loaded or has no URL to
                                // wait for. Example: with a portrait URL and an empty roomPicUrl,
                                // the avatar load alone invokes the callback.
                                if(backgroundLoaded || TextUtils.isEmpty(roomInfo.roomPicUrl)){
                                    callback.invoke();
                                }
                            }
                        });
            }
            if(!TextUtils.isEmpty(roomInfo.roomPicUrl)){
                Glide.with(KKCommonApplication.getInstance())
                        .asBitmap()
                        .load(roomInfo.roomPicUrl)
                        .into(new CustomTarget<Bitmap>(){
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                backgroundView.setImageBitmap(resource);
                                backgroundLoaded = true;
                                // Mirror of the avatar check: fires if the avatar has already
                                // loaded or has no URL.
                                if(avatarLoaded || TextUtils.isEmpty(roomInfo.getPortrait128Url())){
                                    callback.invoke();
                                }
                            }
                        });
            }
            // With neither URL there is nothing to wait for, so the callback runs at once, as it
            // also does with no roomInfo.
            if(TextUtils.isEmpty(roomInfo.getPortrait128Url()) && TextUtils.isEmpty(roomInfo.roomPicUrl)){
                callback.invoke();
            }
        }else{
            callback.invoke();
        }
        return rootView;
    }

    @NotNull
    private String buildShareParams() {
        // The room id goes in as id and the short URL as k. A null shortUrl is written back to the
        // field as an empty string.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(share.roomId));
        if (shortUrl == null) {
            shortUrl = "";
        }
        map.put("k", shortUrl);
        return Util.mapToQueryString(map);
    }

    /**
     * Passes null, null and 0 to ShareTypePop; being protected, it is reachable only from this
     * package and subclasses.
     */
    protected RoomShareTypePop() {
        super(null, null, 0);
    }
}
