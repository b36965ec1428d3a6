/*
 * Response wrapper whose data is a list of DataBean entries. Each entry links a userId to an
 * invitationUserId and carries that user's InvitationUserInfoBean and a code string.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;
import java.util.List;

public class LimitInvitationCodeBean implements Serializable {


    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public int userId;
        public int invitationUserId;
        public InvitationUserInfoBean invitationUserInfo;
        /**
         * This code is a String and is separate from the outer int code.
         */
        public String code;
    }
}
