package com.velvoza.oa.model.bean;

/**
 * 应用中心的一项（/pda/apps/get_topkind.php）。
 */
public class ErpBean {
    private String category_id;
    private String name;
    private String icon;
    private int undo;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public int getUndo() {
        return undo;
    }

    public void setUndo(int undo) {
        this.undo = undo;
    }
}
