package com.galmeto.meshow.struct;

import java.io.Serializable;

/**
 * status uses codes 0 to 5 as listed; topicType uses 1 and 2.
 */
public class NewsTopic implements Serializable {

    public String title;
    public String coverUrl;
    public int topicType;//话题或则娱乐 1娱乐，2话题
    public long topicId;
    public String content; // 小部分内容
    public int status; //状态 0 草稿 1 审核中 2 已上线 3 已下线 4 已拒绝 5 待审核
}
