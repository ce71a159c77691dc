/*
 * Binds a remote WPS document to this service and runs its commands. When the connection supplies
 * a Document, it is stored in a static field, and a handler polls until the document reports it
 * has loaded. The launch parameters then apply read-only, signature, revision and
 * bookmark-replacement settings, and an open event is sent. Later, string commands arriving with a
 * Bundle are dispatched in returnInternalProperties to helpers that read or change bookmarks,
 * comments, revisions, protection, pages and images through the remote document. Query commands
 * answer on the supplied Messenger with a numeric reply code. Most helpers first check that a
 * document is attached and turn a RemoteException into a log entry and a default result.
 */
package com.evtania.app.office.support.wps.service;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IInterface;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import cn.wps.moffice.service.doc.Bookmark;
import cn.wps.moffice.service.doc.Bookmarks;
import cn.wps.moffice.service.doc.Comment;
import cn.wps.moffice.service.doc.Comments;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.doc.PictureFormat;
import cn.wps.moffice.service.doc.SaveFormat;

import com.evtania.app.office.support.wps.params.DocumentProtectionType;
import com.evtania.app.support.BookmarkReplacement;
import com.evtania.app.support.appcompat.BookmarkList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WPSProDocumentService extends WPSProConnectionService {

    /**
     * Static, so the document handle is shared by every instance of this class. A null value means
     * no document has been attached, which is exactly what isDocumentOpened tests.
     */
    private static Document mDoc = null;

    /**
     * Dispatches on the exact command string. Query commands answer with replies carrying codes
     * 3301 to 3306, 3308 and 3309. The comment-delete, revision and insert-image commands send no
     * reply, and an unrecognised command is ignored. When no document is attached, nothing is sent
     * at all.
     */
    @Override
    protected void returnInternalProperties(String bundleMsg, Bundle bundleData, Messenger serviceMessenger) throws RemoteException {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }

        Bundle returnBundle = new Bundle();

        if (bundleMsg.equals("GET_WPS_BOOKMARKS")) {
            // The name list is wrapped in a BookmarkList so that it can travel in the Bundle as a
            // Parcelable.
            BookmarkList entitlesData = new BookmarkList();
            List<String> bookmarkList = getBookmarks();
            entitlesData.setList(bookmarkList);

            returnBundle.putParcelable("WPS_BOOKMARKS", entitlesData);

            sendMessageByInternalService(3301, returnBundle, serviceMessenger);
        } else if (bundleMsg.equals("GET_WPS_BOOKMARK")) {
            // A missing name key yields null, which is passed straight to getBookmarkValue.
            String returnBookmarkValue = bundleData.getString("WPS_BOOKMARK_NAME", null);

            returnBundle.putString("WPS_BOOKMARK", getBookmarkValue(returnBookmarkValue));

            sendMessageByInternalService(3302, returnBundle, serviceMessenger);

        } else if (bundleMsg.equals("REPLACE_WPS_BOOKMARK")) {
            String name = bundleData.getString("REPLACE_WPS_BOOKMARK_NAME");
            String value = bundleData.getString("REPLACE_WPS_BOOKMARK_CONTENT");

            // The caller receives only a success or failure text, not the boolean itself.
            returnBundle.putString("MESSAGE", setBookmarkValue(name, value) ? "替换成功" : "替换失败");

            sendMessageByInternalService(3303, returnBundle, serviceMessenger);

        } else if (bundleMsg.equals("WPS_COMMENTS_GET_COUNT")) {
            returnBundle.putInt("WPS_COMMENT_COUNT_RETURN_VALUE", getCommentsCount());

            sendMessageByInternalService(3304, returnBundle, serviceMessenger);
        } else if (bundleMsg.equals("WPS_COMMENTS_DELETE_INDEX")) {
            // getInt returns 0 when the key is absent, and that value goes unchanged to
            // Comments.item.
            int returnValue = bundleData.getInt("WPS_COMMENTS_INDEX_VALUE");
            deleteComment(returnValue);

        } else if (bundleMsg.equals("WPS_REVISIONS_ACCEPT_ALL")) {
            acceptAllRevision();
        } else if (bundleMsg.equals("WPS_REVISIONS_DENY_ALL")) {
            denyAllRevision();
        } else if (bundleMsg.equals("WPS_REVISIONS_EXIT")) {
            exitRevisionMode();
        } else if (bundleMsg.equals("WPS_REVISIONS_ENTER")) {
            enterRevisionMode();

        } else if (bundleMsg.equals("WPS_PROTECTION_ON")) {
            String protectionPassword = bundleData.getString("WPS_PROTECTION_PASSWORD");
            // The protection type arrives as an int and is mapped back to the enum here;
            // protectDocument treats a null result as NONE.
            DocumentProtectionType protectionType = DocumentProtectionType.fromValue(bundleData.getInt("WPS_PROTECTION_TYPE"));

            String msg = protectDocument(protectionPassword, protectionType);
            returnBundle.putString("WPS_PROTECTION_SETUP_RETURN_MESSAGE", msg);
            // The boolean reports the protection state read back after the attempt, so it reflects
            // the real state even when the message says the attempt failed.
            returnBundle.putBoolean("WPS_PROTECTION_SETUP_RETURN_VALUE", isProtectOn());
            sendMessageByInternalService(3305, returnBundle, serviceMessenger);
        } else if (bundleMsg.equals("WPS_PROTECTION_OFF")) {
            String protectionPassword = bundleData.getString("WPS_PROTECTION_PASSWORD");

            String msg = unProtectDocument(protectionPassword);
            returnBundle.putString("WPS_PROTECTION_SETUP_RETURN_MESSAGE", msg);
            returnBundle.putBoolean("WPS_PROTECTION_SETUP_RETURN_VALUE", isProtectOn());
            // Uses the same reply code 3305 as protection-on, so a receiver can only tell the two
            // replies apart by the request it sent.
            sendMessageByInternalService(3305, returnBundle, serviceMessenger);
        } else if (bundleMsg.equals("WPS_EXPORT_IMAGE")) {
            int page = bundleData.getInt("WPS_EXPORT_IMAGE_PAGE");
            String filePath = bundleData.getString("WPS_EXPORT_IMAGE_PATH");
            String imageType = bundleData.getString("WPS_EXPORT_IMAGE_FORMAT");

            boolean r = exportImages(page, filePath, imageType);

            returnBundle.putBoolean("WPS_EXPORT_IMAGE_RETURN_VALUE", r);
            // Page and path are echoed so the receiver can match this reply to its request.
            returnBundle.putInt("WPS_EXPORT_IMAGE_RETURN_MESSAGE1", page);
            returnBundle.putString("WPS_EXPORT_IMAGE_RETURN_MESSAGE2", filePath);
            sendMessageByInternalService(3306, returnBundle, serviceMessenger);

        } else if (bundleMsg.equals("WPS_INSERT_IMAGE")) {
            int page = bundleData.getInt("WPS_INSERT_IMAGE_PAGE");
            String filePath = bundleData.getString("WPS_INSERT_IMAGE_PATH");
            int left = bundleData.getInt("WPS_INSERT_IMAGE_VIEW_LEFT");
            int top = bundleData.getInt("WPS_INSERT_IMAGE_VIEW_TOP");
            int height = bundleData.getInt("WPS_INSERT_IMAGE_HEIGHT");
            int width = bundleData.getInt("WPS_INSERT_IMAGE_WIDTH");
            int charStart = bundleData.getInt("WPS_INSERT_IMAGE_CHAR_ST");
            int charEnd = bundleData.getInt("WPS_INSERT_IMAGE_CHAR_ED");

            // Inserting an image produces no reply, whether or not the file existed.
            insertPicture(page, filePath, left, top, height, width, charStart, charEnd);

        } else if (bundleMsg.equals("WPS_COUNT_PAGE")) {
            returnBundle.putInt("WPS_COUNT_PAGE_VALUE", pages());
            sendMessageByInternalService(3308, returnBundle, serviceMessenger);
        } else if (bundleMsg.equals("WPS_CURRENT_PAGE")) {
            returnBundle.putInt("WPS_CURRENT_PAGE_VALUE", currentPage());
            sendMessageByInternalService(3309, returnBundle, serviceMessenger);
        }

    }

    /**
     * 返回文档总页数
     */
    protected int pages() {
        // -1 is the result both when no document is attached and when the remote call fails.
        int pages = -1;
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return pages;
        }

        try {
            pages = mDoc.getPageCount();
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }

        return pages;
    }

    /**
     * 返回当前页码
     */
    protected int currentPage() {
        // -1 marks either no document or a failed remote call, as in pages().
        int currentPage = -1;
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return currentPage;
        }

        try {
            currentPage = mDoc.getCurrentPageNum(100);
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }

        return currentPage;
    }

    /**
     * 检测文档是否已修改
     */
    protected boolean isModified() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return false;
        }

        // false is returned on a remote failure as well as for an unmodified document.
        boolean result = false;
        try {
            if (mDoc != null && mDoc.isModified()) {
                result = true;
            }
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存文档
     */
    protected void saveDocument() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.save(false);
            Log.i("示例文档组件", "保存成功");
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * 另存为doc格式。
     *
     * @param filePath 输出路径，为空时使用外部存储目录
     */
    protected void saveAsDocument(String filePath) {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        // A null path is replaced by the external storage root path itself, which becomes the save
        // target; an empty string is not replaced.
        if (filePath == null) filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            // The output format is always DOC, whatever the type of the opened file.
            mDoc.saveAs(filePath, SaveFormat.DOC, "", "");
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * 打开修订模式
     */
    protected void enterRevisionMode() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.enterReviseMode();
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * 关闭修订模式
     */
    protected void exitRevisionMode() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.exitReviseMode();
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * Sets the user name attached to revisions; onDocLoaded calls this right after entering
     * revision mode.
     */
    protected void setRevisionUserName(String username) {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.setUser(username);
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * clear all comments
     */
    protected void clearAllComments() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.clearAllComments();
            Log.i("示例文档组件", "删除所有批注成功");
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * Accepts every pending revision in the document; reached from the WPS_REVISIONS_ACCEPT_ALL
     * command.
     */
    protected void acceptAllRevision() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.acceptAllRevision();
            Log.i("示例文档组件", "接受所有修订成功");
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * Rejects every pending revision in the document; reached from the WPS_REVISIONS_DENY_ALL
     * command.
     */
    protected void denyAllRevision() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return;
        }
        try {
            mDoc.denyAllRevision();
            Log.i("示例文档组件", "接受所有修订成功");
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
    }

    /**
     * 导出页面图片
     *
     * @param page      页码
     * @param filePath  图片输出文件路径
     * @param imageType 图片类型，对应 PictureFormat 名称
     * @return 返回图片输出结果
     */
    protected boolean exportImages(int page, String filePath, String imageType) {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return false;
        }

        try {
            PictureFormat picFormat = null;
            try {
                // valueOf needs the exact, case-sensitive constant name: "JPEG" matches, while
                // "jpeg" or a null name throws and is caught, leaving picFormat null.
                picFormat = PictureFormat.valueOf(imageType);
            } catch (IllegalArgumentException | NullPointerException e) {
                // A missing or unrecognised format name falls back to JPEG below.
            }
            // The image is rendered at the page's own width and height, each read through a fresh
            // getPage call. The result is saveToImage's own return, and a RemoteException gives
            // false.
            return mDoc.getPage(page).saveToImage(
                    filePath, picFormat == null ? PictureFormat.JPEG : picFormat, 100,
                    mDoc.getPage(page).getWidth(), mDoc.getPage(page).getHeight(), 72, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 图片插入，文件不存在时不做处理
     */
    protected void insertPicture(int pageNum, String filePath, int left, int top, int height,
                                 int width, int charStPos, int charEdPos) {
        // Unlike most helpers, this one has no attached-document check. The picture is anchored to
        // the range from charStPos to charEdPos.
        try {
            File time = new File(filePath);
            // Only a path naming an existing file is passed on. For any other path the call
            // silently does nothing.
            if (time.exists()) {
                mDoc.getShapes().addPicture2(filePath,
                        false, true, left, top, height, width,
                        mDoc.range(charStPos, charEdPos));
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取书签列表
     */
    protected List<String> getBookmarks() {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return new ArrayList<>();
        }

        // The list is created inside the try, so both the success and the failure paths return a
        // non-null list.
        List<String> bookmarkList = null;
        try {
            bookmarkList = new ArrayList<>();
            Bookmarks bookmarks = mDoc.getBookmarks();
            // The Bookmarks collection is indexed from 1, so the loop counter is shifted by one:
            // with a count of 3, items 1, 2 and 3 are read.
            for (int i = 0; i < bookmarks.count(); i++) {
                Bookmark bookmark = bookmarks.item(i + 1);
                // Null entries and bookmarks named "_GoBack" are left out, so the returned list
                // can be shorter than count().
                if (bookmark == null || "_GoBack".equals(bookmark.getName())) {
                    continue;
                }
                bookmarkList.add(bookmark.getName());
            }
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
            // On a remote failure, any names already gathered are discarded and an empty list is
            // returned.
            bookmarkList = new ArrayList<>();
        }
        return bookmarkList;
    }

    /**
     * 获取书签对应的内容
     */
    protected String getBookmarkValue(String bookmarkName) {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return null;
        }

        // Stays null when no bookmark has the name or a remote call fails.
        String content = null;
        try {
            Bookmarks bookmarks = mDoc.getBookmarks();
            for (int i = 0; i < bookmarks.count(); i++) {
                Bookmark id = bookmarks.item(i + 1);
                if (id == null) {
                    continue;
                }
                // The first exact, case-sensitive name match wins. The "_GoBack" entry is not
                // filtered here, so it can be read by name.
                if (bookmarkName.equals(id.getName())) {
                    content = id.range().getText();
                    break;
                }
            }
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 设置书签对应的内容
     */
    protected boolean setBookmarkValue(String bookmark, String bookmarkValue) {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
            return false;
        }

        if (bookmark == null || bookmarkValue == null) {
            Log.e("示例文档组件", "操作失败，指定了无效的书签名或者书签值");
            return false;
        }

        boolean result = false;
        try {
            Bookmarks bookmarks = mDoc.getBookmarks();
            // A document with no bookmarks returns false at once, after a warning.
            if (bookmarks.count() == 0) {
                Log.w("示例文档组件", "文档没有添加书签");
                return result;
            }

            // Uses the same 1-based item indexing as getBookmarks; only the first bookmark with a
            // matching name is changed.
            for (int i = 0; i < bookmarks.count(); i++) {
                Bookmark id = bookmarks.item(i + 1);
                if (id == null) {
                    continue;
                }
                if (bookmark.equals(id.getName())) {
                    // Replaces the whole text of the bookmark's range with the new value.
                    id.range().setText(bookmarkValue);
                    result = true;
                    break;
                }
            }
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Logs each bookmark name with its text. It has no attached-document check and passes any
     * RemoteException on to its caller.
     */
    void printBookmarks() throws RemoteException {
        Bookmarks bookmarks = mDoc.getBookmarks();
        for (int i = 0; i < bookmarks.count(); i++) {
            Bookmark id = bookmarks.item(i + 1);
            if (id == null) {
                continue;
            }
            Log.d("示例文档组件", "书签: " + id.getName() + ", 值：" + id.range().getText());
        }
    }


    /**
     * Returns 0 when the document has no Comments collection. A RemoteException is not caught here
     * and propagates out of returnInternalProperties.
     */
    protected int getCommentsCount() throws RemoteException {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
        }
        int count = 0;
        Comments comments = mDoc.getComments();
        if (comments != null)
            count = comments.count();

        return count;
    }

    protected void deleteComment(int index) throws RemoteException {
        if (!isDocumentOpened()) {
            Log.e("示例文档组件", "操作失败，文档未打开，请先打开或者新建文档");
        }

        Comments comments = mDoc.getComments();
        if (comments != null) {
            // The index goes unchanged to Comments.item, and a null item is ignored, so an index
            // with no comment does nothing.
            Comment comment = comments.item(index);
            if (comment != null) {
                comment.Delete();
            }
        }

    }

    /**
     * Returns a status message instead of a boolean. If protection is already on, it reports that
     * and changes nothing. Otherwise a null password is replaced by a fixed default and a null
     * type by NONE before protect is called. A RemoteException leaves the initial failure message.
     */
    protected String protectDocument(String password, DocumentProtectionType type) {
        String msg = "操作失败";
        try {
            if (mDoc.isProtectOn()) {
                msg = "文档已经被保护！";
            } else {
                String p = password == null ? "11111111" : password;
                DocumentProtectionType t = type == null ? DocumentProtectionType.NONE : type;
                // The numeric value of the enum is what the remote document receives.
                mDoc.protect(p, t.value, true);
                msg = "设置文档保护成功！";
            }
        } catch (RemoteException ee) {
        }
        return msg;
    }

    /**
     * Reports an unprotected document without calling unprotect. Otherwise the given password is
     * passed as is, null included, and a RemoteException leaves the failure message.
     */
    protected String unProtectDocument(String password) {
        String msg = "操作失败";
        try {
            if (!mDoc.isProtectOn()) {
                msg = "文档未加保护！";
            } else {
                mDoc.unprotect(password);
                msg = "文档解保护成功！";
            }
        } catch (RemoteException ee) {
        }
        return msg;
    }

    protected boolean isProtectOn() {
        // false is also the result when the remote call fails.
        boolean isOn = false;
        try {
            isOn = mDoc.isProtectOn();
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }
        return isOn;
    }

    protected DocumentProtectionType getProtectionType() {
        // -1 survives a remote failure and falls through to the default case, giving UNKNOWN.
        int rtn = -1;
        try {
            rtn = mDoc.getProtectionType();
        } catch (RemoteException e) {
            Log.e("示例文档组件", "操作失败");
            e.printStackTrace();
        }

        //unknown(-1),none(7),trackChanges(0),comments(1),readOnly(3);
        DocumentProtectionType type;
        switch (rtn) {
            case 7:
                type = DocumentProtectionType.NONE;
                break;
            case 0:
                type = DocumentProtectionType.TRACK_CHANGES;
                break;
            case 1:
                type = DocumentProtectionType.COMMENTS;
                break;
            case 3:
                type = DocumentProtectionType.READONLY;
                break;
            default:
                type = DocumentProtectionType.UNKNOWN;
        }
        return type;
    }


    @Override
    protected boolean isDocumentOpened() {
        // Being attached here only means the handle has been assigned; whether the document has
        // finished loading is tracked separately by the load-check poll.
        if (mDoc != null)
            return true;
        else
            return false;
    }

    @Override
    protected void onCreateService(IInterface document) {
        // An interface of any other type is ignored, leaving the previously stored document in
        // place.
        if (document instanceof Document) {
            mDoc = (Document) document;

            // 文档可能尚未加载完毕，轮询确认加载完成后再处理
            loadCheck();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates this object. The load checks and onDocLoaded run on that thread.
     */
    private Handler wordLoadCheckHandler = new Handler();
    /**
     * One runnable instance is reused for every poll, which lets onDocLoaded cancel pending polls
     * with removeCallbacks.
     */
    private LoadCompleteCheckRunnable mDocLoadCheck = new LoadCompleteCheckRunnable();

    void loadCheck() {
        wordLoadCheckHandler.post(mDocLoadCheck);
    }

    class LoadCompleteCheckRunnable implements Runnable {
        @Override
        public void run() {
            // If the service is no longer bound, polling stops for good without reposting.
            if (!serviceBound()) {
                Log.e("示例文档组件", "错误：文档服务未就绪");
                return;
            }
            boolean fileLoadComplete = false;
            // A null document also leaves fileLoadComplete false, so polling continues until one
            // is attached and loaded.
            try {
                if (mDoc != null) {
                    if (mDoc.isLoadOK()) {
                        fileLoadComplete = true;
                    } else {
                        fileLoadComplete = false;
                    }
                }
            } catch (Exception ee) {
                // Any exception from the load query counts as not yet loaded, so the check is
                // simply retried.
                fileLoadComplete = false;
                ee.printStackTrace();
            }

            if (!fileLoadComplete) {
                // Polling has no retry limit. For example, if loading finishes after 400 ms,
                // checks run at 0, 150, 300 and 450 ms, and onDocLoaded runs after the fourth.
                wordLoadCheckHandler.postDelayed(this, 150);
            } else {
                onDocLoaded();
            }
        }
    }

    /**
     * Applies the launch parameters once the document has loaded. With null parameters it only
     * logs, and no open event is sent.
     */
    private void onDocLoaded() {
        try {
            if (mParams != null) {
                // In ReadOnly mode only the bars, revision state and saved flags are set;
                // signature settings and bookmark replacements are skipped.
                if ("ReadOnly".equals(mParams.getDocMode())) {
                    mDoc.hiddenMenuBar();                //隐藏菜单栏和工具栏
                    mDoc.hiddenToolBar();
                    mDoc.endReview();                     //结束修订模式
                    mDoc.exitReviseMode();                //退出修订
                    mDoc.setSaved(true);
                    mDoc.setReadOnlyRecommended(true);
                } else {
                    // 手写签名模式的处理
                    if (mParams.getDocMode().equals("Signature")) {
                        mDoc.setInkColor(mParams.getInkColor());
                        mDoc.setInkThick(mParams.getInkWidth());
                        if (mParams.isUsePenMode()) {
                            mDoc.toggleToPen();
                        } else {
                            mDoc.toggleInkFinger();
                        }
                    } else {
                        mDoc.closeHandWriteComment();
                    }

                    // 修订模式处理
                    if (mParams.isEnterReviseMode()) {
                        enterRevisionMode();
                        // 设置修订批注的用户名
                        setRevisionUserName(mParams.getReviseUser());
                    } else {
                        mDoc.endReview();
                        mDoc.exitReviseMode();
                    }

                    // 书签替换
                    List<BookmarkReplacement> replacements = mParams.getBookmarkReplacements();
                    // Each replacement is applied independently. A failed one only logs and does
                    // not stop the rest.
                    if (replacements != null && !replacements.isEmpty()) {
                        for (BookmarkReplacement r : replacements) {
                            setBookmarkValue(r.getBookmarkName(), r.getReplacement());
                        }
                    }
                }

                // A missing raw file type is reported as "unknown".
                sendOpenEvent(mParams.getDocType(),
                        (mParams.getRawFileType() != null) ? mParams.getRawFileType().name() : "unknown");
            } else {
                Log.d("示例文档组件", "无效的参数：null");
            }
        } catch (Exception ex) {
            // Any exception abandons the remaining steps, including the open event.
            ex.printStackTrace();
        } finally {
            // Removes any poll still queued on the handler, so the setup above is not run again by
            // a later check.
            wordLoadCheckHandler.removeCallbacks(mDocLoadCheck);
        }
    }
}
