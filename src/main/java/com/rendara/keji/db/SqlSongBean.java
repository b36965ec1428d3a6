/*
 * A Serializable holder that pairs a local file path with a HomeNearbyBean.DataBean.
 */
package com.rendara.keji.db;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;

public class SqlSongBean implements Serializable {

    public String pathUrl;

    public HomeNearbyBean.DataBean dataBean;
}
