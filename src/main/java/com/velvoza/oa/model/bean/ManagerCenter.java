package com.velvoza.oa.model.bean;

/**
 * 管理中心的一个分类或报表（/mobile/management/data.php，键为 Q_ID 和 NAME）。
 */
public class ManagerCenter {
    private int Q_ID;
    private String NAME;

    public int getQ_ID() {
        return Q_ID;
    }

    public void setQ_ID(int q_ID) {
        Q_ID = q_ID;
    }

    public String getName() {
        return NAME;
    }

    public void setName(String name) {
        NAME = name;
    }
}
