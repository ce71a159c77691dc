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
     * @param pushAddress
     * @param userpwd
     * @param notifyid
     * @param server
     * @param ver_code
     */
    void getAllPushNum(String pushAddress, String userpwd,
                       String notifyid, String server, String ver_code);

    /**
     * 根据部门Id查询下级TA信息
     *
     * @param deptId
     */
    void getChildPersonList(Integer type, String deptId);

    /**
     * 用户信息
     */
    void getUserInfo(String userId);
}
