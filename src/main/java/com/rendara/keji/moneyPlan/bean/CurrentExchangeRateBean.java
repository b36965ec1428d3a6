/*
 * Response wrapper whose data is a single int rather than a nested object, next to a code and an
 * untyped msg.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class CurrentExchangeRateBean implements Serializable {


    public int code;
    public int data;
    public Object msg;
}
