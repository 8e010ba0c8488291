/*
 * Outcome of one bid: a success flag plus a code and a message, both of which stay null unless
 * assigned.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class UserBiddingBean {
        /**
         * 是否出价成功：true 成功，false 失败
         */
        public boolean booleanResult;
        /**
         * 错误码
         */
        public String TagCode;
        /**
         * 如果有数据表示错误信息
         */
        public String TagMsg;
}
