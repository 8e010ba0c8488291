/*
 * One quiz question, with its stem, order number, contest id, state, countdown, answer options and
 * scores.
 */
package com.galmeto.meshow.room.struct;

import java.util.List;

public class Knowledge{


    public int questionId;//题目ID

    public String questionStem;//题目题干

    public int sortNo;//题目编号

    public int quizHistId;//赛事Id

    public int questionState;//题目状态

    public int timeLeft;//倒计时

    public int timeTotal;//总时间

    public List<KnowledgeOption> options;

    public List<KnowledgeScore> scores;

    @Override
    public String toString() {
        // Builds a debug string of every field; the two lists print through their own toString,
        // and since neither element class overrides it, each option and score appears in the
        // default Object form.
        return "Knowledge{" +
                "questionId=" + questionId +
                ", questionStem='" + questionStem + '\'' +
                ", sortNo=" + sortNo +
                ", quizHistId=" + quizHistId +
                ", questionState=" + questionState +
                ", timeLeft=" + timeLeft +
                ", timeTotle=" + timeTotal +
                ", options=" + options +
                ", scores=" + scores +
                '}';
    }
}
