/*
 * Holds one chat message's fields as plain properties and derives three values from them when they
 * are read. getMsg_type picks a type code from msg_from and msg_cate the first time it is asked
 * and keeps it in msg_type. getMsg_send_State falls back to 3, and getUnReads and getMsg_count
 * turn the comma-separated unread_list into an array and its length. The derived getters write
 * their results back into the fields, so call order matters: a type computed once is not
 * recomputed when msg_from or msg_cate change later, unless setMsg_type(null) clears it first.
 */
package com.velvoza.oa.controller.chat.disc;

import java.util.List;

public class DiscItemEntity {

    private Integer msg_id;
    private Integer msg_uid;
    private Integer group_id;
    private String group_uid;
    private String group_username;
    /**
     * Side selector for getMsg_type: 0 gives the RIGHT codes, 1 gives the LEFT codes, and any
     * other value gives LEFT_TEXT.
     */
    private Integer msg_from;
    /**
     * Null until it is set or until getMsg_type derives it; a non-null value is returned as is.
     */
    private Integer msg_type;
    private String url;
    /**
     * The LEFT codes run 1 to 5 and the RIGHT codes run 6 to 9 plus 16, so no two kinds share a
     * value.
     */
    private static final int MSG_TYPE_LEFT_TEXT = 1;
    private static final int MSG_TYPE_LEFT_PICTURE = 2;
    private static final int MSG_TYPE_LEFT_VOICE = 3;
    private static final int MSG_TYPE_LEFT_FILE = 4;
    private static final int MSG_TYPE_LEFT_LOCATION = 5;
    private static final int MSG_TYPE_RIGHT_TEXT = 6;
    private static final int MSG_TYPE_RIGHT_PICTURE = 7;
    private static final int MSG_TYPE_RIGHT_VOICE = 8;
    private static final int MSG_TYPE_RIGHT_FILE = 9;
    private static final int MSG_TYPE_RIGHT_LOCATION = 16;
    /**
     * getMsg_type compares this with "text", "voice", "image", "location" and "file"; any other
     * string maps to the text code of its side.
     */
    private String msg_cate;
    private String send_time;
    private List<String> img_arr;
    private List<String> wenzi_arr;
    private String attachment_url;
    private String attachment_link;
    private String attachment_name;
    private String attachment_id;
    private String content_simple;
    private String content;
    private String send_timestamps;
    private String msg_name;
    /**
     * Null means unset; getMsg_send_State replaces it with 3 on first read.
     */
    private Integer msg_send_State;
    /**
     * Written only by getMsg_count, which recomputes it from unread_list on every call; there is
     * no setter.
     */
    private Integer msg_count;
    /**
     * Comma-separated entries, kept ending in a comma whenever non-empty.
     */
    private String unread_list;
    /**
     * Last array built by getUnReads; it is rebuilt from unread_list on each call while that list
     * is non-empty.
     */
    private String[] unReads;
    private String fileState;
    private Integer sex;
    private Integer height;
    private Integer width;

    public String getUnread_list() {
        return unread_list;
    }

    public void setUnread_list(String unread_list) {
        // Empty input is stored unchanged, "4,7" becomes "4,7," and "4,7," stays as it is. A null
        // argument fails on endsWith, so callers must pass a string.
        if (!unread_list.endsWith(",") && unread_list.length() > 0)
            unread_list += ",";
        this.unread_list = unread_list;

    }

    public String[] getUnReads() {
        // A null or empty list returns null rather than an empty array. The trailing comma is
        // appended to the field itself, and String.split drops trailing empty strings, so "4,7,"
        // yields ["4","7"]. An inner empty entry stays, so "4,,7" yields three elements.
        if (unread_list != null && unread_list.length() > 0) {
            if (!unread_list.endsWith(","))
                unread_list += ",";
            unReads = unread_list.split(",");
        } else {
            return null;
        }
        return unReads;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }



    public String getGroup_uid() {
        return group_uid;
    }

    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
    }

    public String getGroup_username() {
        return group_username;
    }

    public void setGroup_username(String group_username) {
        this.group_username = group_username;
    }

    public String getFileState() {
        return fileState;
    }

    public void setFileState(String fileState) {
        this.fileState = fileState;
    }

    public Integer getMsg_type() {
        // Derived only while msg_type is null. In that case msg_from must be non-null, and
        // msg_cate must be non-null when msg_from is 0 or 1, since both are dereferenced. Example:
        // msg_from 1 with msg_cate "image" gives 2, which is stored.
        if (msg_type == null) {
            if (msg_from == 0) {
                if (msg_cate.equals("text")) {
                    msg_type = MSG_TYPE_RIGHT_TEXT;
                } else if (msg_cate.equals("voice")) {
                    msg_type = MSG_TYPE_RIGHT_VOICE;
                } else if (msg_cate.equals("image")) {
                    msg_type = MSG_TYPE_RIGHT_PICTURE;
                } else if (msg_cate.equals("location")) {
                    msg_type = MSG_TYPE_RIGHT_LOCATION;
                } else if (msg_cate.equals("file")) {
                    msg_type = MSG_TYPE_RIGHT_FILE;
                } else {
                    msg_type = MSG_TYPE_RIGHT_TEXT;
                }

            } else if (msg_from == 1) {
                if (msg_cate.equals("text")) {
                    msg_type = MSG_TYPE_LEFT_TEXT;
                } else if (msg_cate.equals("voice")) {
                    msg_type = MSG_TYPE_LEFT_VOICE;
                } else if (msg_cate.equals("image")) {
                    msg_type = MSG_TYPE_LEFT_PICTURE;
                } else if (msg_cate.equals("location")) {
                    msg_type = MSG_TYPE_LEFT_LOCATION;
                } else if (msg_cate.equals("file")) {
                    msg_type = MSG_TYPE_LEFT_FILE;
                } else {
                    msg_type = MSG_TYPE_LEFT_TEXT;
                }

            } else {
                // A msg_from other than 0 or 1 never reads msg_cate.
                msg_type = MSG_TYPE_LEFT_TEXT;
            }
        }
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public Integer getMsg_send_State() {
        // The default is stored, so every later read returns 3 until a setter changes it.
        if (msg_send_State == null)
            msg_send_State = 3;

        return msg_send_State;
    }

    public void setMsg_send_State(Integer msg_send_State) {
        this.msg_send_State = msg_send_State;
    }

    public Integer getMsg_uid() {
        return msg_uid;
    }

    public void setMsg_uid(Integer msg_uid) {
        this.msg_uid = msg_uid;
    }

    public String getMsg_name() {
        return msg_name;
    }

    public void setMsg_name(String msg_name) {
        this.msg_name = msg_name;
    }

    public String getSend_timestamps() {
        return send_timestamps;
    }

    public void setSend_timestamps(String send_timestamps) {
        this.send_timestamps = send_timestamps;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_simple() {
        return content_simple;
    }

    public void setContent_simple(String content_simple) {
        this.content_simple = content_simple;
    }

    public String getAttachment_id() {
        return attachment_id;
    }

    public void setAttachment_id(String attachment_id) {
        this.attachment_id = attachment_id;
    }

    public String getAttachment_name() {
        return attachment_name;
    }

    public void setAttachment_name(String attachment_name) {
        this.attachment_name = attachment_name;
    }

    public String getAttachment_link() {
        return attachment_link;
    }

    public void setAttachment_link(String attachment_link) {
        this.attachment_link = attachment_link;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public List<String> getWenzi_arr() {
        return wenzi_arr;
    }

    public void setWenzi_arr(List<String> wenzi_arr) {
        this.wenzi_arr = wenzi_arr;
    }

    public List<String> getImg_arr() {
        return img_arr;
    }

    public void setImg_arr(List<String> img_arr) {
        this.img_arr = img_arr;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getMsg_cate() {
        return msg_cate;
    }

    public void setMsg_cate(String msg_cate) {
        this.msg_cate = msg_cate;
    }

    public Integer getMsg_count() {
        // Each getUnReads call splits the list again, and a null result counts as 0. Example:
        // "4,7," gives 2, and "," gives 0 because split leaves an empty array.
        if (this.getUnReads() == null)
            return 0;
        msg_count = this.getUnReads().length;

        return msg_count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Integer msg_id) {
        this.msg_id = msg_id;
    }


    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public Integer getMsg_from() {
        return msg_from;
    }

    public void setMsg_from(Integer msg_from) {
        this.msg_from = msg_from;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
