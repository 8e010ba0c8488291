/*
 * Holds the record list parsed from the report-record response; @Keep stops code shrinking from
 * removing or renaming these classes and fields.
 */
package com.galmeto.meshow.userreport;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserReportResultInfoList {
    public ArrayList<RecordListBean> recordList;

    @Keep
    public static class RecordListBean {
        public String nickname;
        public int userId;
        public String processDesc;
        public String recordstr;
    }
}
