/*
 * Uploads chat media and downloads it again, passing the caller's message id into every inherited
 * sendPost or downFile call of BaseFileManager, together with the FileUploadCallBack given to the
 * constructor. One-to-one image, file and voice uploads post to /ispirit/im/upload.php. One-to-one
 * location goes to /mobile/message/data.php instead. Group and discussion uploads post to
 * /mobile/ls_group/submit.php with a TYPE chosen by the caller. All downloads fetch from
 * /ispirit/im/down.php and save into a folder chosen by media kind through localPath.
 */
package com.velvoza.oa.model.network.impl;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseFileManager;
import com.velvoza.oa.callback.FileUploadCallBack;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.model.network.ChatFileManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChatFileManagerImpl extends BaseFileManager implements ChatFileManager {

    public ChatFileManagerImpl(FileUploadCallBack uploadCallBack) {
        super(uploadCallBack);
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadPic(int messageId, int destId, String picPath) {
        // UTF-8 is a charset every Java platform must support, so this catch is not reached in
        // practice. URLEncoder leaves these digit and letter values unchanged, so e.g. destId 42
        // is still sent as "42".
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("UPLOAD_MODE", URLEncoder.encode("1", "UTF-8"));
            params.addBodyParameter("DEST_UID", URLEncoder.encode(destId + "", "UTF-8"));
            params.addBodyParameter("MSG_CATE", URLEncoder.encode("image", "UTF-8"));
            params.addBodyParameter("P_VER", URLEncoder.encode("6", "UTF-8"));
            // A null picPath makes new File throw NullPointerException, which this catch does not
            // handle, so it reaches the caller.
            params.addBodyParameter("ATTACHMENT", new File(picPath));
            params.addBodyParameter("TYPE", "mobile");
            sendPost(messageId, "/ispirit/im/upload.php", params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传地址
     */
    @Override
    public void uploadLocation(int messageId, int q_id, String fileName,
                               String content) {
        // The location travels as a one-to-one message with a file attachment plus text content;
        // q_id is sent as Q_UID.
        RequestParams params = new RequestParams();
        params.addBodyParameter("MSG_CATE", "location");
        params.addBodyParameter("Q_UID", q_id + "");
        params.addBodyParameter("ATYPE", "sendSignleMsg");
        params.addBodyParameter("CONTENT", content);
        params.addBodyParameter("ATTACHMENT", new File(fileName));
        sendPost(messageId, "/mobile/message/data.php", params);
    }


    /**
     * 上传文件
     */
    @Override
    public void uploadAttachment(int messageId, int destId, String filePath) {
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("UPLOAD_MODE", URLEncoder.encode("1",
                    "UTF-8"));
            params.addBodyParameter("DEST_UID", URLEncoder.encode(destId + "",
                    "UTF-8"));
            // Only the file upload adds data_charset; the image and voice uploads send the same
            // other fields without it.
            params.addBodyParameter("data_charset", "utf-8");
            params.addBodyParameter("MSG_CATE", URLEncoder.encode("file",
                    "UTF-8"));
            params.addBodyParameter("P_VER", URLEncoder.encode("6", "UTF-8"));
            params.addBodyParameter("ATTACHMENT", new File(filePath));
            params.addBodyParameter("TYPE", "mobile");
            sendPost(messageId, "/ispirit/im/upload.php", params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传语音
     */
    @Override
    public void uploadVoice(int messageId, int destUid, int duration,
                            String voicePath) {
        // Unlike the image and file uploads, values here are sent without URLEncoder, which gives
        // the same strings for these digit values. The broad catch also swallows a
        // NullPointerException from a null voicePath, so the method then returns without posting.
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("UPLOAD_MODE", "1");
            params.addBodyParameter("MSG_CATE", "voice");
            params.addBodyParameter("DEST_UID", destUid + "");
            // The duration is sent as a decimal string, e.g. 7 becomes "7".
            params.addBodyParameter("DURATION", duration + "");
            params.addBodyParameter("P_VER", "6");
            params.addBodyParameter("TYPE", "mobile");
            params.addBodyParameter("ATTACHMENT", new File(voicePath));
            sendPost(messageId, "/ispirit/im/upload.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 下载文件
     *
     * @param messageId
     * @param id
     * @param attachmentName
     */
    @Override
    public void downAttachment(int messageId, String id, String attachmentName) {
        // The server picks the file by ATTACHMENT_ID, and the local copy is saved under the
        // attachment folder, named after attachmentName.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ATTACHMENT_ID", id);
        params.addBodyParameter("ATTACHMENT_NAME", attachmentName);
        downFile(messageId, "/ispirit/im/down.php",
                localPath(FileConstant.attachment, attachmentName), params);
    }

    /**
     * 下载语音文件
     *
     * @param messageId
     * @param id
     * @param attachmentName
     */
    @Override
    public void downVoice(int messageId, String id, String attachmentName) {

        // Same request as downAttachment; only the local folder differs, the voice folder.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ATTACHMENT_ID", id);
        params.addBodyParameter("ATTACHMENT_NAME", attachmentName);
        downFile(messageId, "/ispirit/im/down.php",
                localPath(FileConstant.voice, attachmentName), params);
    }

    /**
     * 下载图片
     *
     * @param messageId
     * @param id
     * @param imageName
     */
    @Override
    public void downImage(int messageId, String id, String imageName) {
        // Same request again, saved into the takePhoto folder.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ATTACHMENT_ID", id);
        params.addBodyParameter("ATTACHMENT_NAME", imageName);
        downFile(messageId, "/ispirit/im/down.php",
                localPath(FileConstant.takePhoto, imageName), params);
    }

    /**
     * 在指定文件夹下生成保存路径，只使用文件名部分
     */
    private static String localPath(String folder, String name) {
        // Concatenation turns a null name into the text "null", giving "folder/null"; this branch
        // avoids new File(null), which would throw NullPointerException.
        if (name == null) {
            return folder + "/" + name;
        }
        // getName keeps only the last path segment, e.g. localPath("dir", "../a/c.jpg") gives
        // "dir/c.jpg", so the file lands directly in folder.
        return folder + "/" + new File(name).getName();
    }

    //群组图片上传
    @Override
    public void uploadGroupPic(int msg_id, Integer destUid, String picPath, String type) {
        // Group uploads send no UPLOAD_MODE or P_VER. destUid is an Integer, so a null value is
        // sent as the text "null".
        RequestParams params = new RequestParams();
        params.addBodyParameter("GROUP_ID", destUid + "");
        params.addBodyParameter("MSG_CATE", "image");
        params.addBodyParameter("TYPE", type);
        params.addBodyParameter("ATTACHMENT", new File(picPath));
        sendPost(msg_id, "/mobile/ls_group/submit.php", params);

    }

    //上传群组位置
    @Override
    public void uploadGroupLocation(int messageId, int uid, String fileName,
                                    String content, String type) {
        // uid is sent as GROUP_ID here, not as a user id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("MSG_CATE", "location");
        params.addBodyParameter("GROUP_ID", uid + "");
        params.addBodyParameter("TYPE", type);
        params.addBodyParameter("CONTENT", content);
        params.addBodyParameter("ATTACHMENT", new File(fileName));
        sendPost(messageId, "/mobile/ls_group/submit.php", params);

    }

    //群组语音上传
    @Override
    public void uploadGroupVoice(int msg_id, int destUid, int duration,
                                 String voicePath, String type) {
        // Same fields as the one-to-one voice upload, minus UPLOAD_MODE and P_VER, plus the
        // caller's TYPE and GROUP_ID.
        RequestParams params = new RequestParams();
        params.addBodyParameter("MSG_CATE", "voice");
        params.addBodyParameter("TYPE", type);
        params.addBodyParameter("GROUP_ID", destUid + "");
        params.addBodyParameter("DURATION", duration + "");
        params.addBodyParameter("ATTACHMENT", new File(voicePath));
        sendPost(msg_id, "/mobile/ls_group/submit.php", params);

    }

    //群组文件上传
    @Override
    public void uploadGroupAttachment(int messageId, Integer destUid,
                                      String attachmentPath, String type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("GROUP_ID", destUid + "");
        params.addBodyParameter("MSG_CATE", "file");
        params.addBodyParameter("TYPE", type);
        params.addBodyParameter("ATTACHMENT", new File(attachmentPath));
        sendPost(messageId, "/mobile/ls_group/submit.php", params);
    }
}
