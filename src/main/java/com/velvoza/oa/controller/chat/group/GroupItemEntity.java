/*
 * Holds one group chat message in the form the list and the adapter helper read it, as raw fields
 * set from outside plus getters that derive or default values. getMsg_type turns msg_from and
 * msg_cate into the view type code the adapter helper switches on. getUnReads and getMsg_count
 * turn the comma-separated unread_list into an array and a count. Several getters write their
 * defaults or derived values back into the fields, so reading an entity can change it.
 */
package com.velvoza.oa.controller.chat.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊消息实体类
 */
public class GroupItemEntity {
    private Integer msg_id;
    private String group_uid;
    private Integer msg_uid;
    private String msg_name;
    private int group_id;
    private String msg_time;
    private String send_time;
    private String msg_cate;
    /**
     * Overwritten by getMsg_count from unread_list; a value stored here is never returned as it
     * stands.
     */
    private Integer msg_count;//未读人数
    /**
     * Comma-separated unread entries, the sole source for unReads and the unread count.
     */
    private String unread_list;
    /**
     * Holds the most recent split from getUnReads; it has no setter and is replaced on each call.
     */
    private String[] unReads;
    private String content;
    private String content_simple;
    private String attachment_id;
    private String attachment_name;
    private String attachment_link;
    private String attachment_url;
    private String url;
    private Integer msg_type;
    private Integer msg_from;// 消息来源方 0:接收方， 1：发送方
    private String fileState;
    private Integer msg_send_State; // 消息状态 1发送中，2发送失败，3发送成功
    private Integer height;
    private Integer width;
    private String group_username;
    private Integer sex;
    /**
     * Seconds since the epoch as a decimal string; the adapter helper fills it when empty and
     * compares it with the previous message's value.
     */
    private String send_timestamps;
    /**
     * Neither list has a setter; both are reached only through the getters below, which create
     * them on demand.
     */
    private List<String> img_arr;
    private List<String> wenzi_arr;

    public String getUnread_list() {
        return unread_list;
    }

    public void setUnread_list(String unread_list) {
        this.unread_list = unread_list;
    }

    /**
     * Appends a trailing comma to unread_list itself when one is missing, then splits. Because
     * split drops trailing empty strings, "a,b" and "a,b," both give [a, b]. A null or empty list
     * returns null rather than an empty array.
     */
    public String[] getUnReads() {
        if(unread_list != null && unread_list.length() > 0){
            if(!unread_list.endsWith(",")){
                unread_list += ",";
            }
            unReads = unread_list.split(",");
            return unReads;
        }else{
            return null;
        }
    }

    public String getSend_timestamps() {
        return send_timestamps;
    }

    public void setSend_timestamps(String send_timestamps) {
        this.send_timestamps = send_timestamps;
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

    public String getFileState() {
        return fileState;
    }

    public void setFileState(String fileState) {
        this.fileState = fileState;
    }

    /**
     * An unset state reads as 3, and that default is stored in the field.
     */
    public Integer getMsg_send_State() {
        if(msg_send_State == null){
            msg_send_State = 3;
        }
        return msg_send_State;
    }

    public void setMsg_send_State(Integer msg_send_State) {
        this.msg_send_State = msg_send_State;
    }

    /**
     * Derived once and then cached. The receiving side (0) maps text, image, voice, file and
     * location to 6, 7, 8, 9 and 16, and the sending side (1) maps them to 1, 2, 3, 4 and 5.
     * Unknown categories take that side's text code, and any other msg_from gives 1. Because the
     * result is stored, a later setMsg_cate has no effect unless setMsg_type(null) clears it. A
     * null msg_from or msg_cate throws when the type has to be derived.
     */
    public Integer getMsg_type() {
        if(msg_type == null){
            if(msg_from == 0){
                if(msg_cate.equals("text")){
                    msg_type= 6;
                }else if(msg_cate.equals("voice")){
                    msg_type= 8;
                }else if(msg_cate.equals("image")){
                    msg_type= 7;
                }else if(msg_cate.equals("location")){
                    msg_type= 16;
                }else if(msg_cate.equals("file")){
                    msg_type= 9;
                }else{
                    msg_type= 6;
                }
            }else if(msg_from == 1){
                if(msg_cate.equals("text")){
                    msg_type= 1;
                }else if(msg_cate.equals("voice")){
                    msg_type= 3;
                }else if(msg_cate.equals("image")){
                    msg_type= 2;
                }else if(msg_cate.equals("location")){
                    msg_type= 5;
                }else if(msg_cate.equals("file")){
                    msg_type= 4;
                }else{
                    msg_type= 1;
                }
            }else{
                msg_type= 1;
            }
        }
        return msg_type;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public Integer getMsg_from() {
        return msg_from;
    }

    public void setMsg_from(Integer msg_from) {
        this.msg_from = msg_from;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getMsg_cate() {
        return msg_cate;
    }

    /**
     * Calls getUnReads twice, so the list is split twice, and stores the length in msg_count;
     * "a,b,c" gives 3. When the list is empty, 0 is returned and msg_count is left as it was.
     */
    public Integer getMsg_count() {
        Integer count;
        if(getUnReads() == null){
            count = 0;
        }else{
            msg_count = getUnReads().length;
            count = msg_count;
        }
        return count;
    }

    /**
     * Created empty on first read and returned by reference, so callers add to this very list;
     * getWenzi_arr works the same way.
     */
    public List<String> getImg_arr() {
        if(img_arr == null){
            img_arr = new ArrayList<String>();
        }
        return img_arr;
    }

    public List<String> getWenzi_arr() {
        if(wenzi_arr == null){
            wenzi_arr = new ArrayList<String>();
        }
        return wenzi_arr;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setMsg_cate(String msg_cate) {
        this.msg_cate = msg_cate;
    }

    /**
     * An unset id reads as 0, and that 0 is stored.
     */
    public Integer getMsg_id() {
        if(msg_id == null){
            msg_id = 0;
        }
        return msg_id;
    }

    public void setMsg_id(Integer msg_id) {
        this.msg_id = msg_id;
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

    public String getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
