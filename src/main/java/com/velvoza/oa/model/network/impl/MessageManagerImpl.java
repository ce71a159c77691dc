/*
 * Creates a discussion group by posting disc_group_new with the member list and group name to the
 * group endpoint. The outcome reaches the constructor's GetDataCallback through the inherited
 * sendPost.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.MessageManager;

/**
 * 即时通讯接口实现类
 */
public class MessageManagerImpl extends BaseNetworkManager implements MessageManager {
    public MessageManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void newDisc(String userList, String groupName) {
        initParams();
        params.addBodyParameter("ATYPE", "disc_group_new");
        params.addBodyParameter("DISC_GROUP_UID", userList);
        params.addBodyParameter("DISC_GROUP_NAME", groupName);
        // REMARK is always sent, as an empty string.
        params.addBodyParameter("REMARK", "");
        sendPost("/mobile/ls_group/data.php", params);
    }
}
