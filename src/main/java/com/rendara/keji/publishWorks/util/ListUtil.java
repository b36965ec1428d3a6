/*
 * Returns a fixed list of 51 Chinese text labels in a set order. Each call builds a new ArrayList,
 * so a caller may add, remove or reorder entries without changing what the next caller receives.
 */
package com.rendara.keji.publishWorks.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    public static List<String> getListString(){
        List<String> mlist = new ArrayList<String>();
        // Labels are appended one by one, so list order is the order of these add calls, and index
        // 0 is this first label.
        mlist.add("男生");
        mlist.add("女生");
        mlist.add("连麦");
        mlist.add("合唱");
        mlist.add("改编");
        mlist.add("伴奏");
        mlist.add("纯音乐");
        mlist.add("空拍");
        mlist.add("现场录音");
        mlist.add("流行");
        mlist.add("古风");
        mlist.add("说唱");
        mlist.add("民谣");
        mlist.add("喊麦");
        mlist.add("另类");
        mlist.add("主打歌");
        mlist.add("校园");
        mlist.add("二次元");
        mlist.add("电音");
        mlist.add("舞曲");
        mlist.add("游戏音乐");
        mlist.add("影视音乐");
        mlist.add("战歌");
        mlist.add("中国风");
        mlist.add("越南鼓");
        mlist.add("粤语");
        mlist.add("沈阳麦");
        mlist.add("爱情");
        mlist.add("友情");
        mlist.add("正能量");
        mlist.add("压挑");
        mlist.add("喊法");
        mlist.add("正统");
        mlist.add("英雄联盟");
        mlist.add("吃鸡");
        mlist.add("动漫");
        mlist.add("记录声音");
        mlist.add("戏腔");
        mlist.add("轻音乐");
        mlist.add("日语");
        mlist.add("英语");
        mlist.add("开车");
        mlist.add("经典");
        mlist.add("伤感");
        mlist.add("打游戏");
        mlist.add("中文DJ");
        mlist.add("抖腿");
        mlist.add("安静");
        mlist.add("车载");
        mlist.add("甜蜜");
        mlist.add("想念");

        return mlist;
    }
}
