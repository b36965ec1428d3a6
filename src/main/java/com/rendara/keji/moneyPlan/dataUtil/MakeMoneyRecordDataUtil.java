/*
 * Turns an earnings type code and an amount into the display text for one earnings record: the
 * label for that type, then "+", the amount and "钱". For example, type 2 with amount 5 gives
 * "听歌任务+5钱".
 */
package com.rendara.keji.moneyPlan.dataUtil;

public class MakeMoneyRecordDataUtil {
    //0：遇梦会员+  1：在线任务+ 2：听歌任务+   3：评论歌曲+
    //4：遇梦会员每日领取+  5：投出80票+  6：邀请用户+ 7被邀请+  8：邀请成功+
    public static String getContent(int MoneyType, int Money) {
        // This stays empty for any type outside 0–8, so an unknown code gives a blank label
        // instead of an exception.
        String content="";
        // Each case uses the same label+"+"+amount+"钱" pattern and changes only the label.
        switch (MoneyType){
            case 0:
                content = "遇梦会员"+"+"+Money+"钱";
                break;
            case 1:
                content = "在线任务"+"+"+Money+"钱";
                break;
            case 2:
                content = "听歌任务"+"+"+Money+"钱";
                break;
            case 3:
                content = "评论歌曲"+"+"+Money+"钱";
                break;
            case 4:
                content = "遇梦会员每日领取"+"+"+Money+"钱";
                break;
            case 5:
                content = "投出80票"+"+"+Money+"钱";
                break;
            case 6:
                content = "邀请用户"+"+"+Money+"钱";
                break;
            case 7:
                content = "被邀请"+"+"+Money+"钱";
                break;
            case 8:
                content = "邀请成功"+"+"+Money+"钱";
                break;
        }
        return content;
    }
}
