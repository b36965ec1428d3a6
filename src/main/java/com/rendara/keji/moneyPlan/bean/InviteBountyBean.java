/*
 * Response wrapper with a code, an untyped msg and one DataBean holding ids plus two int counters,
 * invitation and invitationSucceed.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class InviteBountyBean implements Serializable {


    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public int userId;
        public int invitation;
        public int invitationSucceed;
    }
}
