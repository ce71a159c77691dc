package com.velvoza.oa.model.network;

/**
 * attend and attendWithAttachment take string coordinates, an int signType and a regType. The
 * sign-in and sign-out variants take only coordinates and an address.
 */
public interface MobileAttendManager {
    /**
     * 获取考勤信息
     *
     * @param year
     * @param month
     */
    void getMyAttend(int year, int month);

    /**
     * 获取详细信息
     *
     * @param day
     */
    void getMyAttendRecord(String day);

    /**
     * 获取工作安排
     */
    void getWork();

    /**
     * 上班打卡
     * @param longitude
     * @param latitude
     * @param address
     * @param signType
     * @param regType
     */
    void attend(String longitude, String latitude, String address, int signType, String regType);
    /**
     * 带附件上班打卡
     * @param attachmentPath
     * @param longitude
     * @param latitude
     * @param address
     * @param content
     * @param signType
     */
    void attendWithAttachment(String attachmentPath, String longitude, String latitude, String address, String content, int signType, String regType);
    //第一次上班签到
    void attendAsSignIn(String longitude, String latitude, String address);
    //第一次上班带附件签到
    void attendAsSignInWithAttachment(String longitude, String latitude, String address);
    //下班打卡
    void attendAsSignOut(String longitude, String latitude, String address);
}
