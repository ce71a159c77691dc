package com.velvoza.oa.model.bean;

/**
 * 用户详情（/mobile/user_info/data.php 的 getUserInfo 整个回复）。
 */
public class UserInfo {
    private String user_name;
    private String dept_name;
    private String priv_name;
    private String sex;
    private String mobil_no;
    private String tel_no_dept;
    private String email;
    private String oicq_no;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getPriv_name() {
        return priv_name;
    }

    public void setPriv_name(String priv_name) {
        this.priv_name = priv_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobil_no() {
        return mobil_no;
    }

    public void setMobil_no(String mobil_no) {
        this.mobil_no = mobil_no;
    }

    public String getTel_no_dept() {
        return tel_no_dept;
    }

    public void setTel_no_dept(String tel_no_dept) {
        this.tel_no_dept = tel_no_dept;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOicq_no() {
        return oicq_no;
    }

    public void setOicq_no(String oicq_no) {
        this.oicq_no = oicq_no;
    }
}
