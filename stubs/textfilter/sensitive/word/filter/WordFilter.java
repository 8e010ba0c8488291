// Stand-in for the sensitive-word filter library (text.filter.core, app.text.filter, sensitive.word.filter), not served here.
package sensitive.word.filter;

import text.filter.core.WordDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** A word filter with its own dictionary. */
public class WordFilter {
    private final WordDictionary dictionary = new WordDictionary();

    public boolean isLoaded() {
        return dictionary.isLoaded();
    }

    public void load(InputStream in) throws IOException {
        dictionary.load(in);
    }

    /** Finds the dictionary's words in text; the result also gives text with each of them masked by mask. */
    public FilterResult filter(String text, char mask) {
        List<String> found = dictionary.find(text);
        String masked = text;
        for (String word : found) {
            masked = masked.replace(word, new String(new char[word.length()]).replace('\0', mask));
        }
        return new FilterResult(String.join(",", found), masked);
    }

    /** What a filter found. */
    public static class FilterResult {
        private final String result;
        private final String maskedText;

        FilterResult(String result, String maskedText) {
            this.result = result;
            this.maskedText = maskedText;
        }

        /** The words found, separated by commas; empty when there are none. */
        public String getResult() {
            return result;
        }

        public String getMaskedText() {
            return maskedText;
        }
    }
}
