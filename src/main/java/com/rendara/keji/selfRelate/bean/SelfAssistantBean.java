/*
 * Holds a page of assistant messages that SelfAssistantFragment parses and treats as successful on
 * code 200. sendNews also builds DataBean entries locally, filling only content, title, id and
 * time.
 */
package com.rendara.keji.selfRelate.bean;

import java.io.Serializable;
import java.util.List;

public class SelfAssistantBean implements Serializable {
    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String buttonName;
        public String content;//内容
        public int id;
        public String image;//照片
        public String title;
        public String time;
        public int userId;

        public String buttonUrl;

    }
}
