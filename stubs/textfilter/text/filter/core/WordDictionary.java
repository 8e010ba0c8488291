// Stand-in for the sensitive-word filter library (text.filter.core, app.text.filter, sensitive.word.filter), not served here.
package text.filter.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** A word list (one word a line, UTF-8) and the search of a text for its words, ignoring case. */
public class WordDictionary {
    private final Set<String> words = new HashSet<>();
    private int longest;
    private boolean loaded;

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void load(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim().toLowerCase(Locale.ROOT);
                if (!word.isEmpty()) {
                    words.add(word);
                    longest = Math.max(longest, word.length());
                }
            }
        }
        loaded = true;
    }

    /** The dictionary's words in text, longest match first at each place, in order. */
    public synchronized List<String> find(String text) {
        List<String> found = new ArrayList<>();
        if (text == null) {
            return found;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        int i = 0;
        while (i < lower.length()) {
            int matched = 0;
            for (int len = Math.min(longest, lower.length() - i); len > 0; len--) {
                if (words.contains(lower.substring(i, i + len))) {
                    matched = len;
                    break;
                }
            }
            if (matched > 0) {
                found.add(text.substring(i, i + matched));
                i += matched;
            } else {
                i++;
            }
        }
        return found;
    }
}
