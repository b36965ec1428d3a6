/*
 * Response wrapper with a code, an untyped msg and one DataBean of int income figures
 * (accumulated, residual, todayCashWithdrawal and accumulatedIncome) plus id and userId.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class UserIncomeBean implements Serializable {

    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public int accumulated;
        public int residual;
        public int userId;
        public int todayCashWithdrawal;
        public int accumulatedIncome;
    }
}
