package com.velvoza.oa.model.network;

/**
 * An empty code ignores type and asks for the full list.
 */
public interface CityManager {
    /**
     * 根据code获取地域数据（所有：0 市：1  区：2）
     *
     * @param code
     * @param type
     */
    void getALevelData(String code, String type);
}
