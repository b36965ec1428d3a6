package com.rendara.keji.veteranUser.eventbean;

import java.io.Serializable;

/***
 * 支付成功事件
 */
public class PaySuccessBean implements Serializable {

}
