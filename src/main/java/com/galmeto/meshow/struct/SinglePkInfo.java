/*
 * Holds a snapshot of a one-on-one PK battle: both sides' totals, remaining time, streaks,
 * multiplier and energy value, plus three optional nested blocks for the random gift task, the
 * sprint task and the final-time snipe phase. Most members are plain accessors. The outer class
 * derives sword status by comparing swordUserId against -1, 0 and anchorId, and anchorId has only
 * a setter, so isAnchorSword depends on setAnchorId having been called first. FinalTimeDTOBean
 * turns its integer state into four boolean checks, and SprintResultInfo reports whether a sprint
 * task finished. @Keep keeps these classes and members under their names through code shrinking.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class SinglePkInfo {
    /**
     * Stored and returned as given; no method in this class interprets it.
     */
    private int ladderState;

    private int pkId;
    /**
     * No method in this class branches on pkState; callers compare it against the codes listed
     * here.
     */
    private int pkState; //pk状态 1：pk pking 2:pk pendding 3:pk end 4：公平 5：无数据
    private int pkLeftTime;//剩余pk时间
    private long total; //我方总得分
    private long rivalTotal; //对方总得分
    private int gameDan; //游戏段位
    private int winningStreakUser;//我方连胜
    private int winningStreakTotal;//对方连胜
    /**
     * Only a getter is declared for this field, so without some other assignment it reads 0.0f.
     */
    private float winMultiple;//全场倍数
    /**
     * Separate from the addition field inside RandomTaskDTOBean; the two are set and read
     * independently.
     */
    private int addition;//聚能值，0表示无聚能
    private long pkTime; //对方单独提供的时间

    //pk一起的
    private RandomTaskDTOBean randomTaskDTO;
    /**
     * Each nested block is null until its setter runs, and the getters return it as-is, so callers
     * must null-check before reading.
     */
    private FinalTimeDTOBean finalTimeDTO;
    private SprintTaskDTOBean sprintTaskDTO;

    private String pathPrefix;

    private long anchorId;
    /**
     * The -1 default makes isSwordPk false until a value arrives; 0 makes isSwordPk true while
     * hasSword stays false; a positive id makes both true.
     */
    private long swordUserId = -1;

    public SprintTaskDTOBean getSprintTaskDTO() {
        return sprintTaskDTO;
    }

    public void setSprintTaskDTO(SprintTaskDTOBean sprintTaskDTO) {
        this.sprintTaskDTO = sprintTaskDTO;
    }

    public FinalTimeDTOBean getFinalTimeDTO() {
        return finalTimeDTO;
    }

    public void setFinalTimeDTO(FinalTimeDTOBean finalTimeDTO) {
        this.finalTimeDTO = finalTimeDTO;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public long getSwordUserId() {
        return swordUserId;
    }

    public void setSwordUserId(long swordUserId) {
        this.swordUserId = swordUserId;
    }

    /**
     * True only for a positive id, e.g. 0 gives false and 12345 gives true.
     */
    public boolean hasSword() {
        return swordUserId > 0;
    }

    /**
     * True for any value from 0 upward, including 0, which hasSword treats as having no holder.
     */
    public boolean isSwordPk() {
        return swordUserId > -1;
    }

    /**
     * Compares against anchorId, which defaults to 0 until setAnchorId runs: with neither set, 0
     * vs -1 gives false, but a swordUserId of 0 with anchorId unset gives true.
     */
    public boolean isAnchorSword() {
        return anchorId == swordUserId;
    }

    public void setRandomTaskDTO(RandomTaskDTOBean randomTaskDTO) {
        this.randomTaskDTO = randomTaskDTO;
    }

    public RandomTaskDTOBean getRandomTaskDTO() {
        return randomTaskDTO;
    }

    public int getAddition() {
        return addition;
    }

    public void setAddition(int addition) {
        this.addition = addition;
    }

    public static class State {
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

    public int getPkLeftTime() {
        return pkLeftTime;
    }

    public void setPkLeftTime(int pkLeftTime) {
        this.pkLeftTime = pkLeftTime;
    }

    public long getTotal() {
        return total;
    }

    /**
     * The int argument is widened into the long field, and getTotal returns it as a long.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public long getRivalTotal() {
        return rivalTotal;
    }

    /**
     * Same widening as setTotal: an int goes in and a long comes out of getRivalTotal.
     */
    public void setRivalTotal(int rivalTotal) {
        this.rivalTotal = rivalTotal;
    }

    public int getGameDan() {
        return gameDan;
    }

    public void setGameDan(int gameDan) {
        this.gameDan = gameDan;
    }

    public int getWinningStreakUser() {
        return winningStreakUser;
    }

    public void setWinningStreakUser(int winningStreakUser) {
        this.winningStreakUser = winningStreakUser;
    }

    public int getWinningStreakTotal() {
        return winningStreakTotal;
    }

    public void setWinningStreakTotal(int winningStreakTotal) {
        this.winningStreakTotal = winningStreakTotal;
    }

    public float getWinMultiple() {
        return winMultiple;
    }

    public long getPkTime() {
        return pkTime;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    public int getLadderState() {
        return ladderState;
    }

    public void setLadderState(int ladderState) {
        this.ladderState = ladderState;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Random gift task block: the task total, duration, start and remaining time, progress in
     * current, and its own addition value.
     */
    @Keep
    public static class RandomTaskDTOBean {
        private int giftId;
        private String giftName;
        private int randomTaskTotal;
        private int randomTaskTime;
        private int randomTaskStartTime;
        private int randomTaskLeftTime;
        private int current;
        private int addition;
        /**
         * Public with no accessors, so code reads and writes it directly; it stays 0 (no result)
         * until assigned.
         */
        public int result = 0;  //是否收到结果 0 无 , 1有结果

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getRandomTaskTotal() {
            return randomTaskTotal;
        }

        public void setRandomTaskTotal(int randomTaskTotal) {
            this.randomTaskTotal = randomTaskTotal;
        }

        public int getRandomTaskTime() {
            return randomTaskTime;
        }

        public void setRandomTaskTime(int randomTaskTime) {
            this.randomTaskTime = randomTaskTime;
        }

        public int getRandomTaskStartTime() {
            return randomTaskStartTime;
        }

        public void setRandomTaskStartTime(int randomTaskStartTime) {
            this.randomTaskStartTime = randomTaskStartTime;
        }

        public int getRandomTaskLeftTime() {
            return randomTaskLeftTime;
        }

        public void setRandomTaskLeftTime(int randomTaskLeftTime) {
            this.randomTaskLeftTime = randomTaskLeftTime;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getAddition() {
            return addition;
        }

        public void setAddition(int addition) {
            this.addition = addition;
        }
    }

    /**
     * Keeps its own myTotal and rivalTotal, tracked apart from the outer total and rivalTotal, so
     * the sprint's scores can differ from the overall PK scores.
     */
    @Keep
    public static class SprintTaskDTOBean {
        private long myTotal;
        private long rivalTotal;

        private long sprintTaskTotal;//总得分
        private int sprintTaskTime;//当前时长
        private int sprintTaskStartTime;//开始时间
        private int sprintTaskLeftTime;//剩余时间
        public long getMyTotal() {
            return myTotal;
        }

        public void setMyTotal(long myTotal) {
            this.myTotal = myTotal;
        }

        public long getRivalTotal() {
            return rivalTotal;
        }

        public void setRivalTotal(long rivalTotal) {
            this.rivalTotal = rivalTotal;
        }

        public long getSprintTaskTotal() {
            return sprintTaskTotal;
        }

        /**
         * The int argument is widened into the long field.
         */
        public void setSprintTaskTotal(int sprintTaskTotal) {
            this.sprintTaskTotal = sprintTaskTotal;
        }

        public int getSprintTaskTime() {
            return sprintTaskTime;
        }

        public void setSprintTaskTime(int sprintTaskTime) {
            this.sprintTaskTime = sprintTaskTime;
        }

        public int getSprintTaskStartTime() {
            return sprintTaskStartTime;
        }

        public void setSprintTaskStartTime(int sprintTaskStartTime) {
            this.sprintTaskStartTime = sprintTaskStartTime;
        }

        public int getSprintTaskLeftTime() {
            return sprintTaskLeftTime;
        }

        public void setSprintTaskLeftTime(int sprintTaskLeftTime) {
            this.sprintTaskLeftTime = sprintTaskLeftTime;
        }
    }


    /**
     * Each is... method below tests one code of finalTimeState; 0 and any value outside 2–5 make
     * all four false, and no two can be true at once.
     */
    @Keep
    public static class FinalTimeDTOBean {
        private int finalTimeState;//状态：2：我被狙 3：我方狙 4：我被瞬狙 5：我方瞬狙 0：普通
        private int finalStateTime;//总时长
        /**
         * One field carries different quantities depending on finalTimeState, so read it together
         * with that state.
         */
        private int finalTimeStateLeftTime;//普通时8倍得分 ;狙人时，触发狙总得分；狙被狙时，剩余时长
        private int finalTimeTime;//剩余狙剩余时间
        private int finalTimeStartTime;//狙开始时间
        private int finalTimeLeftTime;//狙剩余时间
        private int finalTotal;//已狙得分
        private int seckillStateTime;//瞬狙总时长
        private int seckillTotal;//瞬狙已狙得分
        public int getFinalTimeState() {
            return finalTimeState;
        }

        public void setFinalTimeState(int finalTimeState) {
            this.finalTimeState = finalTimeState;
        }

        public int getFinalStateTime() {
            return finalStateTime;
        }

        public void setFinalStateTime(int finalStateTime) {
            this.finalStateTime = finalStateTime;
        }

        public int getFinalTimeStateLeftTime() {
            return finalTimeStateLeftTime;
        }

        public void setFinalTimeStateLeftTime(int finalTimeStateLeftTime) {
            this.finalTimeStateLeftTime = finalTimeStateLeftTime;
        }

        public int getFinalTimeTime() {
            return finalTimeTime;
        }

        public void setFinalTimeTime(int finalTimeTime) {
            this.finalTimeTime = finalTimeTime;
        }

        public int getFinalTimeStartTime() {
            return finalTimeStartTime;
        }

        public void setFinalTimeStartTime(int finalTimeStartTime) {
            this.finalTimeStartTime = finalTimeStartTime;
        }

        public int getFinalTimeLeftTime() {
            return finalTimeLeftTime;
        }

        public void setFinalTimeLeftTime(int finalTimeLeftTime) {
            this.finalTimeLeftTime = finalTimeLeftTime;
        }

        public int getFinalTotal() {
            return finalTotal;
        }

        public void setFinalTotal(int finalTotal) {
            this.finalTotal = finalTotal;
        }

        public int getSeckillStateTime() {
            return seckillStateTime;
        }

        public void setSeckillStateTime(int seckillStateTime) {
            this.seckillStateTime = seckillStateTime;
        }

        public int getSeckillTotal() {
            return seckillTotal;
        }

        public void setSeckillTotal(int seckillTotal) {
            this.seckillTotal = seckillTotal;
        }

        /**
         * True only when finalTimeState is 2.
         */
        public boolean isBeingKilled() {
            return finalTimeState == 2;
        }

        /**
         * True only when finalTimeState is 3.
         */
        public boolean isKilling() {
            return finalTimeState == 3;
        }

        /**
         * True only when finalTimeState is 4.
         */
        public boolean isBeingSKilled() {
            return finalTimeState == 4;
        }

        /**
         * True only when finalTimeState is 5.
         */
        public boolean isSKilling() {
            return finalTimeState == 5;
        }
    }

    /**
     * Standalone record of one user's sprint task outcome and prop reward; no field of
     * SinglePkInfo holds it.
     */
    @Keep
    public static class SprintResultInfo {
        private String nickname;

        private int propId;

        private long userId;

        private String propName;

        private int sprintTaskResult;

        private int count;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPropId() {
            return propId;
        }

        public void setPropId(int propId) {
            this.propId = propId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getPropName() {
            return propName;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }

        public int getSprintTaskResult() {
            return sprintTaskResult;
        }

        public void setSprintTaskResult(int sprintTaskResult) {
            this.sprintTaskResult = sprintTaskResult;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Only a sprintTaskResult of 1 counts as finished; the default 0 or any other value
         * returns false.
         */
        public boolean finishTask() {
            return sprintTaskResult == 1;
        }
    }
}
