package com.velvoza.oa.model.bean;

/**
 * 新建工作的一项：file_type 为 "process" 是流程，否则是分类。
 */
public class NewWorkRunRoot {
    private String q_id;
    private String name;
    private String file_type;

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
}
