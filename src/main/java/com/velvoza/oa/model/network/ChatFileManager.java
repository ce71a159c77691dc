package com.velvoza.oa.model.network;

/**
 * Every method returns void. messageId is passed to the base file manager with each request and is
 * never sent as a form field. The group variants forward their type argument as the TYPE field.
 */
public interface ChatFileManager {

    /**
     * 上传图片
     */
    void uploadPic(int messageId, int destId, String picPath);

    /**
     * 上传地址
     */
    void uploadLocation(int messageId, int q_id, String fileName, String content);

    /**
     * 上传文件
     */
    void uploadAttachment(int messageId, int destId, String filePath);

    /**
     * 上传语音
     */
    void uploadVoice(int messageId, int destUid, int duration, String voicePath);

    /**
     * 下载文件
     *
     * @param messageId
     */
    void downAttachment(int messageId, String id, String attachmentName);

    /**
     * 下载语音文件
     *
     * @param messageId
     * @param id
     * @param attachmentName
     */
    void downVoice(int messageId, String id, String attachmentName);

    /**
     * 下载图片
     *
     * @param messageId
     * @param id
     * @param imageName
     */
    void downImage(int messageId, String id, String imageName);

    /**
     * 群组图片上传
     *
     * @param msg_id
     * @param destUid
     * @param picPath
     */
    void uploadGroupPic(int msg_id, Integer destUid, String picPath, String type);

    //上传群组位置
    void uploadGroupLocation(int messageId, int uid, String fileName,
                             String content, String type);

    //群组语音上传
    void uploadGroupVoice(int msg_id, int destUid, int duration,
                          String voicePath, String type);

    //群组文件上传
    void uploadGroupAttachment(int messageId, Integer destUid,
                               String attachmentPath, String type);
}
