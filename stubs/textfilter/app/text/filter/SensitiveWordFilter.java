// Stand-in for the sensitive-word filter library (text.filter.core, app.text.filter, sensitive.word.filter), not served here.
package app.text.filter;

import text.filter.core.WordDictionary;

import java.io.IOException;
import java.io.InputStream;

/** The app-wide word check. */
public class SensitiveWordFilter {
    private static final WordDictionary DICTIONARY = new WordDictionary();

    private SensitiveWordFilter() {
    }

    public static boolean isLoaded() {
        return DICTIONARY.isLoaded();
    }

    public static void load(InputStream in) throws IOException {
        DICTIONARY.load(in);
    }

    public static CheckResult check(String text) {
        java.util.List<String> found = DICTIONARY.find(text);
        return new CheckResult(found.isEmpty() ? null : found.get(0));
    }

    /** What a check found. */
    public static class CheckResult {
        private final String word;

        CheckResult(String word) {
            this.word = word;
        }

        /** The first word found, or null. */
        public String getWord() {
            return word;
        }
    }
}
