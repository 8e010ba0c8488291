/*
 * Describes a draw round: the remaining chance count, the gift ids consumed per draw, the round id
 * and the prizes on offer. Fields are private, with getters and setters that do no checks, so
 * either list can be null.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DrawNotice {
    private int chance; // 剩余抽奖次数
    private List<Integer> consumeList; // 抽奖次数消耗gift list
    private long quizHistId; // 本轮抽奖id

    public List<PrizeDTOListBean> getPrizeDTOList() {
        return prizeDTOList;
    }

    private List<PrizeDTOListBean> prizeDTOList; // 可抽取的对象


    public List<Integer> getConsumeList() {
        return consumeList;
    }

    public int getChance() {
        return chance;
    }

    public long getQuizHistId() {
        return quizHistId;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setConsumeList(List<Integer> consumeList) {
        this.consumeList = consumeList;
    }

    public void setPrizeDTOList(List<PrizeDTOListBean> prizeDTOList) {
        this.prizeDTOList = prizeDTOList;
    }

    public void setQuizHistId(long quizHistId) {
        this.quizHistId = quizHistId;
    }

    @Keep
    public static class PrizeDTOListBean {
        private long prizeId; // 奖品id
        private int prizeState; // 是否被周围人抽中 1 可抽取 0 被抽取

        public long getPrizeId() {
            return prizeId;
        }

        public int getPrizeState() {
            return prizeState;
        }

        public void setPrizeId(long prizeId) {
            this.prizeId = prizeId;
        }

        public void setPrizeState(int prizeState) {
            this.prizeState = prizeState;
        }
    }
}
