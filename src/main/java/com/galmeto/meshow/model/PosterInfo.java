/*
 * Exposes the poster address and review state read-only, with no setters; toString prints both,
 * for example PosterInfo{picUrl='a', state=1}.
 */
package com.galmeto.meshow.model;

/**
 * The user's room poster and its review state (0 under review, 1 approved, 2 rejected).
 */
public class PosterInfo {
    private String picUrl;
    private int state;

    public String getPicUrl() {
        return picUrl;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "PosterInfo{picUrl='" + picUrl + "', state=" + state + '}';
    }
}
