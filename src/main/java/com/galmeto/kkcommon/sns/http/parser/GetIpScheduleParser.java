/*
 * Takes the text inside the first (" ... ") wrapper of a raw response and splits it on '/' into
 * segments, which getSegments returns after a successful parse.
 */
package com.galmeto.kkcommon.sns.http.parser;

public class GetIpScheduleParser extends Parser {

	private String[] segments = null;
	
	@Override
	public long parse(String response) {
		long ret = -1;
		if (null != response) {
			// the payload sits between ("  and  ") and is separated by '/'
			int startIndex = response.indexOf("(\"");
			int endIndex = response.indexOf("\")");
			// The gap of at least 2 keeps substring(startIndex + 2, endIndex) valid; with start 3
			// and end 5 the payload is empty and splits into one empty segment.
			if (startIndex != -1 && endIndex != -1 && endIndex - startIndex >= 2) {
				try {
					String starterInfo = response.substring(startIndex + 2, endIndex);
					this.segments = starterInfo.split("/");
					ret = 0;
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public String[] getSegments() {
		return segments;
	}
}
