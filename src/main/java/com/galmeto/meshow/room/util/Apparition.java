/*
 * Builds, once per process on first use of the class, a shared word filter in match mode 0 and
 * three word lists read from the common application's string-array resources. The filter gets one
 * entry per blocked word, made of "#" and that word's index.
 */
package com.galmeto.meshow.room.util;

import com.galmeto.basic.util.KKWordFilter;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;

import java.util.ArrayList;

/**
 * 初始化词语过滤器及其使用的词表
 */
public class Apparition {
	static KKWordFilter 						wordFilter;
	static String[]								blockedWords;
	static String[]								replacementWords;
	static String[]								keywords;
	public static boolean						filtering;
	public static ArrayList<String>				wordCache;

	static {
		(wordFilter = new KKWordFilter()).setMatchMode(0);

		blockedWords = KKCommonApplication.getInstance().getResources().getStringArray(R.array.filter_blocked_words);

		replacementWords = KKCommonApplication.getInstance().getResources().getStringArray(R.array.filter_replacement_words);

		keywords = KKCommonApplication.getInstance().getResources().getStringArray(R.array.filter_keywords);

		// With three blocked words the filter receives "#0", "#1" and "#2", not the words
		// themselves.
		for (int i = 0; i < blockedWords.length; i++) {
			wordFilter.addWord("#" + i);
		}
		filtering = false;
		wordCache = new ArrayList<String>();

	}
}
