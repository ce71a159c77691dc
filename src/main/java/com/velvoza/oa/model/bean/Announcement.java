package com.velvoza.oa.model.bean;

/**
 * 一条公告（/mobile/notify/data.php 的列表项）。
 */
public class Announcement {
    private Integer q_id;
    private String subject;
    private String from_name;
    private String send_time;
    private String content;
    private int read_flag;
    private Integer has_attachment;

    public Integer getQ_id() {
        return q_id;
    }

    public void setQ_id(Integer q_id) {
        this.q_id = q_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }

    public Integer getHas_attachment() {
        return has_attachment;
    }

    public void setHas_attachment(Integer has_attachment) {
        this.has_attachment = has_attachment;
    }
}
