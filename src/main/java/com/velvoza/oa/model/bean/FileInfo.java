package com.velvoza.oa.model.bean;

/**
 * 本地附件目录中的一个文件；fileSize 是字节数的文本。
 */
public class FileInfo {
    private String fileName;
    private String filePath;
    private String fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The file name after a "/", so joined entries can be searched for a whole name.
     */
    @Override
    public String toString() {
        return "/" + fileName;
    }
}
