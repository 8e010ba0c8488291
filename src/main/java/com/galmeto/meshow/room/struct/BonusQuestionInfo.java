/*
 * Serializable question with its id, text, image and a list of answer options.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class BonusQuestionInfo implements Serializable {
    public int questionId;              //问题id
    public String content;              //问题内容
    public String imageUrl;             //问题配图
    public ArrayList<QuestionOption> options;       //选项数组

    /**
     * An inner, non-static class. Each option needs an enclosing BonusQuestionInfo and keeps a
     * reference to it, so serializing an option also serializes that outer question.
     */
    public class QuestionOption implements Serializable {
        public int optionId;              //选项id
        public String content;              //选项内容
        public String imageUrl;             //选项配图
    }

}
