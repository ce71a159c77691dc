package com.velvoza.oa.webview;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 功能:网页上传文件
 */
public class WebKitManagerImpl extends BaseNetworkManager implements WebKitManager {

    public WebKitManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    /**
     * Posts the file as ATTACHMENT to /mobile/inc/upload.php; the server's reply goes to the
     * callback. A path that is not a file throws FileNotFoundException before anything is sent.
     */
    @Override
    public void uploadFile(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("ATTACHMENT", file);
        params.addBodyParameter("TYPE", "mobile");
        sendPost("/mobile/inc/upload.php", params);
    }
}
