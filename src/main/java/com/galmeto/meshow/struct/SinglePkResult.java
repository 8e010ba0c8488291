/*
 * Carries the settlement of a one-on-one PK: the win or lose code, the score breakdown, streak
 * counts, dan levels, a contributor list and the sword outcome. isWin and isFail both read result,
 * so a result of 0 or anything besides 1 and 2 makes both false. Sword handling combines a flag
 * set through the method isHasSword(boolean) with swordResult, which has no setter here.
 * isGetSword is true only when the flag is false and swordResult is 1. Both sword methods write to
 * the app log under the tag "lzy".
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.util.Log;

import java.util.List;

@Keep
public class SinglePkResult {


    private int ladderState;
    private String rivalActorNickname;
    private int result;//结果 1：赢 2：负
    private int score;//积分
    private int scoreChange;//积分变化
    private int taskScore;//任务积分
    private int pkNum;//pk对数
    private int pkNumScore;//对数积分
    private int winningStreakScore;  //连胜积分
    private int pkTotalScore;//总得分积分
    private int winningStreakAmount;//连胜次数
    private int rivalWinningStreakAmount;//对方连胜次数

    private int gameDan; //游戏段位
    private int nextLevelGameDan; //下一轮的游戏分界


    private long anchorId;
    private String pathPrefix;
    /**
     * Defaults to false, so if isHasSword(boolean) is never called, isGetSword treats the side as
     * not holding a sword.
     */
    private boolean isHasSword = false;

    private int pkId;
    private int pkState; //状态 0：未开始  1：pking(pk中)  2：pendding(计时等待中)  3：end(计算完成，并且发出结果)
    private int resultScore; //结果增值

    /**
     * Null until set; the getter returns the stored reference, so a caller's changes to the list
     * show up in this object.
     */
    private List<FansListBean> fansList; //贡献列表

    private int nextScore;

    /**
     * No setter is declared; isGetSword reads 1 and isLeaveSword reads 2, and the default 0 makes
     * both false.
     */
    private long swordResult;//收到宝剑

    /**
     * Acts as the setter for the sword flag despite its name, and logs every value passed in.
     */
    public void isHasSword(boolean b) {
        Log.i("lzy", "isHasSword---b = " + b);
        isHasSword = b;
    }

    public boolean isWin() {
        return result == 1;
    }

    public boolean isFail() {
        return result == 2;
    }

    /**
     * Example: flag false and swordResult 1 gives true, while flag true and swordResult 1 gives
     * false; it logs on every call.
     */
    public boolean isGetSword() {
        Log.i("lzy", "isHasSword = " + isHasSword + "  swordResult = " + swordResult);
        return !isHasSword && swordResult == 1;
    }

    /**
     * Does not consult the isHasSword flag, so it can be true whether or not the side already held
     * the sword.
     */
    public boolean isLeaveSword() {
        return swordResult == 2;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(int scoreChange) {
        this.scoreChange = scoreChange;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }

    public int getPkNum() {
        return pkNum;
    }

    public void setPkNum(int pkNum) {
        this.pkNum = pkNum;
    }

    public int getPkNumScore() {
        return pkNumScore;
    }

    public void setPkNumScore(int pkNumScore) {
        this.pkNumScore = pkNumScore;
    }

    public int getWinningStreakScore() {
        return winningStreakScore;
    }

    public void setWinningStreakScore(int winningStreakScore) {
        this.winningStreakScore = winningStreakScore;
    }

    public int getPkTotalScore() {
        return pkTotalScore;
    }

    public void setPkTotalScore(int pkTotalScore) {
        this.pkTotalScore = pkTotalScore;
    }

    public int getWinningStreakAmount() {
        return winningStreakAmount;
    }

    public void setWinningStreakAmount(int winningStreakAmount) {
        this.winningStreakAmount = winningStreakAmount;
    }

    public int getRivalWinningStreakAmount() {
        return rivalWinningStreakAmount;
    }

    public void setRivalWinningStreakAmount(int rivalWinningStreakAmount) {
        this.rivalWinningStreakAmount = rivalWinningStreakAmount;
    }

    public int getGameDan() {
        return gameDan;
    }

    public void setGameDan(int gameDan) {
        this.gameDan = gameDan;
    }

    public int getNextLevelGameDan() {
        return nextLevelGameDan;
    }

    public void setNextLevelGameDan(int nextLevelGameDan) {
        this.nextLevelGameDan = nextLevelGameDan;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public int getLadderState() {
        return ladderState;
    }

    public void setLadderState(int ladderState) {
        this.ladderState = ladderState;
    }

    public String getRivalActorNickname() {
        return rivalActorNickname;
    }

    public void setRivalActorNickname(String rivalActorNickname) {
        this.rivalActorNickname = rivalActorNickname;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getPkState() {
        return pkState;
    }

    public void setPkState(int pkState) {
        this.pkState = pkState;
    }

    public int getResultScore() {
        return resultScore;
    }

    public void setResultScore(int resultScore) {
        this.resultScore = resultScore;
    }

    public List<FansListBean> getFansList() {
        return fansList;
    }

    public void setFansList(List<FansListBean> fansList) {
        this.fansList = fansList;
    }

    public int getNextScore() {
        return nextScore;
    }

    public void setNextScore(int nextScore) {
        this.nextScore = nextScore;
    }

    @Keep
    public static class FansListBean {
        private int contribution;//贡献值
        private int gender;
        private int isXman;//是否守护
        private int xmanType;//守护类型
        private String nickname;//用户名
        private String portrait;//用户头像
        private int richLevel;//用户等级
        private int userId;//用户id

        public int getContribution() {
            return contribution;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIsXman() {
            return isXman;
        }

        public void setIsXman(int isXman) {
            this.isXman = isXman;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public int getRichLevel() {
            return richLevel;
        }

        public void setRichLevel(int richLevel) {
            this.richLevel = richLevel;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * True for any positive xmanType and false for 0 or negative values; it does not read
         * isXman.
         */
        public boolean isSuperMys() {
            return xmanType > 0;
        }
    }
}
