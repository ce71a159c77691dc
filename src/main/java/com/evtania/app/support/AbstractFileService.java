/*
 * Runs as a long-lived Android service that takes document requests as messages, downloads remote
 * documents into the cache folder and hands every document to subclass hooks for handling.
 * onReceiveMessage either cancels the current download or unpacks Params and CustomFields from the
 * message Bundle, then routes local files by message code and sends remote ones through
 * processRemoteRequest. Download state lives in static fields shared by every instance: the flag,
 * the manager and the current id. Start, progress, completion and failure are reported to the
 * service group as messages 10980 to 10983, with optional broadcasts for completion and failure.
 */
package com.evtania.app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.evtania.app.downloader.DefaultRetryPolicy;
import com.evtania.app.downloader.DownloadRequest;
import com.evtania.app.downloader.DownloadStatusListener;
import com.evtania.app.downloader.ThinDownloadManager;
import com.evtania.app.service.AbstractService;
import com.evtania.app.service.AppServiceGroup;
import com.evtania.app.service.BasicServiceConnector;
import com.evtania.app.service.ServiceListener;
import com.evtania.app.utils.SystemHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractFileService
        extends AbstractService
        implements ServiceListener
{

    private static final String LOG_TAG = "示例文档组件";

    // 当前Service是否正在下载文件.
    static AtomicBoolean mDownloading = new AtomicBoolean(false);

    /**
     * Shared by every instance; replaced each time onCreate runs, so any queue held by an earlier
     * manager is no longer reachable through this field.
     */
    static ThinDownloadManager downloadManager;

    /**
     * Id of the running download, or -1 when none; reset to -1 when a download completes, fails or
     * is cancelled.
     */
    static int downloadId = -1;

    /**
     * Created in onCreate and destroyed in onDestroy; every status message to clients goes through
     * it.
     */
    protected AppServiceGroup serviceGroup;

    public static void showToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager must exist before any message arrives, because cancel and download paths use
        // it without creating it.
        downloadManager = new ThinDownloadManager(1);
        serviceGroup = new AppServiceGroup(this);
        // The document event watcher is registered before start() so that it is part of the group
        // when the group starts.
        serviceGroup.addAction(
                "RH.DOC_EVT_WATCHER",
                DocumentsAgent.DocumentEvtWatcher.class,
                null, "evtWatcher", true);
        serviceGroup.start();
    }

    @Override
    public void onDestroy() {
        // The group is torn down before the base service so that it stops sending messages first.
        serviceGroup.destroy();
        super.onDestroy();
    }

    @Override
    public void handleMessage(String alisa, String action, Message message) {
    }

    @Override
    public void onStatusChanged(String alisa, String action, BasicServiceConnector.Status status) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after it is killed, which keeps it
        // available to clients.
        return START_STICKY;
    }

    @Override
    protected void onReceiveMessage(Message msg) throws RemoteException {

        // 1202: 取消正在进行中的下载 (状态64/32时不再取消)
        if (msg.what == 1202) {
            // Only cancels when a download is flagged and a manager exists; otherwise the message
            // is ignored.
            if (mDownloading.get() && downloadManager != null) {
                int downloadState = downloadManager.query(downloadId);
                // Downloads in state 64 or 32 are left to finish, so cancellation never touches
                // them.
                if (downloadState != 64 && downloadState != 32) {
                    downloadManager.cancel(downloadId);
                }
            }
        } else {
            Bundle params = msg.getData();
            // The class loader must be set before getParcelable, or the Bundle could not rebuild
            // Params and CustomFields.
            params.setClassLoader(Params.class.getClassLoader());

            Parcelable fieldsData = params.getParcelable("EDIT_FILE_FORM_FIELDS");
            CustomFields fields = new CustomFields();
            // Falls back to an empty CustomFields when the entry is missing, of another type or
            // empty, so the handlers never receive null.
            if (fieldsData != null && fieldsData instanceof CustomFields && ((CustomFields) fieldsData).size() > 0) {
                fields = (CustomFields) fieldsData;
            }

            Parcelable paramsData = params.getParcelable("EDIT_FILE_PARAMS");
            // When no Params is present the message is dropped without any reply.
            if (paramsData instanceof Params) {
                boolean isViewMode = ((Params) paramsData).isDisableAllActionsIfPossible();
                Log.d(LOG_TAG, "文档功能" + (isViewMode ? "已被禁用" : "全部可用"));
                Params.SourceType sourceType = ((Params) paramsData).getSourceType();
                if (sourceType == Params.SourceType.LOCAL) {
                    Log.d(LOG_TAG, "WHAT:" + msg.what + ", IMG:1206, XPS:1207");
                    // 1206: 查看图像, 1207: 查看XPS
                    if (msg.what == 1206) {
                        processViewImageRequest(msg, (Params) paramsData, params);
                    } else if (msg.what == 1207) {
                        processViewXPSRequest(msg, (Params) paramsData, params);
                    } else {
                        processRequest((Params) paramsData, fields, params);
                    }
                } else if (sourceType == Params.SourceType.REMOTE) {
                    processRemoteRequest(msg, (Params) paramsData, fields, params);
                } else {
                    processUnknownRequest(msg, (Params) paramsData, fields, params);
                }
            }
        }

    }


    /**
     * Downloads a remote document into the cache folder, then dispatches it like a local file once
     * it arrives. The returned id is stored in downloadId so that cancel requests can reach it.
     */
    private void processRemoteRequest(Message msg,
                                      final Params params,
                                      final CustomFields fields,
                                      final Bundle configs
                                      ) {
        Log.d(LOG_TAG, "正在处理远程文档...");

        boolean viewImage = msg.what == 1206;
        boolean viewXPS = msg.what == 1207;

        // 若已有下载在进行中则全部取消, 否则标记为正在下载.
        if (mDownloading.get()) {
            // A new request replaces any running download; the flag stays true because this
            // request now owns it.
            downloadManager.cancelAll();
        } else {
            mDownloading.set(true);
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.e(LOG_TAG, "无法下载文档: 存储不可用");
            mDownloading.set(false);
            sendDownloadFailed(params, -1, "无法下载文档: 存储不可用");
            return;
        }

        // Clients are told the download has started before the file type is checked, so a failure
        // message can follow a start message.
        sendDownloadStart(params.getDocumentRemoteAddress());

        String fileType = params.getFileType();
        if (viewImage || viewXPS) {
            // Image and XPS views take their extension from the IMAGE_FILE_TYPE config rather than
            // from Params; without it the request fails.
            fileType = configs.getString("IMAGE_FILE_TYPE", null);
            if (fileType == null ) {
                Log.e(LOG_TAG, "无效的文件类型");
                sendDownloadFailed(params, -1, "无效的文件类型");
                return;
            }
        }

        // Adds a missing leading dot, so "pdf" becomes ".pdf". A missing type adds no extension.
        if (fileType == null) {
            fileType = "";
        } else if (!fileType.startsWith(".")) {
            fileType = "." + fileType;
        }

        String editFileCat = configs.getString("EDIT_FILE_CATEGORY", null);
        // For office documents of the LATEST version the version suffix is appended after the
        // dotted type, giving the extension plus that suffix.
        if (editFileCat != null && editFileCat.equals("office_document")) {
            Params.OfficeVersion officeVersion = params.getOfficeVersion();
            if (officeVersion.equals(Params.OfficeVersion.LATEST)) {
                fileType = fileType + officeVersion.getSuffix();
            }
        }

        Uri downloadUri = Uri.parse(params.getDocumentRemoteAddress());
        // DocumentLocalAddress在'onDownloadComplete(int id)'方法内才被设置.
        String cacheFolder = SystemHelper.getCacheFolder() + File.separator;
        String storePath = cacheFolder + params.getDocumentTitle() + fileType;
        // The title comes from the request, so the resolved path must stay inside the cache
        // folder; a title such as "../x" resolves outside it and is refused.
        if (!isInsideFolder(new File(cacheFolder), new File(storePath))) {
            Log.e(LOG_TAG, "无效的文档名称");
            mDownloading.set(false);
            sendDownloadFailed(params, -1, "无效的文档名称");
            return;
        }
        final Uri destinationUri = Uri.parse(storePath);

        // An existing file with the same name is deleted first, so the download never mixes with
        // an old copy.
        File old = new File(storePath);
        if (old.exists()) {
            old.delete();
        }

        downloadId = downloadManager.add(
                buildDownloadRequest( downloadUri, destinationUri,
                        new DownloadStatusListener() {

                            @Override
                            public void onDownloadComplete(int id) {

                                // The local address is only known here, once the file exists at
                                // the destination.
                                params.setDocumentLocalAddress(destinationUri.toString());
                                markDownloadFinished();

                                sendDownloadComplete(params, destinationUri.toString());

                                if (params.getFileType() == null) {
                                    params.setFileType("unknown");
                                }

                                final String fileExtension = params.getFileType();
                                // Routing uses the type from Params, not the extension built
                                // above; the contains check accepts both "png" and ".png" style
                                // values.
                                if (".png/.jpg/.bmp/.tiff/.jfif".contains(fileExtension.toLowerCase())) {
                                    processViewImageRequest(msg, params, configs);
                                } else if (fileExtension.toLowerCase().equals("xps") || fileExtension.toLowerCase().equals(".xps")) {
                                    processViewXPSRequest(msg, params, configs);
                                } else {
                                    processRequest(params, fields, configs);
                                }
                            }

                            @Override
                            public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                                markDownloadFinished();
                                sendDownloadFailed(params, errorCode, errorMessage);
                            }

                            @Override
                            public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                                // For example, 40% of 2,500,000 bytes gives "已完成40%  1.0/2.5MB".
                                final String width = getBytesDownloaded(progress, totalBytes);
                                final String message = "已完成" + progress + "%  " + width;
                                sendDownloadProgress(totalBytes, downloadedBytes, progress, message);
                            }

                            // Clears both shared fields so that the next request starts fresh and
                            // a later cancel cannot target a finished download.
                            private void markDownloadFinished() {
                                downloadId = -1;
                                mDownloading.set(false);
                            }
                        }));
    }

    //---------------------------------------------------------------------------------------------
    //  发送文档下载状态消息
    //---------------------------------------------------------------------------------------------
    private void sendDownloadStart(String documentRemoteAddress) {
        final Bundle props = new Bundle();
        props.putString("address", documentRemoteAddress);
        serviceGroup.sendMessage(10980, props);
    }

    private void sendDownloadProgress( long totalBytes, long downloadedBytes, int progress, String message) {
        final Bundle props = new Bundle();
        props.putLong("totalBytes", totalBytes);
        props.putLong("downloadedBytes", downloadedBytes);
        props.putInt("progress", progress);
        props.putString("message", message);
        serviceGroup.sendMessage(10981, props);
    }

    /**
     * The DOWNLOAD_COMPLETE_BROADCAST is sent only when the Params flag is non-zero, but the group
     * message is always sent.
     */
    private void sendDownloadComplete(Params params, final String path) {
        if (params.sendBroadcastOnDownloadComplete != 0) {
            final Intent intent = new Intent("DOWNLOAD_COMPLETE_BROADCAST");
            final Bundle props = new Bundle();
            props.putString("PATH", path);
            intent.putExtras(props);
            sendBroadcast(intent);
        }
        final Bundle props = new Bundle();
        props.putString("path", path);
        serviceGroup.sendMessage(10982, props);
    }

    /**
     * Mirrors sendDownloadComplete: broadcast only when flagged, group message 10983 always.
     */
    private void sendDownloadFailed(Params params, int errorCode, String errorMessage) {

        if (params.sendBroadcastOnDownloadFailed != 0) {
            final Intent intent = new Intent("DOWNLOAD_FAILED_BROADCAST");
            final Bundle props = new Bundle();
            props.putInt("ERROR.CODE", errorCode);
            props.putString("ERROR.MESSAGE", errorMessage);
            intent.putExtras(props);
            sendBroadcast(intent);
        }
        final Bundle props = new Bundle();
        props.putInt("errorCode", errorCode);
        props.putString("errorMessage", errorMessage);
        serviceGroup.sendMessage(10983, props);
    }
    //---------------------------------------------------------------------------------------------

    private DownloadRequest buildDownloadRequest(Uri downloadUri, Uri destinationUri,
                                                 final DownloadStatusListener downloadStatusListener) {
        return new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(downloadStatusListener)
                .setRetryPolicy(
                        new DefaultRetryPolicy(5000, -1, 1f)/* Custom Timeout Policy */
                );
    }

    /**
     * Cancels whatever downloadId holds and clears the shared state, showing a toast to the user
     * even when no download is running.
     */
    public void cancelDownload() {
        Context context = getApplicationContext();
        showToast(context,  "下载已取消");
        downloadManager.cancel(downloadId);
        mDownloading.set(false);
        downloadId = -1; // 重置下载ID
    }

    /**
     * Both paths are canonicalised, which resolves ".." and links, and the base gets a trailing
     * separator so that "/cache2/f" does not pass as inside "/cache". Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Derives the done bytes from the percentage and picks a unit by total size. For example, 50%
     * of 4000 gives "2.0/4.0Kb"; totals under 1000 give raw numbers such as "50/100".
     */
    private String getBytesDownloaded(int progress, long totalBytes) {
        long bytesCompleted = (progress * totalBytes) / 100;
        if (totalBytes >= 1000000) {
            String totalBytesStr = String.format("%.1f", (float)totalBytes / 1000000);
            return String.format("%.1f", (float)bytesCompleted / 1000000) + "/" + totalBytesStr + "MB";
        }
        if (totalBytes >= 1000) {
            String totalBytesStr = String.format("%.1f", (float)totalBytes / 1000);
            return String.format("%.1f", (float)bytesCompleted / 1000) + "/" + totalBytesStr + "Kb";

        }
        return bytesCompleted + "/" + totalBytes;
    }

    //---------------------------------------------------------------------------------------------

    protected abstract void processRequest(final Params params,
                                           final CustomFields fields,
                                           final Bundle configs);


    /**
     * Empty by default; subclasses override it to show images. Remote requests also reach it once
     * their download completes.
     */
    protected void processViewImageRequest(Message msg,
                                           final Params params,
                                           final Bundle configs) {
    }

    protected void processViewXPSRequest(Message msg,
                                          final Params params,
                                          final Bundle configs) { }

    /**
     * Called for source types other than LOCAL and REMOTE; does nothing unless overridden.
     */
    protected void processUnknownRequest(Message msg,
                                         final Params params,
                                         final CustomFields fields,
                                         final Bundle configs) {
    }


}
