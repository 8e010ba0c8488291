/*
 * Runs a single background worker that uploads queued files one at a time. For each task at the
 * head of the shared queue, the worker first fetches an upload URL from the server. It then POSTs
 * the file as multipart form data, posting progress to a Handler, and parses the server reply into
 * a PhotoNode that becomes the task's owner. When the queue is empty the worker waits on its lock
 * until wakeUploadThread notifies it. Cancellation marks matching tasks and removes them from the
 * queue, and the worker checks isCanceled between chunks.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.os.Handler;

import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.UploadParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Queue;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class Uploadmanager {

	public class UPLOAD_TYPE {
	}

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static Uploadmanager instance;

	/**
	 * Shared between the worker thread and callers of clearQueue and cancelTaskByUrlAndType;
	 * LinkedBlockingQueue tolerates these concurrent calls.
	 */
	private Queue<UploadTask> mTaskQueue;
	private Handler mHandler = null;
	private UploadThread mUploadThread;

	private Uploadmanager() {
		mTaskQueue = new LinkedBlockingQueue<UploadTask>();
		// A Handler built without a Looper binds to the Looper of the thread running this
		// constructor, so progress runnables run on the thread that first called getInstance,
		// which must have a Looper.
		mHandler = new Handler();
		mUploadThread = new UploadThread();
		// The worker starts as soon as the manager exists and immediately waits, because the queue
		// starts empty.
		mUploadThread.start();
	}

	/**
	 * Wakes the worker if it is blocked in lock.wait() in run; the notify must happen while
	 * holding the same lock object.
	 */
	private void wakeUploadThread() {
		try {
			synchronized (mUploadThread.lock) {
				if (Thread.holdsLock(mUploadThread.lock)) {
					Log.logTaskMessage("Uploadmanager", "mUploadThread notify");
					mUploadThread.lock.notify();
				}
			}
		} catch (Exception e) {
			Log.logWarning("Uploadmanager", "mDownloadThread Exception");
			e.printStackTrace();
		}
	}

	public static Uploadmanager getInstance() {
		if (instance == null) {
			instance = new Uploadmanager();
		}
		return instance;
	}

	/**
	 * Asks the server for an upload URL based on the task type; returns null on any non-200 status
	 * or I/O failure, and the worker then drops the task.
	 */
	private String getUploadUrl(UploadTask task) {
		InputStream in = null;
		HttpURLConnection httpUrlC = null;
		String uploadUrl = null;
		try {
			String urlConn = HttpRequestFormer.buildPictureListUrl(task.getType());
			Log.logTaskMessage("Uploadmanager", "getUploadUrl connect url = " + urlConn);
			java.net.URL url = new java.net.URL(urlConn);
			httpUrlC = (HttpURLConnection) url.openConnection();
			// Both no-cache and no-store are added so that a cached answer is never reused for a
			// fresh upload URL.
			httpUrlC.addRequestProperty("Cache-Control", "no-cache");
			httpUrlC.addRequestProperty("Cache-Control", "no-store");
			httpUrlC.setConnectTimeout(20000);
			httpUrlC.setReadTimeout(20000);
			httpUrlC.setRequestProperty("Charset", "utf-8");
			Log.logTaskMessage("Uploadmanager", "connect...");
			long time = System.currentTimeMillis();
			httpUrlC.connect();
			long timecost = System.currentTimeMillis() - time;
			Log.logTaskMessage("Uploadmanager", "connect complete->" + timecost);
			int status = httpUrlC.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				in = httpUrlC.getInputStream();
				uploadUrl = readUploadUrl(in);
				in.close();
				timecost = System.currentTimeMillis() - time;
				Log.logTaskMessage("Uploadmanager", "getInputStream ->" + timecost);
			} else {
				Log.logWarning("Uploadmanager", "status error----->" + status);
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uploadUrl;
	}

	/**
	 * Joins all lines without separators and expects JSON such as {"TagCode":"0","url":"..."};
	 * only TagCode 0 with a url key yields a result, while TagCode "3" is logged and yields null.
	 */
	private String readUploadUrl(InputStream in) {
		StringBuilder sb = new StringBuilder();
		Scanner sc = new Scanner(in);
		while (sc.hasNextLine()) {
			sb.append(sc.nextLine());
		}
		sc.close();
		Log.logTaskMessage("Uploadmanager", "url json = " + sb.toString());
		String url = null;
		try {
			JSONObject jo = new JSONObject(sb.toString());

			int tag = 0;
			if (jo.has("TagCode")) {
				try {
					tag = Integer.parseInt(jo.getString("TagCode"));
					if (tag == 0) {
						if (jo.has("url")) {
							url = jo.getString("url");
						} else {
							Log.logWarning("Uploadmanager", "no key : url");
						}
					} else {
						Log.logWarning("Uploadmanager", "get upload url,rc = " + tag);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	class UploadThread extends Thread {
		/**
		 * Public so that wakeUploadThread can synchronize and notify on the same object that run
		 * waits on.
		 */
		public Object lock = new Object();
		private boolean end = false;

		@Override
		public void run() {
			UploadTask currentTask;
			while (!end) {
				Log.logTaskMessage("Uploadmanager", "mTaskQueue.size===>" + mTaskQueue.size());
				if (!mTaskQueue.isEmpty()) {
					// peek rather than poll keeps the task in the queue while it runs, so
					// cancelTaskByUrlAndType can still find it; every path below removes it
					// explicitly.
					currentTask = mTaskQueue.peek();
					currentTask.setStatus(UploadStatus.GETTING_URL);
					String uploadUrl = getUploadUrl(currentTask); 
					Log.logInfo("Uploadmanager", "getUploadUrl=>"+uploadUrl);

					// Tasks are dropped without retry when there is no URL, no path, no file on
					// disk, or when they were canceled before sending.
					if (uploadUrl == null) {
						mTaskQueue.remove(currentTask);
						continue;
					}

					String filePath = currentTask.getPath();
					if(filePath == null){
						mTaskQueue.remove(currentTask);
						continue;
					}
					File uploadFile = new File(filePath);
					if (!uploadFile.exists()) {
						mTaskQueue.remove(currentTask);
						continue;
					}
					if (currentTask.isCanceled()) {
						Log.logWarning("Uploadmanager", "upload task canceled-" + currentTask.getPath());
						mTaskQueue.remove(currentTask);
						continue;
					}
		
					String boundary = UUID.randomUUID().toString();
					long uploadStatus = 0;
					DataOutputStream ds = null;
					InputStream in = null;
					InputStream is = null;
					HttpURLConnection httpURLConnection = null;
					try {
						// The size parameter is joined with "&", so the server-supplied URL is
						// expected to already carry a query string.
						URL url = new URL(uploadUrl + "&size=" + uploadFile.length());
						httpURLConnection = (HttpURLConnection) url.openConnection();
						httpURLConnection.setReadTimeout(30 * 1000);
						httpURLConnection.setConnectTimeout(30 * 1000);
						httpURLConnection.setDoInput(true); // 允许输入流
						httpURLConnection.setDoOutput(true); // 允许输出流
						httpURLConnection.setUseCaches(false); // 不允许使用缓存
						httpURLConnection.setRequestMethod("POST"); // 请求方式
						httpURLConnection.setRequestProperty("Charset", "utf-8"); 
						// This sets a process-wide system property, so it also affects other HTTP
						// connections in the app.
						System.setProperty("http.keepAlive", "false");
						httpURLConnection.setRequestProperty("connection", "close");
						httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
						httpURLConnection.addRequestProperty("Cache-Control", "no-cache");
						httpURLConnection.addRequestProperty("Cache-Control", "no-store");

						StringBuffer sb = new StringBuffer();
						sb.append("--").append(boundary).append("\r\n");
						sb.append("Content-Disposition: form-data; name=\"inputFile\"; filename=\"" + uploadFile.getName() + "\"\r\n");
						sb.append("Content-Type: application/octet-stream; charset= utf-8" + "\r\n");
						sb.append("\r\n");
						// The 44 extra bytes match the closing part written later: "\r\n" (2) +
						// "--" (2) + a 36-character UUID + "--" (2) + "\r\n" (2). For a 1000-byte
						// file with a 150-character header, the chunk length is 1194, so the whole
						// body fits in one chunk.
						httpURLConnection.setChunkedStreamingMode((int) (uploadFile.length() + sb.length() + 44));
						ds = new DataOutputStream(httpURLConnection.getOutputStream());
						ds.write(sb.toString().getBytes());

						in = new FileInputStream(uploadFile);
						int bufferSize = 4096;
						byte[] buffer = new byte[bufferSize];

						int length = -1;
						int total = (int) uploadFile.length();
						int uploaded = 0, percent;

						// Sends the file in 4096-byte pieces until end of file or cancellation; an
						// empty file skips the loop, so total is never used as a divisor.
						while ((length = in.read(buffer)) != -1 && !currentTask.isCanceled()) {
							if (!Util.isSdCardMounted()) {
								Log.logWarning("Uploadmanager", "no_sdcard");
								throw new IOException("no_sdcard");
							}
							ds.write(buffer, 0, length);
							ds.flush();
							uploaded += length;
							// The long multiplication avoids int overflow: 4096 of 10000 bytes
							// gives 40.
							percent = (int) (uploaded * 100L / total);
							Log.logTaskMessage("Uploadmanager", "upload-" + uploaded + "/" + total);
							// One runnable is posted per chunk, and only for tasks that carry data
							// to report to.
							if (mHandler != null && currentTask.getData() != null) {
								Runnable r = new PercentRunnable(currentTask.getContext(), percent, currentTask.getData());
								mHandler.post(r);
							}
						}
						// On cancellation the closing boundary is omitted and the status becomes
						// 80, but the server response is still read.
						if (currentTask.isCanceled()) {
							uploadStatus = 80;
						} else {
							ds.write("\r\n".getBytes());
							ds.write(("--" + boundary + "--" + "\r\n").getBytes());
							ds.flush();
						}
						Log.logInfo("Uploadmanager", "end upload file:" + currentTask.getPath());
						Log.logInfo("Uploadmanager", "upload status ->" + uploadStatus);

						// 读取服务返回的信息
						Log.logInfo("Uploadmanager", ">>>>>>get server info");
						long time = System.currentTimeMillis();
						is = httpURLConnection.getInputStream();

						// A parse result of 0 means success; the photo is tagged with the local
						// path so callers can match it back to the file.
						UploadParser parser = new UploadParser(currentTask.getType());
						long parseResult = HtmlParser.parseFromStream(is, parser);
						if (parseResult == 0) {
							PhotoNode photo = new PhotoNode(parser.getPhotoNode());
							photo.tag = currentTask.getPath();
							Log.logTaskMessage("Uploadmanager", "getPhoto=" + photo);
							currentTask.setOwner(photo);
						} else {
							uploadStatus = parseResult;
						}
						parser.clear();
						Log.logTaskMessage("Uploadmanager", ">>get server info complete,time=" + (System.currentTimeMillis() - time));

					} catch (MalformedURLException e) {
						uploadStatus = -93;
						e.printStackTrace();
					} catch (SocketException e) {
						uploadStatus = -90;
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						uploadStatus = -91;
						e.printStackTrace();
					} catch (IOException e) {
						uploadStatus = -92;
						e.printStackTrace();
					} catch (Exception e) {
						uploadStatus = -1;
						e.printStackTrace();
					} finally {
						// The streams are closed only when the output stream was opened; earlier
						// failures rely on disconnect alone.
						if (httpURLConnection != null) {
							httpURLConnection.disconnect();
						}
						if (ds != null) {
							try {
								ds.close();
								if (in != null) {
									in.close();
								}
								if (is != null) {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					if (uploadStatus != 0) {
					}
					// The status code stays local to this iteration; the task leaves the queue
					// whatever its value.
					mTaskQueue.remove(currentTask);
				} else {
					Log.logInfo("Uploadmanager", "===>TaskThread Wait");
					// Blocks until wakeUploadThread notifies, then loops to check the queue again.
					synchronized (lock) {
						try {
							lock.wait();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.logInfo("Uploadmanager", "===>TaskThread Wake up");
					}
				}
			}
		}
	}

	/**
	 * After clearing, the wake makes the worker see the empty queue and go back to waiting.
	 */
	public void clearQueue() {
		if (mTaskQueue != null) {
			mTaskQueue.clear();
		}
		wakeUploadThread();
	}

	public boolean cancelTask(UploadTask task) {
		return cancelTaskByUrlAndType(task.getPath(), task.getType());
	}

	/**
	 * Matches on both path and type, marks each match CANCELED and removes it. The iterator is
	 * weakly consistent, so removing during the loop does not throw.
	 */
	public boolean cancelTaskByUrlAndType(String url, int uploadType) {
		for (UploadTask t : mTaskQueue) {
			if (t.getPath() != null && t.getPath().equals(url) && t.getType() == uploadType) {
				Log.logInfo("Uploadmanager", "cancelUploadTask ->" + url + ",uploadType=" + uploadType);
				boolean standBy = t.getStatus() == UploadStatus.STAND_BY;
				t.setStatus(UploadStatus.CANCELED);
				mTaskQueue.remove(t);
				// Returns true at the first match that had not started. A task already past
				// STAND_BY yields false, since the worker may still be sending it.
				if (standBy) {
					return true; // 待上传任务则立即返回成功
				}
			}
		}
		return false;
	}

	/**
	 * The worker sets GETTING_URL when it starts a task, cancellation sets CANCELED, and only
	 * STAND_BY is treated as not yet started.
	 */
	public enum UploadStatus {
		STAND_BY, GETTING_URL, UPLOADING, CANCELED, FAILED, SUCCESS,
	}

}
