package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.User;

//登录
public interface UserManager {
    /**
     * 登录
     *
     * @param user
     */
    void login(User user);

    /**
     * 获取所有其他用户
     */
    void getAllUserList();

    // 重新登陆
    void reLogin();

    /**
     * 获取通知列表信息
     *
     * @param UID
     * @param last_update
     * @param module
     * @param jpushId
     * @param device_token
     */
    void getAllPushNum(String UID, String last_update,
                       String module, String jpushId, String device_token);

    /**
     * 根据部门Id查询下级TA信息
     *
     * @param deptId
     */
    void getChildPersonList(Integer level, String deptId);

    /**
     * 用户信息
     */
    void getUserInfo(String userId);
}
