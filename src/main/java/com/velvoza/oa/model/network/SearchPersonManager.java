package com.velvoza.oa.model.network;

public interface SearchPersonManager {
    /**
     * 搜索出指定人的信息
     *
     * @param name
     */
    void getAllPerson(String name);

    /**
     * 获取新的查找数据
     *
     * @param latestId
     */
    void getNew(String latestId);

    /**
     * 获取更多查找信息
     *
     * @param listSize
     */
    void getMore(int listSize);

    /**
     * Overload with no name, declared alongside getAllPerson(String).
     */
    void getAllPerson();

}
