/*
 * A plain holder whose public fields other code fills and reads directly; it has no behaviour of
 * its own.
 */
package com.galmeto.kkcommon.struct;

/**
 * What a user level-up shows: icon, texts, colour and badge, and the experience it needs.
 */
public class UserLevelUpConfigInfo {
    public String icon;
    public String title;
    public String description;
    public long expRequired;
    public String color;
    public String badgeUrl;
}
