/*
 * Fetches the logged-in user's team list and caches the first team's id in the shared static
 * OtherConstants.isMusicTeamId. Zero in that field means "not loaded": getTeamInfoId sends nothing
 * when the id is already non-zero or when no stored login exists. The id is written only inside
 * the response callback, so it is set only once a successful response has been handled.
 */
package com.rendara.keji.musicTeam.util;

import android.content.Context;

import com.rendara.keji.globalConstant.OtherConstants;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.musicTeam.bean.MusicTeamBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TeamInfoHttp {
    /**
     * 获取队伍id信息
     */
    public static void getTeamInfoId(final Context mContext) {
        // Any non-zero cached id skips the request entirely, so the id is fetched at most once
        // until something resets it to 0.
        if (OtherConstants.isMusicTeamId == 0) {
            LoginBean.DataBean helper = SpUtils.getLogin(mContext, "user");
            if (helper != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("UserNumber", helper.userNumber);
                map.put("UserPass", helper.userPass);
                // Only the first entry of whatever page 0 returns is used.
                map.put("Page", 0);

                HttpUtil.post(mContext, UrlConstants.getMusicTeamUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        MusicTeamBean bean = JsonUtil.getEntry(result.toString(), MusicTeamBean.class);
                        if (bean.code == 200) {
                            if (bean.data != null && !"".equals(bean.data) && !"[]".equals(bean.data)) {
                                // An empty list leaves the id at 0, so the next call sends the
                                // request again.
                                if (bean.data.size() != 0) {
                                    OtherConstants.isMusicTeamId = bean.data.get(0).id;
                                }
                            }
                        }
                    }

                    // A failed request also leaves the id at 0, so a later call retries.
                    @Override
                    public void onError(Exception e, String json) {

                    }
                });
            }
        }
    }
}
