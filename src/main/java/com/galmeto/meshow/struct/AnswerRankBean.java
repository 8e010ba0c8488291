/*
 * Gson fills the private fields by name, so total_amount must match the JSON key; renaming it
 * breaks parsing.
 */
package com.galmeto.meshow.struct;

import java.util.List;

/**
 * Quiz ranking, filled by Gson from the response; amounts arrive in cents.
 */
public class AnswerRankBean {

    /**
     * Cents: a value of 1250 stands for 12.50.
     */
    private float total_amount;
    private List<NewUserTasksBean> newUserTasks;

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public List<NewUserTasksBean> getNewUserTasks() {
        return newUserTasks;
    }

    public static class NewUserTasksBean {

        private float total_amount;

        public float getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(float total_amount) {
            this.total_amount = total_amount;
        }
    }
}
