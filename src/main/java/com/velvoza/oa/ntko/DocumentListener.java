/*
 * Logs each document lifecycle event raised by the DocumentsCompatAgent. getInit binds this
 * listener to the agent's shared instance, after which the agent calls these overrides as
 * documents open, close and upload, or as its service attaches and detaches.
 */
package com.velvoza.oa.ntko;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtania.app.support.DocumentsCompatAgent;
import com.evtania.app.support.Params;
import com.evtania.app.support.appcompat.Product;
import com.velvoza.oa.utils.L;

public class DocumentListener extends DocumentsCompatAgent.LifecycleListenerImpl {
    /**
     * Gets the agent's shared instance for the context, initializes it for Product.OFFICE_ENT with
     * a fixed app id, registers this object as its lifecycle listener, and returns the agent so an
     * open call can be chained.
     */
    public DocumentsCompatAgent getInit(Context mContext) {
            return DocumentsCompatAgent.getInstance(mContext)
                    .initialize(Product.OFFICE_ENT, "YOUR_NTKO_APP_ID")
                    .setLifecycleListener(this);
    }

    @Override
    public void onStartOpenDocument(String localPath, boolean submitForm) {
        L.i("abc", "文档即将打开>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocumentOpened(int engineType, Params.OfficeFileType fileType) {
        L.i("abc", "文档已经打开>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocumentOpenFailed(Exception e) {
        // Only this handler and onStartUpload also pass the event to the base implementation.
        super.onDocumentOpenFailed(e);
        L.i("abc", "打开文档失败>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocumentClosed(String localPath, boolean dirty) {
        L.i("abc", "文档关闭, 已保存更改!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocServiceAttached(String version) {
        L.i("abc", version + "//onDocServiceAttached+  >>>>>>>>>>>>>>>>>服务绑定成功");
    }

    @Override
    public void onDocServiceDetached(String version) {
        L.i("way", version + "///onDocServiceDetached+    >>>>>>>>>>>>>>>>服务断开");
    }

    @Override
    public void onStartUpload(String serialNumber, String fileName, String stream, String documentPath) {
        super.onStartUpload(serialNumber, fileName, stream, documentPath);
    }


    @Override
    public void onUploadFailed(String serialNumber, String errorMessage) {
        L.i("abc", "上传失败的异常信息为:\n" + errorMessage);
    }

    @Override
    public void onUploadSucceed(String serialNumber, String serverResponse) {
        // The reply must parse as a JSON object; its status and msg fields are read as strings and
        // logged with the serial number.
        JSONObject jsonObject = JSON.parseObject(serverResponse);
        L.i("abc", "序列【" + serialNumber + "】上传完毕");
        L.i("abc", "上传成功后,服务器返回消息为:\n" + jsonObject.getString("status") + "/////" + jsonObject.getString("msg"));
    }

}
