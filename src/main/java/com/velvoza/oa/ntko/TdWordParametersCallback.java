/*
 * Builds the WPS Writer parameters for Word-type files, choosing the view from the open_model
 * string that NTKOUtil passes in.
 */
package com.velvoza.oa.ntko;

import com.evtania.app.office.support.wps.params.WPSWordParameters;
import com.evtania.app.support.DocumentsCompatAgent;

/**
 * @描述 WPS-Writer文字编辑打开参数定制
 */
public class TdWordParametersCallback implements DocumentsCompatAgent.WPSWordParametersCallback {
    private String open_model;

    public TdWordParametersCallback(String open_model) {
        this.open_model = open_model;
    }

    @Override
    public WPSWordParameters prepare() {
        WPSWordParameters parameters = new WPSWordParameters();
        // "1" turns on revision with the read view, "2" gives read-only and "3" gives signature;
        // any other value keeps defaults, and a null value throws NullPointerException.
        switch (open_model) {
            case "1":
                parameters.setRevisionMode(true);//强制修订
                parameters.setOpenInView("ReadMode");//强制阅读
                break;
            case "2":
                parameters.setOpenInView("ReadOnly");//开启只读模式
                break;
            case "3":
                parameters.setOpenInView("Signature");//开启签名模式
                break;
        }
        return parameters;
    }
}
