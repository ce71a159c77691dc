package com.velvoza.oa.model.userlist;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 人员（org.xml 的 u 节点）。一个人在几个部门里就有几行，所以主键是自增的 id，userid 可以重复。
 */
@Table(name = "user")
public class User {

    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "userid")
    private Integer userId;

    @Column(column = "useruid")
    private String userUid;

    @Column(column = "username")
    private String userName;

    @Column(column = "userpre")
    private String userPre;

    @Column(column = "usersex")
    private Integer userSex;

    @Column(column = "userstate")
    private Integer userState;

    @Column(column = "deptid")
    private Integer deptId;

    @Column(column = "phone")
    private String phone;

    @Column(column = "telephone")
    private String telePhone;

    @Column(column = "email")
    private String email;

    @Column(column = "qq")
    private String qq;

    @Column(column = "rolename")
    private String roleName;

    @Column(column = "role")
    private String role;

    /**
     * 选人界面里是否已选中，不存库。
     */
    @Transient
    private boolean check;

    /**
     * 姓名拼音的首字母（A-Z 或 #），排序和索引用，不存库。
     */
    @Transient
    private String sortLetters;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPre(String userPre) {
        this.userPre = userPre;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
