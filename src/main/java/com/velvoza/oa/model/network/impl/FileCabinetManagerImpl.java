/*
 * Posts folder and file listing requests to the file_folder data endpoint and picks the cabinet by
 * FTYPE (personal or public) and, within personal, by PERSON_FTYPE. Results come back through the
 * constructor's GetDataCallback via the inherited sendPost. Top-level lists use A=loadList with
 * ATYPE=refreshList, while folder contents use ATYPE=getListContent keyed by Q_ID, S_ID or P_ID.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.FileCabinetManager;

public class FileCabinetManagerImpl extends BaseNetworkManager implements FileCabinetManager {
    public FileCabinetManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getAllPersonFile() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("FTYPE", "personal");
        sendPost("/mobile/file_folder/data.php", params);
    }

    @Override
    public void getAllShareFile() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("FTYPE", "personal");
        params.addBodyParameter("PERSON_FTYPE", "share");
        sendPost("/mobile/file_folder/data.php", params);
    }

    @Override
    public void getAllPublicFile() {
        initParams();
        params.addBodyParameter("FTYPE", "public");
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/file_folder/data.php", params);
    }

    @Override
    public void shareFile(String sid, String userIds) {
        initParams();
        params.addBodyParameter("SHARE", "on");
        params.addBodyParameter("S_ID", sid);
        params.addBodyParameter("SHAREPERSONS", userIds);
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("FTYPE", "personal");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("PERSON_FTYPE", "person");
        sendPost("/mobile/file_folder/data.php", params);
    }


    @Override
    public void getpersonFileByFolder(String folderId) {
        initParams();
        params.addBodyParameter("ATYPE", "getListContent");
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("Q_ID", folderId);
        params.addBodyParameter("FTYPE", "personal");
        params.addBodyParameter("PERSON_FTYPE", "person");
        sendPost("/mobile/file_folder/data.php", params);
    }

    @Override
    public void getShareFileByFolder(String sid) {
        initParams();
        params.addBodyParameter("ATYPE", "getListContent");
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("S_ID", sid);
        params.addBodyParameter("FTYPE", "personal");
        params.addBodyParameter("PERSON_FTYPE", "person");
        sendPost("/mobile/file_folder/data.php", params);
    }

    @Override
    public void getPublicFileByFolder(String q_id) {
        initParams();
        params.addBodyParameter("ATYPE", "getListContent");
        params.addBodyParameter("P_ID", q_id);
        sendPost("/mobile/file_folder/data.php", params);
    }
}
