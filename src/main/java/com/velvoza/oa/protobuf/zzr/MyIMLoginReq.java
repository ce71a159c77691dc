/*
 * Builds a login request packet once in the constructor and exposes it through the MyImBase
 * contract. init lays out a 2-byte type, a 4-byte pack id, the length-prefixed user name, the
 * length-prefixed password and an 8-byte version double. Each piece is written right after the
 * previous one, so each offset depends on the lengths before it.
 */
package com.velvoza.oa.protobuf.zzr;

import com.velvoza.oa.protobuf.base.MyImBase;
import com.velvoza.oa.utils.ByteConvert;

public class MyIMLoginReq extends MyImBase {
    private short packType=18;
    private int length=0;
    private int packID=0;
    private byte[] mUserName;
    private byte[] mPwd;
    private Double VerCode;
    private byte[] imLoginReq;
    /**
     * 构造函数
     * @param packType
     * @param packID
     * @param mUserName
     * @param mPwd
     * @param verCode
     */
    public MyIMLoginReq(short packType, int packID, byte[] mUserName, byte[] mPwd, Double verCode) {
        // mUserName and mPwd must be non-null, since init reads their lengths at once.
        this.packType = packType;
        this.packID = packID;
        this.mUserName = mUserName;
        this.mPwd = mPwd;
        VerCode = verCode;
        init();
    }

    private void init(){

        // The size is u + p + 22 for u user-name bytes and p password bytes. For u = 5 and p = 6
        // it is 33, with the password length at 15, the password at 19 and the version at 25.
        this.length=mUserName.length+4+4+2+4+8+mPwd.length;
        this.imLoginReq=new byte[length];
        //命令初始化
        ByteConvert.shortToBytes((short) 18,imLoginReq,0);
        //包ID初始化
        ByteConvert.intToBytes(0,imLoginReq,2);
        //用户名长度
        ByteConvert.intToBytes(mUserName.length,imLoginReq,2+4);
        //用户名初始化
        int useNamePos=0;
        for(byte userNameTmp:mUserName){
            imLoginReq[2+4+4+useNamePos]=userNameTmp;
            useNamePos++;
        }
        //密码长度
        ByteConvert.intToBytes(mPwd.length,imLoginReq,2+4+4+useNamePos);
        //密码
        int pwdPos=0;
        for(byte pwdTmp:mPwd){
            imLoginReq[2+4+4+useNamePos+4+pwdPos]=pwdTmp;
            pwdPos++;
        }
        //版本
        byte[] vercode = ByteConvert.doubleToBytes(1.1);
        int verPos=0;
        for(byte verTmp:vercode){
            imLoginReq[2+4+4+useNamePos+4+pwdPos+verPos]=verTmp;
            verPos++;
        }
    }

    @Override
    public byte[] getBytes() {
        // Returns the internal array itself, which the constructor always builds, so a caller that
        // changes it changes this packet.
        return imLoginReq!=null?imLoginReq:null;
    }

    @Override
    public int getSize() {
        return imLoginReq==null?0:imLoginReq.length;
    }
}
