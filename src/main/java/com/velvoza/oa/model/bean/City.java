package com.velvoza.oa.model.bean;

/**
 * 城市选择的一项：地区代码和名称。
 */
public class City {
    private String c_id;
    private String c_name;

    public String getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public City(String c_id, String c_name) {
        this.c_id = c_id;
        this.c_name = c_name;
    }
}
