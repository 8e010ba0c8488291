/*
 * Shows one image whose address arrives in the intent's "url" extra, and closes at once when that
 * extra is missing. initViews builds a cache-backed image fetcher and wires the title bar buttons
 * to listener objects that hold this activity. onCreate then hands the address to the fetcher,
 * which loads it into the image view. showLoginPop and showSharePop open the login prompt and the
 * share popup.
 */
package com.galmeto.meshow.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomPopupType;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.studio.R;

public class DetailImageShow extends Activity {
	
	private ImageView mImageView;
	
	private String url = null;
	
	private ImageWorker mImageWorker;
	
	private ImageCacheParams mCacheParams;
	

	/**
	 * Target image size in density-independent units; each is multiplied by AppConfig.density to
	 * give the pixel size passed to the fetcher.
	 */
	private final int IMAGE_WIDTH = 114;
	private final int IMAGE_HEIGHT = 74;
	
	RoomPoper mRoomPoper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_news_notifyview);

		url = getIntent().getStringExtra("url");

		// Must run before loading, because it creates mImageWorker and looks up mImageView.
		initViews();
		
		
		if(url != null){
			mImageWorker.loadImage(url, mImageView);
		}else{
			finish();
		}
	}
	
	private void initViews(){
		
		// The cache parameters are named "picture" and backed by the shared cache from CacheUtils;
		// they reach the fetcher through the callback below.
		mCacheParams = new ImageCacheParams("picture");
		mCacheParams.cache = CacheUtils.getCache(this);
		mImageWorker = new ImageFetcher(this, (int) (IMAGE_WIDTH * AppConfig.density),
				(int) (IMAGE_HEIGHT * AppConfig.density));
		
		ImageCacheCallback callback = new ImageCacheCallback(this, mCacheParams);
		mImageWorker.setCallback(callback);
		// This drawable stays in the image view until the fetched image arrives.
		mImageWorker.setLoadingImage(R.drawable.kk_family_bill_bg);
		
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_news_notice);
		((Button) findViewById(R.id.left_bt)).setOnClickListener(new LeftClickListener(this));
		((Button) findViewById(R.id.right_bt)).setOnClickListener(new RightClickListener(this));
	
		mImageView = (ImageView) findViewById(R.id.news_image);
		mImageView.setVisibility(View.VISIBLE);
		
	}
	
	final void showLoginPop(){
		AppUtil.showLogin(DetailImageShow.this);
	}
	
	/**
	 * Shows the share popup.
	 */
	final void showSharePop() {
		// Builds the popup for the current room holder and sends its events to a ShareListener
		// bound to this activity.
		RoomHolder mHolder = UserManager.getInstance().getRoomHolder();
		RoomPopupType mPoputype = new RoomPopupType(DetailImageShow.this,
				mHolder, 23, null, null,null );
		mPoputype.setPopupListener(new ShareListener(DetailImageShow.this));
		mRoomPoper.setPopup(mPoputype);
		mRoomPoper.show();
	}

}
