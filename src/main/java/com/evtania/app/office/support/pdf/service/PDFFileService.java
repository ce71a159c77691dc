/*
 * Handles open requests passed in by AbstractFileService and turns each one into an Intent that
 * starts a viewer Activity looked up by class name. PDF requests forward the PDFSettings found in
 * the request Bundle. Image and XPS requests forward no settings and take their MIME type from the
 * file extension. Each successful launch is followed by an RH_CL broadcast.
 */
package com.evtania.app.office.support.pdf.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.evtania.app.office.support.pdf.params.PDFSettings;
import com.evtania.app.support.AbstractFileService;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;

import java.io.File;

/**
 * PDF文件处理相关的跳转处理实现。
 */
public class PDFFileService extends AbstractFileService {
    @Override
    protected void processRequest(Params params, CustomFields customFields,
                                  Bundle bundle) {
        // The Bundle may hold no settings under VIEW_SETTINGS; a null then goes into the viewer's
        // extras unchanged.
        PDFSettings pdfSettings = bundle
                .getParcelable("VIEW_SETTINGS");
        openDocument(params, customFields, pdfSettings, "application/pdf");
    }

    @Override
    protected void processViewImageRequest(android.os.Message message,
                                           Params params, Bundle bundle) {
        // Image requests carry no form fields or settings; only the MIME type, taken from the
        // extension, differs from a PDF request.
        openDocument(params, null, null,
                getMimeType(params.getFileType()));
    }

    @Override
    protected void processViewXPSRequest(Message message,
                                         Params params, Bundle bundle) {
        openDocument(params, null, null,
                getMimeType(params.getFileType()));
    }

    /**
     * 打开PDF文档。
     *
     * @param params       参数。
     * @param customFields 自定义变量。
     * @param pdfSettings  设置。
     * @param mimeType     MIME类型。
     */
    @SuppressWarnings("unchecked")
    private void openDocument(Params params,
                              CustomFields customFields, PDFSettings pdfSettings,
                              String mimeType) {
        Log.d("示例文档组件", "文档类型：" + mimeType);
        // The viewer class is resolved at run time. If it is not on the classpath, the error is
        // logged and the method returns without starting anything or sending the broadcast.
        Class<? extends Activity> pdfViewClass = null;
        try {
            Class<?> ctl = Class.forName("com.evtania.app.office.support.pdf.PDFViewActivity");
            pdfViewClass = (Class<? extends Activity>) ctl;
        } catch (ClassNotFoundException e) {
            Log.e("示例文档组件", "查找PDF阅读组件失败!", e);
            return;
        }
        Intent intent = new Intent(getApplicationContext(), pdfViewClass);
        // Required because the Activity is started from the Application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(params
                .getDocumentLocalAddress()));
        intent.setDataAndType(uri, mimeType);
        Bundle extras = new Bundle();
        extras.putParcelable("EDIT_FILE_FORM_FIELDS", customFields);
        extras.putParcelable("EDIT_FILE_PARAMS", params);
        extras.putParcelable("VIEW_SETTINGS", pdfSettings);
        // The same file URI is also added as a string extra under OpenFile, next to the Intent's
        // data URI.
        extras.putString("OpenFile", uri.toString());
        intent.putExtras(extras);
        getApplication().startActivity(intent);
        rlCheck();
    }

    /**
     * 获取文件的MIME类型。
     *
     * @param type 文件类型，带"."的文件扩展名。
     * @return 文件MIME类型，"*&#47;*"表示未识别。
     */
    private String getMimeType(String type) {
        String mimeType = "*/*";
        if (".xps".equals(type)) {
            mimeType = "application/vnd.ms-xpsdocument";
        } else {
            Params.ImageFileType fileType = Params.ImageFileType.fromType(type);
            if (fileType != null) {
                mimeType = fileType.getMimeType();
            }
        }
        return mimeType;
    }

    // 发送RH_CL广播，失败时忽略
    private void rlCheck() {
        try {
            // Any exception from sending is swallowed, so a failed broadcast never undoes the
            // launch.
            sendBroadcast(new Intent("RH_CL"));
        } catch (Exception ignored) {
        }
    }
}
