/*
 * Keeps on-disk resource packages in step with lists that come from the server or from
 * CommonSetting: room animation bundles, stickers, emoticons, follow-gift animations, gift and box
 * APNGs, and several config and emoji zip packages. Most lists reach the main-looper handler as a
 * message whose what code picks the package type. The handler stores the list in that type's
 * field, sets each entry's download and unpack flags from disk, deletes every file in the type's
 * folder that no entry names, and starts the download step. Download helpers send missing zips to
 * a new download thread; zips that are present but not unpacked go straight to the type's
 * listener. Listeners write flags back through updateAnimationStatus or updateDateDownloadStatus
 * and queue unzip jobs on lazily started worker threads, and callers share one instance through
 * getInstance.
 */
package com.galmeto.kkcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.sns.http.parser.BoxApngInfoParser;
import com.galmeto.kkcommon.sns.http.parser.GetConfigInfoByKeyParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBoxApngReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetConfigInfoByKeyReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetStickerListReq;
import com.galmeto.kkcommon.sns.socket.parser.GetStickerListParser;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import com.galmeto.kkcommon.struct.BoxApngDownloadInfo;
import com.galmeto.kkcommon.struct.DateConfigInfo;
import com.galmeto.kkcommon.struct.DateConfigValueInfo;
import com.galmeto.kkcommon.struct.DateDownloadInfo;
import com.galmeto.kkcommon.struct.DateEmoji;
import com.galmeto.kkcommon.struct.NftZipInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAndZipManager {
	public enum DownOrUzipAction {
		ACTION_DO_NOTHING,
		ACTION_NEED_DOWNLOAD,
		ACTION_NEED_UNZIP
	}
	/**
	 * Created on the first getInstance call and shared for the life of the process.
	 */
	private static DownloadAndZipManager instance;
	private List<Gift> giftList;
	private List<AnimationsListDownloadInfo> animationList;
	private List<AnimationsListDownloadInfo> stickerList;
	private List<AnimationsListDownloadInfo> emoticonList;
	private List<AnimationsListDownloadInfo> followGiftList;
	/**
	 * Config values from message 6; these are png files, so only downloadState is tracked, and
	 * nothing is unpacked.
	 */
	private List<DateConfigValueInfo> dateConfigList6;
	private List<DateEmoji> emojiList;
	
	/**
	 * Lists from messages 16, 17 and 18. Each entry is a zip unpacked into a folder named by
	 * resourceId when it is above 0, and by toKey() otherwise.
	 */
	private List<DateConfigValueInfo> dateConfigList8;
	private List<DateConfigValueInfo> dateConfigList9;
	private List<DateConfigValueInfo> dateConfigList10;

	private List<BoxApngDownloadInfo> boxApngList;

	/**
	 * The lock is taken only while instance is still null, and the second check inside it stops
	 * two racing first callers from building two managers.
	 */
	public static DownloadAndZipManager getInstance() {
		if(instance == null){
			synchronized (DownloadAndZipManager.class){
				if(instance == null){
					instance = new DownloadAndZipManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Seeds the lists from the copies CommonSetting saved earlier, so checkGiftPackage,
	 * checkEmoPackage and sendFollowGiftMessage can recheck the disk before any server reply.
	 * giftList and the config lists start out null.
	 */
	private DownloadAndZipManager(){
		if(animationList == null)
			animationList = CommonSetting.getInstance().getRoomAnimations();
		if(stickerList == null)
			stickerList = CommonSetting.getInstance().getRoomStickerList();
		if(emoticonList == null)
			emoticonList = CommonSetting.getInstance().getRoomEmoticonList();
		
		if(followGiftList == null) 
			followGiftList = CommonSetting.getInstance().getRoomFollowGiftAnimations();
	}
	
	/**
	 * Always works in the emoticon folder; the listener hears onExisting, onEmpty or onFinish as
	 * described at OnSingleDownloadListen.
	 */
	public void requestSingleAnimation(AnimationsListDownloadInfo animationsListDownloadInfo, OnSingleDownloadListen onAllDownloadListen){
		downloadSingleAnimation(animationsListDownloadInfo, onAllDownloadListen, getEmoticonDir());
	}

	/**
	 * Keeps the list and downloads only the gifts whose APNG file is missing from the gift folder.
	 */
	public void setGiftList(List<Gift> gifts){
		giftList = gifts;
		downloadGiftApngs(gifts, getGiftDir());
	}
	
	/**
	 * A successful reply is posted as message 2, so the sticker list is stored, pruned and
	 * downloaded on the main thread; a failed reply is dropped.
	 */
	public void requestStickerList(){
		HttpTaskManager.getInstance().enqueueTask(
			new GetStickerListReq(new IHttpCallback<GetStickerListParser>() {
				@Override
				public void onResponse(GetStickerListParser parser) throws Exception {
					if(parser.isSuccess()){
						List<AnimationsListDownloadInfo> stickerList = parser.getStickers();
						Message msg = new Message();
						msg.what = 2;
						msg.obj = stickerList;
						handler.sendMessage(msg);
					}
				}
			}
		));
	}
	
	/**
	 * The reply goes through handleRoshamboConfig and becomes message 18, which downloads into
	 * getDateDirType10().
	 */
	public void requestRoshamboBgm(){
		HttpTaskManager.getInstance().enqueueTask(
			new GetConfigInfoByKeyReq("roshamboBgm", parser -> handleRoshamboConfig(parser))
		);
	}
	
	/**
	 * Posts nothing unless the parser is a successful GetConfigInfoByKeyParser with a non-null
	 * configInfo. A null valueList still gets posted, and case 18 then skips it.
	 */
	private void handleRoshamboConfig(Parser parser) throws Exception{
		if(parser instanceof GetConfigInfoByKeyParser){
			if(parser.isSuccess()){
				DateConfigInfo configInfo = ((GetConfigInfoByKeyParser) parser).configInfo;
				
				if(configInfo != null) {
					List<DateConfigValueInfo> configValueInfos = configInfo.valueList;
					Message message = new Message();
					message.what = 18;
					message.obj  = configValueInfos;

					handler.sendMessage(message);
				}
			}
		}
	}
	
	/**
	 * 请求pk的声音
	 */
	public void requestPkVoiceConfig() {
		// The reply goes through handlePkVoiceConfig and becomes message 17, which downloads into
		// getDateDirType9().
		HttpTaskManager.getInstance().enqueueTask(
			new GetConfigInfoByKeyReq("pkvoice", parser->{
				handlePkVoiceConfig(parser);
			})
		);
	}
	
	private void handlePkVoiceConfig(Parser parser) throws Exception {
		if(parser instanceof GetConfigInfoByKeyParser) {
			if(parser.isSuccess()) {
				DateConfigInfo configInfo = ((GetConfigInfoByKeyParser) parser).configInfo;
				
				if(configInfo != null) {
					List<DateConfigValueInfo> configValueInfos = configInfo.valueList;
					Message msg = new Message();
					msg.what = 17;
					msg.obj = configValueInfos;
					
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Listeners handed to unzip jobs. Every unzip thread checks for null before calling them, so
	 * they may be left unset.
	 */
	OnBoxReleaseZipListen boxReleaseZipListener;
	OnReleaseZipListen releaseZipListener;
	OnReleaseZipListen animationReleaseZipListener;
	OnDateReleaseZipListen dateReleaseZipListener;
	/**
	 * A successful reply posts the box APNG list as message 8; a failed reply is dropped.
	 */
	public void requestBoxApng() {
		HttpTaskManager.getInstance().enqueueTask(
				new GetBoxApngReq(CommonSetting.getInstance().getContext(), new IHttpCallback<BoxApngInfoParser>() {
					@Override
					public void onResponse(BoxApngInfoParser parser) throws Exception {
						if(parser.isSuccess()) {
							List<BoxApngDownloadInfo> boxApngInfos = parser.getApngInfos();
							Message msg = new Message();
							msg.what = 8;
							msg.obj = boxApngInfos;

							handler.sendMessage(msg);
						}
					}
				}));
	}
	
	/**
	 * Runs on the main looper, so every list field is reassigned and every folder is pruned on one
	 * thread, one message at a time. The what codes are 1 bundles, 2 stickers, 3 emoticons, 4
	 * follow gifts, 6 config pngs, 7 emojis, 8 box APNGs, and 16, 17 and 18 for config zips.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<String> fileNames;
			String animationDir;
			// A what code with no case is ignored.
			switch (msg.what){
				// Bundles are single files that are never unpacked, so only downLoadStatus is set:
				// 1 if the file is in getBundleDir(), 0 if it is not.
				case 1: // room animation bundles
					animationList = (List<AnimationsListDownloadInfo>)msg.obj;
					fileNames = new ArrayList<String>();
					for(AnimationsListDownloadInfo info : animationList){
						if(info != null){
							fileNames.add(info.getAnimationBundleName());
							File file = new File(getBundleDir() + info.getAnimationBundleName());
							boolean isFileExists = file.exists();
							if(!isFileExists){
								info.downLoadStatus = 0;
							} else {
								info.downLoadStatus = 1;
							}
						} else {
							// A null entry ends the whole message, so nothing is pruned, saved or
							// downloaded for this list.
							return;
						}
					}
					// Deletes every file or folder in the bundle directory whose name is not in
					// fileNames. For example, if the list names a and b and the folder holds a, b
					// and c, only c is deleted.
					if(animationList != null && !animationList.isEmpty()) {
						File f = new File(getBundleDir());
						File[] existFiles = f.listFiles();
						if(f.isDirectory() && existFiles != null && existFiles.length > 0){
							for(File existFile : existFiles){
								if(!fileNames.contains(existFile.getName())){
									Util.deleteRecursively(existFile);
								}
							}
						}
						// Saves the list with its fresh flags before the download starts, so the
						// saved copy matches the disk even if the download never finishes.
						CommonSetting.getInstance().saveRoomAnimations(animationList);
						downloadAnimationList(animationList, getBundleDir());
					}
					break;
				case 2: // stickers
					// Each sticker keeps two names, its zip and its unpacked folder, so pruning
					// removes neither.
					stickerList = (List<AnimationsListDownloadInfo>)msg.obj;
					fileNames = new ArrayList<String>();
					for(AnimationsListDownloadInfo info : stickerList){
						if(info != null){
							fileNames.add(info.getAnimationZipName());
							fileNames.add(info.getAnimationPreZipName());
							File file = new File(getStickerDir() + info.getAnimationZipName());
							animationDir = getStickerDir() + info.getAnimationPreZipName();
							File animationFile = new File(animationDir);
							boolean isFileExists = file.exists();
							File[] otherExistFile = animationFile.listFiles();
							// A folder only counts as unpacked when it exists and lists at least
							// one entry; an empty or unreadable folder gives zipStatus 0.
							boolean isOtherExistFile = animationFile.exists() && otherExistFile != null && otherExistFile.length > 0;
							if(!isFileExists){
								info.downLoadStatus = 0;
							} else {
								info.downLoadStatus = 1;
							}
							if(!isOtherExistFile){
								info.zipStatus = 0;
							} else {
								info.zipStatus = 1;
							}
						} else {
							return;
						}
					}
					if(stickerList != null && !stickerList.isEmpty()) {
						File f = new File(getStickerDir());
						File[] existFiles = f.listFiles();
						if(f.isDirectory() && existFiles != null && existFiles.length > 0){
							for(File existFile : existFiles){
								if(!fileNames.contains(existFile.getName())){
									Util.deleteRecursively(existFile);
								}
							}
						}
						CommonSetting.getInstance().saveRoomStickerList(stickerList);
						// Stops the current sticker unzip thread, then downloads the missing zips
						// and unpacks the zips that are present but not yet unpacked.
						downloadStickerList(stickerList);
					}
					break;
				case 3: // emoticons
					// Reads the emoticonList field rather than msg.obj; setEmoticonList and
					// checkEmoPackage fill that field before they send code 3. Emoticons are only
					// flagged and pruned here; single emoticons are fetched through
					// requestSingleAnimation.
					fileNames = new ArrayList<String>();
					for(AnimationsListDownloadInfo info : emoticonList){
						if(info != null){
							fileNames.add(info.getAnimationZipName());
							// getAnimationDir() is also kept, so a folder with that name survives
							// pruning.
							fileNames.add(info.getAnimationDir());
							fileNames.add(info.getAnimationPreZipName());
							File file = new File(getEmoticonDir() + info.getAnimationZipName());
							animationDir = getEmoticonDir() + info.getAnimationPreZipName();
							File animationFile = new File(animationDir);
							boolean isFileExists = file.exists();
							File[] otherExistFile = animationFile.listFiles();
							boolean isOtherExistFile = animationFile.exists() && otherExistFile != null && otherExistFile.length > 0;
							if(!isFileExists){
								info.downLoadStatus = 0;
							} else {
								info.downLoadStatus = 1;
							}
							if(!isOtherExistFile){
								info.zipStatus = 0;
							} else {
								info.zipStatus = 1;
							}
						} else {
							return;
						}
					}
					if(emoticonList != null && !emoticonList.isEmpty()) {
						File f = new File(getEmoticonDir());
						File[] existFiles = f.listFiles();
						if(f.isDirectory() && existFiles != null && existFiles.length > 0){
							for(File existFile : existFiles){
								if(!fileNames.contains(existFile.getName())){
									Util.deleteRecursively(existFile);
								}
							}
						}
						// Stores the largest dtime in the list; getMaxDtime shows how it is found.
						CommonSetting.getInstance().setAnimationsMaxDtime(getMaxDtime(emoticonList));
						CommonSetting.getInstance().saveRoomEmoticonList(emoticonList);
					}
					break;	
				case 4: // follow gift animations
					// Any exception while flagging, pruning or starting the follow-gift download
					// is caught and discarded, so the handler keeps running.
					try {
						followGiftList = (List<AnimationsListDownloadInfo>)msg.obj;
						fileNames = new ArrayList<String>();
						for(AnimationsListDownloadInfo info : followGiftList){
							if(info != null){
								fileNames.add(info.getAnimationZipName());
								// Appending an empty string turns a null name into the text
								// "null", so the list never holds a null.
								fileNames.add(info.getAnimationPreZipName() + "");
								File file = new File(getFollowGiftDir() + info.getAnimationZipName());
								File file2 = new File(getFollowGiftDir() + info.getAnimationPreZipName());
								boolean isFileExists = file.exists();
								File[] otherExistFile = file2.listFiles();
								boolean isOtherExistFile = file2.exists() && otherExistFile != null && otherExistFile.length > 0;
								if(!isFileExists){
									info.downLoadStatus = 0;
								} else {
									info.downLoadStatus = 1;
								}
								if(!isOtherExistFile){
									info.zipStatus = 0;
								} else {
									info.zipStatus = 1;
								}
							} else {
								return;
							}
						}
						if(followGiftList != null && !followGiftList.isEmpty()) {
							File f = new File(getFollowGiftDir());
							File[] existFiles = f.listFiles();
							if(f.isDirectory() && existFiles != null && existFiles.length > 0){
								for(File existFile : existFiles){
									if(!fileNames.contains(existFile.getName())){
										Util.deleteRecursively(existFile);
									}
								}
							}
							CommonSetting.getInstance().saveRoomFollowGiftAnimations(followGiftList);
							// Clears the old follow-gift cache folder, then downloads and unpacks
							// into getFollowGiftDir().
							releaseFollowGift(followGiftList);
						}
					} catch (Exception e){
					}
					break;
				case 6:
					// Config values from message 6 are png files. Only their presence is checked,
					// and pruning keeps just the listed png names.
					dateConfigList6 = (List<DateConfigValueInfo>)msg.obj;
					fileNames = new ArrayList<>();
					for(DateConfigValueInfo info : dateConfigList6){
						if(info != null){
							fileNames.add(info.pngFileName());
							File file = new File(getDateDirType6()+info.pngFileName());
							boolean isFileExists = file.exists();
							if(!isFileExists){
								info.downloadState = 0;
							} else {
								info.downloadState = 1;
							}
						} else {
							return;
						}
					}
					if(dateConfigList6 != null && !dateConfigList6.isEmpty()) {
						File f = new File(getDateDirType6());
						File[] existFiles = f.listFiles();
						if(f.isDirectory() && existFiles != null && existFiles.length > 0){
							for(File existFile : existFiles){
								if(!fileNames.contains(existFile.getName())){
									Util.deleteRecursively(existFile);
								}
							}
						}
						downloadDateConfigValues6(dateConfigList6);
					}
					break;
				case 7: // emojis
					// Emojis are zips unpacked into a folder named after resourceId.
					// downloadProgress is used as the unpacked flag.
					emojiList = (List<DateEmoji>)msg.obj;
					if(emojiList != null){
						fileNames = new ArrayList<>();
						for(DateEmoji info : emojiList){
							if(info != null){
								fileNames.add(info.zipFileName());
								fileNames.add(""+info.resourceId);
								File file = new File(getEmojiDir()+info.zipFileName());
								File lastFile = new File(getEmojiDir()+info.resourceId);
								boolean isFileExists = file.exists();
								File[] existFiles = lastFile.listFiles();
								boolean isLastFileValid = lastFile.exists() && existFiles != null && existFiles.length > 0;
								if(!isFileExists){
									info.downloadState = 0;
								} else {
									info.downloadState = 1;
								}
								if(!isLastFileValid){
									info.downloadProgress = 0;
								} else {
									info.downloadProgress = 1;
									// emojiType is set to the number of files in the emoji's
									// result directory, and this is only done when that directory
									// is already unpacked.
									info.emojiType = Util.countFilesIn(info.resultDirectory());
								}
							} else {
								return;
							}
						}

						if(emojiList != null && !emojiList.isEmpty()) {
							File f = new File(getEmojiDir());
							File[] existFiles = f.listFiles();
							if(f.isDirectory() && existFiles != null && existFiles.length > 0){
								for(File existFile : existFiles){
									if(!fileNames.contains(existFile.getName())){
										Util.deleteRecursively(existFile);
									}
								}
							}

							downloadEmojiList(emojiList);
						}
					}
					break;
				case 16:
					// Only the names are gathered here. downloadDateConfigValues8 sets the flags
					// through downloadDateInfos.
					dateConfigList8 = (List<DateConfigValueInfo>)msg.obj;
					if(dateConfigList8 != null) {
						fileNames = new ArrayList<>();
						for(DateConfigValueInfo info : dateConfigList8){
							if(info != null){
								fileNames.add(info.zipFileName());
								// The kept folder name matches the unzip target. For example,
								// resourceId 12 keeps the folder 12, while resourceId 0 keeps the
								// folder named by toKey().
								fileNames.add(info.resourceId > 0 ? (info.resourceId + "") : (info.toKey() + ""));
							} else {
								return;
							}
						}
						
						if(dateConfigList8 != null && !dateConfigList8.isEmpty()) {
							File f = new File(getDateDirType8());
							File[] existFiles = f.listFiles();
							if(f.isDirectory() && existFiles != null && existFiles.length > 0){
								for(File existFile : existFiles){
									if(!fileNames.contains(existFile.getName())){
										Util.deleteRecursively(existFile);
									}
								}
							}
							
							downloadDateConfigValues8(dateConfigList8);
						}
					}
					break;
				case 17: // pk voice
					// Same steps as case 16, applied to the PK voice list and getDateDirType9().
					dateConfigList9 = (List<DateConfigValueInfo>)msg.obj;
					if(dateConfigList9 != null) {
						fileNames = new ArrayList<>();
						for(DateConfigValueInfo info : dateConfigList9){
							if(info != null){
								fileNames.add(info.zipFileName());
								fileNames.add(info.resourceId > 0 ? (info.resourceId + "") : (info.toKey() + ""));
							} else {
								return;
							}
						}
						
						if(dateConfigList9 != null && !dateConfigList9.isEmpty()) {
							File f = new File(getDateDirType9());
							File[] existFiles = f.listFiles();
							if(f.isDirectory() && existFiles != null && existFiles.length > 0){
								for(File existFile : existFiles){
									if(!fileNames.contains(existFile.getName())){
										Util.deleteRecursively(existFile);
									}
								}
							}

							downloadDateConfigValues9(dateConfigList9);
						}
					}
					break;
				case 18: // roshambo bgm
					// Same steps as case 16, applied to the roshambo music list and
					// getDateDirType10().
					dateConfigList10 = (List<DateConfigValueInfo>)msg.obj;
					if(dateConfigList10 != null) {
						fileNames = new ArrayList<>();
						for(DateConfigValueInfo info : dateConfigList10){
							if(info != null){
								fileNames.add(info.zipFileName());
								fileNames.add(info.resourceId > 0 ? (info.resourceId + "") : (info.toKey() + ""));
							} else {
								return;
							}
						}
						
						if(dateConfigList10 != null && !dateConfigList10.isEmpty()) {
							File f = new File(getDateDirType10());
							File[] existFiles = f.listFiles();
							if(f.isDirectory() && existFiles != null && existFiles.length > 0){
								for(File existFile : existFiles){
									if(!fileNames.contains(existFile.getName())){
										Util.deleteRecursively(existFile);
									}
								}
							}
							
							downloadDateConfigValues10(dateConfigList10);
						}
					}
					break;
				case 8: // box apngs
					// For box APNGs, state is set to 1 when the zip is present, and versionCode is
					// set to 1 when the unpacked folder is non-empty.
					boxApngList = (List<BoxApngDownloadInfo>)msg.obj;
					if(boxApngList != null) {
						fileNames = new ArrayList<>();
						for(BoxApngDownloadInfo info : boxApngList){
							if(info != null){
								// Both the zip and its unpacked folder (info.name) are kept.
								fileNames.add(info.zipFileName());
								fileNames.add(info.name);
								File file = new File(getBoxApngDir() + info.zipFileName());
								File animationFile = new File(getBoxApngDir() + info.name);
								boolean isFileExists = file.exists();
								File[] otherExistFile = animationFile.listFiles();
								boolean isOtherExistFile = animationFile.exists() && otherExistFile != null && otherExistFile.length > 0;
								if(!isFileExists){
									info.state = 0;
								} else {
									info.state = 1;
								}
								if(!isOtherExistFile){
									info.versionCode = 0;
								} else {
									info.versionCode = 1;
								}
							} else {
								return;
							}
						}
						
						if(boxApngList != null && !boxApngList.isEmpty()) {
							File f = new File(getBoxApngDir());
							File[] existFiles = f.listFiles();
							if(f.isDirectory() && existFiles != null && existFiles.length > 0){
								for(File existFile : existFiles){
									if(!fileNames.contains(existFile.getName())){
										Util.deleteRecursively(existFile);
									}
								}
							}
							
							downloadBoxApngs(boxApngList, getBoxApngDir());
						}
					}
					break;
			}
		}
	};
	/**
	 * Returns the largest dtime and skips null entries. For dtimes 5, null, 12 and 3 the result is
	 * 12; an empty list gives 0.
	 */
	private long getMaxDtime(List<AnimationsListDownloadInfo> infoList){
		long max = 0;
		for(AnimationsListDownloadInfo info : infoList){
			if(info != null 
					&& info.dtime > max){
				max = info.dtime;
			}
		}
		return max;
	}
	
	/**
	 * Bundles need no unpacking, so success and failure only set the download flag. The whole list
	 * is saved once progress reaches the total.
	 */
	private GiftAnimationDownLoader.DownloadListener animationListener = new GiftAnimationDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			if(percent == total){
				CommonSetting.getInstance().saveRoomAnimations(animationList);
			}
		}

		@Override
		public void onSuccess(AnimationsListDownloadInfo info, String baseDir, boolean isLast) {
			updateAnimationStatus(info, 1, -1, 1);
		}

		@Override
		public void onFailure(AnimationsListDownloadInfo info) {
			Log.logNetwork("DownloadManager", "download fail..........");
			updateAnimationStatus(info, 0, -1, 1);
		}
	};


	/**
	 * 下载后会自动解压缩
	 */
	UnZipThread unZipThread = null;
	/**
	 * Drives sticker downloads. Each finished zip is queued for unpacking into baseDir +
	 * preZipName + "/", with zip status 2, so UnZipThread updates the sticker list and stops after
	 * the last item.
	 */
	private GiftAnimationDownLoader.DownloadListener stickerListener = new GiftAnimationDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			if(percent == total){
				CommonSetting.getInstance().saveRoomStickerList(stickerList);
			}
		}

		@Override
		public void onSuccess(AnimationsListDownloadInfo info, String baseDir, boolean isLast) {
			updateAnimationStatus(info, 1, -1, 2);
			// The worker is started on the first success of a round. downloadStickerList stops and
			// clears it before a new round begins.
			if(unZipThread == null){
				unZipThread = new UnZipThread();
				unZipThread.start();
			}
			// isLastInfo tells UnZipThread when to report onAllUnzipped and stop.
			if(isLast){
				info.isLastInfo = true;
			} else {
				info.isLastInfo = false;
			}
			GiftAnimationZip item = new GiftAnimationZip(baseDir, baseDir+info.getAnimationPreZipName()+"/", info);
			item.setReleaseZipListener(releaseZipListener);
			item.setZipStatus(2);
			unZipThread.enqueue(item);
		}

		@Override
		public void onFailure(AnimationsListDownloadInfo info) {
			Log.logNetwork("DownloadManager", "download fail..........");
			updateAnimationStatus(info, 0, -1, 2);
		}
	};

	/**
	 * 下载后会自动解压缩
	 */
	UnZipThread followGiftUnZipThread = null;
	/**
	 * Follow-gift zips are unpacked into getFollowGiftDir(), and zip status 4 routes their flags
	 * and the final save to followGiftList.
	 */
	private GiftAnimationDownLoader.DownloadListener followGiftListener = new GiftAnimationDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			if(percent == total){
				CommonSetting.getInstance().saveRoomStickerList(stickerList);
			}
		}

		@Override
		public void onSuccess(AnimationsListDownloadInfo info, String baseDir, boolean isLast) {
			updateAnimationStatus(info, 1, -1, 4);
			if(followGiftUnZipThread == null){
				followGiftUnZipThread = new UnZipThread();
				followGiftUnZipThread.start();
			}
			if(isLast){
				info.isLastInfo = true;
			} else {
				info.isLastInfo = false;
			}
			GiftAnimationZip item = new GiftAnimationZip(baseDir, getFollowGiftDir()+info.getAnimationPreZipName()+"/", info);
			item.setReleaseZipListener(animationReleaseZipListener);
			item.setZipStatus(4);
			followGiftUnZipThread.enqueue(item);
		}

		@Override
		public void onFailure(AnimationsListDownloadInfo info) {
			Log.logNetwork("DownloadManager", "download fail..........");
			updateAnimationStatus(info, 0, -1, 2);
		}
	};
	/**
	 * The old follow-gift folder. releaseFollowGift and deleteOldFiles remove it.
	 */
	private String getGiftCacheDir(){
		return Global.followDir;
	}
	/**
	 * The previous unzip worker is stopped first, so the next success starts a fresh one with an
	 * empty pending list.
	 */
	private void releaseFollowGift(List<AnimationsListDownloadInfo> infos) {
		if(followGiftUnZipThread != null) {
			followGiftUnZipThread.terminate();
			followGiftUnZipThread = null;
		}
		File cacheFile = new File(getGiftCacheDir());
		if(cacheFile.exists()){
			Util.deleteRecursively(cacheFile);
		}
		
		// The helper returns the same list it was given, so the whole list is saved along with the
		// flags just set on it.
		List<AnimationsListDownloadInfo> successList = downloadAnimationsWithListener(infos, getFollowGiftDir(), followGiftListener);
		CommonSetting.getInstance().saveRoomFollowGiftAnimations(successList);
	}
	
	public String getBoxApngDir(){
		return Global.boxCacheDir;
	}
	
	/**
	 * Config pngs are not unpacked, so this listener only records the download result in
	 * dateConfigList6.
	 */
	private DateDownloadInfoDownLoader.DownloadListener dateListener6 = new DateDownloadInfoDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			
		}

		@Override
		public void onSuccess(DateDownloadInfo info, String baseDir, boolean isLast) {
			updateDateDownloadStatus(info, 1, -1, 6);
			if(isLast){
				info.downloading = true;
			}else{
				info.downloading = false;
			}
		}

		@Override
		public void onFailed(DateDownloadInfo info, String baseDir) {
			updateDateDownloadStatus(info, 0, -1, 6);
		}
	};
	
	/**
	 * Emoji zips are only queued for unpacking when baseDir is the emoji folder; this worker also
	 * gets dateReleaseZipListener.
	 */
	private DateDownloadInfoDownLoader.DownloadListener dateListener7 = new DateDownloadInfoDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			
		}

		@Override
		public void onSuccess(DateDownloadInfo info, String baseDir, boolean isLast) {
			updateDateDownloadStatus(info, 1, -1, 7);
			if(getEmojiDir().equals(baseDir)) {
				if (dateUnZipThread7 == null) {
					dateUnZipThread7 = new DateDownloadUnZipThread();
					dateUnZipThread7.start();
				}
			}
			if(isLast){
				info.downloading = true;
			}else{
				info.downloading = false;
			}
			// Each emoji unpacks into baseDir + resourceId + "/", and that folder name is what
			// case 7 keeps when pruning.
			DateConfigValueZip item = new DateConfigValueZip(baseDir, baseDir+info.resourceId+"/", info, 7);
			if(getEmojiDir().equals(baseDir)) {
				item.setZipListener(dateReleaseZipListener);
				dateUnZipThread7.enqueue(item);
			}
		}

		@Override
		public void onFailed(DateDownloadInfo info, String baseDir) {
			updateDateDownloadStatus(info, 0, -1, 7);
		}
	};

	/**
	 * Zips from message 16 unpack into baseDir plus resourceId, or toKey() when resourceId is not
	 * above 0. No release listener is set on these jobs.
	 */
	private DateDownloadInfoDownLoader.DownloadListener dateListener8 = new DateDownloadInfoDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			
		}
		
		@Override
		public void onSuccess(DateDownloadInfo info, String baseDir, boolean isLast) {
			updateDateDownloadStatus(info, 1, -1, 8);
			if(getDateDirType8().equals(baseDir)){
				if(dateUnZipThread8 == null){
					dateUnZipThread8 = new DateDownloadUnZipThread();
					dateUnZipThread8.start();
				}
			}
			if(isLast){
				info.downloading = true;
			}else{
				info.downloading = false;
			}
			DateConfigValueZip item = new DateConfigValueZip(baseDir, baseDir+(info.resourceId > 0 ? info.resourceId : info.toKey())+"/", info, 8);
			if(getDateDirType8().equals(baseDir)){
				dateUnZipThread8.enqueue(item);
			}
		}
		
		@Override
		public void onFailed(DateDownloadInfo info, String baseDir) {
			updateDateDownloadStatus(info, 0, -1, 8);
		}
	};
	/**
	 * Same as dateListener8, for the PK voice folder and job type 9.
	 */
	private DateDownloadInfoDownLoader.DownloadListener dateListener9 = new DateDownloadInfoDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			
		}
		
		@Override
		public void onSuccess(DateDownloadInfo info, String baseDir, boolean isLast) {
			updateDateDownloadStatus(info, 1, -1, 9);
			if(getDateDirType9().equals(baseDir)){
				if(dateUnZipThread9 == null){
					dateUnZipThread9 = new DateDownloadUnZipThread();
					dateUnZipThread9.start();
				}
			}
			if(isLast){
				info.downloading = true;
			}else{
				info.downloading = false;
			}
			DateConfigValueZip item = new DateConfigValueZip(baseDir, baseDir+(info.resourceId > 0 ? info.resourceId : info.toKey())+"/", info, 9);
			if(getDateDirType9().equals(baseDir)){
				dateUnZipThread9.enqueue(item);
			}
		}
		
		@Override
		public void onFailed(DateDownloadInfo info, String baseDir) {
			updateDateDownloadStatus(info, 0, -1, 9);
		}
	};
	/**
	 * Same as dateListener8, for the roshambo music folder and job type 10.
	 */
	private DateDownloadInfoDownLoader.DownloadListener dateListener10 = new DateDownloadInfoDownLoader.DownloadListener() {
		@Override
		public void onProgress(int percent, int total) {
			
		}
		
		@Override
		public void onSuccess(DateDownloadInfo info, String baseDir, boolean isLast) {
			updateDateDownloadStatus(info, 1, -1, 10);
			if(getDateDirType10().equals(baseDir)){
				if(dateUnZipThread10 == null){
					dateUnZipThread10 = new DateDownloadUnZipThread();
					dateUnZipThread10.start();
				}
			}
			if(isLast){
				info.downloading = true;
			}else{
				info.downloading = false;
			}
			DateConfigValueZip item = new DateConfigValueZip(baseDir, baseDir+(info.resourceId > 0 ? info.resourceId : info.toKey())+"/", info, 10);
			if(getDateDirType10().equals(baseDir)){
				dateUnZipThread10.enqueue(item);
			}
		}
		
		@Override
		public void onFailed(DateDownloadInfo info, String baseDir) {
			updateDateDownloadStatus(info, 0, -1, 10);
		}
	};

	/**
	 * One unzip worker per date package type. Each downloadX method stops and clears its worker
	 * before a new round.
	 */
	DownloadAndZipManager.DateDownloadUnZipThread dateUnZipThread7 = null;
	DownloadAndZipManager.DateDownloadUnZipThread dateUnZipThread8 = null;
	DownloadAndZipManager.DateDownloadUnZipThread dateUnZipThread9 = null;
	DownloadAndZipManager.DateDownloadUnZipThread dateUnZipThread10 = null;
	/**
	 * Started lazily on the first success; it stops and clears itself after the item flagged
	 * last.
	 */
	BoxApngUnZipThread boxApngUnZipThread;
	/**
	 * Queues each finished box zip for unpacking into baseDir + name + "/". The downloading flag
	 * marks the last item, which stops the worker.
	 */
	private BoxApngDownloader.DownloadListener boxApngListener = new BoxApngDownloader.DownloadListener() {
		
		@Override
		public void onSuccess(BoxApngDownloadInfo info, String baseDir, boolean isLast) {
			if(boxApngUnZipThread == null){
				boxApngUnZipThread = new BoxApngUnZipThread();
				boxApngUnZipThread.start();
			}
			if(isLast){
				info.downloading = true;
			}else{
				info.downloading = false;
			}
			BoxApngZip item = new BoxApngZip(baseDir, baseDir+info.name+"/", info);
			item.setListener(boxReleaseZipListener);
			// Checked again because the unzip thread clears this field after the last item.
			if(boxApngUnZipThread != null){
				boxApngUnZipThread.enqueue(item);
			}
		}
		
		@Override
		public void onProgress(int percent, int total) {
		}
		
		@Override
		public void onFailure(BoxApngDownloadInfo infos) {
		}
	};
	/**
	 * Does nothing; gift APNG results are not tracked in any list here.
	 */
	private DateDownloadInfoDownLoader.ApngDownloadListener apngDateListener = new DateDownloadInfoDownLoader.ApngDownloadListener(){

		@Override
		public void onProgress(int percent, int total) {

		}

		@Override
		public void onSuccess(Gift info, String baseDir, boolean isLast) {
		}

		@Override
		public void onFailed(Gift info, String baseDir) {
		}
	};
	
	/**
	 * Gift APNGs are single files, so only missing files are downloaded, all on one new thread.
	 */
	private void downloadGiftApngs(List<Gift> infos, String baseDir){
		if(infos == null || infos.size() == 0){
			return;
		}
		List<Gift> downloads = new ArrayList<Gift>();
		for(Gift info : infos){
			String path = baseDir + info.getAPNGName();
			File tmp = new File(path);
			if(!tmp.exists()){
				downloads.add(info);
			}
		}
		Log.logNetwork("DownloadManager", "downloads size:"+ downloads.size());
		if(downloads.isEmpty()){
			return;
		}
		DateDownloadInfoDownLoader downloader = new DateDownloadInfoDownLoader();
		downloader.setGifts(downloads, baseDir);
		downloader.setApngListener(apngDateListener);
		DateApngGiftThread thread = new DownloadAndZipManager.DateApngGiftThread();
		thread.setLoader(downloader).start();
	}
	
	/**
	 * Box entries fall into three groups: the zip is missing (download it), the zip is present but
	 * its folder is empty (unzip it only), or both are present (skip it).
	 */
	private void downloadBoxApngs(List<BoxApngDownloadInfo> infos, String baseDir){
		if(infos == null || infos.size() == 0){
			return;
		}
		List<BoxApngDownloadInfo> downloads = new ArrayList<>();
		List<BoxApngDownloadInfo> unzip = new ArrayList<>();
		BoxApngDownloadInfo unZipInfo;
		File tmp;
		File animationFile;
		boolean isFileExists;
		for(BoxApngDownloadInfo info : infos){
			String path = baseDir + info.zipFileName();
			tmp = new File(path);
			animationFile = new File(baseDir + info.name);
			boolean isOtherExistFile;
			isFileExists= tmp.exists();
			File[] otherExistFile = animationFile.listFiles();
			isOtherExistFile = animationFile.exists() && otherExistFile != null && otherExistFile.length > 0;
			if(!isFileExists){
				downloads.add(info);
			}else{
				if(!isOtherExistFile){
					unzip.add(info);
				}
			}
		}
		Log.logNetwork("jdoe", "downloads size:"+ downloads.size());
		// With nothing to download, the last entry waiting to be unpacked is flagged as last, so
		// the unzip worker stops after it.
		if(downloads.isEmpty()){
			if(unzip == null || unzip.isEmpty()){
				return;
			}
			for(int i = 0;i<unzip.size();i++){
				unZipInfo = unzip.get(i);
				if(i == unzip.size() - 1){
					boxApngListener.onSuccess(unZipInfo, baseDir, true);
				} else {
					boxApngListener.onSuccess(unZipInfo, baseDir, false);
				}
			}
		}else{
			// When downloads are still pending, entries that only need unpacking are queued first,
			// and none of them is flagged as last.
			if(!unzip.isEmpty()){
				for(BoxApngDownloadInfo info : unzip){
					boxApngListener.onSuccess(info, baseDir, false);
				}
			}
			BoxApngDownloader downloader = new BoxApngDownloader();
			downloader.setListener(boxApngListener);
			downloader.configure(downloads, baseDir);
			BoxApngDownloadThread thread = new DownloadAndZipManager.BoxApngDownloadThread();
			thread.setDownloader(downloader).start();
		}
	}

	/**
	 * Ignores null or empty lists and fetches the missing pngs into getDateDirType6().
	 */
	private void downloadDateConfigValues6(List<DateConfigValueInfo> infos){
		if(infos == null || infos.size() == 0){
			return;
		}
		downloadConfigValuePngs(infos, getDateDirType6());
	}

	/**
	 * Flags each png as present (1) or missing (0) in dateConfigList6, whatever baseDir is given,
	 * and starts one thread for the missing ones.
	 */
	private void downloadConfigValuePngs(List<DateConfigValueInfo> infos, String baseDir){
		if(infos == null || infos.size() == 0){
			return;
		}
		List<DateConfigValueInfo> downloads = new ArrayList<>();
		for(DateConfigValueInfo info : infos){
			if(!new File(baseDir + info.pngFileName()).exists()){
				downloads.add(info);
				updateDateDownloadStatus(info, 0, -1, 6);
			}else{
				updateDateDownloadStatus(info, 1, -1, 6);
			}
		}
		Log.logNetwork("DownloadManager", "downloads size:"+ downloads.size());
		if(!downloads.isEmpty()){
			DateDownloadInfoDownLoader downloader = new DateDownloadInfoDownLoader();
			downloader.setDownloadListener(dateListener6);
			downloader.setConfigInfos(downloads, baseDir);
			new DownloadAndZipManager.DateConfigValueThread().setLoader(downloader).start();
		}
	}

	/**
	 * Stops the previous worker for this type before a new round, so the next success starts a
	 * fresh one.
	 */
	private void downloadDateConfigValues8(List<DateConfigValueInfo> infos){
		BaseBlockThread dateUnZipThread;
		if(dateUnZipThread8 != null){
			dateUnZipThread = dateUnZipThread8;
			if(dateUnZipThread != null){
				dateUnZipThread.terminate();
			}
			dateUnZipThread8 = null;
		}
		if(infos == null || infos.size() == 0){
			return;
		}
		// Copies the entries into a list of the supertype, because downloadDateInfos takes a
		// List<DateDownloadInfo>, and a List<DateConfigValueInfo> does not match that type.
		List<DateDownloadInfo> downloadInfos = new ArrayList<>();
		for(DateConfigValueInfo info : infos){
			downloadInfos.add(info);
		}
		downloadDateInfos(downloadInfos, getDateDirType8(), dateListener8, 8);
	}
	
	private void downloadDateConfigValues9(List<DateConfigValueInfo> infos){
		BaseBlockThread dateUnZipThread;
		if(dateUnZipThread9 != null){
			dateUnZipThread = dateUnZipThread9;
			if(dateUnZipThread != null){
				dateUnZipThread.terminate();
			}
			dateUnZipThread9 = null;
		}
		if(infos == null || infos.size() == 0){
			return;
		}
		List<DateDownloadInfo> downloadInfos = new ArrayList<>();
		for(DateConfigValueInfo info : infos){
			downloadInfos.add(info);
		}
		downloadDateInfos(downloadInfos, getDateDirType9(), dateListener9, 9);
	}
	private void downloadDateConfigValues10(List<DateConfigValueInfo> infos){
		BaseBlockThread dateUnZipThread;
		if(dateUnZipThread10 != null){
			dateUnZipThread = dateUnZipThread10;
			if(dateUnZipThread != null){
				dateUnZipThread.terminate();
			}
			dateUnZipThread10 = null;
		}
		if(infos == null || infos.size() == 0){
			return;
		}
		List<DateDownloadInfo> downloadInfos = new ArrayList<>();
		for(DateConfigValueInfo info : infos){
			downloadInfos.add(info);
		}
		downloadDateInfos(downloadInfos, getDateDirType10(), dateListener10, 10);
	}

	/**
	 * Same pattern as downloadDateConfigValues8, for emojis, with job type 7 and the emoji folder.
	 */
	private void downloadEmojiList(List<DateEmoji> infos){
		BaseBlockThread dateUnZipThread;
		if(dateUnZipThread7 != null){
			dateUnZipThread = dateUnZipThread7;
			if(dateUnZipThread != null){
				dateUnZipThread.terminate();
			}
			dateUnZipThread7 = null;
		}
		if(infos == null || infos.size() == 0){
			return;
		}
		List<DateDownloadInfo> downloadInfos = new ArrayList<>();
		for(DateEmoji info : infos){
			downloadInfos.add(info);
		}
		downloadDateInfos(downloadInfos, getEmojiDir(), dateListener7, 7);
	}

	/**
	 * Stops the running sticker unzip worker before starting a new round, then saves the list with
	 * its refreshed flags.
	 */
	private void downloadStickerList(List<AnimationsListDownloadInfo> infos){
		if(unZipThread != null){
			unZipThread.terminate();
			unZipThread = null;
		}
		CommonSetting.getInstance().saveRoomStickerList(downloadAnimationsWithListener(infos, getStickerDir(), stickerListener));
	}

	/**
	 * Downloads missing zips; already downloaded but not unzipped ones are handed to the listener directly.
	 */
	private List<DateDownloadInfo> downloadDateInfos(List<DateDownloadInfo> infos, String baseDir, DateDownloadInfoDownLoader.DownloadListener listener, int jobType){
		if(infos != null && infos.size() != 0){
			List<DateDownloadInfo> downloads = new ArrayList<>();
			List<DateDownloadInfo> unzip = new ArrayList<>();
			for(DateDownloadInfo info : infos){
				// The unpacked folder is named by resourceId when it is above 0, and by toKey()
				// otherwise, matching the names the handler keeps when pruning.
				File unzipFile = new File(baseDir + (info.resourceId > 0 ? info.resourceId : info.toKey()));
				if(!new File(baseDir + info.zipFileName()).exists()){
					downloads.add(info);
					updateDateDownloadStatus(info, 0, -1, jobType);
					continue;
				}
				updateDateDownloadStatus(info, 1, -1, jobType);
				File[] existFiles = unzipFile.listFiles();
				// A zip counts as fully done only when its folder exists and lists at least one
				// entry; otherwise it is unpacked again.
				if(unzipFile.exists() && existFiles != null && existFiles.length != 0){
					updateDateDownloadStatus(info, -1, 1, jobType);
					continue;
				}
				unzip.add(info);
				updateDateDownloadStatus(info, -1, 0, jobType);
			}
			Log.logNetwork("DownloadManager", "downloads size:"+ downloads.size());
			// Entries that only need unpacking are passed in first, with isLast false, and then
			// one new thread downloads the missing zips.
			if(!downloads.isEmpty()){
				if(!unzip.isEmpty()){
					for(DateDownloadInfo info : unzip){
						if(listener != null){
							listener.onSuccess(info, baseDir, false);
						}
					}
				}
				DateDownloadInfoDownLoader downloader = new DateDownloadInfoDownLoader();
				downloader.setDownloadListener(listener);
				downloader.setDateInfos(downloads, baseDir);
				new DownloadAndZipManager.DateDownloadThread().setLoader(downloader).start();
			}else if(!unzip.isEmpty()){
				// With nothing to download, the last entry to unpack is passed with isLast true,
				// which lets the unzip worker report completion. For three entries, the calls pass
				// false, false, true.
				for(int i = 0; i < unzip.size(); i++){
					DateDownloadInfo info = unzip.get(i);
					if(listener != null){
						if(i == unzip.size() - 1){
							listener.onSuccess(info, baseDir, true);
						} else {
							listener.onSuccess(info, baseDir, false);
						}
					}
				}
			}
		}
		// Returns the same list it was given, with flags now set on its entries.
		return infos;
	}

	/**
	 * Downloads missing zips; already downloaded but not unzipped ones are handed to the listener directly.
	 */
	private List<AnimationsListDownloadInfo> downloadAnimationsWithListener(List<AnimationsListDownloadInfo> infos, String baseDir, GiftAnimationDownLoader.DownloadListener listener){
		if(infos != null && infos.size() != 0){
			List<AnimationsListDownloadInfo> downloads = new ArrayList<>();
			List<AnimationsListDownloadInfo> unzip = new ArrayList<>();
			for(AnimationsListDownloadInfo info : infos){
				File unzipFile = new File(baseDir + info.getAnimationPreZipName());
				if(!new File(baseDir + info.getAnimationZipName()).exists()){
					downloads.add(info);
					info.downLoadStatus = 0;
					continue;
				}
				info.downLoadStatus = 1;
				File[] existFiles = unzipFile.listFiles();
				// Present zips with a non-empty folder only get zipStatus 1; no work is queued for
				// them.
				if(unzipFile.exists() && existFiles != null && existFiles.length != 0){
					info.zipStatus = 1;
					continue;
				}
				unzip.add(info);
				info.zipStatus = 0;
			}
			Log.logNetwork("DownloadManager", "downloads size:"+ downloads.size());
			if(!downloads.isEmpty()){
				if(!unzip.isEmpty()){
					for(AnimationsListDownloadInfo info : unzip){
						// Unlike downloadDateInfos, the listener is called without a null check,
						// so callers must pass one.
						listener.onSuccess(info, baseDir, false);
					}
				}
				GiftAnimationDownLoader downloader = new GiftAnimationDownLoader(CommonSetting.getInstance().getContext());
				downloader.setDownloadListener(listener);
				downloader.setDownloadData(downloads, baseDir, 1);
				new DownloadAndZipManager.DownloadThread().setLoader(downloader).start();
			}else if(!unzip.isEmpty()){
				for(int i = 0; i < unzip.size(); i++){
					AnimationsListDownloadInfo info = unzip.get(i);
					if(i == unzip.size() - 1){
						listener.onSuccess(info, baseDir, true);
					} else {
						listener.onSuccess(info, baseDir, false);
					}
				}
			}
		}
		// The input list is returned with its flags updated, and callers save it as is.
		return infos;
	}

	/**
	 * Bundles are only downloaded when their file is missing; nothing is unpacked.
	 */
	private void downloadAnimationList(List<AnimationsListDownloadInfo> infos, String baseDir){
		if(infos == null || infos.size() == 0){
			return;
		}
		List<AnimationsListDownloadInfo> downloads = new ArrayList<AnimationsListDownloadInfo>();
		File tmpFile;
		for(AnimationsListDownloadInfo info : infos){
			tmpFile = new File(baseDir + info.getAnimationBundleName());
			boolean isFileExists = tmpFile.exists();
			if(!isFileExists){
				downloads.add(info);
				info.downLoadStatus = 0;
			}else{
				info.downLoadStatus = 1;
			}
		}
		Log.logNetwork("DownloadManager", "downloads size:"+ downloads.size());
		if(!downloads.isEmpty()){
			GiftAnimationDownLoader downloader = new GiftAnimationDownLoader(CommonSetting.getInstance().getContext());
			downloader.setDownloadListener(animationListener);
			downloader.setDownloadData(downloads, baseDir, 2);
			DownloadThread temp = new DownloadAndZipManager.DownloadThread();
			temp.setLoader(downloader).start();
		}
		// Saves the whole list, flags included, whether or not a download was started.
		CommonSetting.getInstance().saveRoomAnimations(infos);
	}
	public String getBundleDir(){
		return Global.animationsDir;
	}

	/**
	 * Handles a single sticker or emoticon. For any other baseDir no flags are set, and a zip that
	 * is already present is left alone.
	 */
	private void downloadSingleAnimation(AnimationsListDownloadInfo infos, OnSingleDownloadListen onAllDownloadListen, String baseDir){
		if(infos == null){
			return;
		}

		List<AnimationsListDownloadInfo> downloads = new ArrayList<AnimationsListDownloadInfo>();

		File zipFile = new File(baseDir + infos.getAnimationZipName());
		File tempFile = null;
		boolean isFileExists = zipFile.exists();
		// Stickers unpack into a folder named by animationId, and emoticons into one named by the
		// pre-zip name.
		if(getStickerDir().equals(baseDir)){
			tempFile = new File(getStickerDir() + infos.animationId);
		}else if(getEmoticonDir().equals(baseDir)){
			tempFile = new File(baseDir + infos.getAnimationPreZipName());
		}



		if(!isFileExists){
			downloads.add(infos);
			if(getStickerDir().equals(baseDir)){
				updateAnimationStatus(infos, 0, -1, 2);
			}else if(getEmoticonDir().equals(baseDir))
				updateAnimationStatus(infos, 0, -1, 3);

		}else{
			boolean isOtherExistFile = false;
			File[] otherExistFile;
			if(getStickerDir().equals(baseDir)){
				updateAnimationStatus(infos, 1, -1, 2);
			}else if(getEmoticonDir().equals(baseDir))
				updateAnimationStatus(infos, 1, -1, 3);
			if(tempFile != null) {
				otherExistFile = tempFile.listFiles();
				isOtherExistFile = (tempFile.exists()
						&&  otherExistFile != null && tempFile.length() != 0) ? true :  false;
			}
			// Already unpacked: the caller hears onExisting, and the unzip flag is set to 1.
			if(isOtherExistFile){
				onAllDownloadListen.onExisting();
				if(getStickerDir().equals(baseDir)){
					updateAnimationStatus(infos, -1, 1, 2);
				}else if(getEmoticonDir().equals(baseDir))
					updateAnimationStatus(infos, -1, 1, 3);
			}else {//Unzip a zip file but the folder is not exist.

				if(getStickerDir().equals(baseDir)){
					updateAnimationStatus(infos, -1, 0, 2);
				}else if(getEmoticonDir().equals(baseDir))
					updateAnimationStatus(infos, -1, 0, 3);
				GiftAnimationZip item = null;
				if(getStickerDir().equals(baseDir)){
					item = new GiftAnimationZip(getStickerDir(), getStickerDir()+infos.animationId+"/", infos);
				}else if(getEmoticonDir().equals(baseDir))
					item = new GiftAnimationZip(baseDir, getEmoticonDir() + infos.hashCode()+"/", infos);
				if(item == null)
					return;
				item.setSingleDownloadListener(onAllDownloadListen);
				// The start and enqueue run under the class lock that SingleUnZipThread holds
				// while it decides to stop. The job therefore either lands in a live worker or
				// starts a new one.
				synchronized (DownloadAndZipManager.class) {
					if (singleUnZipThread == null) {
						singleUnZipThread = new SingleUnZipThread();
						singleUnZipThread.start();
					}
					singleUnZipThread.enqueue(item);
				}
			}
		}

		Log.logNetwork("DownloadManager", "downloads size:"+ downloads.size());
		if(!downloads.isEmpty()){
			GiftAnimationDownLoader downloader = new GiftAnimationDownLoader(CommonSetting.getInstance().getContext());
			// Each download gets its own listener that finds the list by folder: stickers use job
			// type 2, emoticons use 3.
			downloader.setDownloadListener(new GiftAnimationDownLoader.DownloadListener() {
				@Override
				public void onProgress(int percent, int total) {
					if(getStickerDir().equals(downloader.downloadDir)){
						CommonSetting.getInstance().saveRoomStickerList(stickerList);
					}else if(getEmoticonDir().equals(downloader.downloadDir))
						CommonSetting.getInstance().saveRoomEmoticonList(emoticonList);
				}

				@Override
				public void onSuccess(AnimationsListDownloadInfo info, String baseDir, boolean isLast) {
					if(getStickerDir().equals(baseDir)){
						updateAnimationStatus(info, 1, -1, 2);
					}else if(getEmoticonDir().equals(baseDir))
						updateAnimationStatus(info, 1, -1, 3);

					// onEmpty is sent when a download succeeds, before unpacking starts.
					if(downloader.getSingleDownloadListener() != null){
						downloader.getSingleDownloadListener().onEmpty();
					}

					if(info == null){
						return;
					}
					//request unzip
					GiftAnimationZip item = null;

					if(getStickerDir().equals(baseDir)){
						item = new GiftAnimationZip(baseDir, baseDir+info.animationId+"/", info);
					}else if(getEmoticonDir().equals(baseDir))
						item = new GiftAnimationZip(baseDir, getEmoticonDir() + info.hashCode()+"/", info);

					if(item == null)
						return;

					item.setSingleDownloadListener(downloader.getSingleDownloadListener());
					synchronized (DownloadAndZipManager.class) {
						if (singleUnZipThread == null) {
							singleUnZipThread = new SingleUnZipThread();
							singleUnZipThread.start();
						}
						singleUnZipThread.enqueue(item);
					}
				}

				@Override
				public void onFailure(AnimationsListDownloadInfo info) {
					// onFinish is sent when a download fails.
					if(downloader.getSingleDownloadListener() != null){
						downloader.getSingleDownloadListener().onFinish();
					}
					if(getStickerDir().equals(downloader.downloadDir)){
						updateAnimationStatus(info, 0, -1, 2);
					}else if(getEmoticonDir().equals(downloader.downloadDir))
						updateAnimationStatus(info, 0, -1, 3);
				}
			});
			if(getStickerDir().equals(baseDir)){
				downloader.setDownloadData(downloads, getStickerDir(), 1);
			}else if(getEmoticonDir().equals(baseDir))
				downloader.setDownloadData(downloads, getEmoticonDir(), 1);

			downloader.setSingleDownloadListener(onAllDownloadListen);
			// The same locking rule as at the unzip queue, here against SingleDownloadThread
			// stopping itself.
			synchronized (DownloadAndZipManager.class) {
				if (singleDownloadThread == null) {
					singleDownloadThread = new SingleDownloadThread();
					singleDownloadThread.start();
				}
				singleDownloadThread.enqueue(downloader);
			}

		} else {
			// Nothing had to be downloaded, so the caller hears onEmpty at once.
			if(onAllDownloadListen != null){
				onAllDownloadListen.onEmpty();
			}
		}

	}

	/**
	 * The thread will do unzip from downloaded zip files
	 * if there is anything not unziped.
	 */
	class UnZipThread extends BlockSingleThread<GiftAnimationZip> {
		/**
		 * Collects every item this worker processed, so onAllUnzipped receives them all. The
		 * worker is stopped and replaced after the last item, which starts the next round with an
		 * empty list.
		 */
		private List<AnimationsListDownloadInfo> pendingAnimationInfos = null;
		@Override
		public void process(GiftAnimationZip item) {
			if(item == null){
				return;
			}
			AnimationsListDownloadInfo info = item.getAnimationInfo();
			String unzipBaseDir = item.getBaseDir();
			String unzipDir = item.getUnzipDir();
			OnReleaseZipListen releaseListener = item.getReleaseZipListener();
			int zipStatus = item.getZipStatus();
			if(info == null){
				return;
			}
			File tmp;
			// Any old unpacked folder is removed first, so files from an earlier version do not
			// mix with the new ones.
			tmp = new File(unzipBaseDir + info.getAnimationPreZipName());
			File[] existFiles = tmp.listFiles();
			boolean isExists = tmp.exists() && existFiles != null && existFiles.length > 0;
			if(isExists){
				Util.deleteRecursively(tmp);
			}
			boolean success = FollowGiftZipUtil.unzip(unzipBaseDir, unzipDir, info.getAnimationZipName());
			if(pendingAnimationInfos == null){
				pendingAnimationInfos = new ArrayList<AnimationsListDownloadInfo>();
			}
			if(success){
				Log.logNetwork("DownloadManager", "unzip success");
				info.zipStatus = 1;
				updateAnimationStatus(info, -1, 1, zipStatus);
				if(releaseListener != null) {
					releaseListener.onUnzipSuccess(info);
				}
			}else{
				// A failed unzip may leave part of a folder behind; deleting it keeps the folder
				// from later being counted as unpacked.
				if(tmp.exists()){
					Util.deleteRecursively(tmp);
				}
				Log.logNetwork("DownloadManager", "unzip failed");
				info.zipStatus = 0;
				updateAnimationStatus(info, -1, 0, zipStatus);
				if(releaseListener != null) {
					releaseListener.onUnzipFailed(info);
				}
			}
			pendingAnimationInfos.add(info);
			// The zip status passed with the item picks which worker field is cleared and which
			// list is saved: 2 for stickers, 4 for follow gifts.
			if(info.isLastInfo){
				if(releaseListener != null) {
					releaseListener.onAllUnzipped(pendingAnimationInfos);
				}
				if(zipStatus == 2){
					terminate();
					unZipThread = null;
					CommonSetting.getInstance().saveRoomStickerList(stickerList);
				} else if(zipStatus == 4){
					terminate();
					followGiftUnZipThread = null;
					CommonSetting.getInstance().saveRoomFollowGiftAnimations(followGiftList);
				}
			}
		}
	}
	/**
	 * The thread will do unzip from downloaded zip files
	 * if there is anything not unziped.
	 */
	class BoxApngUnZipThread extends BlockSingleThread<BoxApngZip> {
		@Override
		public void process(BoxApngZip item) {
			if(item == null){
				return;
			}
			BoxApngDownloadInfo info = item.getDownloadInfo();
			String unzipBaseDir = item.getSourcePath();
			String unzipDir = item.getTargetPath();
			OnBoxReleaseZipListen releaseListener = item.getListener();
			if(info == null){
				return;
			}
			File tmp;
			tmp = new File(unzipBaseDir + info.name);
			File[] existFiles = tmp.listFiles();
			boolean isExists = tmp.exists() && existFiles != null && existFiles.length > 0;
			if(isExists){
				Util.deleteRecursively(tmp);
			}
			boolean success = FollowGiftZipUtil.unzip(unzipBaseDir, unzipDir, info.zipFileName());
			if(success){
				Log.logNetwork("DownloadManager", "unzip success");
				info.versionCode = 1;
				if(releaseListener != null) {
					releaseListener.onUnzipSuccess(info);
				}
			}else{
				Log.logNetwork("DownloadManager", "unzip fail");
				info.versionCode = 0;
				if(releaseListener != null) {
					releaseListener.onUnzipFailed(info);
				}
			}
			if(info.downloading){
				terminate();
				boxApngUnZipThread = null;
			}
		}
	}
	private SingleUnZipThread singleUnZipThread;
	SingleDownloadThread singleDownloadThread;
	/**
	 * Unpacks one single-item job at a time. It stops and clears its field once the queue is
	 * empty, and this check runs under the class lock that enqueuers use.
	 */
	class SingleUnZipThread extends BlockSingleThread<GiftAnimationZip> {

		@Override
		public void process(GiftAnimationZip task) {
			if(task != null){
				task.unzipAnimation();
			}
			synchronized (DownloadAndZipManager.class) {
				if (getQueue() == null || getQueue().size() == 0) {
					terminate();
					singleUnZipThread = null;
				}
			}

		}
	}

	/**
	 * Runs one queued single download at a time and stops under the same lock when its queue is
	 * empty.
	 */
	class SingleDownloadThread extends BlockSingleThread<GiftAnimationDownLoader> {

		@Override
		public void process(GiftAnimationDownLoader loader) {
			if(loader != null){
				loader.downloadFirstInfo();
			}

			synchronized (DownloadAndZipManager.class) {
				if (getQueue() == null || getQueue().size() == 0) {
					terminate();
					singleDownloadThread = null;
				}
			}
		}
	}
	
	/**
	 * The thread will do unzip from downloaded zip files
	 * if there is anything not unziped.
	 */
	class DateDownloadUnZipThread extends BlockSingleThread<DateConfigValueZip> {
		/**
		 * Collects the processed items for onAllUnzipped. This list is never cleared, so it keeps
		 * growing for as long as the same worker lives.
		 */
		private List<com.galmeto.kkcommon.struct.DateDownloadInfo> pendingInfos = null;
		
		@Override
		public void process(DateConfigValueZip item) {
			if(item == null){
				return;
			}

			DateDownloadInfo info = item.getInfo();
			String unzipBaseDir = item.getPath();
			String unzipDir = item.getFileName();
			// The item's index is the job type (7 to 10), which tells updateDateDownloadStatus
			// which list to update.
			int status = item.getIndex();
			OnDateReleaseZipListen dateUnZipListener = item.getZipListener();
			if(info == null){
				return;
			}
			File tmp;
			tmp = new File(unzipBaseDir+(info.resourceId > 0 ? info.resourceId : info.toKey()));
			File[] existFiles = tmp.listFiles();
			boolean isExists = tmp.exists() && existFiles != null && existFiles.length > 0;
			if(isExists){
				Util.deleteRecursively(tmp);
			}
			boolean success = FollowGiftZipUtil.unzip(unzipBaseDir, unzipDir, info.zipFileName());
			if(pendingInfos == null){
				pendingInfos = new ArrayList<com.galmeto.kkcommon.struct.DateDownloadInfo>();
			}
			if(success){
				Log.logNetwork("DownloadManager", "unzip success");
				updateDateDownloadStatus(info, -1, 1, status);
				if(dateUnZipListener != null)
					dateUnZipListener.onUnzipSuccess(info);
			}else{
				if(tmp.exists()){
					Util.deleteRecursively(tmp);
				}
				Log.logNetwork("DownloadManager", "unzip failed");
				updateDateDownloadStatus(info, -1, 0, status);
				if(dateUnZipListener != null)
					dateUnZipListener.onUnzipFailed(info);
			}
			pendingInfos.add(info);
			// The downloading flag marks the last item. Only the emoji worker stops itself here;
			// the workers for 8, 9 and 10 keep running until their downloadX method stops them.
			if(info.downloading){
				if(dateUnZipListener != null){
					dateUnZipListener.onAllUnzipped(pendingInfos);
				}
				if(getEmojiDir().equals(unzipBaseDir)){
					terminate();
					dateUnZipThread7 = null;
				}
			}
		}
	}
	/**
	 * Copies the flags onto every entry of the chosen list that equals info; -1 means leave that
	 * flag alone. Job types are 1 bundles (download flag only), 2 stickers, 3 emoticons and 4
	 * follow gifts, and any other value changes nothing. For example, (info, 1, -1, 2) sets
	 * downLoadStatus 1 on the matching stickers and leaves zipStatus as it is.
	 */
	public void updateAnimationStatus(AnimationsListDownloadInfo info, int downloadStatus, int unzipStatus, int jobType){
		if(info == null){
			return;
		}
		if(jobType == 1){
			if(animationList != null){
				for(AnimationsListDownloadInfo animationInfo : animationList){
					if(animationInfo != null && animationInfo.equals(info)){
						if(downloadStatus != -1){
							animationInfo.downLoadStatus = downloadStatus;
						}
					}
				}
			}
		}else if(jobType == 3){
			if(emoticonList != null){
				for(AnimationsListDownloadInfo animationInfo : emoticonList){
					if(animationInfo != null && animationInfo.equals(info)){
						if(downloadStatus != -1){
							animationInfo.downLoadStatus = downloadStatus;
						}
						if(unzipStatus != -1){
							animationInfo.zipStatus = unzipStatus;
						}
					}
				}
			}

		} else if(jobType == 2){
			if(stickerList != null){
				for(AnimationsListDownloadInfo animationInfo : stickerList){
					if(animationInfo != null && animationInfo.equals(info)){
						if(downloadStatus != -1){
							animationInfo.downLoadStatus = downloadStatus;
						}
						if(unzipStatus != -1){
							animationInfo.zipStatus = unzipStatus;
						}
					}
				}
			}
		} else if(jobType == 4){
			if(followGiftList != null){
				for(AnimationsListDownloadInfo animationInfo : followGiftList){
					if(animationInfo != null && animationInfo.equals(info)){
						if(downloadStatus != -1){
							animationInfo.downLoadStatus = downloadStatus;
						}
						if(unzipStatus != -1){
							animationInfo.zipStatus = unzipStatus;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same rules for the date lists: 6 config pngs, 7 emojis, 8, 9 and 10 config zips.
	 * downloadState holds the download flag and downloadProgress holds the unpack flag.
	 */
	public void updateDateDownloadStatus(DateDownloadInfo info, int downloadStatus, int unzipStatus, int jobType){
		if(info == null){
			return;
		}
		if(jobType == 6){
			if(dateConfigList6 != null){
				for(DateConfigValueInfo dateInfo : dateConfigList6){
					if(dateInfo != null && dateInfo.equals(info)){
						if(downloadStatus != -1){
							dateInfo.downloadState = downloadStatus;
						}
						if(unzipStatus != -1){
							dateInfo.downloadProgress = unzipStatus;
						}
					}
				}
			}
		}else if(jobType == 7){
			if(emojiList != null){
				for(DateEmoji dateEmoji : emojiList){
					if(dateEmoji != null && dateEmoji.equals(info)){
						if(downloadStatus != -1){
							dateEmoji.downloadState = downloadStatus;
						}
						if(unzipStatus != -1){
							dateEmoji.downloadProgress = unzipStatus;

							// A fresh unpack changes the emoji's files, so emojiType is counted
							// again from its result directory.
							if(unzipStatus == 1) {
								dateEmoji.emojiType = Util.countFilesIn(dateEmoji.resultDirectory());
							}
						}

					}
				}
			}
		} else if(jobType == 8){
			if(dateConfigList8 != null){
				for(DateConfigValueInfo dateInfo : dateConfigList8){
					if(dateInfo != null && dateInfo.equals(info)){
						if(downloadStatus != -1){
							dateInfo.downloadState = downloadStatus;
						}
						if(unzipStatus != -1){
							dateInfo.downloadProgress = unzipStatus;
						}
					}
				}
			}
		} else if(jobType == 9){
			if(dateConfigList9 != null){
				for(DateConfigValueInfo dateInfo : dateConfigList9){
					if(dateInfo != null && dateInfo.equals(info)){
						if(downloadStatus != -1){
							dateInfo.downloadState = downloadStatus;
						}
						if(unzipStatus != -1){
							dateInfo.downloadProgress = unzipStatus;
						}
					}
				}
			}
		} else if(jobType == 10){
			if(dateConfigList10 != null){
				for(DateConfigValueInfo dateInfo : dateConfigList10){
					if(dateInfo != null && dateInfo.equals(info)){
						if(downloadStatus != -1){
							dateInfo.downloadState = downloadStatus;
						}
						if(unzipStatus != -1){
							dateInfo.downloadProgress = unzipStatus;
						}
					}
				}
			}
		}
	}
	/**
	 * Each of these thread classes runs its loader once, starting at index 0, on a new thread per
	 * batch.
	 */
	class BoxApngDownloadThread extends Thread{
		private BoxApngDownloader downloader;
		public DownloadAndZipManager.BoxApngDownloadThread setDownloader(BoxApngDownloader loader){
			this.downloader = loader;
			return this;
		}
		@Override
		public void run() {
			super.run();
			if(downloader != null){
				downloader.download();
			}
		}
	}
	class DateConfigValueThread extends Thread{
		private DateDownloadInfoDownLoader downloader;
		public DateConfigValueThread setLoader(DateDownloadInfoDownLoader loader){
			this.downloader = loader;
			return this;
		}
		@Override
		public void run() {
			super.run();

			if(downloader != null){
				downloader.downloadConfigInfo(0);
			}
		}
	}
	class DateDownloadThread extends Thread{
		private DateDownloadInfoDownLoader downloader;
		public DateDownloadThread setLoader(DateDownloadInfoDownLoader loader){
			this.downloader = loader;
			return this;
		}
		@Override
		public void run() {
			super.run();
			
			if(downloader != null){
				downloader.downloadDateInfo(0);
			}
		}
	}

	class DateApngGiftThread extends Thread{
		private DateDownloadInfoDownLoader downloader;
		public DownloadAndZipManager.DateApngGiftThread setLoader(DateDownloadInfoDownLoader loader){
			this.downloader = loader;
			return this;
		}
		@Override
		public void run() {
			super.run();
			
			if(downloader != null){
				downloader.downloadApng(0);
			}
		}
	}

	/**
	 * the thread will do the download with loader.
	 */
	class DownloadThread extends Thread{
		private GiftAnimationDownLoader downloader;
		public DownloadAndZipManager.DownloadThread setLoader(GiftAnimationDownLoader loader){
			this.downloader = loader;
			return this;
		}
		@Override
		public void run() {
			super.run();
			if(downloader != null){
				downloader.downloadFromIndex(0);
			}
		}
	}

	/**
	 * thread for download with loader.
	 */
	class DownloadThreadNew extends Thread{
		private DownLoader loader;
		@Override public void run() {
			super.run();
			if(loader != null){
				loader.startDownload();
			}
		}
	}

	/**
	 * Unpacks NFT zips one at a time and reports each result to the item's listener when one is
	 * set.
	 */
	class NftDownloadUnZipThread extends BlockSingleThread<NftConfigValueZip> {
		@Override
		public void process(NftConfigValueZip item) {
			if(item == null){
				return;
			}
			NftZipInfo info = item.getZipInfo();
			OnNftReleaseZipListen releaseListener = item.getListener();
			if(info == null){
				return;
			}
			if(NftZipUtil.unzip(item)){
				Log.logNetwork("DownloadManager", "unzip success");
				if(releaseListener != null) {
					releaseListener.onUnzipSuccess(info);
				}
			}else{
				Log.logNetwork("DownloadManager", "unzip failed");
				if(releaseListener != null) {
					releaseListener.onUnzipFailed(info);
				}
			}
		}
	}


	/**
	 * onExisting means the item is already unpacked, onEmpty means no download was needed or a
	 * download just succeeded, and onFinish means a download failed.
	 */
	public interface OnSingleDownloadListen{
		void onExisting();
		void onEmpty();
		void onFinish();
	}

	public interface OnReleaseZipListen{
		void onUnzipSuccess(AnimationsListDownloadInfo info);
		void onUnzipFailed(AnimationsListDownloadInfo info);
		void onAllUnzipped(List<AnimationsListDownloadInfo> infos);
	}
	
	public interface OnNftReleaseZipListen{
		void onUnzipSuccess(NftZipInfo info);
		void onUnzipFailed(NftZipInfo info);
	}
	
	public interface OnDateReleaseZipListen{
		void onUnzipSuccess(DateDownloadInfo info);
		void onUnzipFailed(DateDownloadInfo info);
		void onAllUnzipped(List<DateDownloadInfo> infos);
	}

	public interface OnBoxReleaseZipListen{
		void onUnzipSuccess(BoxApngDownloadInfo info);
		void onUnzipFailed(BoxApngDownloadInfo info);
	}
	
	/**
	 * Removes the follow gifts left in the old cache folder; they now live in getFollowGiftDir().
	 */
	public void deleteOldFiles(){
		File cacheFile = new File(getGiftCacheDir());
		if(cacheFile.exists()){
			Util.deleteRecursively(cacheFile);
		}
	}

	/**
	 * Checks the saved room animation bundles against disk (handler case 1 prunes, saves and
	 * downloads what is missing) and asks for the gift box APNGs.
	 */
	public void checkGiftPackage(){
		if(animationList != null){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = animationList;
			handler.sendMessage(msg);
		}
		requestBoxApng();
	}

	/**
	 * Refreshes the saved emoticons' flags against disk (handler case 3) and asks for the sticker
	 * list, whose reply downloads the missing stickers.
	 */
	public void checkEmoPackage(){
		if(emoticonList != null){
			handler.sendEmptyMessage(3);
		}
		requestStickerList();
	}

	/** Asks for the PK voice and roshambo music packages, whose replies download what is missing. */
	public void checkResPackage(){
		requestPkVoiceConfig();
		requestRoshamboBgm();
	}

	/**
	 * Paths are built by plain string concatenation, so each folder value must end with a
	 * separator.
	 */
	public String getEmoticonDir(){
		return Global.emoticonDir;
	}
	public String getStickerDir(){
		return Global.stickerDir;
	}
	
	public String getEmojiDir(){
		return Global.emojiDir;
	}

	public String getFollowGiftDir(){
		return Global.newFollowDir;
	}

	public String getGiftDir(){
		return Global.getGiftDebugDir();
	}

	public String getDateDirType6(){
		return Global.makeFriendDir;
	}

	public String getDateDirType8(){
		return Global.pkDir;
	}

	public String getDateDirType9(){
		return Global.pkVoiceDir;
	}
	public String getDateDirType10(){
		return Global.matchGameVoiceDir;
	}

	public List<AnimationsListDownloadInfo> getEmoticonList() {
		return emoticonList;
	}

	/**
	 * Null or empty input is ignored. Otherwise the entries are copied into the manager's own
	 * list, which case 3 then checks against disk.
	 */
	public void setEmoticonList(List<AnimationsListDownloadInfo> emoticonList) {
		if(emoticonList != null && emoticonList.size() > 0) {
			if(this.emoticonList == null) {
				this.emoticonList = new ArrayList<>();
			}
			this.emoticonList.clear();
			this.emoticonList.addAll(emoticonList);
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * The argument must not be null, since addAll throws a NullPointerException on it. This only
	 * replaces the list; sendFollowGiftMessage starts the disk check.
	 */
	public void setFollowGiftList(List<AnimationsListDownloadInfo> followGiftList) {
		if(this.followGiftList == null){
			this.followGiftList = new ArrayList<AnimationsListDownloadInfo>();
		}
		this.followGiftList.clear();
		this.followGiftList.addAll(followGiftList);
	}
	
	/**
	 * Posts the stored list as message 4, which prunes the follow-gift folder and downloads and
	 * unpacks what is missing.
	 */
	public void sendFollowGiftMessage(){
		if(followGiftList != null){
			Message msg = new Message();
			msg.what = 4;
			msg.obj = followGiftList;
			handler.sendMessage(msg);
		}
	}
}
