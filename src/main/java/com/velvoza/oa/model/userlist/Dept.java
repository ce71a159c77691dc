package com.velvoza.oa.model.userlist;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 部门（org.xml 的 d 节点）。parentid 是上级部门的 id，一级部门的是单位的 uid。
 */
@Table(name = "dept")
public class Dept {

    @Id
    @NoAutoIncrement
    @Column(column = "deptid")
    private int deptId;

    @Column(column = "deptname")
    private String deptName;

    @Column(column = "parentid")
    private int parentId;

    /**
     * 选人界面里是否已选中，不存库。
     */
    @Transient
    private boolean check;

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
