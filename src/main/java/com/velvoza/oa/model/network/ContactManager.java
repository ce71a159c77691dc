package com.velvoza.oa.model.network;

/**
 * All methods are void, so results arrive through the implementation's callback.
 */
public interface ContactManager {
    /**
     * 获取所有人分了个个部门数据
     *
     * @param searchText
     */
    void getAllPerson(String searchText);

    /**
     * 获取者指定id数据
     *
     * @param userId
     */
    void getOnePersonInfo(String userId);
}
