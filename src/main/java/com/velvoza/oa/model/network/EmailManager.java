package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.Email;

import java.util.List;

/**
 * Inbox paging uses an int listSize, while refreshing uses a string lastId plus updateTime.
 * Deletions take a list of integer ids for each box.
 */
public interface EmailManager {
    /**
     * 点开邮件详情
     */
    void getInBoxContent();

    /**
     * 收件箱新邮件
     *
     * @param lastId
     * @param updateTime
     */
    void getInBoxNewList(String lastId, String updateTime);

    /**
     * 收件箱更多邮件
     *
     * @param listSize
     */
    void getInBoxMore(int listSize);

    /**
     * 搜索收件箱或草稿箱不同数据，返回不同类型的数据
     *
     * @param content
     */
    void searchEmail(String content);


    /**
     * 发送邮件
     *
     * @param email
     */
    void sendEmail(Email email);


    //删除收件箱邮件
    void deleteEmail(List<Integer> inbox_id);

    //获取草稿箱内容
    void getOutBoxContent();

    //获取草稿箱新邮件
    void getOutBoxNewList(String lastId, String updateTime);

    //获取草稿箱更多邮件
    void getOutBoxMoreList(int size);

    //删除草稿箱邮件
    void deleteOutEmail(List<Integer> outbox_id);
}
