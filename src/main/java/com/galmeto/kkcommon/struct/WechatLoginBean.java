/*
 * Groups three Serializable parts: a message with an amount, a letter with a room id, and room
 * details. toString prints all three parts together.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class WechatLoginBean implements Serializable {

    public Msg msg;
    public Letter letter;
    public RoomInfo roomInfo;


    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * WechatLoginBean, which is serialized along with it.
     */
    public class Msg implements Serializable {

        /**
         * These fields are private with no accessors, so toString is the only member here that
         * reads them.
         */
        private int amountNumber;
        private String msg;

        @Override
        public String toString() {
            return "Msg{" +
                    "amountNumber=" + amountNumber +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    public class Letter implements Serializable {

        private long roomId;

        @Override
        public String toString() {
            return "Letter{" +
                    "roomId=" + roomId +
                    '}';
        }
    }

    public class RoomInfo implements Serializable {
        private long roomId;
        private int liveType;
        private int roomSource;

        @Override
        public String toString() {
            return "RoomInfo{" +
                    "roomId=" + roomId +
                    ", liveType=" + liveType +
                    ", roomSource=" + roomSource +
                    '}';
        }
    }


    /**
     * Calls toString on msg, letter and roomInfo directly, so all three must be non-null or this
     * throws NullPointerException.
     */
    @Override
    public String toString() {
        return "WechatLoginBean{" +
                "msg=" + msg.toString() +
                ", letter=" + letter.toString() +
                ", roomInfo=" + roomInfo.toString() +
                '}';
    }
}
