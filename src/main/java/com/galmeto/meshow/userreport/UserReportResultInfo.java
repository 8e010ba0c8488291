/*
 * Holds one report result's user id, nickname, reason, record text and title; values are written
 * only through setters, and the class has no getters or other logic.
 */
package com.galmeto.meshow.userreport;

public class UserReportResultInfo {
    private Long userId;
    private String nickname;
    private String reason;
    private String recordStr;
    private String title;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecordStr(String recordStr) {
        this.recordStr = recordStr;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
