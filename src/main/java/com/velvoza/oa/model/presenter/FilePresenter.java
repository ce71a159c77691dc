/*
 * Downloads files for three callers: an attachment dialog, a web view bridge and the home screen.
 * It reports progress and completion back through the FileCallBack methods. Its own action field,
 * not BasePresenter's, decides where downSuccessful sends the file: webkit for downWebFile,
 * loginicon for downLoadLoginPic, and the attachment dialog otherwise. The action is never reset,
 * so once an instance has run downWebFile or downLoadLoginPic, every later completion on it goes
 * the same way.
 */
package com.velvoza.oa.model.presenter;

import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.callback.FileCallBack;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.fragment.HomeFragment;
import com.velvoza.oa.model.network.FileManager;
import com.velvoza.oa.model.network.impl.FileManagerImpl;
import com.velvoza.oa.utils.CRequest;
import com.velvoza.oa.webview.WebKitInterface;
import com.velvoza.oa.widgets.Attachment_dialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FilePresenter implements FileCallBack {
    private boolean isRead;
    private FileManager manager;
    private WebKitInterface inter;
    private Attachment_dialog attachment;
    private String action = "";
    private HomeFragment home;

    public FilePresenter(Attachment_dialog attachmentDialog) {
        manager = new FileManagerImpl(this);
        attachment = attachmentDialog;
    }

    public FilePresenter(WebKitInterface webKitInterface) {
        this.inter = webKitInterface;
        this.manager = new FileManagerImpl(this);
    }

    public FilePresenter(HomeFragment homeFragment) {
        this.home = homeFragment;
        manager = new FileManagerImpl(this);
    }

    /**
     * isRead is stored after the download starts. downSuccessful uses it to either open the file
     * or only show a toast.
     */
    public void downLoadFile(String toShowUrl, String target, boolean isRead) {
        manager.downFile(toShowUrl, target);
        this.isRead = isRead;
    }

    @Override
    public void downSuccessful(File file) {
        if ("webkit".equals(action)) {
            inter.onDownLoadSuccess(file);
        } else if ("loginicon".equals(action)) {
            home.saveSuccess();
        } else {
            if (isRead)
                attachment.openFile(file);
            else
                attachment.showToast();

        }
    }

    @Override
    public void downError(String msg) {

    }

    @Override
    public void downOnLoading(long total, long current, boolean isDownload) {

        // Only instances built with an attachment dialog report progress; the web view and home
        // instances skip it.
        if (attachment != null) {
            // Progress is computed in doubles and then truncated: 50 of 200 bytes gives 25.0 and
            // then 25.
            double temp = ((current * 1.0) / (total * 1.0)) * 100;
            int current_progress = (int) temp;
            attachment.updateProgress(current_progress);
        }
    }


    public void downWebFile(String url) {
        action = "webkit";
        Map<String, String> params = CRequest.URLRequest(url);
        String original_name = "";
        if (params.containsKey("ORG_ATTACHMENT_NAME"))
            original_name = params.get("ORG_ATTACHMENT_NAME");
        else if (params.containsKey("ATTACHMENT_NAME"))
            original_name = params.get("ATTACHMENT_NAME");
        // A name missing from both parameters leaves the empty string, so the current time in
        // milliseconds becomes the file name.
        if (original_name.length() <= 0)
            original_name = System.currentTimeMillis() + "";


        String target;
        try {
            // The name is URL-decoded as GBK; if that charset is unsupported, the raw name is
            // used.
            target = FileConstant.attachment + "/" + fileName(URLDecoder.decode(original_name, "GBK"));
        } catch (UnsupportedEncodingException e) {
            target = FileConstant.attachment + "/" + fileName(original_name);
            e.printStackTrace();

        }
        // url is taken as a path on the server, so it is appended to NETWORK_ADDRESS.
        manager.downFile(BaseApplication.NETWORK_ADDRESS + url, target);
    }

    /**
     * Keeps only the last path segment so the target stays inside the attachment folder:
     * ../../a.txt becomes a.txt, while an empty result, . or .. falls back to a timestamp.
     */
    private static String fileName(String name) {
        String base = new File(name).getName();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base))
            return System.currentTimeMillis() + "";
        return base;
    }

    public void downLoadLoginPic(String url) {
        this.action = "loginicon";
        String target;
        // Because the name is fixed, each login picture download overwrites the last one. The URL
        // is used as given, with no server prefix.
        target = FileConstant.iconCache + "/login.png";
        manager.downFile(url, target);
    }
}
