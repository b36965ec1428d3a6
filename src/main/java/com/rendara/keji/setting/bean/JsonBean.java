/*
 * Gson-parsed data for a three-level picker: a province name with its cities, and each city a name
 * with a list of area names. Fields are filled from matching JSON keys, so a missing key leaves
 * its getter returning null.
 */
package com.rendara.keji.setting.bean;

import java.util.List;

/**
 * 省市区三级选择的数据（assets/province.json，Gson解析）
 * 一个省：name 省名，city 该省的城市；一个城市：name 城市名，area 该城市的地区
 */
public class JsonBean {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * 选择器上显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
