/*
 * Response shape for the label request: a status code, a message, and a list of labels, each with
 * an id, a name and a time.
 */
package com.rendara.keji.publishWorks.bean;

import java.io.Serializable;
import java.util.List;

public class SetUpLabelBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public String lableName;
        public String time;
    }
}
