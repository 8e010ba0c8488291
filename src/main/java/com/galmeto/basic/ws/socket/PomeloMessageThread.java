/*
 * Base for message workers; submit runs doTask at once on the calling thread, with no queue.
 */
package com.galmeto.basic.ws.socket;

public abstract class PomeloMessageThread extends Thread {
	protected String tag = "PomeloMessageThread";

	protected PomeloMessageThread() {
		super();
	}

	protected void submit(String msg) {
		doTask(msg);
	}

	protected abstract void doTask(String msg);

}
