package com.velvoza.oa.model.network;

/**
 * filePath is where the file fetched from downUrl is written.
 */
public interface FileManager {
    /**
     * 根据url下载文件
     *
     * @param downUrl
     * @param filePath
     */
    void downFile(String downUrl, String filePath);
}
