package com.velvoza.oa.model.bean;

/**
 * 选择附件时列出的一个文件或文件夹。
 */
public class SDCardFile {
    private String fileName;
    private String type;
    private String sortLetters;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
