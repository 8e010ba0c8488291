/*
 * Only bootMessageList lives in this object, starting as an empty list that the getter returns
 * live; the four sorted getters keep nothing here and ask CommonSetting on every call.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.CommonSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The greeting messages of the default config. The sorted lists are those that CommonSetting
 * keeps, so that filling them here stores them there.
 */
public class UserBootMessageListBean {

    private List<BootMessageListBean> bootMessageList = new ArrayList<>();

    public List<BootMessageListBean> getBootMessageList() {
        return bootMessageList;
    }

    public List<BootMessageListBean> getFirstFemaleMessage() {
        return CommonSetting.getInstance().getFirstFemaleMessageData();
    }

    public List<BootMessageListBean> getFemaleBootMessage() {
        return CommonSetting.getInstance().getFemaleMessageData();
    }

    public List<BootMessageListBean> getFirstMaleMessage() {
        return CommonSetting.getInstance().getFirstMaleMessageData();
    }

    public List<BootMessageListBean> getMaleBootMessage() {
        return CommonSetting.getInstance().getMaleMessageData();
    }

    /**
     * Read-only entry: type, gender and order have only getters, so they are 0 unless filled from
     * outside its methods.
     */
    public static class BootMessageListBean {
        private int messageType;
        private int gender;
        private int messageOrder;

        public int getMessageType() {
            return messageType;
        }

        public int getGender() {
            return gender;
        }

        public int getMessageOrder() {
            return messageOrder;
        }
    }
}
