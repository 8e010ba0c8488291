/*
 * Setter-only record of one guard entry: id, anchor name and portrait, level, expiry time, an open
 * flag and a nested GuardInfo. Each setter stores its argument unchanged.
 */
package com.galmeto.meshow.struct;

public class UserGuardInfo {
    private long guardId;
    private String portrait;
    private String anchorName;
    private int level;
    private long expireTime;
    /**
     * Explicitly false, which is also Java's default for a boolean field, so it becomes true only
     * through setOpen.
     */
    private boolean open = false;
    private GuardInfo guardInfo;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setGuardId(long guardId) {
        this.guardId = guardId;
    }

    public void setGuardInfo(GuardInfo guardInfo) {
        this.guardInfo = guardInfo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
