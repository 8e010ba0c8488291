/*
 * A quiz answer option that holds only its id, which defaults to 0.
 */
package com.galmeto.meshow.room.struct;

public class KnowledgeOption {


    public int optionId = 0;//答案ID

}
