package com.galmeto.kkcommon.sns.socket;

/**
 * Runs doTask synchronously on the caller of submit; extending Thread does not move the work onto
 * this thread.
 */
public abstract class MessageThread extends Thread{
	protected String name;
	
	protected MessageThread() {
		name = "MessageThread";
	}

	/**
	 * Hands the message straight to doTask.
	 * 
	 * @param msg The message need to perform
	 */
	protected void submit(String msg) {
		doTask(msg);
	}


	/**
	 * Entry.
	 * 
	 * @param msg The message need to perform
	 */
	protected abstract void doTask(String msg);
	
	/**
	 * Hook for subclasses to release references; does nothing by default.
	 */
	protected void onStop() {
		
	}
}
