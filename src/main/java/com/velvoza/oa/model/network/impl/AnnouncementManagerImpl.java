/*
 * Builds requests for the announcement endpoint /mobile/notify/data.php and hands them to the
 * inherited sendPost; the callback given to the constructor goes to the base class. Every request
 * carries ATYPE refreshList, and its A value picks the first load, the next page or newer items.
 */
package com.velvoza.oa.model.network.impl;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.AnnouncementManager;

public class AnnouncementManagerImpl extends BaseNetworkManager implements AnnouncementManager {
    public AnnouncementManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    /**
     * 获取第一次公告
     */
    @Override
    public void getAnnouncement() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/notify/data.php", params);
    }

    /**
     * 获取更多公告信息
     *
     * @param listSiz
     */
    @Override
    public void getMoreAnnouncement(int listSiz) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("A", "getMore");
        // The int becomes a decimal string by concatenation, e.g. 20 is sent as "20".
        params.addBodyParameter("CURRITERMS", listSiz + "");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/notify/data.php", params);
    }

    /**
     * 获取新公告
     *
     * @param lastId
     * @param update_time
     */
    @Override
    public void getNewAnnouncement(int lastId, String update_time) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("A", "getNew");
        // The id goes out as a decimal string, and update_time is sent as SEND_TIME exactly as
        // given, unparsed.
        params.addBodyParameter("LATEST_ID", lastId + "");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("SEND_TIME", update_time);
        sendPost("/mobile/notify/data.php", params);
    }
}
