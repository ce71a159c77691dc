/*
 * Declares a single request taking a destination uid string and a session name.
 */
package com.velvoza.oa.model.network;

public interface MessageManager {
    void newDisc(String destUid, String sessionName);
}
