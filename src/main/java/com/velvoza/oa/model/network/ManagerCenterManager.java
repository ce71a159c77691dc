/*
 * Declares two data requests: one with no arguments and one selected by an integer id.
 */
package com.velvoza.oa.model.network;

public interface ManagerCenterManager {
    void getAllData();

    void getListById(int id);
}
