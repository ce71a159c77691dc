/*
 * Holds the fields of one mail message as plain mutable properties, each read and written through
 * its own getter and setter. The setters do no checks, so null or any int is stored as given.
 * Besides the message fields, it carries a selection flag, isChecked, that starts false.
 */
package com.velvoza.oa.model.bean;

/**
 * Has only the implicit no-argument constructor, so every String field starts null and both int
 * fields start at 0 until a setter runs.
 */
public class EmailBean {
    /**
     * Kept as a String, whereas Announcement's getQ_id yields an Integer in
     * UnAnnouncementFragment, so ids of the two types need converting before they are compared.
     */
    private String q_id;
    private String subject;
    /**
     * An int rather than a String; no range is enforced, so any value the setter receives is kept.
     */
    private int read_flag;
    private String send_time;
    private String from_name;
    /**
     * Also an int, starting at 0 until it is set.
     */
    private int has_attachment;
    private String content;
    /**
     * A String rather than a boolean, returned exactly as stored.
     */
    private String is_webmail;
    private String specific_time;
    private String web_email;
    private String to_name;
    private String from_user_id;
    private String dept_name;
    private String priv_name;
    private String copy_priv_name;
    private String copy_dept_name;
    private String to_id;
    private String copy_to_id;
    private String user_uid;
    private String to_uid;
    private String copy_to_uid;
    private String from_uid;
    private String important_desc;
    private String to_priv_name;
    private String to_dept_name;
    private String copy_to_name;
    // false=不选中
    private boolean isChecked = false;

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    /**
     * Boolean getter named with the is prefix, returning false until setChecked(true) is called.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Assigns the field directly; calling it again with the same value changes nothing.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns the String id unchanged, or null if setQ_id was never called.
     */
    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public int getRead_flag() {
        return read_flag;
    }

    /**
     * Overwrites the flag without comparing it to the old value.
     */
    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    /**
     * Returns 0 until setHas_attachment stores another value.
     */
    public int getHas_attachment() {
        return has_attachment;
    }

    public void setHas_attachment(int has_attachment) {
        this.has_attachment = has_attachment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpecific_time() {
        return specific_time;
    }

    public void setSpecific_time(String specific_time) {
        this.specific_time = specific_time;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getCopy_to_id() {
        return copy_to_id;
    }

    public void setCopy_to_id(String copy_to_id) {
        this.copy_to_id = copy_to_id;
    }

    public String getWeb_email() {
        return web_email;
    }

    public void setWeb_email(String web_email) {
        this.web_email = web_email;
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

    public String getCopy_priv_name() {
        return copy_priv_name;
    }

    public void setCopy_priv_name(String copy_priv_name) {
        this.copy_priv_name = copy_priv_name;
    }

    public String getCopy_dept_name() {
        return copy_dept_name;
    }

    public void setCopy_dept_name(String copy_dept_name) {
        this.copy_dept_name = copy_dept_name;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getCopy_to_uid() {
        return copy_to_uid;
    }

    public void setCopy_to_uid(String copy_to_uid) {
        this.copy_to_uid = copy_to_uid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getImportant_desc() {
        return important_desc;
    }

    public void setImportant_desc(String important_desc) {
        this.important_desc = important_desc;
    }

    /**
     * Returns the raw String, so callers must compare its text rather than test it as a flag.
     */
    public String getIs_webmail() {
        return is_webmail;
    }

    public void setIs_webmail(String is_webmail) {
        this.is_webmail = is_webmail;
    }

    public String getTo_priv_name() {
        return to_priv_name;
    }

    public void setTo_priv_name(String to_priv_name) {
        this.to_priv_name = to_priv_name;
    }

    public String getTo_dept_name() {
        return to_dept_name;
    }

    public void setTo_dept_name(String to_dept_name) {
        this.to_dept_name = to_dept_name;
    }

    public String getCopy_to_name() {
        return copy_to_name;
    }

    public void setCopy_to_name(String copy_to_name) {
        this.copy_to_name = copy_to_name;
    }


}
