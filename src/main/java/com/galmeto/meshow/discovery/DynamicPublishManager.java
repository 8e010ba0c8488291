/*
 * Queues news posts and runs one background loop that uploads each post's media and then submits
 * the post to the server, working on the queue head one item at a time. publishFiles, publishVideo
 * and resumePublish store or reload a post through DynamicPublishDatabase and append it to
 * dynamics. publishPending wakes the loop, which uploads picture files (content type 1) or a video
 * (content type 3) and then sends an AddNewsReq. Upload and submit outcomes go through the
 * internal fileUploadStat, which removes the entry, updates the database and relays the event to
 * registered listeners; a wakeWorker call then lets the loop move on. The loop and the callbacks
 * share the dynamics list, the publishing flag and the lock-guarded workPending flag.
 */
package com.galmeto.meshow.discovery;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.BlockThread;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.sns.httpparser.AddNewsParser;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;
import com.galmeto.meshow.room.sns.req.AddNewsReq;
import com.galmeto.upload.MeshowUploadManager;
import com.galmeto.upload.MeshowUploadOption;
import com.galmeto.upload.UploadStat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Singleton manager: init or getInstance creates the one instance, and destroy stops its worker
 * and clears it.
 */
public class DynamicPublishManager {
	
	/**
	 * Listener for publish and upload events; notifyStats relays each event from the internal
	 * fileUploadStat to every registered listener.
	 */
	public static interface FileUploadStat{
		public void onPublished(Long publishId);
		public void onPublishFailed(Long publishId);
		public void onUploadSuccess(JSONObject uploadResult);
		public void onUploadFailed(Throwable thr, JSONObject uploadResult);
	}
	
	/**
	 * Receives the pending list after PendingStateCallback has removed the entries the server
	 * reports as finished.
	 */
	public static interface FreshCallback{
		public void onRefreshed(List<UserNewsWithId> pending);
	}
	
	/**
	 * One queued post: news holds the content, publishId is the database key from insertNews or
	 * the stored newsId on resume, tasks holds files still to upload and totalSize sums their
	 * sizes.
	 */
	public class Dynamic {
		UserNews news;
		Long publishId;
		ArrayList<UploadTask> tasks;
		public long totalSize;
	}
	
	/**
	 * The worker only ever processes index 0; an entry leaves through removeDynamic when its
	 * outcome is reported, so the next entry becomes the head.
	 */
	public ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
	
	
	DynamicPublishDatabase database;

	/**
	 * Set by init and cleared by destroy, after which getInstance builds a new manager on the
	 * application context.
	 */
	static DynamicPublishManager instance;
	
	/**
	 * Callers push contexts here; getCurrentContext returns the top one, or null when the stack is
	 * empty or unset.
	 */
	public Stack<Context> contextStack;
	
	/**
	 * Created lazily by the first addDynamic; entries are removed by removeDynamic and
	 * deleteDynamic.
	 */
	HashMap<Long, Boolean> publishedIds;

	/**
	 * Nine slots indexed by upload task position; publishLoop resets slot j before queuing task j.
	 */
	int[] taskProgress = new int[9];
	int[] taskStates = new int[9];
	
	/**
	 * Start time of the latest item, set by publishLoop; publishPending compares against it to
	 * clear a stuck publishing flag.
	 */
	long lastPublishTime = 0l;
	
	boolean running = true;
	
	/**
	 * Per-post picture counters, reset when a picture post starts: successCount counts successful
	 * uploads, resultCount counts every reported outcome.
	 */
	int successCount = 0;
	int resultCount = 0;
	
	/**
	 * Set when an item starts and cleared by onPublished and onPublishFailed; publishPending wakes
	 * the worker only while it is false.
	 */
	boolean publishing = false;
	Object lock = new Object();
	/**
	 * One-shot wake flag guarded by lock. wakeWorker sets it before notifying, so a wake sent
	 * while the worker is not yet waiting is kept for the next waitForWork instead of being lost.
	 */
	boolean workPending = false;
	
	/**
	 * Runs queued UploadTasks; each upload reports to the task's own UploadStat, and signal() is
	 * called after both success and failure.
	 */
	class TaskThread extends BlockThread<UploadTask>{
		@Override
		public void process(UploadTask task) {
			MeshowUploadOption meshowUploadOption = new MeshowUploadOption(getCurrentContext(), task.getType(),
                    task.getPath(), new UploadStat() {
						@Override
						public void onSuccess(JSONObject uploadResult) {
							task.stat.onSuccess(uploadResult);
							signal();
						}

						@Override
						public void onFailure(Throwable ex, JSONObject errResult) {
							task.stat.onFailure(ex, errResult);
							signal();
						}
					});
			MeshowUploadManager.getInstance().uploadFile(meshowUploadOption);
		}
	}
	
	private Context context;
	
	Vector<FileUploadStat> statListeners = new Vector<DynamicPublishManager.FileUploadStat>();

	/**
	 * The database is opened before publishLoop starts on the pool, so the worker and the public
	 * methods share one open connection.
	 */
	public DynamicPublishManager(Context ctx){
		this.context = ctx;
		database = new DynamicPublishDatabase(ctx);
		database.openWritableDb();
		
		KKThreadPool.getInstance().execute(()->{
			publishLoop();
		});
	}
	
	/**
	 * Removes the queue head; any exception, such as one from an empty list, is swallowed.
	 */
	private void removeFirst(){
		try{
			removeDynamic(dynamics.get(0).publishId);
		}catch(Exception ignored){};
	}
	private void wakeWorker(){
		synchronized (lock) {
			workPending = true;
			lock.notify();
		}
	}
	/**
	 * Blocks until workPending is set, then clears it so each wake is consumed once; on
	 * interruption the flag is cleared and the method returns anyway.
	 */
	private void waitForWork(){
		synchronized (lock) {
			try {
				while(!workPending){
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			workPending = false;
		}
	}

	/**
	 * Appends to the tail and marks the id; nothing here wakes the worker.
	 */
	private void addDynamic(Dynamic dy){
		dynamics.add(dy);
		if(publishedIds == null){
			publishedIds = new HashMap<Long, Boolean>();
		}
		publishedIds.put(dy.publishId, true);
	}
	private void uploadVideo(final Dynamic dynamic){
		// A source marked isFollowed skips the upload and is submitted directly.
		if(dynamic.news.source.isFollowed){
			submitNews(getCurrentContext(), dynamic);
		}else{
			UploadStat uploadStat = new UploadStat(){
				@Override
				public void onSuccess(JSONObject uploadResult) {
					try{
						Log.logNetwork("hsw",
								"uploadfile videojson=" + uploadResult);
						Log.logNetwork("hsw", "upload success videojson="
								+ uploadResult);
						// The thumbnail key is the uploaded key up to its first dot plus ".jpg",
						// so "abc.mp4" gives "abc.jpg"; a key with no dot makes substring throw,
						// and the catch turns that into onFailure.
						String shortKey = uploadResult.optString("key");
						String thumbKey = shortKey.substring(0, shortKey.indexOf("."))
								+ ".jpg";
						UserNews news = dynamic.news;
						database.updateFileUrl(news.source.publishTime,
								shortKey);
						if (news.source == null)
							news.source = new NewsMediaSource();
						// The uploaded key replaces the local path in nickname, the thumbnail key
						// goes to url and the md5 is appended to textBuffer before the submit.
						news.source.nickname = shortKey;
						news.source.url = thumbKey;
						news.textBuffer.append(uploadResult.optString("md5"));
						submitNews(getCurrentContext(),dynamic);
						if(fileUploadStat != null){
							fileUploadStat.onUploadSuccess(uploadResult);
						}
					}catch(Exception e){
						onFailure(null, uploadResult);
					}

				}

				@Override
				public void onFailure(Throwable ex, JSONObject errResult) {
					if(fileUploadStat != null){
						fileUploadStat.onUploadFailed(null, errResult);
						fileUploadStat.onPublishFailed(dynamic.publishId);
					}
					// Releases publishLoop from its waitForWork so it can take the next head.
					wakeWorker();
				}
			};

			// Upload type 4097, with the local file path read from source.nickname.
			MeshowUploadOption meshowUploadOption = new MeshowUploadOption(getCurrentContext(), 
					4097, 
					dynamic.news.source.nickname,
					uploadStat);
			MeshowUploadManager.getInstance().uploadFile(meshowUploadOption);
		}
	}
	public static void removeStat(FileUploadStat stat){
		if(instance == null)return;
		try{
			instance.statListeners.remove(stat);
		}catch(Exception ignored){	}
	}

	/**
	 * Internal sink for every outcome; the publish and failure paths remove the entry and clear
	 * publishing before notifying listeners.
	 */
	FileUploadStat fileUploadStat = new FileUploadStat(){

		@Override
		public void onPublished(Long publishId) {
			removeDynamic(publishId);
			publishing = false;
			notifyStats(stat -> stat.onPublished(publishId));
		}

		@Override
		public void onPublishFailed(Long publishId) {
			publishing = false;
			if(publishId != null){
				// A failed post with a known id keeps its database row with status 5; a null id
				// removes the queue head instead.
				database.updateNewsStatus(publishId, 5);
			}
			removeDynamic(publishId);
			notifyStats(stat -> stat.onPublishFailed(publishId));
		}

		@Override
		public void onUploadSuccess(JSONObject uploadResult) {
			notifyStats(stat -> stat.onUploadSuccess(uploadResult));
		}

		@Override
		public void onUploadFailed(Throwable ex, JSONObject errResult) {
			notifyStats(stat -> stat.onUploadFailed(ex, errResult));
		}
		
	};
	
	/**
	 * Worker body: waits for a non-empty queue, starts work on the head, then blocks in
	 * waitForWork until a callback wakes it after the outcome is reported.
	 */
	private void publishLoop(){
		while (running){
			// After a wake-up the list may still be empty; the worker then waits again.
			while(running && (dynamics == null || dynamics.size() == 0)){
				waitForWork();
			}
			try{
				final Dynamic dy = dynamics.get(0);
				if(dy == null)continue;
				// Dropping earlier wakes here means the waitForWork below returns only after a
				// wake sent once this item has started.
				synchronized (lock) { workPending = false; }
				publishing = true;
				lastPublishTime = System.currentTimeMillis();
				int type = dy.news.contentType;
				switch (type) {
				case 1:
					final int count = dy.tasks.size();
					successCount = 0;
					resultCount = 0;
					// Pictures that are all uploaded already go straight to submitNews.
					if(count == 0 && dy.news.pics.size() > 0){
						submitNews(getCurrentContext(), dy);
						break;
					}
					TaskThread service = new TaskThread();
					for(int j = dy.tasks.size() - 1; j >= 0; j--){
						final UploadTask task = dy.tasks.get(j);
						taskProgress[j] = 0;
						final int index = j;
						task.setStat(new UploadStat(){

							@Override
							public void onSuccess(JSONObject uploadResult) {
								if(fileUploadStat != null){
									fileUploadStat.onUploadSuccess(uploadResult);
								}
								String md5 = uploadResult.optString("md5");
								// The md5s are joined with commas, so three uploads give
								// "m1,m2,m3".
								if(TextUtils.isEmpty(dy.news.textBuffer.toString())){
									dy.news.textBuffer.append(md5);
								}else{
									dy.news.textBuffer.append(",").append(md5);
								}
								NewsPicInfo npi = new NewsPicInfo();
								npi.picId = uploadResult.optString("shortUrl");
								Log.logNetwork("hsw", "upload success url ="
												+ npi.picId);
								Log.logNetwork("hsw",
												"upload success md5 ="
														+ dy.news.textBuffer
																.toString());
								// Keyed by the value stored through setFileSize in enqueueDynamic.
								database.updateFileUrl(task.getFileSize(), npi.picId);
								if(dy.news.pics == null)dy.news.pics = new ArrayList<NewsPicInfo>();
								dy.news.pics.add(0, npi);
								successCount++;
								resultCount++;
								Log.logNetwork("hsw", "uploadfile" +
										" publish " + "successcout"+successCount+",count"+count+",result count="+resultCount);
								// With three files, two successes and one failure bring
								// resultCount to 3 while successCount is 2, so the post fails;
								// only three successes submit it.
								if(successCount == count){
									submitNews(getCurrentContext(), dy);
								}else if(resultCount == count){
									if(fileUploadStat != null){
										fileUploadStat.onPublishFailed(dy.publishId);
									}
									wakeWorker();
								}
							}

							@Override
							public void onFailure(Throwable ex, JSONObject errResult) {
								if(fileUploadStat != null){
									fileUploadStat.onUploadFailed(ex, errResult);
								}
								resultCount++;
								Log.logNetwork("hsw", "uploadfile" +
										" publish " + "success" + " == count " + successCount+",count"+count+",result count="+resultCount);
								if(resultCount == count){
									if(fileUploadStat != null){
										fileUploadStat.onPublishFailed(dy.publishId);
									}
									wakeWorker();
								}
							}
						});

						service.enqueue(task);
					}
					service.start();
					break;
				case 3:
					uploadVideo(dy);
					
					break;
				}
				// Waits until the submit or failure path calls wakeWorker.
				waitForWork();
			}catch(Exception e){
				// An exception while starting an item reports a failure with a null id, which
				// removes the head; the wake lets the loop continue with the next item.
				if(fileUploadStat != null){
					fileUploadStat.onPublishFailed(null);
				}
				wakeWorker();
			}
		}
	}
	
	public static void releaseInstance(){
		if(instance == null)return;
		getInstance().destroy();
	}
	
	/**
	 * Sets source status 1 for pictures and 2 for video, normalizes summary and content, then
	 * sends AddNewsReq, whose response goes to onNewsAdded.
	 */
	private void submitNews(Context ctx, final Dynamic dynamic){
		if(dynamic.news.source == null){
			dynamic.news.source = new NewsMediaSource();
		}
		if(dynamic.news.contentType == 1){
			dynamic.news.source.status = 1;
		}else if(dynamic.news.contentType == 3){
			dynamic.news.source.status = 2;
		}

		// trim the content
		if(TextUtils.isEmpty(dynamic.news.summary)){
			if(!TextUtils.isEmpty(dynamic.news.content)){
				dynamic.news.content = dynamic.news.content.trim();
			}
		}else{
			dynamic.news.summary = dynamic.news.getSummary();
		}
		dynamic.news.content = dynamic.news.getContent();
		
		HttpTaskManager.getInstance().enqueueTask(
				new AddNewsReq(ctx, dynamic.news, parser -> onNewsAdded(dynamic, parser)));
	}
	
	/**
	 * Listeners that are null are skipped.
	 */
	private void notifyStats(Callback1<FileUploadStat> callback){
		KKCollection.forEach(statListeners, stat -> {
			KKNullCheck.ifNotNull(stat, callback);
		});
	}
	
	/**
	 * Uploaded files become NewsPicInfo entries from their url; the others become type 3
	 * UploadTasks. totalSize adds each pending file's time value, or its size on disk when time is
	 * null; files of 100 and 250 bytes give 350.
	 */
	private void enqueueDynamic(UserNews news, List<DynamicFile> files, Long ts) {
		Dynamic dy = new Dynamic();
		dy.publishId = ts;
		dy.news = news;
		ArrayList<UploadTask> tasks = new ArrayList<UploadTask>();
		long totalSize = 0l;
		for(int i = 0; i < files.size();i++){
		
			DynamicFile file = files.get(i);
			if(file.uploaded){
				if(dy.news.pics == null){
					dy.news.pics = new ArrayList<NewsPicInfo>();
				}
				NewsPicInfo pic = new NewsPicInfo();
				pic.picId = file.url;
				dy.news.pics.add(pic);
			}else{
				UploadTask task = new UploadTask(file.path, 3);
				task.setContext(context);
				totalSize += (files.get(i).time == null)? Util.getFileSize(files.get(i).path): files.get(i).time.longValue(); 
				task.setFileSize(files.get(i).picId);
				tasks.add(task);
			}
		}
		dy.tasks = tasks;
		dy.totalSize = totalSize;
		addDynamic(dy);
	}
	
	/**
	 * Only the first call creates the instance; later calls ignore their context.
	 */
	public static void init(Context ctx){
		if(instance == null){
			instance = new DynamicPublishManager(ctx);
		}
	}
	
	/**
	 * With an id, removes the first entry whose publishId equals it under == and drops its
	 * publishedIds entry; with null, removes the head.
	 */
	private void removeDynamic(Long publishId){
		if(publishId != null){
			for(int i = 0; i < dynamics.size(); i++){
				if(dynamics.get(i).publishId == publishId){
					dynamics.remove(dynamics.get(i));
					publishedIds.remove(publishId);
					break;
				}
			}
		}else{
			removeFirst();
		}
	}
	
	public static DynamicPublishManager getInstance(){
		if(instance == null)init(KKCommonApplication.getInstance());
		return instance;
	}
	
	/**
	 * Removes the context wherever it sits in the stack, not only at the top.
	 */
	public static DynamicPublishManager releaseContext(Context ctx){
		if(instance == null)return null;
		if(instance.contextStack != null){
			if(instance.contextStack.contains(ctx)){
				instance.contextStack.remove(ctx);
			}
		}
		return instance;
	}

	/**
	 * On success stores the server newsId through markPublished, shows a toast and reports
	 * onPublished; either way it broadcasts the success flag and wakes the worker.
	 */
	private void onNewsAdded(Dynamic dynamic, AddNewsParser parser) throws Exception{
		Log.logNetwork("hsw", "uploadfile" +
				" publish " + parser.isSuccess() + "," + parser.getResultCode() + "," + parser.newsId);
		if (parser.isSuccess()) {
			Log.logNetwork("hsw", "upload + save to db =" + database.markPublished(dynamic.publishId, parser.newsId));
			Util.showShortToastRes(2131825010);
			fileUploadStat.onPublished(dynamic.publishId);
		}else{
			fileUploadStat.onPublishFailed(dynamic.publishId);
		}
		HttpMessageDump.getInstance().sendImmediate(-65437, new Boolean[] { parser.isSuccess() });
		wakeWorker();
	}
	
	/**
	 * Matches ids by value with Objects.equals and deletes the database row even when the id is
	 * not queued; returns the database result.
	 */
	public synchronized boolean deleteDynamic(Long key){
		if(dynamics != null){
			for(int i = dynamics.size() - 1; i >= 0; i--){
				if(Objects.equals(dynamics.get(i).publishId, key)){
					dynamics.remove(i);
					break;
				}
			}
		}
		if(publishedIds != null){
			publishedIds.remove(key);
		}
		return database.deleteNews(key);
	}
	
	/**
	 * True only for ids added through addDynamic and not yet removed.
	 */
	public boolean isPublished(Long key){
		if(publishedIds == null)return false;
		Boolean val = publishedIds.get(key);
		if(val == null)return false;
		return val.booleanValue();
	}
	
	/**
	 * The wake frees a worker blocked in waitForWork; it then reads from the empty list, its catch
	 * reports a null-id failure, and the outer loop ends because running is false.
	 */
	public void destroy(){
		if(dynamics != null)dynamics.clear();
		running = false;
		database.close();
		wakeWorker();
		if(contextStack != null)contextStack.removeAllElements();
		if(statListeners != null)statListeners.clear();
		context = null;
		contextStack = null;
		instance = null;
	}

	/**
	 * Returns the result of deleting the current user's stored news for publishTime.
	 */
	public boolean isSavedDynamic(Long publishTime){
		return database.deleteNewsByNewsId(CommonSetting.getInstance().getUserId(), publishTime);
	}
	
	public List<UserNewsWithId> getSavedDynamics(){
		return database.getPendingNews(CommonSetting.getInstance().getUserId());
	}
	
	public DynamicPublishManager pushContext(Context ctx){
		if(contextStack == null){
			contextStack = new Stack<Context>();
		}
		contextStack.add(ctx);
		return this;
	}
	
	public DynamicPublishManager publishPending(){
		if(dynamics == null || dynamics.size() == 0){
			Log.logTaskMessage("DynamicPublishManager", "No dynamic to publish");
			return this;
		}
		// reset a stale publishing flag after three minutes
		if(System.currentTimeMillis() - lastPublishTime > 180000L){
			publishing = false;
			lastPublishTime = System.currentTimeMillis();
		}
		// With no network (status 0) the head post fails at once, which marks it status 5 and
		// removes it from the queue.
		if(Util.getNetworkStatus(context) == 0){
			fileUploadStat.onPublishFailed(dynamics.get(0).publishId);
			return this;
		}
		if(!publishing)wakeWorker();
		return this;
	}
	
	/**
	 * Each file's size is stored in time, and the key returned by insertNews becomes publishId.
	 * Nothing here wakes the worker, so the post waits for publishPending or another wake.
	 */
	public DynamicPublishManager publishFiles(UserNews news, List<File> files){
		news.contentType = 1;
		if(dynamics == null)dynamics = new ArrayList<DynamicPublishManager.Dynamic>();
		List<DynamicFile> dfs = new ArrayList<DynamicFile>();
		for(int i = 0; i < files.size(); i++){
			DynamicFile df = new DynamicFile();
			df.path = files.get(i).getAbsolutePath();
			df.time = Util.getFileSize(df.path);
			dfs.add(df);
		}
		UserNewsWithId pair = new UserNewsWithId();
		pair.news = news;
		pair.userId = System.currentTimeMillis();
		Long ts = database.insertNews(pair, dfs);
		enqueueDynamic(news, dfs, ts);
		return this;
	}
	
	public List<DynamicFile> getFiles(Long pubTime){
		return database.getFiles(pubTime);
	}
	
	/**
	 * Picture posts reload their files by newsId; the closing publishPending wakes the worker
	 * unless a post is already in progress.
	 */
	public DynamicPublishManager resumePublish(UserNewsWithId pair){
		int type = pair.news.contentType;
		if(type == 1){
			List<DynamicFile> files = database.getFiles(pair.newsId);
			enqueueDynamic(pair.news, files, pair.newsId);
		}else if(type == 3){
			Dynamic dy = new Dynamic();
			dy.news = pair.news;
			dy.publishId = pair.newsId;
			// A video already in the queue is not queued again; the check compares id values.
			for(Dynamic tmp : dynamics){
				if(Objects.equals(tmp.publishId, pair.newsId)){
					return this;
				}
			}
			addDynamic(dy);
			Log.logNetwork("hsw", "add a dynamic id=" + dy.publishId);
		}
		publishPending();
		return this;
	}
	
	public Context getCurrentContext(){
		return (contextStack != null && contextStack.size() > 0)? contextStack.peek(): null;
	}

	/**
	 * uploadVideo reads news.source.isFollowed and takes the local video path from
	 * news.source.nickname, so source must be set; like publishFiles, this only queues and does
	 * not wake the worker.
	 */
	public DynamicPublishManager publishVideo(UserNews news){
		news.contentType = 3;

		Dynamic dy = new Dynamic();
		dy.news = news;

		UserNewsWithId pair = new UserNewsWithId();
		pair.news = news;
		pair.userId = System.currentTimeMillis();

		Long ts = database.insertNews(pair, null);
		dy.publishId = ts;
		addDynamic(dy);
		return this;
	}

	public void addStat(DynamicPublishManager.FileUploadStat stat) {
		statListeners.add(stat);
	}

	/**
	 * On a successful response, looks up each pending item's publishTime in the state map and
	 * stores the state in position. Iterating backwards keeps indexes valid during removal; an
	 * item missing from the map unboxes null, throws, and stays in the list.
	 */
	static class PendingStateCallback implements IHttpCallback<NewsStateParser>{

		DynamicPublishManager.FreshCallback freshCallback;
		List pending;
		@Override
		public void onResponse(NewsStateParser parser){
			if(parser.isSuccess()){
				HashMap<Long, Integer> stateMap = parser.toStateMap();
				for(int i = pending.size() - 1; i >= 0; i--){
					UserNewsWithId pair = (UserNewsWithId) pending.get(i);
					try{
						int contentType = stateMap.get(pair.news.publishTime);
						pair.position = contentType;
						// drop finished news from the pending list
						if(contentType == 1 ||
								contentType == 2 ||
								contentType == 0){
							// Removes it from the queue and deletes its database row.
							DynamicPublishManager.getInstance().deleteDynamic(pair.newsId);
							pending.remove(pair);
						}
					}catch(Exception ignored){}
				}
				if(freshCallback != null){
					freshCallback.onRefreshed(pending);
				}
			}
		}
	};
}
