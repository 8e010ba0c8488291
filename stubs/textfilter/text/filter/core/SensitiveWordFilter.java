// Stand-in for the sensitive-word filter library (text.filter.core, app.text.filter, sensitive.word.filter), not served here.
package text.filter.core;

import java.io.IOException;
import java.io.InputStream;

/** The app-wide word filter. */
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

    public static Result filter(String text) {
        return new Result(String.join(",", DICTIONARY.find(text)));
    }

    /** What a filter found. */
    public static class Result {
        private final String result;

        Result(String result) {
            this.result = result;
        }

        /** The words found, separated by commas; empty when there are none. */
        public String getResult() {
            return result;
        }
    }
}
