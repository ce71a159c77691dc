package com.velvoza.oa.model.bean;

/**
 * 联系人详情的一行：名称和值。
 */
public class LinkMansExt {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
