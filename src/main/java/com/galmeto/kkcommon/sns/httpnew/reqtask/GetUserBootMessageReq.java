/*
 * Loads the boot messages from the default config URL. Once the UserBootMessageListBean is parsed,
 * it sorts the messages into four lists on that same bean.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.UserBootMessageListBean;

import java.util.List;

public class GetUserBootMessageReq extends HttpTaskWithErrorToast<ObjectValueParser<UserBootMessageListBean>> {

    @Override
    public ObjectValueParser<UserBootMessageListBean> createParser() {
        return new ObjectValueParser<UserBootMessageListBean>() {
            @Override
            protected void onParsed(UserBootMessageListBean value) {
                List<UserBootMessageListBean.BootMessageListBean> bootMessageList = value.getBootMessageList();
                for (UserBootMessageListBean.BootMessageListBean message :
                        bootMessageList) {
                    if (message.getMessageType() == 1) {
                        if (message.getGender() == 0) {
                            if (message.getMessageOrder() == 1) {
                                value.getFirstFemaleMessage().add(message);
                            } else {
                                value.getFemaleBootMessage().add(message);
                            }
                        } else {
                            if (message.getMessageOrder() == 1) {
                                value.getFirstMaleMessage().add(message);
                            } else {
                                value.getMaleBootMessage().add(message);
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildDefaultConfigUrl();
    }

    @Override
    public int getRequestType() {
        return 51050303;
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
