/*
 * Upload contract: uploadFile takes a local path and may throw IOException.
 */
package com.velvoza.oa.webview;

import java.io.IOException;

public interface WebKitManager {
    void uploadFile(String path) throws IOException;
}
