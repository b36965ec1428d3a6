package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing the users invited by the current user, unfinished or finished depending on
 * the Flag sent. Each entry carries the invited user's record.
 */
public class InviteIngBean implements Serializable {

    public int code;
    /**
     * Each entry wraps one invited user; the list holds only the side asked for by Flag.
     */
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        /**
         * The invited user; the adapter shows userName and phoneNumber.
         */
        public InvitationUserInfoBean userInfo;
    }
}
