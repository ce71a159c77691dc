package com.velvoza.oa.model.network;

/**
 * attend and attendWithAttachment take string coordinates, an int atype and a remark. The sign-in
 * and sign-out variants take only coordinates and an address.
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
     * @param data
     */
    void getMyAttendRecord(String data);

    /**
     * 获取工作安排
     */
    void getWork();

    /**
     * 上班打卡
     * @param longitude
     * @param latitude
     * @param address
     * @param atype
     * @param remark
     */
    void attend(String longitude, String latitude, String address, int atype, String remark);
    /**
     * 带附件上班打卡
     * @param data
     * @param longitude
     * @param latitude
     * @param address
     * @param atype
     * @param remark
     */
    void attendWithAttachment(String data, String longitude, String latitude, String address, String remark, int atype, String filePath);
    //第一次上班签到
    void attendAsSignIn(String longitude, String latitude, String address);
    //第一次上班带附件签到
    void attendAsSignInWithAttachment(String longitude, String latitude, String address);
    //下班打卡
    void attendAsSignOut(String longitude, String latitude, String address);
}
