/*
 * Holds one command word for the hint dispatcher: its key, a help description that defaults to
 * empty, the action to run, and whether the key matches as a prefix.
 */
package com.galmeto.meshow.main.kkhint;

public class KKHint {
    public String description = "";
    public String key;
    MyRunnable action;
    boolean prefixMatch = false;

    public KKHint(String key, MyRunnable action) {
        this.key = key;
        this.action = action;
    }

    public KKHint(String key, String description, MyRunnable action) {
        this.key = key;
        this.action = action;
        this.description = description;
    }

    public KKHint(String key, String description, MyRunnable action, Boolean prefixMatch) {
        this(key, description, action);
        this.prefixMatch = prefixMatch;
    }

    /**
     * Prefix hints receive the full typed word as their parameter.
     */
    public interface MyRunnable {
        void execute(String... params);
    }

}
