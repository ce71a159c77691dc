package com.velvoza.oa.controller.chat;

/**
 * 收到的聊天消息（单聊、群组、讨论组），由协议解析生成，随PriorityEvent发出
 */
public class BaseMessageBean {
    private Integer fromId;
    private Integer toId;
    private int q_id;
    private Integer messageFrom;
    private Integer msgType;
    private String content;
    // 去掉HTML标签后的内容，只有群组和讨论组消息会设置
    private String contentSimple;
    // "odain" 单聊, "group" 群组, "disc" 讨论组
    private String messageType;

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

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public Integer getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(Integer messageFrom) {
        this.messageFrom = messageFrom;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentSimple() {
        return contentSimple;
    }

    public void setContentSimple(String contentSimple) {
        this.contentSimple = contentSimple;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
