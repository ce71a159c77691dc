package com.velvoza.oa.model.bean;

import java.util.List;

/**
 * 进销存的一个模块：类别名和它的模板列表。
 */
public class ERPModuleBean {
    private String type;
    private List<TemplateBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TemplateBean> getData() {
        return data;
    }

    public void setData(List<TemplateBean> data) {
        this.data = data;
    }
}
