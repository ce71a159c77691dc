package com.velvoza.oa.model.bean;

/**
 * 最近会话的一行（ls_group/data.php 的 im_recent）：type 1 个人，2 群组，3 讨论组。
 */
public class SessionListBean {
    private int type;
    private Integer uid;
    private String user_name;
    private Integer group_id;
    private String group_name;
    private String group_uid;
    private Integer group_num;
    private Integer count_msg;
    private String msg_cate;
    private String content;
    private String send_time;
    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_uid() {
        return group_uid;
    }

    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
    }

    public Integer getGroup_num() {
        return group_num;
    }

    public void setGroup_num(Integer group_num) {
        this.group_num = group_num;
    }

    public Integer getCount_msg() {
        return count_msg;
    }

    public void setCount_msg(Integer count_msg) {
        this.count_msg = count_msg;
    }

    public String getMsg_cate() {
        return msg_cate;
    }

    public void setMsg_cate(String msg_cate) {
        this.msg_cate = msg_cate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
