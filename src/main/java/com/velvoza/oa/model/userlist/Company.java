package com.velvoza.oa.model.userlist;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 单位（org.xml 的 org 节点），本地库里只有一行。
 */
@Table(name = "company")
public class Company {

    @Id
    @NoAutoIncrement
    @Column(column = "uid")
    private int uid;

    @Column(column = "companyname")
    private String companyName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
