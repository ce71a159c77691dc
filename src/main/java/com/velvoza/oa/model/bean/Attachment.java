package com.velvoza.oa.model.bean;

/**
 * 日志的一个本地附件：文件路径和类型（"image" 的图片会先压缩再上传）。
 */
public class Attachment {
    private String filePath;
    private String fileType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
