/*
 * Stores one chat message as a row of the xUtils "messagebean" table. q_id is the primary key and
 * must be set by the caller, because auto-increment is off. Getters fill in defaults on first
 * read: msg_from becomes 1, msg_send_State becomes 3, and msg_type is derived from msg_from and
 * msg_cate and then kept in its field. sex is marked @Transient, so it is not stored in the table.
 * The type numbers produced here are the ones ChatAdapter and ChatAdapterHelper switch on.
 */
package com.velvoza.oa.controller.chat.odain;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.velvoza.oa.base.BaseModel;

/**
 * 聊天消息实体类
 */

@Table(name = "messagebean")
public class MessageBean extends BaseModel {

    /**
     * Serves as the adapter row id and is replaced by ChatAdapter.updateSendState.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "q_id")
    private int q_id;

    @Column(column = "avatar")
    private String avatar; //头像
    @Column(column = "send_time")
    private String send_time;
    @Column(column = "send_timestamps")
    private String send_timestamps;
    /**
     * For file, voice and location messages this holds the pipe-separated fields that
     * ChatAdapterHelper parses; text is HTML-decoded before display, and a picture without a url
     * uses this as its path.
     */
    @Column(column = "content")
    private String content;
    @Column(column = "msg_from")
    private Integer msg_from;
    @Column(column = "msg_type")
    private Integer msg_type;
    /**
     * Category string that getMsg_type maps to a type number: "text", "voice", "image", "location"
     * or "file".
     */
    @Column(column = "msg_cate")
    private String msg_cate;

    @Column(column = "msg_send_State")
    private Integer msg_send_State; //自己是发送的时候显示状态
    @Column(column = "width")
    private Integer width; //图片消息
    @Column(column = "height")

    private Integer height; //图片消息
    @Column(column = "url")
    private String url;

    /**
     * 0 marks a sent message as read; any other value marks it as unread.
     */
    @Column(column = "remind_flag")
    private int remind_flag;


    @Transient
    private Integer sex;
    /**
     * Stored under column q_uid even though the field is named fromId.
     */
    @Column(column = "q_uid")
    private Integer fromId;
    @Column(column = "to_uid")
    private Integer toId;

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getFromId() {
        return fromId;
    }

    public void setFromId(Integer fromId) {
        this.fromId = fromId;
    }

    public Integer getToId() {
        return toId;
    }

    public void setToId(Integer toId) {
        this.toId = toId;
    }

    /**
     * Reading changes the field: a null state becomes 3 and stays in the field.
     */
    public Integer getMsg_send_State() {
        if (msg_send_State == null) {
            msg_send_State = 3;
        }
        return msg_send_State;
    }

    public void setMsg_send_State(Integer msg_send_State) {
        this.msg_send_State = msg_send_State;
    }

    public void setMsg_type(Integer msg_type) {
        this.msg_type = msg_type;
    }

    public Integer getMsg_type() {
        //消息类型 1 发送文本；2 发送图片；3 发送语音;4 发送文件；5 发送定位；6 接收文本；7 接收图片;8 接收语音；9 接收文件; 16 接收定位;
        if (msg_type == null) {
            // getMsg_from turns null into 1 before this comparison, so msg_from is non-null in the
            // branches below; msg_cate must be non-null whenever no type is stored.
            if (getMsg_from() == 0) {//接收
                if (msg_cate.equals("text")) {
                    msg_type = 6;
                } else if (msg_cate.equals("voice")) {
                    msg_type = 8;
                } else if (msg_cate.equals("image")) {
                    msg_type = 7;
                } else if (msg_cate.equals("location")) {
                    msg_type = 16;
                } else if (msg_cate.equals("file")) {
                    msg_type = 9;
                } else {
                    // An unknown category falls back to text: 6 when received and 1 when sent. For
                    // example, a received "image" gives 7 and a sent "location" gives 5.
                    msg_type = 6;
                }
            } else if (msg_from == 1) {
                if (msg_cate.equals("text")) {
                    msg_type = 1;
                } else if (msg_cate.equals("voice")) {
                    msg_type = 3;
                } else if (msg_cate.equals("image")) {
                    msg_type = 2;
                } else if (msg_cate.equals("location")) {
                    msg_type = 5;
                } else if (msg_cate.equals("file")) {
                    msg_type = 4;
                } else {
                    msg_type = 1;
                }
            } else {
                // Any msg_from other than 0 or 1 gives type 1.
                msg_type = 1;
            }
        }
        return msg_type;
    }

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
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

    //消息来源 1 自己发送；0 接收
    public Integer getMsg_from() {
        // A message without a source is treated as one's own (1), and the default stays in the
        // field.
        if (msg_from == null) {
            msg_from = 1;
        }
        return msg_from;
    }

    public void setMsg_from(Integer msg_from) {
        this.msg_from = msg_from;
    }


    public void setMsg_cate(String msg_cate) {
        this.msg_cate = msg_cate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getRemind_flag() {
        return remind_flag;
    }

    public void setRemind_flag(int remind_flag) {
        this.remind_flag = remind_flag;
    }
}
