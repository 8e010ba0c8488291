/*
 * Holds only data types, a set of combo gift effects each with an id and price, marked @Keep so
 * code shrinking keeps them; the parser itself wraps no JSON.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import androidx.annotation.Keep;

import java.util.List;

public class ComboGiftAnimationParser extends SocketBaseParser {

	protected ComboGiftAnimationParser() {
		super(null);
	}

	@Keep
	public static class ComboGiftAnimationSet {

		public List<ComboGiftAnimationItem> effects;
	}

	@Keep
	public static class ComboGiftAnimationItem {

		public int id;

		public long price;
	}
}
