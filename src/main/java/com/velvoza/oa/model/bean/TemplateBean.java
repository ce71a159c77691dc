package com.velvoza.oa.model.bean;

/**
 * 进销存模块里的一个模板。
 */
public class TemplateBean {
    private String id;
    private String name;
    private String icon;
    private String url;
    private String undo;
    private String can_write;
    private String is_statis;
    private String parentid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUndo() {
        return undo;
    }

    public void setUndo(String undo) {
        this.undo = undo;
    }

    public String getCan_write() {
        return can_write;
    }

    public void setCan_write(String can_write) {
        this.can_write = can_write;
    }

    public String getIs_statis() {
        return is_statis;
    }

    public void setIs_statis(String is_statis) {
        this.is_statis = is_statis;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
