package com.galmeto.kkcommon.sns.filetrans;

/**
 * Adds no members; it behaves exactly as NewDownloadTask.
 */
public class NewDownloadAndSaveToCacheTask extends NewDownloadTask {
}
