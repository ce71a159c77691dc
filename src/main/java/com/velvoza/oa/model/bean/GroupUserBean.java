package com.velvoza.oa.model.bean;

/**
 * 人员树的一行：type 为 "user" 的人员，否则为部门。
 */
public class GroupUserBean {
    private String type;
    private int id;
    private String name;
    private int level;
    private int sex;
    private boolean expand;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public boolean isExpand() {
        return expand;
    }
}
