/*
 * Mutable holder for one attached file row of a post, filled and read through public fields.
 */
package com.galmeto.meshow.discovery;

public class DynamicFile {

	public String path;
	public String url;
	public Long time;
	public boolean uploaded;
	public Long did;
	public Long picId;

}
