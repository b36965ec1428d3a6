/*
 * Callback pair for a load that ends in an error message or a HomeBean.
 */
package com.rendara.keji.home.Interface;

import com.rendara.keji.home.bean.HomeBean;

public interface IhomeImpl {
    void onError(String error);
    void onSuccess(HomeBean bean);
}
