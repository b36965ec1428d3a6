/*
 * Pairs a display label with a numeric type id; the list adapter fills position when it draws the
 * selected row.
 */
package com.rendara.keji.musicCertification.bean;

import java.io.Serializable;

public class PutRecordTypeBean implements Serializable{
    public int position;
    public String name;
    public int id;//类型值

    public PutRecordTypeBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public PutRecordTypeBean() {

    }
}
