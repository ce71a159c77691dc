/*
 * Supplies WPS presentation parameters for ppt and pptx files opened by NTKOUtil; prepare returns
 * a new object with no settings changed.
 */
package com.velvoza.oa.ntko;

import com.evtania.app.office.support.wps.params.WPSPresentationParameters;
import com.evtania.app.support.DocumentsCompatAgent;

/**
 * @描述 WPS-PowerPoint幻灯片编辑打开参数定制
 */
public class TdPPTParametersCallback implements DocumentsCompatAgent.WPSPresentationParametersCallback {

    @Override
    public WPSPresentationParameters prepare() {
        WPSPresentationParameters parameters = new WPSPresentationParameters();
        return parameters;
    }
}
