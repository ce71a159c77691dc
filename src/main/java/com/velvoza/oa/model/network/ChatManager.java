package com.velvoza.oa.model.network;

/**
 * Single-chat calls post to the message endpoint keyed by Q_ID. Group and discussion calls post to
 * the ls_group endpoint, ten messages per page.
 */
public interface ChatManager {
    /**
     * 获取历史消息
     *
     * @param q_uid
     */
    void getMessageList(String q_uid);

    /**
     * 获取历史消息列表
     *
     * @param groupId
     * @param messageId
     */
    void getDiscMessageList(String groupId, int messageId);

    /**
     * 获取更多互动聊天记录
     *
     * @param u_useId
     * @param q_id
     */
    void getOdainMessageMore(int u_useId, int q_id);

    /**
     * 获取更多群聊信息
     *
     * @param groupId
     * @param q_id
     */
    void getGroupMessageMore(int groupId, int q_id);

    /**
     * 获取更多讨论组消息
     *
     * @param groupId
     * @param q_id
     */
    void getDiscMessageMore(int groupId, int q_id);

    /**
     * 获取最新的消息
     *
     * @param type
     * @param groupId
     * @param messageId
     */
    void getGroupMessageList(String type, String groupId, int messageId);

    /** 群（type "im"）或讨论组的成员 */
    void getDiscPersonList(int discId, String type);

    /** 退出讨论组 */
    void exitDisc(int discId);

    /** 向讨论组添加成员，ids 以逗号分隔 */
    void addPersonForDisc(String ids, String discId);
}
