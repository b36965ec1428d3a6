/*
 * Shows "上传时间：" plus the item's time on the given TextView only when the item's userId equals the
 * stored login's id. With no stored login, or another owner, the view is hidden. With a null view
 * or item, it is left untouched.
 */
package com.rendara.keji.playSong.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.util.SpUtils;

public class UploadTimeUtil {


  public static void setUploadTime(Context mContext, HomeNearbyBean.DataBean dataBean, TextView tv) {

    if (tv == null || dataBean == null) {
      return;
    }

    LoginBean.DataBean data = SpUtils.getLogin(mContext, "user");
    if (data == null) {

      tv.setVisibility(View.GONE);

    } else {

      if (dataBean.userId == data.id) {
        //匹配

        tv.setVisibility(View.VISIBLE);
        tv.setText("上传时间：" + dataBean.time);

      } else {

        tv.setVisibility(View.GONE);

      }

    }

  }

}
