/*
 * Builds fixed option lists of PutRecordTypeBean for three pickers: identity ids 1–4, work type
 * ids 5–10 and channel ids 11–27. Each call returns a fresh list in ascending id order.
 * getTypeName maps a work type id back to the same label that getType uses. The two must change
 * together when a type is added or renamed.
 */
package com.rendara.keji.musicCertification.data;

import com.rendara.keji.musicCertification.bean.PutRecordTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CertificationPutRecordTypeData {

    public static List<PutRecordTypeBean> getIdentity(){
        // A new list is built on every call, so a caller may add or remove entries without
        // affecting later calls.
        List<PutRecordTypeBean> typeBeen = new ArrayList<>();
        //身份1 个人 2 社团 3 公司 4 知名网红
        typeBeen.add(new PutRecordTypeBean("个人",1));
        typeBeen.add(new PutRecordTypeBean("社团",2));
        typeBeen.add(new PutRecordTypeBean("公司",3));
        typeBeen.add(new PutRecordTypeBean("知名网红",4));
        return typeBeen;
    }
    public static List<PutRecordTypeBean> getType(){
        List<PutRecordTypeBean> typeBeen = new ArrayList<>();
        //音乐：5 翻唱 6 改编 7 原创 8 原创播客 9 配音/声优 10 搬运
        typeBeen.add(new PutRecordTypeBean("翻唱音乐",5));
        typeBeen.add(new PutRecordTypeBean("改编音乐",6));
        typeBeen.add(new PutRecordTypeBean("原创音乐",7));
        typeBeen.add(new PutRecordTypeBean("原创播客",8));
        typeBeen.add(new PutRecordTypeBean("配音/声优",9));
        typeBeen.add(new PutRecordTypeBean("搬运",10));
        return typeBeen;
    }
    public static List<PutRecordTypeBean> getChannel(){
        List<PutRecordTypeBean> typeBeen = new ArrayList<>();
//        风格：11 喊麦 12 国风 13 流行 14 二次元 15 民谣 16 说唱 17 电子 18 摇滚 19 欧美日
//        分类：20 电台/播客 21 配音/声优 22 有声书
//        标签：23 教育 24 知识 25 娱乐 26 情感 27 影视
        //配乐
        typeBeen.add(new PutRecordTypeBean("喊麦",11));
        typeBeen.add(new PutRecordTypeBean("国风",12));
        typeBeen.add(new PutRecordTypeBean("流行",13));
        typeBeen.add(new PutRecordTypeBean("二次元",14));
        typeBeen.add(new PutRecordTypeBean("民谣",15));
        typeBeen.add(new PutRecordTypeBean("说唱",16));
        typeBeen.add(new PutRecordTypeBean("电子",17));
        typeBeen.add(new PutRecordTypeBean("摇滚",18));
        typeBeen.add(new PutRecordTypeBean("欧美日",19));
        //电台
        typeBeen.add(new PutRecordTypeBean("电台/播客",20));
        // Id 21 has the same label as work type id 9, so a label alone does not identify an entry
        // across lists.
        typeBeen.add(new PutRecordTypeBean("配音/声优",21));
        typeBeen.add(new PutRecordTypeBean("有声书",22));
        //标签
        typeBeen.add(new PutRecordTypeBean("教育",23));
        typeBeen.add(new PutRecordTypeBean("知识",24));
        typeBeen.add(new PutRecordTypeBean("娱乐",25));
        typeBeen.add(new PutRecordTypeBean("情感",26));
        typeBeen.add(new PutRecordTypeBean("影视",27));

        return typeBeen;
    }

    public static String getTypeName(int type){
        // Ids outside 5–10, such as identity or channel ids, fall through the switch and return
        // this initial value; for example, getTypeName(3) gives the same result as
        // getTypeName(99).
        String name = "";
        switch (type) {
            case 5:
                name = "翻唱音乐";
                break;
            case 6:
                name = "改编音乐";
                break;
            case 7:
                name = "原创音乐";
                break;
            case 8:
                name = "原创播客";
                break;
            case 9:
                name = "配音/声优";
                break;
            case 10:
                name = "搬运";
                break;

        }
        return name;
    }
}
