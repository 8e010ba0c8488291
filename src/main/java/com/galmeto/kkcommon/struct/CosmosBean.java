/*
 * Describes beauty and makeup resources: a version, a url prefix, model and license file fields,
 * and a list of one-key makeup styles. The class and each nested type implement Serializable.
 * ModelBean, MakeupBean and MakeupItemBean are marked @Deprecated and back only the two deprecated
 * lists, while MakeupItemBean nests itself through childBean so menu items can form a tree.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 美妆资源相关model
@Keep
public class CosmosBean implements Serializable {
    /**
     * Fixed id for Java serialization; changing it makes data serialized with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    public int version;
    public String preUrl;
    @Deprecated
    public List<ModelBean> sensetime_model_filter = new ArrayList<>();
    @Deprecated
    public List<MakeupBean> sensetime_model_makeup_filter = new ArrayList<>();
    public String cosmos_model_facevideo_android;
    public String cosmos_model_makeup_style;
    public String cosmos_license_android;
    public List<OneKeyBean> cosmos_one_key_beauty = new ArrayList<>(); // 美妆配置列表

    /**
     * Declares no serialVersionUID, so Java serialization computes its id from the class shape and
     * any change to its fields changes that id.
     */
    @Keep
    public static class OneKeyBean implements Serializable {
        public String icon;
        public String title;
        public int type; // 美妆样式类型, 与 DYMakeupSubType 一致
    }

    @Deprecated
    @Keep
    public static class ModelBean implements Serializable {
        private static final long serialVersionUID = 2L;
        public String image;
        public String name;
        public String url;
        public int strength;
        public int id;
    }

    @Deprecated
    @Keep
    public static class MakeupBean implements Serializable {
        private static final long serialVersionUID = 2L;
        public boolean needFolding;
        public String iconUrl;
        public int makeupId;
        public String makeupName;
        public List<MakeupItemBean> makeupList;

        public int getTypeSTType() {
            return -1;
        }
    }

    @Deprecated
    @Keep
    public static class MakeupItemBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public static final int ITEM_STATE_CLOSE = 0;
        public static final int ITEM_STATE_OPEN = 1;

        public int id;
        public String name;
        public int colorId;
        public String image;
        public String colorUrl;
        public String url;
        public int strength;
        public int showStrength;
        /**
         * Holds ITEM_STATE_CLOSE or ITEM_STATE_OPEN; a new item starts closed.
         */
        public int itemState = ITEM_STATE_CLOSE; // 0-关闭 1-开启
        public int itemLevel; // 0一级菜单 1.2三级菜单

        // 三级资源菜单处理数据
        public boolean isChildEnd; // 是否最后一个
        public String typeName; // 所属类目名字
        public int typeId; // 所属类目id
        /**
         * Children of the same type, so items can nest to any depth; null until assigned.
         */
        public ArrayList<MakeupItemBean> childBean;
    }
}
