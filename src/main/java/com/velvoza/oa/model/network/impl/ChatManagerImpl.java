/*
 * Builds chat history and group membership requests for two endpoints. One-to-one chats use
 * /mobile/message/data.php, keyed by Q_ID. Groups and discussions use /mobile/ls_group/data.php,
 * keyed by GROUP_ID and a TYPE of "im", "disc" or "group". Every method first calls the inherited
 * initParams and then fills the inherited params field before sendPost, so this order is kept in
 * each one. History paging uses ATYPE getold with PAGE_SIZE 10, anchored at the message id in
 * MSG_ID.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.ChatManager;

public class ChatManagerImpl extends BaseNetworkManager implements ChatManager {
    public ChatManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    /**
     * 获取所有聊天记录的数据
     *
     * @param q_uid
     */
    @Override
    public void getMessageList(String q_uid) {
        // Only the dialog list is asked for by peer id; no paging anchor or page size is sent.
        initParams();
        params.addBodyParameter("ATYPE", "getDialogList");
        params.addBodyParameter("Q_ID", q_uid);
        sendPost("/mobile/message/data.php", params);
    }

    /**
     * 获取最新的会话信息
     *
     * @param type
     * @param groupId
     * @param messageId
     */
    @Override
    public void getGroupMessageList(String type, String groupId,
                                    int messageId) {
        // TYPE comes from the caller here, whereas getGroupMessageMore fixes it to "im" and
        // getDiscMessageMore to "disc".
        initParams();
        params.addBodyParameter("ATYPE", "getold");
        params.addBodyParameter("GROUP_ID", groupId);
        params.addBodyParameter("TYPE", type);
        params.addBodyParameter("MSG_ID", messageId + "");
        params.addBodyParameter("PAGE_SIZE", "10");
        sendPost("/mobile/ls_group/data.php", params);
    }

    /**
     * 获取更多会话记录
     *
     * @param u_useId
     * @param q_id
     */
    @Override
    public void getOdainMessageMore(int u_useId, int q_id) {
        // The first argument is sent as Q_ID, the peer. The second, named q_id, is sent as MSG_ID,
        // the paging anchor.
        initParams();
        params.addBodyParameter("ATYPE", "getold");
        params.addBodyParameter("PAGE_SIZE", "10");
        params.addBodyParameter("Q_ID", u_useId + "");
        params.addBodyParameter("MSG_ID", q_id + "");
        sendPost("/mobile/message/data.php", params);
    }

    /**
     * 获取群聊的更多信息
     *
     * @param groupId
     * @param q_id
     */
    @Override
    public void getGroupMessageMore(int groupId, int q_id) {
        initParams();
        params.addBodyParameter("ATYPE", "getold");
        params.addBodyParameter("GROUP_ID", groupId + "");
        params.addBodyParameter("TYPE", "im");
        params.addBodyParameter("MSG_ID", q_id + "");
        params.addBodyParameter("PAGE_SIZE", "10");
        sendPost("/mobile/ls_group/data.php", params);
    }

    /**
     * 获取讨论组更多聊天内容
     *
     * @param groupId
     * @param q_id
     */
    @Override
    public void getDiscMessageMore(int groupId, int q_id) {
        initParams();
        params.addBodyParameter("ATYPE", "getold");
        params.addBodyParameter("GROUP_ID", groupId + "");
        params.addBodyParameter("TYPE", "disc");
        params.addBodyParameter("MSG_ID", q_id + "");
        params.addBodyParameter("PAGE_SIZE", "10");
        sendPost("/mobile/ls_group/data.php", params);
    }

    /**
     * 非首次讨论组获取信息
     *
     * @param groupId
     * @param messageId
     */
    @Override
    public void getDiscMessageList(String groupId, int messageId) {
        // Sends the same fields as getDiscMessageMore, but groupId is a String. Here groupId + ""
        // changes nothing except turning null into "null".
        initParams();
        params.addBodyParameter("ATYPE", "getold");
        params.addBodyParameter("PAGE_SIZE", "10");
        params.addBodyParameter("GROUP_ID", groupId + "");
        params.addBodyParameter("TYPE", "disc");
        params.addBodyParameter("MSG_ID", messageId + "");
        sendPost("/mobile/ls_group/data.php", params);
    }

    @Override
    public void getDiscPersonList(int discId, String type) {
        initParams();
        params.addBodyParameter("ATYPE", "getmember");
        params.addBodyParameter("GROUP_ID", discId + "");
        // "im" maps to "group"; any other value, including null, maps to "disc", and
        // "im".equals(null) is simply false.
        params.addBodyParameter("TYPE", "im".equals(type) ? "group" : "disc");
        sendPost("/mobile/ls_group/data.php", params);
    }

    @Override
    public void exitDisc(int discId) {
        initParams();
        params.addBodyParameter("ATYPE", "disc_group_exit");
        params.addBodyParameter("GROUP_ID", discId + "");
        sendPost("/mobile/ls_group/data.php", params);
    }

    @Override
    public void addPersonForDisc(String ids, String discId) {
        initParams();
        params.addBodyParameter("ATYPE", "disc_group_add");
        params.addBodyParameter("GROUP_ID", discId);
        // ids is passed through unchanged, as the comma-separated list the interface describes.
        params.addBodyParameter("DISC_GROUP_UID", ids);
        sendPost("/mobile/ls_group/data.php", params);
    }
}
