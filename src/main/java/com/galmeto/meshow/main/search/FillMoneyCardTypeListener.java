/*
 * Receives the text of a tapped recommended search word.
 */
package com.galmeto.meshow.main.search;

/**
 * Told which recommended search word was clicked.
 */
public interface FillMoneyCardTypeListener {
    void onWordClick(String word);
}
